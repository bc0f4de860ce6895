/*
 * Receives SnsShare outcomes for DailyIncomeSumDisplay and shows a toast for each listed result
 * and for errors. On a successful update it stores a JSON string holding the platform nickname in
 * the display's shareContent. It then starts WeiboUpdateRunnable on a new thread, which builds a
 * ReceiverNetworkClient from that content; shareContent is set first so the thread reads the new
 * value.
 */
package com.ixsalia.notification;

import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.umeng.api.a.ShareException;
import com.umeng.api.share.SnsShare;

import org.json.JSONObject;

final class ShareResultListener implements SnsShare.ShareListener {
	
	final DailyIncomeSumDisplay display;
	
	ShareResultListener(DailyIncomeSumDisplay display) {
		this.display=display;
	}

	@Override
	public final void onError(ShareException e) {
		Toast.makeText(display, e.getMessage(), Toast.LENGTH_LONG).show();
	}
    
    @Override
	public final void onResult(SnsShare.ShareResult ret, SnsShare.Platform plat) {
		// Any result not listed falls to default and shows nothing.
		switch (ret) {
		case UPDATED:
			Log.i("Log", "Success!");
			// Builds JSON with sName and an empty sWeiboMessage. shareContent becomes "" if building
			// fails.
			JSONObject jsonReg = new JSONObject();
			try {
				jsonReg.put("sName", SnsShare.fetchNickname(display, plat));
				jsonReg.put("sWeiboMessage", "");
				display.shareContent = jsonReg.toString();
			} catch (Exception e) {
				e.printStackTrace();
				display.shareContent = "";
			}
			// Creates the network client off the UI thread, after shareContent is set.
			new Thread(new WeiboUpdateRunnable(this)).start();

			Toast.makeText(display,
					display.getString(R.string.umeng_share_update_updated), Toast.LENGTH_LONG).show();
			break;
		case REPEATED:
			Log.i("Log", "Repeated!");
			Toast.makeText(display,
					display.getString(R.string.umeng_share_update_repeated),
					Toast.LENGTH_LONG).show();
			break;
		case FILE_TO_LARGE:
			Log.i("Log", "FILE_TO_LARGE!");
			Toast.makeText(display,
					display.getString(R.string.umeng_share_update_fileToLarge),
					Toast.LENGTH_LONG).show();
			break;
		case NETWORK_UNAVAILABLE:
			Log.i("Log", "NETWORK_UNAVAILABLE!");
			Toast.makeText(display,
					display.getString(R.string.umeng_share_update_networkUnavailable),
					Toast.LENGTH_LONG).show();
			break;
		case SEND_TIME_EXTENDS_LIMIT:
			Log.i("Log", "SEND_TIME_EXTENDS_LIMIT!");
			Toast.makeText(display,
					display.getString(R.string.umeng_share_update_extendsSendLimit),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
