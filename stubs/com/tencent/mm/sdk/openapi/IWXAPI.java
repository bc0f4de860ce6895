// Stand-in for the WeChat open SDK (old package com.tencent.mm.sdk.openapi; the registry only serves the
// newer SDK as an Android archive with another API): WeChat is never installed here, so nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
