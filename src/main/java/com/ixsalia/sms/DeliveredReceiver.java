/*
 * Writes an info log line when a delivery-report broadcast arrives for a sent message, and changes
 * no state.
 */
package com.ixsalia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DeliveredReceiver extends BroadcastReceiver {
    final SmsSender owner;

    DeliveredReceiver(SmsSender smsSender) {
        owner = smsSender;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("SmsSender", "对方接收成功");
    }
}
