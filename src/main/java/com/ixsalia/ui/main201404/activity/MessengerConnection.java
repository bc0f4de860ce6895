/*
 * Service connection that stores a Messenger for the bound service on MainActivity, loads the
 * submenu data and sends message code 1 to the service; on disconnect the messenger is set to
 * null.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class MessengerConnection implements ServiceConnection {

    MessengerConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
            IBinder service) {
        // serviceMessenger is assigned first, so it is already non-null when loadSubmenuData runs
        // and when the message is sent.
        activity.serviceMessenger = new Messenger(service);
        activity.loadSubmenuData();
        // 下载微信预订单（不限时间和客户）
        try {
            activity.serviceMessenger.send(Message.obtain(null, 1));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.serviceMessenger = null;
    }

    final MainActivity activity;
}
