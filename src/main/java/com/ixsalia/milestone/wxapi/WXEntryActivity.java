/*
 * Shows a dialog grid of five share targets and sends a tap, by its grid position, to a WeChat
 * link send through wxApi, a Weibo share through AbstractWeibo, or an SMS compose intent. wxApi is
 * handed the launching intent at the end of onCreate and any later intent in onNewIntent, so
 * replies from WeChat come back through onResp, which toasts the result and finishes. Weibo
 * callbacks are not handled where they arrive; they are packed into Messages with arg1 set to 1
 * for success, 2 for cancel or 3 for error and posted to handler. handleMessage then either
 * updates the progress dialog and schedules a delayed finish, or toasts and finishes at once.
 * finish dismisses both dialogs before closing.
 */
package com.ixsalia.milestone.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import com.ixsalia.milestone.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Share picker shown as a dialog. Weibo results arrive through WeiboActionListener and are handed
 * to handler; results from wxApi arrive through onReq and onResp.
 */
public class WXEntryActivity extends Activity  implements  Handler.Callback, WeiboActionListener ,IWXAPIEventHandler {
	/**
	 * Created and shown in onCreate before any listener or wxApi exists; the share paths dismiss
	 * it, and finish dismisses it again.
	 */
	Dialog shareDialog;
	private Handler handler;
	private GridView shareGrid;
	private LinearLayout shareLayout;
	/**
	 * Stays null unless shareToWeibo found the chosen platform valid; handleMessage uses this null
	 * check to choose between a two-second delayed finish and an immediate one.
	 */
	ProgressDialog progressDialog;
	/**
	 * The order here sets grid positions 0 to 4, which ShareItemClickListener switches on;
	 * buildShareItems reads labels at the same indices, so the share string array needs at least
	 * five entries in matching order.
	 */
	private int[] iconIds =  { R.drawable.sns_weixin_icon, R.drawable.sns_weixin_timeline_icon, R.drawable.sns_qq_icon,
			R.drawable.sns_sina_icon,R.drawable.sns_message_icon };
	/**
	 * Loaded in onCreate just before buildShareItems reads it.
	 */
	private String[] labels = null;
	/**
	 * Path from saveSharePicture, filled on the first Weibo share and reused afterwards; if saving
	 * failed it stays null, so the next share tries again.
	 */
	String imagePath;
    /**
     * Set in onCreate to the most recently created instance and cleared in onDestroy.
     */
    public static WXEntryActivity instance = null;

	IWXAPI wxApi;
	
	/**
	 * Builds ShareParams from a fixed text and the saved picture, then picks the platform by name
	 * and registers this activity as its listener, so the outcome returns through onComplete,
	 * onCancel or onError. The progress dialog is shown only when isValid() is true, and it is
	 * shown before share is called. The activity stays open after the share dialog is dismissed,
	 * so it can wait for the callback.
	 */
	private void shareToWeibo(String platform) {
		String text = getString(R.string.share_sms_content);
		if (this.imagePath == null) {
			this.imagePath = saveSharePicture();
		}
		AbstractWeibo.ShareParams params = new AbstractWeibo.ShareParams();
		params.text = text;
		params.imagePath = this.imagePath;
		// Only writes each registered platform name to standard output; it has no effect on which
		// platform is picked below.
		for (AbstractWeibo weibo : AbstractWeibo.getWeiboList(this)) {
			System.out.println(weibo.getName());
		}
		AbstractWeibo weibo;
		if (platform.equals("SinaWeibo")) {
			weibo = AbstractWeibo.getWeibo(this, "SinaWeibo");
			weibo.setWeiboActionListener(this);
		} else if (platform.equals("TencentWeibo")) {
			weibo = AbstractWeibo.getWeibo(this, "TencentWeibo");
			weibo.setWeiboActionListener(this);
		} else {
			weibo = null;
		}
		if (weibo.isValid()) {
			progressDialog = ProgressDialog.show(this, getString(R.string.service_platform_dialog_tip),
					getString(R.string.service_platform_share_sharing));
		}
		weibo.share(params);
		shareDialog.dismiss();
	}

	/**
	 * Sends a link message to wxApi. Callers pass true from the timeline path and false from the
	 * session path. The value is turned into 1 or 0 for localReq.scene.
	 */
	private void sendWebpage(boolean bool) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = getString(R.string.down_apk_url);
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		localWXMediaMessage.title = getString(R.string.share_title);
		localWXMediaMessage.description = getString(R.string.share_content1);

