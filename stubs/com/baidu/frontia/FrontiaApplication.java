// Stand-in for Baidu Frontia (com.baidu.frontia.FrontiaApplication): the SDK can't be had; nothing else of it
// is used, so initialising does nothing.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    public static boolean initFrontiaApplication(Context context) {
        return true;
    }
}
