/*
 * Continues a share after DelayedMessageTask reports which popup button was tapped. Codes 1, 2 and
 * 3 (RENR, SINA, TENC) refresh the app key, device id and context in ShareConfig, store a
 * placeholder nickname for that platform when no uid is saved, and pass control to
 * SnsRequest.startShare. Code 4 hands ShareConfig.shareText and the picture bytes in
 * ShareConfig.encryptKey to other apps through an ACTION_SEND intent. Separately from the code, a
 * set ShareConfig.enabled also starts DefaultMessageTask on a new thread.
 */
package com.umeng.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ShareHandler extends Handler{
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        Context context = ShareConfig.appContext;
        // sharePictureWithParams sets this flag and sharePicture clears it.
        if (ShareConfig.enabled) {
        	new Thread(new DefaultMessageTask(ShareConfig.extraInfo, context)).start();
        }
        if(1 == what){
        	// Repeats the setup the authorize methods perform, so SnsRequest.startShare runs with
        	// a current app key and device id.
        	ShareConfig.defaultKey = SnsShare.getAppKey(context, SnsShare.appKeyName);
        	ShareConfig.appName = "";
        	ShareConfig.appContext = context;
        	ShareConfig.appSecret = SnsShare.getDeviceId2(context);
        	SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
        	// No stored uid means the platform is not bound yet; the placeholder nick is written
        	// so later reads of renr_nick find a value.
        	if(sp.getString("renr_uid", null) == null){
        		sp.edit().putString("renr_nick", "尚未绑定").commit();
        	}
    		SnsRequest.startShare(context);
        } else if(2 == what){
        	ShareConfig.defaultKey = SnsShare.getAppKey(context, SnsShare.appKeyName);
        	ShareConfig.appName = "";
        	ShareConfig.appContext = context;
    		ShareConfig.appSecret = SnsShare.getDeviceId2(context);
        	SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
        	if(sp.getString("sina_uid", null) == null){
        		sp.edit().putString("sina_nick", "尚未绑定").commit();
        	}
    		SnsRequest.startShare(context);
    	} else if(3 == what){
    		ShareConfig.defaultKey = SnsShare.getAppKey(context, SnsShare.appKeyName);
        	ShareConfig.appName = "";
        	ShareConfig.appContext = context;
    		ShareConfig.appSecret = SnsShare.getDeviceId2(context);
    		SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
        	if(sp.getString("tenc_uid", null) == null){
        		sp.edit().putString("tenc_nick", "尚未绑定").commit();
        	}
    		SnsRequest.startShare(context);
    	} else if(4 == what){
    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sendIntent.setType("message/rfc822");
			Log.i(SnsShare.TAG, "ShareToOthers, SnsParams.PICTURE: " + (ShareConfig.encryptKey == null ? "null" : "not null"));
			Log.i(SnsShare.TAG, "ShareToOthers, SnsParams.STATUS: " + ShareConfig.shareText);
			// The picture bytes go to a fixed file on external storage, truncating any earlier
			// one, and are attached by file URI; an IOException leaves the intent without the
			// attachment.
			if(ShareConfig.encryptKey != null){
				try {
					File f = new File(Environment.getExternalStorageDirectory()+File.separator+"temporary_file.jpg");
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					try {
						fos.write(ShareConfig.encryptKey);
					} finally {
						fos.close();
					}
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					sendIntent.setType("image/png;message/rfc822");
					Log.i(SnsShare.TAG, "ShareToOthers, add EXTRA_STREAM: " + f.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Null or whitespace-only text adds no extras; otherwise the text is set both as
			// EXTRA_TEXT and as sms_body for messaging apps.
			if(!(ShareConfig.shareText == null || "".equalsIgnoreCase(ShareConfig.shareText.trim()))){
				Log.i(SnsShare.TAG, "ShareToOthers, add EXTRA_TEXT: " + ShareConfig.shareText);
				sendIntent.putExtra(Intent.EXTRA_TEXT, ShareConfig.shareText);
				sendIntent.putExtra("sms_body", ShareConfig.shareText);
			}
			// context is ShareConfig.appContext, which showSharePopup sets to the Activity that
			// opened the popup.
			context.startActivity(sendIntent);
    	}
    }
}
