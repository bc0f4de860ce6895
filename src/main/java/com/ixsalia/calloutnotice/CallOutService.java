/*
 * Runs as a started service that watches for outgoing calls and shows overlay popups about the
 * dialled number. onCreate builds one CallPopupManager, which both listeners share. The
 * outgoing-call receiver looks the number up and opens either a chooser or a reminder, and the
 * call-state listener tears both popups down when the phone goes idle. onDestroy undoes the two
 * registrations that onCreate makes.
 */
package com.ixsalia.calloutnotice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

public class CallOutService extends Service {

	private TelephonyManager telephonyManager;
	private CallStateMonitor mPhoneMonitor;
	private OutgoingCallReceiver outgoingCallReceiver;
	private WindowManager mWinMngr;
	private CallPopupManager callPopupManager;

	/**
	 * Returns null, so clients cannot bind to this service; it only works when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mWinMngr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		callPopupManager = new CallPopupManager(mWinMngr, this);
		mPhoneMonitor = new CallStateMonitor();
		telephonyManager.listen(mPhoneMonitor, PhoneStateListener.LISTEN_CALL_STATE);
		outgoingCallReceiver = new OutgoingCallReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(outgoingCallReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops call-state callbacks and unregisters the receiver, so neither one fires against
		// the destroyed service.
		telephonyManager.listen(mPhoneMonitor, PhoneStateListener.LISTEN_NONE);
		mPhoneMonitor = null;
		unregisterReceiver(outgoingCallReceiver);
		outgoingCallReceiver = null;
		mWinMngr = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private final class CallStateMonitor extends PhoneStateListener {
		@Override
		public final void onCallStateChanged(int state,
				String incomingNumber) {
			switch (state) {
			// On idle, both overlays are removed and their fields cleared, so the close listeners
			// and the next call see them as gone. The database helper is closed only on the
			// reminder branch.
			case TelephonyManager.CALL_STATE_IDLE:
				if (callPopupManager.chooseView != null) {
					callPopupManager.windowManager.removeView(callPopupManager.chooseView);
					callPopupManager.chooseView = null;
				}
				if (callPopupManager.reminderView != null) {
					callPopupManager.windowManager.removeView(callPopupManager.reminderView);
					callPopupManager.reminderView = null;
					if (callPopupManager.dataSource != null) {
						callPopupManager.dataSource.close();
						callPopupManager.dataSource = null;
					}
				}
				break;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	private final class OutgoingCallReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				Log.e("outgoing", "receive outgoing call");
				String phoneNumber = intent
						.getStringExtra("android.intent.extra.PHONE_NUMBER");
				// Strips a leading "+86" so the lookup uses the rest of the number; for example,
				// "+86123" becomes "123".
				final int LEN_PRE_NUMBER = "+86".length();
				if (phoneNumber.startsWith("+86")) {
					phoneNumber = phoneNumber.substring(LEN_PRE_NUMBER);
				}
				Cursor cursor = callPopupManager.getBPartnerList(phoneNumber);
				// moveToFirst is true only when at least one row came back, so cnt is at least 1
				// here. Several matches open the chooser, and exactly one opens the reminder for
				// the first row's _id. The cursor is then passed on and closed by showReminder;
				// when there are no rows it is closed here.
				if (cursor.moveToFirst()) {
					int cnt = cursor.getCount();
					if (cnt > 1) {
						callPopupManager.showChooseView(phoneNumber, cursor);
					} else if (cnt == 1) {
						callPopupManager.showReminder(cursor.getLong(cursor.getColumnIndex("_id")), cursor);
					}
				} else {
					cursor.close();
				}
			}
		}
	}

}
