/*
 * Builds the encrypted sync request for one table and sends form or bodiless POSTs, each with a
 * fresh Apache HttpClient. buildSyncParams reads the shop and user ids from AppPreferences and
 * loads that user's row through DatabaseHelper. It packs both into one JSON object and returns it,
 * encrypted, as form parameters. postForm then sends such a list and turns transport failures into
 * negative string codes.
 */
package com.ixsalia.util;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.crypto.Encryptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 云端API封装
 * 填充请求参数
 */
public final class CloudApi extends NetworkUtils {

	/**
	 * @param context
	 * @param tableName  进行数据同步的表
	 * @param conditions 作为condition的请求参数
	 * @return
	 */
	public static List<NameValuePair> buildSyncParams(Context context, String tableName, Object conditions) {

		// Returns null, not an empty list, when the user id in preferences has no row in the local
		// user table or when any step throws, so callers must check for null before posting.
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		AppPreferences preferences = new AppPreferences(context);
		JSONObject uploadJSON = new JSONObject();
		Cursor cursor = null;
		try {
			uploadJSON.put("SCONDITION", conditions);
			uploadJSON.put(NetworkConstants.sType, 20);
			uploadJSON.put(NetworkConstants.sType, "20");
			uploadJSON.put(NetworkConstants.nShop_ID, preferences.getShopId("-1"));
			uploadJSON.put(NetworkConstants.nUser_ID, preferences.getUserId("-1"));
			uploadJSON.put(NetworkConstants.nTimeStamp, preferences.getClientInfo());
			// The stored user id must parse as a long; a non-numeric value throws here and the
			// method returns null, while the default "-1" parses to -1 and is used for the lookup.
			long nUserID = Long.parseLong(preferences.getUserId("-1"));

			cursor = dbHelper.queryUser(nUserID);
			preferences.clearCachedPrefs();

			if (cursor.getCount() == 0) return null;

			cursor.moveToFirst();
			String nonce = CommonUtil.generateNonce(nUserID);

			uploadJSON.put(NetworkConstants.sRandom_str, nonce);
			uploadJSON.put(NetworkConstants.sPassword, cursor.getString(cursor.getColumnIndex("sUserPassword")));
			uploadJSON.put(NetworkConstants.platformKey, NetworkConstants.platformValue);
			uploadJSON.put(NetworkConstants.nRange_Start, "-1");
			uploadJSON.put(NetworkConstants.nRange_End, String.valueOf(System.currentTimeMillis())); //当前系统时间
			uploadJSON.put(NetworkConstants.sMobile_Number, String.valueOf(cursor.getString(cursor.getColumnIndex("sUserPhone"))));
			uploadJSON.put(NetworkConstants.nTemp_ID, "30024");
			uploadJSON.put(NetworkConstants.sEmail_ID, cursor.getString(cursor.getColumnIndex("sMail")));
			uploadJSON.put(NetworkConstants.sOperation_ID, cursor.getString(cursor.getColumnIndex("sUserName")));
			uploadJSON.put(NetworkConstants.nChannel_ID, context.getString(R.string.r_channelID));
			uploadJSON.put(NetworkConstants.sSign, NetworkConstants.channelVersion);
			uploadJSON.put(NetworkConstants.sTablename, tableName);
			uploadJSON.put(NetworkConstants.KEY_SYNC_FLAG,"1");

			// Every field must be put before this point, because the whole JSON text is passed
			// once to Encryptor.encrypt and sent as the single sCode_Verify form value, optionally
			// followed by a token field.
			String data = Encryptor.encrypt(uploadJSON.toString().getBytes());

			httpParams.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, data));
			if (NetworkConstants.USE_TOKEN) {
				httpParams.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN, NetworkConstants.createToken()));
			}

			cursor.close();
			dbHelper.close();
			return httpParams;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, including the early null return when no user row exists, so the
			// cursor and database helper are released then too.
			if (cursor != null) cursor.close();
			dbHelper.close();
		}
	}

	/**
	 * Sends a POST with no body and returns the response body decoded as UTF-8 whatever the status
	 * code; any exception reaches the caller, and the finally block still shuts the client down.
	 */
	public static String postRaw(String url) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url.toString());
			HttpResponse response = httpclient.execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static String postForm(String url, List<NameValuePair> params) {
		String strResult;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			System.out.println (response.getStatusLine().getStatusCode());
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			strResult = strResult.trim().replace("\r", "");
			strResult = strResult.trim().replace("\n", "");
			System.out.println (strResult);
		} catch (ConnectTimeoutException e) {
			strResult = "-1";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			strResult = "-2";
			e.printStackTrace();
		} catch (IOException e) {
			strResult = "-3";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}
}
