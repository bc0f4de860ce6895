/*
 * Public entry point of the share client, working entirely through static state. Each call writes
 * the platform, context, app key, device id or listener into ShareConfig and the fields here, so a
 * later call overwrites what an earlier one set. updateStatus, uploadPicture and fetchNickname
 * look up the platform's uid in the "SNS" preferences and call its endpoint through SnsRequest,
 * and reverseGeocode makes its own HTTP GET. sharePicture and sharePictureWithParams instead show
 * a popup of platform buttons. A tap runs DelayedMessageTask, which closes the popup and sends a
 * code to the static ShareHandler to continue the share.
 */
package com.umeng.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.umeng.api.a.ShareException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry points of UMengShare: authorization, status updates,
 * picture uploads and the share popup.
 */
public class SnsShare {
	
	static final String TAG = SnsShare.class.getName();
	/**
	 * Manifest meta-data key that getAppKey reads.
	 */
	static String appKeyName = "UMENG_APPKEY";
	/**
	 * Replaced by each authorize call, so only the latest listener is kept.
	 */
	public static AuthListener authListener = null;
	/**
	 * Replaced by sharePicture and sharePictureWithParams.
	 */
	public static ShareListener shareListener = null;
	/**
	 * Names of the four popup button views, resolved at run time in the host app's R.id;
	 * ButtonClickListener compares tapped ids against them.
	 */
	private static String renrButtonId = "btnToRenR";
	private static String sinaButtonId = "btnToSina";
	private static String tencButtonId = "btnToTenc";
	private static String othersButtonId = "btnToOthers";
	/**
	 * String resources read by hideIfClosed; a value of "close" hides the matching button.
	 */
	private static String renrShareString = "umeng_share_renr";
	private static String sinaShareString = "umeng_share_sina";
	private static String tencShareString = "umeng_share_tenc";
	private static String othersShareString = "umeng_share_others";
	/**
	 * Animation style and popup layout names, resolved the same way.
	 */
	private static String popAnimation = "InfoPopAnimation";
	private static String shareLayoutName = "umeng_share_shareto";
	/**
	 * The popup opened by the latest showSharePopup call; PopupDismisser closes it.
	 */
	static PopupWindow popupWindow;
	/**
	 * ShareUtils.toUpdateResult maps server replies onto these values.
	 */
	public static enum ShareResult{
		UPDATED, REPEATED, FILE_TO_LARGE, NETWORK_UNAVAILABLE, SEND_TIME_EXTENDS_LIMIT
	};
	public static enum Platform{
		SINA, TENC, RENR
	};
	public static boolean sending = false;
	
	/**
	 * Ten minutes in milliseconds: 10*60*1000 = 600000.
	 */
	public static long updateInterval = 10*60*1000;
	
	public static boolean checking = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that initializes
	 * SnsShare, so ShareHandler and PopupDismisser run on that thread; initializing the class on a
	 * thread without a Looper throws.
	 */
	static Handler handler = new ShareHandler();
	
	/**
	 * Updates the status on the given platform.
	 * The app key is read from the meta-data "UMENG_APPKEY" in the AndroidManifest file.
	 * @param context a valid context of the calling activity.
	 * @param platform the target platform
	 * @param status The new status to update
	 * @param location the location sent with the status
	 * @return The result of the updating.
	 * @see ShareResult
	 * @see Platform
	 */
	public static ShareResult updateStatus(Context context, Platform platform, String status, Location location){
		// platform and context stay in ShareConfig after the call until the next call overwrites
		// them.
		ShareConfig.platform = platform;
		ShareConfig.appContext = context;
		String uid = getUid(context, platform);
		String appKey = getAppKey(context, appKeyName);
		StringBuilder url = new StringBuilder();
		String site = "";
		String resultString = "";
		// The platform picks the endpoint path and the site tag; a null platform leaves both the
		// URL and the tag empty.
		if (platform == Platform.RENR){
			url.append("http://sns.share-service.example/renr/update?uid=" + uid);
			site = "renr";
		} else if(platform == Platform.SINA){
			url.append("http://sns.share-service.example/sina2/update?uid=" + uid);
			site = "sina";
		} else if (platform == Platform.TENC){
			url.append("http://sns.share-service.example/tenc/update?uid=" + uid);
			site = "tenc";
		}
		resultString = SnsRequest.updateStatus(url.toString(), status, appKey, site, location);
		// For example, "repeated" gives REPEATED and an unknown reply gives NETWORK_UNAVAILABLE.
		return ShareUtils.toUpdateResult(resultString);
	}


