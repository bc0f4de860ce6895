/*
 * Reacts to a sync result code carried in msg.arg2, and most codes only show a toast naming the
 * stage that failed. Code 4001 with an active sync starts the download of the user's template file
 * and hands callbackHandler to TransferManager.download. Code 7001 either restarts sync through
 * MainRootActivity or toasts why it cannot. After the switch, every code except 4001 ends the sync
 * by clearing the SyncTask flags and stopping the progress UI.
 */
package com.ixsalia.notification;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.sync.Sync;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.a.a.TransferManager;

final class SyncResultHandler
  extends Handler
{
  final PushReceiver receiver;
  /**
   * Passed unchanged to the download call; this handler never posts to it itself.
   */
  private final Handler callbackHandler;

  SyncResultHandler(PushReceiver paramPushReceiver, Handler paramHandler)
  {
    this.receiver = paramPushReceiver;
    this.callbackHandler = paramHandler;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.arg2)
    {
    case 1001:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_network), 1000).show();
      break;
    case 2001:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_build_file), 1000).show();
      break;
    case 2002:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_compress_file), 1000).show();
      break;
    case 2003:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_encrypt_file), 1000).show();
      break;
    case 3001:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_upload_file), 1000).show();
      break;
    case 3002:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_upload_file), 1000).show();
      break;
    case 3003:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_time_out), 1000).show();
      break;
    case 4001:
      if (SyncTask.active)
      {
        TransferManager localTransferManager = new TransferManager(this.receiver.context);
        AppPreferences appPreferences = new AppPreferences(this.receiver.context);
        String userId = appPreferences.getUserId("-1");
        // The default "-1" parses to -1; a stored id that is not a number makes parseLong throw
        // NumberFormatException.
        long userIdNumber = Long.parseLong(userId);
        try
        {
          // obj is expected to be a String[]: the first entry becomes tableNameBuffer and the
          // second becomes cachedText, the values SyncProgressHandler later uses to find and mark
          // the downloaded tables.
          String[] downloadNames = (String[])paramMessage.obj;
          this.receiver.tableNameBuffer = downloadNames[0];
          this.receiver.cachedText = downloadNames[1];
        }
        catch (Exception localException)
        {
          // keep the previous values when the message carries none
        }
        // For user id 42 this yields phone + "/template/42." + COMPRESS_FORMAT +
        // ENCRYPTION_FILE_ENDING.
        String serverObjectName = new StringBuilder(String.valueOf(appPreferences.getUserPhone(""))).append("/template/").append(userId).append(".").append(NetworkConstants.COMPRESS_FORMAT).append(NetworkConstants.ENCRYPTION_FILE_ENDING).toString();
        appPreferences.clearCachedPrefs();
        Log.e("sServerObjectName", serverObjectName);
        Log.e("sDir + sDownloadFileName+networkParameters.ENCRYPTION_FILE_ENDING", new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).append(NetworkConstants.ENCRYPTION_FILE_ENDING).toString());
        try {
          // The local target is the same encrypted path SyncProgressHandler unpacks on success;
          // the request is signed from the user id and a nonce derived from its numeric form.
          localTransferManager.download(this.callbackHandler, "example-bucket", serverObjectName, new StringBuilder(String.valueOf(this.receiver.dataPath)).append(this.receiver.tableNameBuffer).append(NetworkConstants.ENCRYPTION_FILE_ENDING).toString(), true, RequestSigner.sign(userId, CommonUtil.generateNonce(userIdNumber)));
        } catch (java.security.NoSuchAlgorithmException e) {
          // Only NoSuchAlgorithmException from signing is caught here; the stack trace is printed
          // and nothing else happens.
          e.printStackTrace();
        }
        break;
      }
      // With no active sync, 4001 is reported as a plain success.
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_success), 1000).show();
      break;
    case 4002:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_server_handles_data), 1000).show();
      break;
    case 4004:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_upload_fail_by_server_handles_data), 1000).show();
      break;
    case 5002:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_decrypt_file), 1000).show();
      break;
    case 5003:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_decompress_file), 1000).show();
      break;
    case 6001:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_open_decompressed_file), 1000).show();
      break;
    case 6002:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_read_decompressed_file), 1000).show();
      break;
    case 6003:
      Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_download_fail_by_table_data_merge), 1000).show();
      break;
    case 7001:
      // 7001 acts only when this app is in front. A non-null obj restarts sync on the current
      // MainRootActivity, if one exists, and a null obj shows the has-clean message.
      if (!CommonUtil.isOtherAppOnTop(this.receiver.context))
      {
        if (paramMessage.obj != null)
        {
          if (MainRootActivity.currentActivity != null)
            ((MainRootActivity)MainRootActivity.currentActivity).startSync();
        }
        else
        {
          Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_fail_by_has_clean), 1000).show();
        }
      }
      else
      {
        // This toast shows only when another app is in front.
        Toast.makeText(this.receiver.context, this.receiver.context.getString(R.string.pos_sync_fail_by_need_clean), 1000).show();
      }
      break;
    default:
      break;
    }
    // 4001 is excluded so a sync that has just started its download stays active. Every other
    // code, including unlisted ones, hides button progress, clears syncNeeded and active, and
    // stops the rotate animation.
    if (paramMessage.arg2 != 4001)
    {
      if (Sync.instance != null)
        ((Sync)Sync.instance).showBtnProgress(false);
      SyncTask.syncNeeded = false;
      SyncTask.active = false;
      if (MainActivity.currentActivity4 != null)
        ((MainActivity)MainActivity.currentActivity4).stopRotateAnimation();
    }
    super.handleMessage(paramMessage);
  }
}
