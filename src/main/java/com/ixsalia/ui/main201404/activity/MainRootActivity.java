/*
 * Common base for the app's activities. It holds static state shared by every screen: the most
 * recently resumed activity, one home-key watcher, a pending-reload flag and a loading dialog. It
 * registers the watcher once in onResume and reports pause and resume to the analytics agent. It
 * keeps at most one ReceiverNetworkClient per activity. It also provides title-bar sizing,
 * transition animations, back-key interception and bottom-bar wiring.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.about_ixsalia;
import com.ixsalia.moresetting.Mall;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.ui.main201404.helper.HomeKeyWatcher;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.NetworkUtils;
import com.ixsalia.util.UiListeners;
import com.umeng.analytics.MobclickAgent;

public abstract class MainRootActivity extends FragmentActivity {
	public EditText[] editTexts;

	/**
	 * Set elsewhere. The next activity to resume clears it and triggers an automatic upload.
	 */
	public static boolean	pendingReload			= false;
	/**
	 * Single watcher shared by all activities. It is created by whichever activity resumes while
	 * this is null, and released only through releaseReceiver.
	 */
	public static HomeKeyWatcher	receiverHolder			= null;
	public static Activity	currentActivity			= null;
	public static Dialog	loadingDialog			= null;

	private ReceiverNetworkClient networkTask;

	HomeKeyWatcher.HomeKeyCallback receiverListener = new HomeKeyListener(this);

	public boolean updating = false;

	/**
	 * callOnClick is used from API 15 onward. Older versions fall back to performClick.
	 */
	protected static void clickView(View v) {
		if( Build.VERSION.SDK_INT >= 15 ) {
			v.callOnClick();
		} else {
			v.performClick();
		}
	}

	/**
	 * Clears the callback first so no late broadcast reaches an activity. Unregistration
	 * exceptions are swallowed, and the holder is nulled so the next onResume builds a new
	 * watcher.
	 */
	public static void releaseReceiver() {
		if( receiverHolder != null ) {
			receiverHolder.callback = null;
			HomeKeyWatcher watcher = receiverHolder;
			if( watcher.receiver != null ) {
				try {
					watcher.context.unregisterReceiver(watcher.receiver);
				} catch (Exception e) {
					// receiver was not registered
				}
			}
			receiverHolder = null;
		}
	}

	/**
	 * Skipped when no activity has resumed, a loading dialog exists, or this activity is updating.
	 * The sync info comes from currentActivity rather than this instance.
	 */
	public final void startSync() {
		if( currentActivity == null
				|| loadingDialog != null
				|| this.updating ) return;

		final Object[] serverSyncInfo = new ServerSyncSetting(currentActivity).getServerSyncInfo();
		// The first entry is used as the clean tag; when it is null, nothing is started.
		if( serverSyncInfo[ 0 ] == null ) return;

		final String cleanTag = serverSyncInfo[ 0 ].toString();
		new CleanDataThread( this , serverSyncInfo, cleanTag ).start();
	}

	public final Object getAppData() {
		return ((FloatApplication) getApplication()).appData;
	}
	
	/**
	 * Right-button width example: a 2-character label gets width_2. A 6-character label gets
	 * width_4 plus 2 times width_each. For English the length is halved first, so a 7-letter label
	 * counts as 3 and gets width_4 minus one width_each.
	 */
	public final void setTitleBarViews(TextView backText, int backIconResId, TextView rightText, int rightIconResId) {
		if(backText != null) {
			backText.setWidth(getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_2));
			backText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(backIconResId), null, null, null);
		}
		
		if(rightText != null) {
			String languageKey = this.getUtil().getDefaultLanguage();
			int right_width;
			int rightTextLength = rightText.getText().toString().length(); 
			if("en".equals(languageKey)) {
				rightTextLength /= 2;
			}
			if(rightTextLength <= 2) {
				right_width = getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_2);
			} else {
				right_width = getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_4);
				int countRemain = rightTextLength - 4;
				// A length of exactly 4 adds nothing. A length of 3 gives -1, which subtracts one
				// step.
				if(countRemain != 0) {
					right_width += countRemain * getResources().getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_each);
				}
			}
			
			rightText.setWidth(right_width);
			if(rightIconResId != 0) {
				rightText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(rightIconResId), null, null, null);
			}
		}
	}

	public void onInitData() {
	};

	/**
	 * Returning true from a subclass makes onKeyDown swallow the back key.
	 */
	protected boolean shouldInterceptBack() {
		return false; // 应在需要的具体Activity中重写
	}

	public void overrideFinishAnimation() {
		overridePendingTransition(R.anim.ui201404_finish_enter, R.anim.ui201404_finish_exit);
	}

	/**
	 * Lazily creates one AppPreferences on the application object, and every activity then shares
	 * that instance.
	 */
	public AppPreferences getUtil() {
		if( ((FloatApplication) this.getApplication()).appPreferences == null ) {
			((FloatApplication) this.getApplication()).appPreferences = new AppPreferences( this.getApplication() );
		}
		return ((FloatApplication) this.getApplication()).appPreferences;
	}

	public void overrideStartAnimation() {
		overridePendingTransition(R.anim.ui201404_startactivity_enter, R.anim.ui201404_startactivity_exit);
	}

	/**
	 * Any earlier request's receiver is stopped before being replaced, so only one stays active
	 * per activity.
	 */
	public final void startNetworkRequest(String request) {
		if( networkTask != null ) {
			networkTask.stopReceiver();
		}
		networkTask = new ReceiverNetworkClient( this, 13, 0, 9999999999999L,
				request );
	}

	/**
	 * The finish animation is applied right after super.finish, which is when the pending
	 * transition takes effect.
	 */
	@Override
	public void finish() {
		if( networkTask != null ) {
			networkTask.stopReceiver();
		}
		CommonUtil2.hideSoftInput(this);
		super.finish();

		overrideFinishAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes first to the custom EditText handler, and only for the initial press,
		// not repeats. If the handler takes it, the event is not passed on.
		if( (this.editTexts != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)
				&& (com.ixsalia.ui.edittext.EditText.handleBackKey(this.editTexts)) ) {
			return false;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) && shouldInterceptBack()) {
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updated on every resume, so it always points at the last resumed screen, even after that
		// screen finishes.
		currentActivity = this;
		if (pendingReload) {
			pendingReload = false;
			NetworkUtils.triggerAutoUpload(this, null);
		}
		if( receiverHolder == null ) {
			receiverHolder = new HomeKeyWatcher( this );
			receiverHolder.callback = receiverListener;
			// Registration is skipped when the watcher produced no receiver.
			if( receiverHolder.receiver != null ) {
				receiverHolder.context.registerReceiver(receiverHolder.receiver, receiverHolder.filter);
			}
		}
		
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Every start routed through this method plays the start animation.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overrideStartAnimation();
	}
	
	/**
	 * Does nothing when the layout has no main_bottom view.
	 */
	public final void setupBottomBar() {
		View view = findViewById(R.id.main_bottom);
		if(view != null) {
			view.findViewById(R.id.about).setOnClickListener(new UiListeners.StartActivityListener(this, about_ixsalia.class));
			view.findViewById(R.id.StandardEditionLogo).setOnClickListener(new UiListeners.StartActivityListener(this, Mall.class));
			view.findViewById(R.id.custom_service).setOnClickListener(new CustomServiceClickListener(this));
		}
	}
}
