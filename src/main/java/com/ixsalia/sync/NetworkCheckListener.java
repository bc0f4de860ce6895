/*
 * Network check button on SyncErrorHandler: asks ConnectivityManager for the active network and
 * sets networkStateText to the connected or the disconnected string. It only updates the label and
 * starts no retry.
 */
package com.ixsalia.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ixsalia.milestone.R;

final class NetworkCheckListener implements View.OnClickListener {
    //　网络检测按钮事件
    final SyncErrorHandler errorHandler;
    
    NetworkCheckListener(SyncErrorHandler handler) {
        errorHandler = handler;
    }
    
    @Override
    public final void onClick(View v) {
        NetworkInfo info = ((ConnectivityManager)errorHandler.getSystemService(Context.CONNECTIVITY_SERVICE))
                               .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so a null result and
        // a network that is present but unavailable both count as disconnected.
        if (info == null || !info.isAvailable()){
            errorHandler.networkStateText.setText(errorHandler.getString(R.string.nus_network_disconnect));
        } else {
            errorHandler.networkStateText.setText(errorHandler.getString(R.string.nus_network_connected));
        }
    }
}
