/*
 * Wraps a SwiperController that start creates and that the rest of the class then drives. start
 * records the result callback, starts a call-state service and registers an incoming-call receiver
 * once. It then stops any earlier controller, creates a fresh one with a new SwiperListener and
 * begins polling. startTransaction and sendCommand issue requests only while the controller is
 * idle, and track progress in state. An IllegalStateException in either resets state to 0 and
 * reports Integer.MAX_VALUE through onError. SwiperListener forwards interruptions, unplugging and
 * missing devices as onBackPressed2, timeouts as onError(0) and plug-ins as onDevicePlugged.
 */
package com.unionpay.mobile.android.vipos.colorful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unionpay.mobile.android.vipos.AbstractCardReader;
import com.unionpay.mobile.android.vipos.ResultCallback;
import com.unionpay.mobile.android.vipos.callback.CardReader;
import com.unionpay.mobile.android.vipos.callback.ReaderErrorListener;
import com.unionpay.mpay.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The actual reader class: ColorfulCardReader.
 * 
 */
public final class ColorfulReader extends AbstractCardReader implements
		CardReader {
	/**
	 * Reader class object.
	 */
	com.b.a.SwiperController reader;
	/**
	 * Reader listener object.
	 */
	private com.b.a.SwiperController.Listener readerListener;

	/**
	 * Non-null only while registered: start registers it once and stop nulls it after a successful
	 * unregister.
	 */
	private CallReceiver callReceiver;

	/**
	 * Callback object for reporting result.
	 */
	private ResultCallback resultCallback;
	/**
	 * Current reader state (0: stopped, 1: polling, 2: waiting for swipe,
	 * 4: sending command).
	 */
	private int state = 0;
	/**
	 * Current context.
	 */
	private Context context = null;
	/**
	 * Transaction time stamp.
	 */
	private String timestamp = "";
	
	/**
	 * Cleared by stop, and every forward to the listener checks it for null, so after stop no
	 * events reach the listener.
	 */
	ReaderErrorListener callback;

	/**
	 * Constructor for initializing fields.
	 * 
	 * @param context
	 *            Current context.
	 * @param callback
	 *            Listener for reader events.
	 */
	public ColorfulReader(Context context, ReaderErrorListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Start polling card after device plugged and activated.
	 * 
	 * @return true if polling is successfully started.
	 */
	private boolean startReading() {
		// state is set to polling before the call and reset to 0 if the controller throws. When
		// the controller is not idle nothing is sent, but true is still returned.
		state = 1;
		try {
			if (reader.getState() == com.b.a.SwiperController.State.STATE_IDLE) {
				reader.b("00B082000A");
			}
		} catch (IllegalStateException e) {
			state = 0;
			if(callback != null){
				callback.onBackPressed2();
			}
			return false;
		}
		return true;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void startTransaction() {
		state = 2;
		// HH is the 24-hour clock, so 2 PM gives hour "14". The result is always 14
		// digits.
		timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		try {
			if (reader.getState() == com.b.a.SwiperController.State.STATE_IDLE) {
				// The 14-digit timestamp followed by "80" gives the 16-character string passed to
				// reader.a.
				String ts = timestamp + "80";
				reader.a(ts);
			} else {
				// When the controller is busy the transaction is not started. The pending
				// operation is stopped instead, and state stays 2.
				reader.stop();
			}
		} catch (IllegalStateException e) {
			state = 0;
			Logger.warn("swiper", "IllegalStateException: " + e.getMessage());
			if(callback != null){
				// Integer.MAX_VALUE marks a controller-state failure, kept apart from the 0 sent
				// on timeout.
				callback.onError(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void start(ResultCallback callback) {
		this.resultCallback = callback;
		// The call-state service is started on every start and stopped in stop.
		context.startService(new Intent("com.bbpos.cswiper.ui.CALL_STATE"));
		// Registering only while the receiver is null keeps repeated start calls from registering
		// it twice.
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
			IntentFilter callReceiverFilter = new IntentFilter();
			callReceiverFilter.addAction("com.bbpos.cswiper.INCOMING_CALL");
			context.registerReceiver(callReceiver, callReceiverFilter);
		}
		// Any earlier controller is stopped before being replaced. An IllegalStateException from a
		// controller in the wrong state is ignored.
		if (reader != null) {
			try {
				reader.stop();
				reader.b();
			} catch (IllegalStateException e) {
			}
		}
		// A new listener and controller are created on every start. reader.d runs before
		// startReading, and the boolean startReading returns is not checked here.
		readerListener = new SwiperListener();

		reader = com.b.a.SwiperController.create(context, readerListener);
		reader.d();
		startReading();
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void sendCommand(String serviceCode, String paraMap) {
		state = 4;
		try {
			if (reader.getState() == com.b.a.SwiperController.State.STATE_IDLE) {
				HashMap<Integer, String[]> terminalSettings = new HashMap<Integer, String[]>();
				// The array stored under key 2 holds "14", the caller's paraMap string, and a
				// command that places serviceCode between a fixed prefix and suffix.
				String[] apdCommand = { "14", paraMap, "80FA00000806" + serviceCode + "FFFFFFFF" };
				terminalSettings.put(2, apdCommand);
				// When the controller is not idle nothing is sent and no error is reported; state
				// stays 4.
				reader.a(terminalSettings);
			}
		} catch (IllegalStateException e) {
			state = 0;
			Logger.warn("swiper", "IllegalStateException: " + e.getMessage());
			if(callback != null){
				callback.onError(Integer.MAX_VALUE);
			}
		}
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void stop() {
		// callback is nulled first, so events raised while the controller shuts down are not
		// forwarded.
		callback = null;
		try {
			reader.stop();
			reader.b();
		} catch (IllegalStateException e) {
		}
		context.stopService(new Intent("com.bbpos.cswiper.ui.CALL_STATE"));
		if (callReceiver != null) {
			try {
				// If unregistering throws IllegalArgumentException, the error is logged and
				// callReceiver stays non-null.
				context.unregisterReceiver(callReceiver);
				callReceiver = null;
			} catch (IllegalArgumentException e) {
				Logger.error("uppay", " IllegalArgumentException catched!!!");
			}
		}
	}

	@Override
	public final String getName() {
		// ReaderManager stores this reader under this key, and WaitPage checks the key so it
		// registers only one reader per name.
		return "colorful";
	}

	/**
	 * Internal ColorfulCardReader listener
	 */
	private final class SwiperListener implements com.b.a.SwiperController.Listener {

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onInterrupted() {
			Logger.info("swiper", "onInterrupted +++");
			if(callback != null){
				callback.onBackPressed2();
			}
			Logger.info("swiper", "onInterrupted ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onError(int errorCode) {
			Logger.info("swiper", "onError +++");
			// Codes -1 to -10 get a readable label, used only in the log. Any other code is logged
			// by number, and the raw code is forwarded either way.
			Logger.error("swiper", "[ errorCode=" + errorCode + ", errorMsg="
					+ (errorCode == -1 ? "ERROR"
							: errorCode == -2 ? "ERROR_FAIL_TO_START"
							: errorCode == -3 ? "ERROR_FAIL_TO_GET_KSN"
							: errorCode == -4 ? "ERROR_FAIL_TO_GET_FIRMWARE_VERSION"
							: errorCode == -5 ? "ERROR_FAIL_TO_GET_BATTERY_VOLTAGE"
							: errorCode == -6 ? "ERROR_INVALID_INPUT_DATA"
							: errorCode == -7 ? "ERROR_FAIL_TO_START_CARD_SWIPE"
							: errorCode == -8 ? "ERROR_FAIL_TO_START_PIN_ENTRY"
							: errorCode == -9 ? "ERROR_FAIL_TO_SET_MASTER_KEY"
							: errorCode == -10 ? "ERROR_FAIL_TO_RECEIVE_APDU_RESPONSE"
							: "ERROR_CODE: " + errorCode)
					+ "]");
			if(callback != null){
				callback.onError(errorCode);
			}
			Logger.info("swiper", "onError ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onNoDeviceDetected() {
			Logger.info("swiper", "onNoDeviceDetected +++");
			if(callback != null){
				callback.onBackPressed2();
			}
			Logger.info("swiper", "onNoDeviceDetected ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onTimeout() {
			Logger.info("swiper", "onTimeout +++");
			if(callback != null){
				// A timeout is forwarded as error code 0.
				callback.onError(0);
			}
			Logger.info("swiper", "onTimeout ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onWaitingForDevice() {
			Logger.info("swiper", "onWaitingForDevice +++");
			// Waiting for a device is only logged; the listener is not told.
			Logger.info("swiper", "onWaitingForDevice ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onDevicePlugged() {
			Logger.info("swiper", "onDevicePlugged +++");
			if(callback != null){
				callback.onDevicePlugged();
			}
			Logger.info("swiper", "onDevicePlugged ---");
		}

		@Override
		/**
		 * {@inheritDoc}
		 */
		public final void onDeviceUnplugged() {
			Logger.info("swiper", "onDeviceUnplugged +++");
			if(callback != null){
				callback.onBackPressed2();
			}
			Logger.info("swiper", "onDeviceUnplugged ---");
		}
	}

	/**
	 * Broadcast receiver for incoming call
	 */
	private final class CallReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, android.content.Intent intent) {
			// Only the incoming-call action is handled. reader.stop() is called only when the reader
			// is not STATE_IDLE, and an IllegalStateException is logged and swallowed.
			if (intent.getAction().equals("com.bbpos.cswiper.INCOMING_CALL")) {
				Logger.warn("swiper", "onReceive +++");
				try {
					if (reader.getState() != com.b.a.SwiperController.State.STATE_IDLE) {
						reader.stop();
					}
				} catch (IllegalStateException e) {
					Logger.warn("swiper", "IllegalStateException ex");
				}
				Logger.warn("swiper", "onReceive ---");
			}
		}
	}
}
