// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): the vendor SDK is not
// to be had, so page times and events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onError(Context context) {
        Log.d(TAG, "onError " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "" : context.getClass().getName();
    }
}
