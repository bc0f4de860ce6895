// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.utils.Logger):
// writes to the Android log.
package com.unionpay.mpay.utils;

import android.util.Log;

public final class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
