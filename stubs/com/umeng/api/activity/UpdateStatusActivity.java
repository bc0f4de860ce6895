// Stand-in for the edit-and-send screen of the UMeng Share SDK (com.umeng.api.activity.UpdateStatusActivity,
// missing from the vendored copy): the share service is gone, so the screen only closes; its handler takes
// the "default messages loaded" signal and does nothing with it.
package com.umeng.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UpdateStatusActivity extends Activity {

    public static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
