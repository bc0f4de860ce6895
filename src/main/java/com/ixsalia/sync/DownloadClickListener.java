/*
 * Handler for the Sync screen's sync-now button, which also serves as a stop button. While
 * SyncTask.syncNeeded is set, it raises SyncTask.cancelled and relabels the button. Otherwise it
 * logs analytics events and, for a valid time range, shows progress, marks Sync as syncing,
 * broadcasts the range to PushReceiver and calls startSync.
 */
package com.ixsalia.sync;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.notification.PushReceiver;

final class DownloadClickListener implements View.OnClickListener {
    // 数据同步中的立即同步按钮中响应事件
    final Sync sync;
    
    DownloadClickListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onClick(View v) {
        // cancelled is set at most once here; a repeated click while syncing only sets the button
        // text again.
        if (SyncTask.syncNeeded) {
            if (!SyncTask.cancelled) {
                SyncTask.cancelled = true;
            }
            sync.syncButton.setText(sync.getString(R.string.pos_sync_stop));
        } else {
            MobclickAgent.onEvent(sync, "download");//友盟事件统计
            MobclickAgent.onEvent(sync, "ixsalia_android_sync_click_download");
            
            // 如果开始结束时间合理，则进行同步
            if (Sync.isTimeRangeValid(sync.startTime, sync.endTime)) {
                // Reached only when Sync.isTimeRangeValid accepts the two bounds; otherwise the
                // click ends after the analytics events, with no progress, flag or broadcast.
                sync.getString(R.string.pb_title);
                sync.showSyncProgress();
                
                sync.setSyncing(true);
                
                Context context = sync;//上下文变量
                long start = sync.startTime;//开始时间
                long end = sync.endTime;//结束时间
                
                // The broadcast is sent only while syncNeeded is still false after
                // showSyncProgress and setSyncing. Its extras auto_sync, sAutoStartTime and
                // sAutoEndTime carry the same millisecond bounds held in sync.startTime and
                // sync.endTime.
                if (!SyncTask.syncNeeded) {
					Intent intent = new Intent(context, PushReceiver.class);
					
					//放入下面的数据，传送给intent，通过intent传给广播接收器
					intent.putExtra("auto_sync", true);
					intent.putExtra("sAutoStartTime", start);//开始同步的开始时间
					intent.putExtra("sAutoEndTime", end);//开始同步的结束时间
					context.sendBroadcast(intent);
				}
    
                sync.startSync();//同步操作
            }
        }
    }
}
