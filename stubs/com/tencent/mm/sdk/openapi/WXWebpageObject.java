// Stand-in for the WeChat open SDK (old package com.tencent.mm.sdk.openapi; the registry only serves the
// newer SDK as an Android archive with another API): WeChat is never installed here, so nothing is sent.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject {
    public String webpageUrl;
}