		// The launcher icon is decoded and scaled to a 150 by 150 thumbnail, and the source bitmap
		// is then recycled; BitmapUtil.toByteArray turns the scaled copy into thumbData.
		Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_ixsalia);
		Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap, 150, 150,
				true);
		localBitmap.recycle();
		localWXMediaMessage.thumbData = BitmapUtil.toByteArray(localBitmap2);

		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// Appending the current millisecond count makes the transaction string differ between
		// sends made in different milliseconds.
		localReq.transaction = ("webpage" + System.currentTimeMillis());
		localReq.message = localWXMediaMessage;
		localReq.scene = (bool ? 1 : 0);
		this.wxApi.sendReq(localReq);
	}

	/**
	 * Builds one map per icon, with the drawable id as a decimal string under "icon" and the label
	 * under "text"; SimpleAdapter binds these keys to the item views, and it accepts a numeric
	 * string as an image resource id.
	 */
	private List<HashMap<String, String>> buildShareItems() {
		List<HashMap<String, String>> localArrayList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < this.iconIds.length; ++i) {
			HashMap<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("icon", new StringBuilder(String.valueOf(this.iconIds[i])).toString());
			localHashMap.put("text", this.labels[i]);
			localArrayList.add(localHashMap);
		}
		return localArrayList;
	}

	/**
	 * Sends to the chat scene when the app is installed and otherwise toasts; both branches close
	 * the picker right after, so any reply is handled by whichever instance later receives the
	 * callback intent.
	 */
	private void shareToWeixinSession() {
		if (this.wxApi.isWXAppInstalled()) {
			sendWebpage(false);
			shareDialog.dismiss();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), R.string.share_weixin_error, Toast.LENGTH_LONG).show();
			shareDialog.dismiss();
			finish();
		}
	}

	/**
	 * Chooses pic.png at the external storage root when storage is mounted and the root exists,
	 * and otherwise in the app files directory. The icon is written only when the file is absent,
	 * so an existing file is reused whatever it holds. If anything throws, null is returned; if
	 * compression fails or the write throws, the finally block also deletes the file.
	 */
	final String saveSharePicture(){
		String str = null;
		try {
			if (("mounted".equals(Environment.getExternalStorageState()))
					&& (Environment.getExternalStorageDirectory().exists())) {
				str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic.png";
			}else{
				str = getApplication().getFilesDir().getAbsolutePath() + "/pic.png";
			}
			File localFile = new File(str);
			if(!localFile.exists()){
				localFile.createNewFile();
				boolean saved = false;
				FileOutputStream out = null;
				try {
					Bitmap localBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_ixsalia);
					out = new FileOutputStream(localFile);
					if (!localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
						throw new IOException("compress failed");
					}
					out.flush();
					out.close();
					// Nulling out after a successful close keeps the finally block from closing
					// twice, and saved=true keeps the file from being deleted.
					out = null;
					saved = true;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
					if (!saved) {
						localFile.delete();
					}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * Like the session share, but also requires wxApi.getWXAppSupportAPI() to reach the threshold below. Below it
	 * only a toast is shown and nothing is sent.
	 */
	private void shareToWeixinTimeline() {
		if (this.wxApi.isWXAppInstalled()) {
			Log.e("\u7248\u672c", String.valueOf(this.wxApi.getWXAppSupportAPI()));
			// the installed WeChat must support timeline sharing
			if (this.wxApi.getWXAppSupportAPI() >= 553779201) {
				sendWebpage(true);
			} else {
				Toast.makeText(this, getString(R.string.share_friend_error), Toast.LENGTH_LONG).show();
			}
			// The picker closes in all three cases: request sent, refused at the support check, or
			// app missing.
			shareDialog.dismiss();
			finish();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.share_weixin_error), Toast.LENGTH_LONG).show();
			shareDialog.dismiss();
			finish();
		}
	}

	/**
	 * Opens the SMS composer with no recipient and the body in the "sms_body" extra, then closes
	 * the picker; nothing reports back whether a message was sent.
	 */
	private void shareBySms() {
		Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
		localIntent.putExtra("sms_body", getString(R.string.share_sms_content1));
		startActivity(localIntent);
		shareDialog.dismiss();
		finish();
	}

	/**
	 * Incoming requests from wxApi are only logged.
	 */
	@Override
	public final void onReq(BaseReq req) {
		Log.e("weixin", "req");
	}

	/**
	 * Any errCode other than -4, -2 or 0 falls to the unknown-error text. shareDialog is non-null
	 * here because onCreate creates it before handleIntent can call back.
	 */
	@Override
	public final void onResp(BaseResp arg1) {
		Log.e("weixin", "resp");
		String info = null;
		switch (arg1.errCode) {
		case -4:
			info = getString(R.string.share_denied);
			break;
		case -2:
			info = getString(R.string.share_cancle);
			break;
		case 0:
			info = getString(R.string.share_success);
			break;
		default:
			info = getString(R.string.share_unkown_error);
		}
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
				.show();
		shareDialog.dismiss();
		finish();
	}
	
	/**
	 * Dismisses both dialogs before the activity window goes away; either may already be dismissed
	 * or still null, which the null checks allow.
	 */
	@Override
	public void finish() {
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.finish();
	}
	
	/**
	 * arg1 comes from onComplete (1), onCancel (2) or onError (3); other values do nothing. For
	 * example, onCancel sets arg1=2, so with a progress dialog showing, its message becomes the
	 * cancel text and CancelDelayedTask finishes 2000 ms later. Returning false lets Handler fall
	 * through to its own handleMessage, and this plain Handler does not override it.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.arg1) {
		case 1:
			if (progressDialog != null) {
				progressDialog.setMessage(getString(R.string.share_success));
				handler.postDelayed(new SuccessDelayedTask(this), 2000);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.share_success), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			break;
		case 2:
			if (progressDialog != null) {
				progressDialog.setMessage(getString(R.string.share_cancle));
				handler.postDelayed(new CancelDelayedTask(this), 2000);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.share_cancle), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			break;
		case 3:
			if (progressDialog != null) {
				progressDialog.setMessage(getString(R.string.share_faild));
				handler.postDelayed(new FailureDelayedTask(this), 2000);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.share_faild), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * Only builds a Message and leaves the UI work to handleMessage; arg2 keeps the action code
	 * and obj the platform, and handleMessage reads neither.
	 */
	@Override
	public void onCancel(AbstractWeibo arg0, int arg1) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		handler.sendMessage(msg);
	}

	/**
	 * Same packing as onCancel with arg1=1; the result map is not passed on.
	 */
	@Override
	public void onComplete(AbstractWeibo arg0, int arg1,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		handler.sendMessage(msg);
	}
	
	/**
	 * Posted by handleMessage two seconds after the progress dialog shows the success text; its
	 * finish call also dismisses that dialog.
	 */
	class SuccessDelayedTask implements Runnable {
		Context context;

		public SuccessDelayedTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Toast.makeText(context, getString(R.string.share_success),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Counterpart of SuccessDelayedTask for arg1=2, showing the cancel text.
	 */
	class CancelDelayedTask implements Runnable {
		Context context;

		public CancelDelayedTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Toast.makeText(context, getString(R.string.share_cancle),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Counterpart of SuccessDelayedTask for arg1=3, showing the failure text.
	 */
	class FailureDelayedTask implements Runnable {
		Context context;

		public FailureDelayedTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Toast.makeText(context, getString(R.string.share_faild),
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Runs when the share dialog is cancelled, including by the outside touch enabled in onCreate,
	 * and closes the activity after a cancel toast.
	 */
	class CancelDialogListener implements DialogInterface.OnCancelListener {

		Context context;

		public CancelDialogListener(Context context) {
			this.context = context;
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			Toast.makeText(context, getString(R.string.share_cancle),
					Toast.LENGTH_SHORT).show();
			WXEntryActivity.this.finish();
		}

	}

	/**
	 * A tap on the ll_share container closes the activity without sharing.
	 */
	class ShareLayoutClickListener implements View.OnClickListener {
		Context context;

		public ShareLayoutClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * A tap on the fl_share frame also closes the activity.
	 */
	class ShareFrameClickListener implements View.OnClickListener {
		Context context;

		public ShareFrameClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Position 0 goes to chat and 1 to timeline, 2 and 3 to the two Weibo platforms, and 4 to SMS,
	 * following iconIds order; any other position just finishes.
	 */
	class ShareItemClickListener implements AdapterView.OnItemClickListener {
		Context context;

		public ShareItemClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onItemClick(AdapterView<?> paramAdapterView,
				View paramView, int paramInt, long paramLong) {
			switch (paramInt) {
			case 0:
				shareToWeixinSession();
				break;
			case 1:
				shareToWeixinTimeline();
				break;
			case 2:
				shareToWeibo("TencentWeibo");
				break;
			case 3:
				shareToWeibo("SinaWeibo");
				break;
			case 4:
				shareBySms();
				break;
			default:
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this comes right after
		// super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AbstractWeibo.initSDK(this);//初始化ShareSDK
		View localView = View.inflate(this, R.layout.weixin_share, null);
		shareDialog = new Dialog(this, R.style.dialog);

		Window dialog_window = shareDialog.getWindow();
		WindowManager.LayoutParams params = dialog_window.getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 1.0f;
		dialog_window.setAttributes(params);
		dialog_window.setContentView(localView);
		shareDialog.show();

		handler = new Handler(this);
        instance = this;
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setOnCancelListener(new CancelDialogListener(this));

		shareLayout = (LinearLayout) localView.findViewById(R.id.ll_share);
		shareLayout.setOnClickListener(new ShareLayoutClickListener(this));
		localView.findViewById(R.id.fl_share).setOnClickListener(
				new ShareFrameClickListener(this));
		shareGrid = (GridView) localView.findViewById(R.id.gv_share);
		labels = getResources().getStringArray(R.array.share);
		SimpleAdapter localSimpleAdapter = new SimpleAdapter(this,
				buildShareItems(), R.layout.share_item, new String[] { "icon",
						"text" },
				new int[] { R.id.share_iv_item, R.id.share_tv_item });
		shareGrid.setAdapter(localSimpleAdapter);
		shareGrid.setOnItemClickListener(new ShareItemClickListener(this));

		// The app is registered before handleIntent, so a reply carried by the launching intent is
		// passed to onReq or onResp.
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
		this.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		AbstractWeibo.stopSDK(this);
		// Clears instance only if it still points here, so an older activity's teardown does not
		// clear a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onError(AbstractWeibo arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg2;
		handler.sendMessage(msg);
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		setIntent(paramIntent);
		// A reused activity stores the new intent and hands it to wxApi, so a reply that arrives
		// then still reaches onResp.
		this.wxApi.handleIntent(paramIntent, this);
	}
}