	/**
	 * Upload a picture with text
	 * @param context a valid context of the calling activity.
	 * @param platform the target platform
	 * @param status The text attach to the picture uploaded
	 * @param picture The binary array to be uploaded
	 * @param location the location sent with the picture
	 * @return The result of the upload.
	 * @see ShareResult
	 * @see Platform
	 */
	public static ShareResult uploadPicture(Context context, Platform platform, String status, byte[] picture, Location location) {
		ShareConfig.platform = platform;
		ShareConfig.appContext = context;
		String result = null;
		String appKey = getAppKey(context, appKeyName);
		String uid = getUid(context, platform);
		// Endpoint choice mirrors updateStatus, using the upload paths and passing the site tag
		// inline.
		if(platform == Platform.RENR){
			result = SnsRequest.uploadPicture("http://sns.share-service.example/renr/upload?uid="+uid, status, picture, appKey, "renr", location);
		} else if (platform == Platform.SINA) {
			result = SnsRequest.uploadPicture("http://sns.share-service.example/sina2/upload?uid="+uid, status, picture, appKey, "sina", location);
		} else if(platform == Platform.TENC){
			result = SnsRequest.uploadPicture("http://sns.share-service.example/tenc/upload?uid="+uid, status, picture, appKey, "tenc", location);
		}
		return ShareUtils.toUpdateResult(result);
	}

	
	/**
	 * Fetches the nickname of the bound user on the given platform and stores it
	 * in the "SNS" preferences. The calling thread is blocked during the request.
	 * @param context a valid context of the calling activity.
	 * @param platform the target platform
	 * @return The nickname, or the last response text if it could not be parsed.
	 * @see Platform
	 */
	public static String fetchNickname(Context context, Platform platform){
		String uid = getUid(context, platform);
		StringBuilder requestBuilder = new StringBuilder();
		// RENR uses the info path while SINA and TENC use getinfo; the default branch also targets
		// TENC.
		switch(platform){
		case SINA:
			requestBuilder.append("http://sns.share-service.example/sina2/getinfo?");
			break;
		case TENC:
			requestBuilder.append("http://sns.share-service.example/tenc/getinfo?");
			break;
		case RENR:
			requestBuilder.append("http://sns.share-service.example/renr/info?");
			break;
		default:
			requestBuilder.append("http://sns.share-service.example/tenc/getinfo?");
			break;
		}
		requestBuilder.append("uid=").append(uid);
		requestBuilder.append("&appkey=").append(getAppKey(context, appKeyName));
		
		String resultString = SnsRequest.getContent(requestBuilder.toString());
		// The reply's "data" field, read as text, is parsed again as an object. The nickname key
		// inside it is "name" for RENR and "nick" otherwise, and the value is also saved as that
		// platform's nick in the "SNS" preferences.
		try {
			JSONObject jsonObj = new JSONObject(resultString);
			resultString = jsonObj.optString("data");
			jsonObj = new JSONObject(resultString);
			SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
			switch(platform){
			case SINA:
				resultString = jsonObj.optString("nick");
				sp.edit().putString("sina_nick", resultString).commit();
				break;
			case RENR:
				resultString = jsonObj.optString("name");
				sp.edit().putString("renr_nick", resultString).commit();
				break;
			case TENC:
				resultString = jsonObj.optString("nick");
				sp.edit().putString("tenc_nick", resultString).commit();
				break;
			default:
				resultString = jsonObj.optString("nick");
				sp.edit().putString("tenc_nick", resultString).commit();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	static String getAppKey(Context context, String name) {
		// The app key meta-data must be a string value for this cast to succeed.
		String data = (String) getMetaData(context, name);
		return data;
	}
	

	public static List<String> reverseGeocode(Context context, Location location){
		ShareConfig.appContext = context;
		String appKey = getAppKey(context, appKeyName);
		StringBuilder url = new StringBuilder();
		// The request runs on the calling thread and blocks it until the server answers.
		url.append("http://sns.share-service.example/sns/address?");
		url.append("appkey=").append(appKey);
		url.append("&lat=").append(location.getLatitude());
		url.append("&long=").append(location.getLongitude());
		List<String> addresses = new ArrayList<String>();
		
		final HttpGet request = new HttpGet(url.toString());
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try{
			Log.d(TAG, "geo2addr, request: " + url.toString());
			HttpResponse httpResponse = httpClient.execute(request);
			if(SnsRequest.isSuccess(httpResponse)){
				String responseBody = EntityUtils.toString(httpResponse.getEntity());
				Log.d(TAG, "geo2addr, response: " + responseBody);
				JSONObject jsonObject = new JSONObject(responseBody);
				// Addresses are taken in order from data.address in the reply.
				JSONArray array = jsonObject.optJSONObject("data").optJSONArray("address");
				for(int i=0; i < array.length(); i++){
					String address = array.getString(i);
					addresses.add(address);
				}
				return addresses;
			} else {
				// A non-success status returns null, as does any exception, so null means failure
				// while an empty list means the server sent no addresses.
				Log.e("UMengShare Error", httpResponse.getStatusLine().toString());
				return null;
			}
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on each return path, including the early ones, so the client's connections are
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	// Hides the button when its string resource is set to "close".
	private static void hideIfClosed(Context context, RelativeLayout relative, int resId) {
		// A resource id that does not resolve, such as 0 from a failed lookup, throws
		// NotFoundException here, and the button stays visible.
		try{
			if(context.getResources().getString(resId).equalsIgnoreCase("close")){
				relative.setVisibility(View.GONE);
			}
		} catch (Resources.NotFoundException e){
		}
	}
	
    public static void authorizeRenr(Context context, AuthListener listener){
    	authListener = listener;
		// appSecret holds the device id from getDeviceId2 and defaultKey holds the manifest app
		// key; both are stored in ShareConfig before SnsRequest.authorize starts.
		ShareConfig.appSecret = getDeviceId2(context);
		ShareConfig.defaultKey = getAppKey(context, appKeyName);
		ShareConfig.platform = Platform.RENR;
		SnsRequest.authorize(context);
    }

	public static void sharePictureWithParams(Context context, byte[] picture, Map<String, String> map, ShareListener listener) {
		// Text starts empty. Setting enabled makes ShareHandler start DefaultMessageTask, which
		// fills the server's message templates from map and stores them per platform.
		ShareConfig.shareText = "";
		ShareConfig.contentType = ShareConfig.ContentType.PICTURE;
		ShareConfig.encryptKey = picture;
		ShareConfig.enabled = true;
		shareListener = listener;
		ShareConfig.extraInfo = map;
		showSharePopup(context);
	}
	
	public static void sharePicture(Context context, byte[] picture, String text, ShareListener listener) {
		ShareConfig.shareText = text;
		ShareConfig.contentType = ShareConfig.ContentType.PICTURE;
		ShareConfig.encryptKey = picture;
		// Clearing enabled stops ShareHandler from fetching templates; extraInfo keeps whatever an
		// earlier call set.
		ShareConfig.enabled = false;
		shareListener = listener;
		showSharePopup(context);
	}
	
	private static Object getMetaData(Context context, String name) {
		// The fallback text is returned when the package lookup fails or the app has no meta-data
		// bundle; a bundle without the key returns null.
		Object data = "Appkey not found";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				data = bundle.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Get authorization information for the given platform.
	 * @param context a valid context of the calling activity.
	 * @param platform the target platform, see {@link SnsShare.Platform} for all of the values
	 * @return authorization information as returned by the server, empty if no platform matched
	 */
	public static String getAuthInfo(Context context, Platform platform){
		// Unlike the authorize methods, it keeps the device id and app key in locals and writes
		// nothing to ShareConfig.
		String resultString = "";
		String appSecret = getDeviceId2(context);
		String defaultKey = getAppKey(context, appKeyName);
		if(platform == Platform.RENR){
			resultString = SnsRequest.requestAuthInfo(appSecret, defaultKey, "", "http://sns.share-service.example/renr/authinfo", Platform.RENR);
		} else if(platform == Platform.SINA){
			resultString = SnsRequest.requestAuthInfo(appSecret, defaultKey, "", "http://sns.share-service.example/sina2/authinfo", Platform.SINA);
		} else if(platform == Platform.TENC){
			resultString = SnsRequest.requestAuthInfo(appSecret, defaultKey, "", "http://sns.share-service.example/tenc/authinfo", Platform.TENC);
		}
		return resultString;
	}
	
	public static void authorizeSina(Context context, AuthListener listener){
		authListener = listener;
		ShareConfig.appSecret = getDeviceId2(context);
		ShareConfig.defaultKey = getAppKey(context, appKeyName);
		ShareConfig.platform = Platform.SINA;
		SnsRequest.authorize(context);
	}
	
	/**
	 * Returns null when no uid is stored or platform is null; ShareHandler treats a missing uid as
	 * an unbound platform.
	 */
	@SuppressWarnings("deprecation")
	private static String getUid(Context context, Platform platform) {
		SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
		String resultString = null;
		if(platform == Platform.SINA){
			resultString = sp.getString("sina_uid", null);
		} else if(platform == Platform.TENC){
			resultString = sp.getString("tenc_uid", null);
		} else if(platform == Platform.RENR){
			resultString = sp.getString("renr_uid", null);
		}
		return resultString;
	}

	public static void authorizeTenc(Context context, AuthListener listener) {
		authListener = listener;
		ShareConfig.appSecret = getDeviceId2(context);
		ShareConfig.defaultKey = getAppKey(context, appKeyName);
		ShareConfig.platform = Platform.TENC;
		// Unlike authorizeRenr and authorizeSina, this also records the context in
		// ShareConfig.appContext.
		ShareConfig.appContext = context;
		SnsRequest.authorize(context);
	}
	static String getDeviceId2(Context context) {
		// getDeviceId needs the READ_PHONE_STATE permission and may return null on devices without
		// telephony.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imie = tm.getDeviceId();
		return imie;
	}
	
	private static void showSharePopup(final Context context) {
		ShareConfig.appName = "";
		ShareConfig.appContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each view, style and string is found by name through ShareUtils.getResourceId, so the
		// host app must define them all; a missing one gives id 0 and a toast.
		LinearLayout layout = (LinearLayout) inflater.inflate(ShareUtils.getResourceId(context, "layout", shareLayoutName), null);
		RelativeLayout renrButton = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(context, "id", renrButtonId));
		RelativeLayout sinaButton = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(context, "id", sinaButtonId));
		RelativeLayout tencButton = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(context, "id", tencButtonId));
		RelativeLayout othersButton = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(context, "id", othersButtonId));
		popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable together with setFocusable lets a touch outside the popup, or the
		// Back key, dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(ShareUtils.getResourceId(context, "style", popAnimation));
		// context must be an Activity, because the popup is anchored at the center of its decor
		// view; the cast fails for any other context.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER , 0, 0);
		ButtonClickListener clickListener = new ButtonClickListener(context);
		renrButton.setOnClickListener(clickListener);
		sinaButton.setOnClickListener(clickListener);
		tencButton.setOnClickListener(clickListener);
		othersButton.setOnClickListener(clickListener);
		// Buttons are hidden after the popup is shown, so they drop out of the visible layout.
		hideIfClosed(context, renrButton, ShareUtils.getResourceId(context, "string", renrShareString));
		hideIfClosed(context, sinaButton, ShareUtils.getResourceId(context, "string", sinaShareString));
		hideIfClosed(context, tencButton, ShareUtils.getResourceId(context, "string", tencShareString));
		hideIfClosed(context, othersButton, ShareUtils.getResourceId(context, "string", othersShareString));
	}
	
	/**
	 *This interface is used to handle the result value of the updating thread.
	 */
	public interface ShareListener{

		void onResult(ShareResult result, Platform platform);
		void onError(ShareException e);
	}
	
    /**
     * This interface is used to handle the result of the O auth actions
     */
    public interface AuthListener {
    	
        void onAuthorized(Bundle values);
        void onError(ShareException e);
    }
	
	/**
	 * One instance serves all four popup buttons and tells them apart by view id, resolving each
	 * name again on every click. A tap records the platform and disables the button so it cannot
	 * send a second code. It then starts DelayedMessageTask with 1 for RENR, 2 for SINA, 3 for
	 * TENC or 4 for other apps.
	 */
	final private static class ButtonClickListener implements
			View.OnClickListener {
		private Context context;

		public ButtonClickListener(Context context) {
			this.context = context;
		}

		public final void onClick(View view) {
			int id = view.getId();
			if (id == ShareUtils.getResourceId(this.context, "id", SnsShare.renrButtonId)) {
				ShareConfig.platform = Platform.RENR;
				view.setClickable(false);
				new Thread(new DelayedMessageTask(1)).start();
			} else if (id == ShareUtils.getResourceId(this.context, "id", SnsShare.sinaButtonId)){
				ShareConfig.platform = Platform.SINA;
				view.setClickable(false);
				new Thread(new DelayedMessageTask(2)).start();
			} else if (id == ShareUtils.getResourceId(this.context, "id", SnsShare.tencButtonId)) {
				ShareConfig.platform = Platform.TENC;
				view.setClickable(false);
				new Thread(new DelayedMessageTask(3)).start();
			} else if (id == ShareUtils.getResourceId(this.context, "id", SnsShare.othersButtonId)) {
				// No platform is recorded here, so ShareConfig.platform keeps its previous value.
				view.setClickable(false);
				new Thread(new DelayedMessageTask(4)).start();
			}
		}
	}
}
