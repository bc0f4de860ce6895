/*
 * Main-thread handler that switches MainActivity's menu: message 5 selects the index in arg1,
 * message 9 resets to index 0, and both store it in currentMenu before initMenu rebuilds.
 */
package com.ixsalia.ui.main201404.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.currentMenu = msg.arg1;
                activity.initMenu(activity.currentMenu);
                break;
            // With no break, this case continues into default and also passes the message to the
            // base handler.
            case 9:
                activity.currentMenu = 0;
                activity.initMenu(activity.currentMenu);
            default:
                super.handleMessage(msg);
        }
    }

    final MainActivity activity;
}
