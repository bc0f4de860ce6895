/*
 * Wraps Apache HttpClient GET and form POST calls and builds the encrypted upload parameters for a
 * table. It also reports on connectivity, the tables to sync and the Wi-Fi MAC address. Each
 * request creates its own client and shuts its connection manager down in a finally block, so
 * calls share no connection state. httpGet reports failure by throwing RuntimeException, while
 * httpPost returns "-1", so callers must handle the two differently.
 */
package com.ixsalia.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.crypto.Encryptor;
import com.ixsalia.notification.PushReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @className: NetworkUtils
 * @description: 基于Android Http库的网络工具类
 */
public class NetworkUtils {

	/**
	 * 发送HttpGet请求
	 * @param url 请求Url 最好绝对路径
	 * @return HttpGet请求结果
	 */
	public static String httpGet(String url) {
		HttpGet httpGet = new HttpGet(url);
		return executeRequest(httpGet);
	}

	/**
	 * 发送HttpPost请求
	 * @param url 请求Url
	 * @param params 请求参数集合
	 * @return HttpPost请求结果
	 */
	public static String httpPost(String url,List<NameValuePair> params) {
		String strResult;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		try {
			// No charset is named, so the form is encoded with the entity's default, unlike
			// CloudApi.postForm, which asks for UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpClient.execute(httpPost);
			// The status code is not checked, so an error page body comes back as an ordinary
			// result; only exceptions produce "-1".
			strResult = EntityUtils.toString(response.getEntity());
			strResult = strResult.trim().replace("\r", "");
			strResult = strResult.trim().replace("\n", "");
		} catch (ConnectTimeoutException e) {
			strResult = "-1";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			strResult = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			strResult = "-1";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 发送请求
	 * @param request
	 * @return
	 */
	private static String executeRequest(HttpUriRequest request) {

		HttpClient httpClient = new DefaultHttpClient();
		try {
			// Both the connect and read timeouts are 10000 ms, and they apply to this fresh client
			// only.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			HttpResponse response = httpClient.execute(request);
			// This RuntimeException is thrown inside the try, so the general catch below takes it
			// and the caller receives the "网络错误" exception from the last line instead.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("访问失败");
			}
			return EntityUtils.toString(response.getEntity())
					.trim().replace("\r", "").replace("\n", "");
		} catch (ConnectTimeoutException e) {
			throw new RuntimeException("网络超时");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only after an exception other than a connect timeout, so this method never
		// returns null: it returns the cleaned body or throws.
		throw new RuntimeException("网络错误");
	}

	/**
	 * 构建上传数据的Bean
	 * @param context
	 * @param operation 请求的操作代码
	 * @param tableName 上传的表名
	 * @return
	 */
	public static List<NameValuePair> buildUploadParams(Context context, String operation, String tableName) {
		// Same request layout as CloudApi.buildSyncParams, but the operation code is the type, the
		// template id comes from a string resource and there is no sync flag. It returns null when
		// the user row is missing or when anything throws.
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		AppPreferences preferences = new AppPreferences(context);
		Cursor cursor = null;
		JSONObject uploadJSON = new JSONObject();
		try {
			uploadJSON.put(NetworkConstants.sType, operation);
			uploadJSON.put(NetworkConstants.nShop_ID, preferences.getShopId("-1"));
			uploadJSON.put(NetworkConstants.nUser_ID, preferences.getUserId("-1"));
			uploadJSON.put(NetworkConstants.nTimeStamp, preferences.getClientInfo());
			long nUserID = Long.parseLong(preferences.getUserId("-1"));
			cursor = dbHelper.queryUser(nUserID);
			// The user id has no local row, so the password, phone and mail fields cannot be
			// filled. Both resources are closed here because this method has no finally block.
			if (cursor.getCount() == 0) {
				cursor.close();
				dbHelper.close();
				return null;
			}
			cursor.moveToFirst();
			String nonce = CommonUtil.generateNonce(nUserID);

			uploadJSON.put(NetworkConstants.sRandom_str, nonce);
			uploadJSON.put(NetworkConstants.sPassword, cursor.getString(cursor.getColumnIndex("sUserPassword")));
			uploadJSON.put(NetworkConstants.platformKey,NetworkConstants.platformValue);
			uploadJSON.put(NetworkConstants.nRange_Start,"-1");
			uploadJSON.put(NetworkConstants.nRange_End, String.valueOf(System.currentTimeMillis()));
			uploadJSON.put(NetworkConstants.sMobile_Number, String.valueOf(cursor.getString(cursor.getColumnIndex("sUserPhone"))));
			uploadJSON.put(NetworkConstants.nTemp_ID, context.getString(R.string.nDbTemplateID));
			uploadJSON.put(NetworkConstants.sEmail_ID, cursor.getString(cursor.getColumnIndex("sMail")));
			uploadJSON.put(NetworkConstants.sOperation_ID, cursor.getString(cursor.getColumnIndex("sUserName")));
			uploadJSON.put(NetworkConstants.nChannel_ID, context.getString(R.string.r_channelID));
			uploadJSON.put(NetworkConstants.sSign, NetworkConstants.channelVersion);
			uploadJSON.put(NetworkConstants.sTablename, tableName);
			uploadJSON.put(NetworkConstants.platformKey, "android");

			String data = Encryptor.encrypt(uploadJSON.toString().getBytes());

			httpParams.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, data));
			if (NetworkConstants.USE_TOKEN) {
				httpParams.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN, NetworkConstants.createToken()));
			}

			cursor.close();
			dbHelper.close();
			return httpParams;
		} catch (Exception e) {
			// The cursor is closed only if the query was reached, since an exception from parsing
			// the user id leaves it null.
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 触发自动上传服务
	 */
	public static void triggerAutoUpload(Context context, String tableName){
		// Nothing is sent while SyncTask.syncNeeded is true, and otherwise only when the
		// auto-update preference is on; the broadcast goes explicitly to PushReceiver with the
		// table name under sAutoUploadTables.
		if (!SyncTask.syncNeeded) {
			AppPreferences preferences = new AppPreferences(context);
			boolean auto = preferences.isAutoUpdateEnabled();
			preferences.clearCachedPrefs();
			if (auto) {
				Intent intent = new Intent(context,PushReceiver.class);
				intent.putExtra("auto_upload", true);
				intent.putExtra("sAutoUploadTables", tableName);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 检测网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(final Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null active network yields false before isConnected is called.
		return (networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.isAvailable());
	}

	public static String getSyncTableNames(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		// Lists every table named in ts_table_profile except the profile table itself, ordered by
		// n_table_type ascending, and joins them with commas. For rows a and b the loop builds
		// "a,b," and the trailing comma is cut to give "a,b"; with no rows the result is an empty
		// string.
		Cursor cursor = helper.db.rawQuery("select s_table_name from ts_table_profile where s_table_name<>'ts_table_profile' order by n_table_type asc", null);
		String tables = "";
		while (cursor.moveToNext()) {
			String tableName = cursor.getString(cursor.getColumnIndex("s_table_name"));
			tables += (tableName + ",");
		}
		if (tables.endsWith(",")) {
			tables = tables.substring(0, tables.length() - 1);
		}
		cursor.close();
		helper.close();
		return tables;
	}

	/**
	 * 获取Mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
}
