/*
 * Turns sync progress and result messages into UI updates, keyed on the string form of msg.obj.
 * Split and upload messages only rewrite the Sync screen's progress text. Download messages branch
 * on msg.what into failure, success, merge-failure and progress cases when SyncTask.active is set,
 * and otherwise only update progress. The success case unpacks the downloaded file, merges it into
 * the local database and marks tables uploaded; the result goes out as a notification when another
 * app is in front and as a toast otherwise. Shared state lives in static fields of SyncTask, Sync,
 * MainActivity and MainRootActivity, and in the PushReceiver that supplies paths, table names and
 * time bounds.
 */
package com.ixsalia.notification;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.FileZipper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.sync.Sync;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.activity.RootDismissCallback;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

final class SyncProgressHandler
  extends Handler
{
  final PushReceiver receiver;
  /**
   * Start of the sync in milliseconds; the success logs report whole seconds elapsed since then,
   * rounded down by integer division.
   */
  private final long startTime;

  SyncProgressHandler(PushReceiver paramPushReceiver, long paramLong)
  {
    this.receiver = paramPushReceiver;
    this.startTime = paramLong;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    try
    {
      // Progress text is assembled from five resource fragments around nTotleDb and nDb from the
      // message bundle and arg1 and arg2 from the message.
      if ((paramMessage.obj.toString().equals("split")) && (Sync.instance != null))
        ((Sync)Sync.instance).progressText.setText(this.receiver.context.getString(R.string.pos_sync_pb_split_1) + paramMessage.getData().get("nTotleDb") + this.receiver.context.getString(R.string.pos_sync_pb_split_2) + paramMessage.getData().get("nDb") + this.receiver.context.getString(R.string.pos_sync_pb_split_3) + paramMessage.arg1 + this.receiver.context.getString(R.string.pos_sync_pb_split_4) + paramMessage.arg2 + this.receiver.context.getString(R.string.pos_sync_pb_split_5));
      // Same layout as the split text, built from the upload fragments.
      if (paramMessage.obj.toString().equals("upload"))
        ((Sync)Sync.instance).progressText.setText(this.receiver.context.getString(R.string.pos_sync_pb_upload_1) + paramMessage.getData().get("nTotleDb") + this.receiver.context.getString(R.string.pos_sync_pb_upload_2) + paramMessage.getData().get("nDb") + this.receiver.context.getString(R.string.pos_sync_pb_upload_3) + paramMessage.arg1 + this.receiver.context.getString(R.string.pos_sync_pb_upload_4) + paramMessage.arg2 + this.receiver.context.getString(R.string.pos_sync_pb_upload_5));
      if (paramMessage.obj.toString().equals("download"))
      {
        // When no sync is active, a download message only updates the progress text, whatever its
        // what code.
        if (SyncTask.active)
        {
          // Any earlier notification under id 1001 is cleared before a result is reported.
          NotificationHelper.cancelNotification(this.receiver.context, 1001);
          switch (paramMessage.what)
          {
          // Download failed: the sync flag and UI are reset. Then either a notification is shown
          // when another app is in front, or a non-cancelable dialog is raised on
          // MainRootActivity.
          case 0:
            SyncTask.syncNeeded = false;
            if (MainActivity.currentActivity4 != null)
              ((MainActivity)MainActivity.currentActivity4).stopRotateAnimation();
            if (Sync.instance != null)
              ((Sync)Sync.instance).showBtnProgress(false);
            Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail), 1000).show();
            if (CommonUtil.isOtherAppOnTop(this.receiver.context))
            {
              new NotificationHelper(this.receiver.context, MainActivity.class).showNotification(this.receiver.context.getString(R.string.pos_sync_fail));
              break;
            }
            if (MainRootActivity.currentActivity != null)
            {
              MainRootActivity localMainRootActivity = (MainRootActivity)MainRootActivity.currentActivity;
              if (MainRootActivity.currentActivity != null)
              {
                if (MainRootActivity.loadingDialog != null)
                  MainRootActivity.loadingDialog.dismiss();
                // The message uses the network tip when no network is available and the timing tip
                // otherwise.
                MainRootActivity.loadingDialog = new ConfirmDialogBuilder(MainRootActivity.currentActivity).create(R.string.auto_upload_close_title, !NetworkUtils.isNetworkAvailable(localMainRootActivity.getBaseContext()) ? R.string.lqj_down_fail_network_tips : R.string.lqj_down_fail_time_tips, R.string.lqj_down_fail_btn, 0, false, new RootDismissCallback(localMainRootActivity));
                MainRootActivity.loadingDialog.setCancelable(false);
                MainRootActivity.loadingDialog.show();
                localMainRootActivity.updating = true;
              }
            }
            break;
          case 1:
            PushReceiver.logCloudTime("开始同步-->oss下载成功:" + (System.currentTimeMillis() - this.startTime) / 1000L + "s");
            // The encrypted file sits at dataPath + tableNameBuffer + ENCRYPTION_FILE_ENDING and
            // unpacks to the same path without the ending, which is also the path merged below.
            String encryptedPath = new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).append(NetworkConstants.ENCRYPTION_FILE_ENDING).toString();
            String unpackedPath = new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).toString();
            FileZipper fileZipper = new FileZipper(this.receiver.context, encryptedPath, unpackedPath, NetworkConstants.COMPRESS_FORMAT, FileZipper.DECOMPRESS);
            if (fileZipper.succeeded)
            {
              DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.receiver.context);
              Log.e("sDir", new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).toString());
              long mergeStart = System.nanoTime();
              localDatabaseHelper.mergeDatabase(new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).toString());
              long mergeEnd = System.nanoTime();
              // Nanoseconds divided by 1,000,000,000 give whole seconds, so a 0.8 s merge logs 0.
              Log.i("tag", "time consumed by update tables :" + (mergeEnd - mergeStart) / 1000000000L);
              PushReceiver.logCloudTime("处理服务器下载数据:" + (mergeEnd - mergeStart) / 1000000000L + "s");
              PushReceiver.logCloudTime("开始同步-->同步结束:" + (System.currentTimeMillis() - this.startTime) / 1000L + "s");
              localDatabaseHelper.close();
              SyncTask.syncNeeded = false;
              if (MainActivity.currentActivity4 != null)
                ((MainActivity)MainActivity.currentActivity4).stopRotateAnimation();
              if (Sync.instance != null)
              {
                Log.e("SyncInstance", "showBtnProgress");
                ((Sync)Sync.instance).showBtnProgress(false);
              }
              // When cachedText is null or empty, the sync table names from NetworkUtils are used
              // as the comma-separated list.
              if ((this.receiver.cachedText == null) || (this.receiver.cachedText.equals("")))
                this.receiver.cachedText = NetworkUtils.getSyncTableNames(this.receiver.context);
              // Tables are marked between autoStartTime and autoEndTime; the boolean result
              // decides both the price-type sync and which message is shown.
              boolean uploadMarked = localDatabaseHelper.markUploaded(this.receiver.cachedText.split(","), this.receiver.autoStartTime, this.receiver.autoEndTime);
              localDatabaseHelper.close();
              // syncPriceType runs only when markUploaded succeeds.
              if (uploadMarked)
                PushReceiver.syncPriceType(this.receiver);
              if (CommonUtil.isOtherAppOnTop(this.receiver.context))
              {
                NotificationHelper localNotificationHelper = new NotificationHelper(this.receiver.context, MainActivity.class);
                if (uploadMarked)
                {
                  localNotificationHelper.showNotification(this.receiver.context.getString(R.string.pos_sync_success));
                  // Only the success notification is dismissed after three seconds by the helper
                  // thread; the failure notification stays.
                  new NotificationDismissThread(this).start();
                  break;
                }
                localNotificationHelper.showNotification(this.receiver.context.getString(R.string.pos_sync_fail));
                break;
              }
              if (uploadMarked)
              {
                Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_success), 1000).show();
                break;
              }
              Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_fail), 1000).show();
              break;
            }
            // Unpacking failed: only a toast is shown and syncNeeded is cleared; no merge happens.
            Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_decompress_file), 1000).show();
            SyncTask.syncNeeded = false;
            break;
          // Merge failure: state is reset as in case 0. A notification is added when another app
          // is in front, and the toast shows either way.
          case 2:
            SyncTask.syncNeeded = false;
            if (MainActivity.currentActivity4 != null)
              ((MainActivity)MainActivity.currentActivity4).stopRotateAnimation();
            if (Sync.instance != null)
              ((Sync)Sync.instance).showBtnProgress(false);
            if (CommonUtil.isOtherAppOnTop(this.receiver.context))
              new NotificationHelper(this.receiver.context, MainActivity.class).showNotification(this.receiver.context.getString(R.string.pos_sync_fail));
            Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_table_data_merge), 1000).show();
            break;
          // Download progress: arg1 and arg2 fill the download text, reusing the upload fragments
          // as separators.
          case 4:
            if (Sync.instance != null)
              ((Sync)Sync.instance).progressText.setText(this.receiver.context.getString(R.string.pos_sync_pb_download_1) + paramMessage.arg1 + this.receiver.context.getString(R.string.pos_sync_pb_upload_4) + paramMessage.arg2 + this.receiver.context.getString(R.string.pos_sync_pb_upload_5));
            break;
          default:
            break;
          }
        }
        else if (Sync.instance != null)
        {
          ((Sync)Sync.instance).progressText.setText(this.receiver.context.getString(R.string.pos_sync_pb_download_1) + paramMessage.arg1 + this.receiver.context.getString(R.string.pos_sync_pb_upload_4) + paramMessage.arg2 + this.receiver.context.getString(R.string.pos_sync_pb_upload_5));
        }
      }
    }
    catch (Exception localException)
    {
    }
    // Runs even when the body throws, since the catch above swallows every exception.
    super.handleMessage(paramMessage);
  }
}
