// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.LogUtils):
// writes to the Android log.
package com.unionpay.uppay.util;

import android.util.Log;

public final class LogUtils {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
