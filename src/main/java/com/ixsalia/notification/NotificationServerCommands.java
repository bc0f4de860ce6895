/*
 * Sends encrypted command requests to a single server endpoint and interprets the result codes
 * that come back. Every public method first builds a condition JSON and passes it, with an
 * operation code, to buildRequestParams. That method adds the current user's stored credentials,
 * encrypts everything into one form field, and returns null when no local user row exists. The
 * count and status methods swallow failures and fall back to 0 or 2. The two list fetchers turn a
 * "data" array into a list of maps and rethrow failures unchecked.
 */
package com.ixsalia.notification;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.crypto.Encryptor;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServerCommands {

	@SuppressWarnings("unused")
	private final static String TAG = NotificationServerCommands.class.getSimpleName();
	/**
	 * Every command posts to this one endpoint; the operation is chosen by the type code inside
	 * the encrypted payload, not by the URL.
	 */
	private final static String SERVER_COMMAND_URL = "http://" + NetworkConstants.SERVER_HOST + "/ixsalia/serverCommandOperator.php";

	/**
	 * Sends operation "35" and returns "num" only when the reply's result is "05". No local user,
	 * an empty reply, bad JSON or any other code all yield 0.
	 */
	public static int getPartnerOrderCount(Context context, String sBPartnerMobile) {
		int iCount = 0;
		JSONObject jsonCondition = new JSONObject();
		try {
			// The timestamps go out as the string "0", not as numbers.
			jsonCondition.put("startTimeStamp", "0");
			jsonCondition.put("endTimeStamp", "0");
			// Both an empty string and "0" mean that no partner filter is sent.
			if (!sBPartnerMobile.equals("") && !sBPartnerMobile.equals("0"))
				jsonCondition.put("sBPartnerMobile", sBPartnerMobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null list means the request could not be built, so nothing is posted and 0 is
		// returned.
		List<NameValuePair> paramsList = buildRequestParams(context, "35", jsonCondition);
		if (paramsList != null) {
			String strResult = NetworkUtils.httpPost(SERVER_COMMAND_URL, paramsList);
			if (strResult != null && !strResult.equals("")) {
				try {
					JSONObject jsonResult = new JSONObject(strResult);
					try {
						String sResult = jsonResult.getString("result");
						if (sResult.equals("05")) {
							iCount = jsonResult.getInt("num");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}
		return iCount;
	}

	/**
	 * Maps the message code to an operation: 2 sends "36", 3 sends "33", 4 sends "34". The result
	 * is 1 on success, 3 when the server answers "41001", and 2 otherwise, including for any other
	 * message code. For example, iOrderMessage 3 with the reply {"result":"03"} returns 1.
	 */
	public static int updateOrderStatus(Context context, String sOrderNo, int iOrderMessage, String sOrderStatus) {
		int iServerResult;
		switch (iOrderMessage) {
		case 2:
			iServerResult = setOrderStatusCode06(context, sOrderNo, sOrderStatus);
			break;
		case 3:
			iServerResult = setOrderStatusCode03(context, sOrderNo, sOrderStatus);
			break;
		case 4:
			iServerResult = setOrderStatusCode04(context, sOrderNo, sOrderStatus);
			break;
		default:
			iServerResult = 2;
			break;
		}

		return iServerResult;
	}

	/**
	 * Sends operation "33" and treats only result "03" as success.
	 */
	private static int setOrderStatusCode03(Context context, String sOrderNo, String sOrderStatus) {
		JSONObject jsonCondition = new JSONObject();
		try {
			jsonCondition.put("sOrderNo", sOrderNo);
			jsonCondition.put("sOrderStatus", sOrderStatus);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> paramsList = buildRequestParams(context, "33", jsonCondition);

		String result = NetworkUtils.httpPost(SERVER_COMMAND_URL, paramsList);
		String sResult = null;

		// If the reply is not valid JSON or has no "result" field, sResult stays null and the
		// method falls through to 2.
		try {
			JSONObject jsonResult = new JSONObject(result);
			sResult = jsonResult.getString("result");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if ("03".equals(sResult)) {
			return 1;
		} else if ("41001".equals(sResult)) {
			return 3;
		} else {
			return 2;
		}
	}

	/**
	 * 向服务器发送HTTP请求，检查合作伙伴订单状态。
	 */
	public static ArrayList<HashMap<String, Object>> getPartnerOrders(Context context, String sBpartnerMobile, long startTime, long endTime) {
		// Any failure, including the JSON build error, an empty or "-1" reply, or an IOException
		// from postToServer, is rethrown through sneakyThrow. Callers therefore receive the
		// exception itself without a throws clause.
		try {
			ArrayList<HashMap<String, Object>> preorderList = new ArrayList<HashMap<String, Object>>();
			JSONObject jsonCondition = new JSONObject();
			try {
				jsonCondition.put("sBPartnerMobile", sBpartnerMobile);
				jsonCondition.put("startTimeStamp", startTime);
				jsonCondition.put("endTimeStamp", endTime);
			} catch (JSONException e1) {
				throw new Exception("failed to create json", e1);
			}

			List<NameValuePair> paramsList = buildRequestParams(context, "31", jsonCondition);
			// With no buildable request, the empty list is returned and no request is made.
			if (paramsList != null) {
				String strResult = postToServer(SERVER_COMMAND_URL, paramsList);
				if (strResult == null || strResult.equals("") || strResult.equals("-1")) {
					throw new Exception("failed to communicate with server");
				}
				try {
					JSONObject jsonResult = new JSONObject(strResult);
					String sResult = jsonResult.getString("result");
					// Only result "01" fills the list. Other codes, and JSON errors that are only
					// printed below, still return an empty list, unlike getOrderDetails, which
					// throws.
					if (sResult.equals("01")) {
						preorderList = parseOrderList(jsonResult.getJSONArray("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return preorderList;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Uses a fresh client per call and shuts its connection manager down in finally, so
	 * connections are released even when execute throws. The IOException still reaches the caller.
	 */
	private static String postToServer(String url, List<NameValuePair> params) throws IOException {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 创建一个POST方法对象
			HttpPost httppost = new HttpPost(url);
			// 设置POST数据
			httppost.setEntity(new UrlEncodedFormEntity(params));

			// 执行，得到返回
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// The body is trimmed and every CR and LF is removed, so "{\"result\":\"01\"}\r\n"
			// becomes a single-line JSON string.
			return EntityUtils.toString(entity).trim().replace("\r", "").replace("\n", "");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Each array element becomes one map. An element that throws JSONException is printed and
	 * skipped, so the list can be shorter than the array.
	 */
	private static ArrayList<HashMap<String, Object>> parseOrderList(JSONArray jsonOrders) {
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jsonOrders.length(); i++) {
			try {
				JSONObject jsonItem = (JSONObject) jsonOrders.get(i);
				itemList.add(toHashMap(jsonItem));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;
	}

	/**
	 * Values are stored exactly as json.get returns them, so nested objects and arrays stay JSON
	 * types rather than maps.
	 */
	private static HashMap<String, Object> toHashMap(JSONObject json) {
		HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
		Iterator<?> itr = json.keys();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			try {
				tempHashMap.put(key, json.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tempHashMap;
	}

	/**
	 * Builds a one-field form (plus an optional token) whose value is the encrypted request JSON.
	 * That JSON carries the user's identity, a nonce, the time, the operation code and the
	 * condition. It returns null when no user row is found for the stored id, or when building or
	 * encrypting fails.
	 */
	private static List<NameValuePair> buildRequestParams(Context context, String operateID, JSONObject jsonCondition) {
		List<NameValuePair> paramsList = null;
		paramsList = new ArrayList<NameValuePair>();
		AppPreferences preferences = new AppPreferences(context);
		// The stored id defaults to "-1". Long.parseLong throws NumberFormatException, which is
		// not caught here, if the stored value is not numeric.
		long userID = Long.parseLong(preferences.getUserId("-1"));
		preferences.clearCachedPrefs();
		// The nonce is derived from the user id and sent as the random-string field.
		String nonce = CommonUtil.generateNonce(userID);

		DatabaseHelper dbHelper = new DatabaseHelper(context);
		Cursor cursor = dbHelper.queryUser(userID);
		String userName = "";
		String userMail = "";
		String userMobile = "";
		String encryptedPwd = "";
		// With no matching row, the cursor and helper are closed and null is returned below.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			userName = cursor.getString(cursor.getColumnIndex("sUserName"));
			userMail = cursor.getString(cursor.getColumnIndex("sMail"));
			userMobile = cursor.getString(cursor.getColumnIndex("sUserPhone"));
			encryptedPwd = cursor.getString(cursor.getColumnIndex("sUserPassword"));
			// The cursor and helper are closed as soon as the four columns are read, before the
			// request is assembled.
			cursor.close();
			dbHelper.close();

			JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put(NetworkConstants.nChannel_ID, context.getString(R.string.r_channelID));
				jsonRequest.put(NetworkConstants.nRange_Start, "-1");
				jsonRequest.put(NetworkConstants.sSign, preferences.getApkVersion());
				jsonRequest.put(NetworkConstants.sOperation_ID, userName);
				jsonRequest.put(NetworkConstants.nTemp_ID, context.getString(R.string.nDbTemplateID));
				jsonRequest.put(NetworkConstants.sTablename, "");
				jsonRequest.put(NetworkConstants.sEmail_ID, userMail);
				jsonRequest.put(NetworkConstants.sMobile_Number, userMobile);
				jsonRequest.put(NetworkConstants.nUser_ID, preferences.getUserId("-1"));
				jsonRequest.put(NetworkConstants.nShop_ID, preferences.getShopId("-1"));
				// The current time in milliseconds goes out as a string in the range-end field.
				jsonRequest.put(NetworkConstants.nRange_End, String.valueOf(System.currentTimeMillis()));
				jsonRequest.put(NetworkConstants.sRandom_str, nonce);
				jsonRequest.put(NetworkConstants.platformKey, NetworkConstants.platformValue);
				// The condition is nested as a serialized string, not as a JSON object.
				jsonRequest.put("SCONDITION", jsonCondition.toString());
				jsonRequest.put(NetworkConstants.sPassword, encryptedPwd);
				jsonRequest.put(NetworkConstants.sType, operateID);
				jsonRequest.put(NetworkConstants.platformKey, NetworkConstants.platformValue);
				String jsonParam = jsonRequest.toString();
				// The whole request JSON, as bytes in the platform default charset, is encrypted
				// into one string. That string is the only required form parameter.
				String q = Encryptor.encrypt(jsonParam.getBytes());
				paramsList.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, q));
				if (NetworkConstants.USE_TOKEN)
					paramsList.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN, NetworkConstants.createToken()));
				return paramsList;

			} catch (Exception e) {
				// On any failure while building or encrypting, the helper is closed again and null
				// is returned.
				dbHelper.close();
				e.printStackTrace();
			}
		} else {
			cursor.close();
			dbHelper.close();
		}
		return null;
	}

	/**
	 * Sends operation "34" and treats only result "04" as success.
	 */
	private static int setOrderStatusCode04(Context context, String sOrderNo, String sOrderStatus) {
		JSONObject jsonCondition = new JSONObject();
		try {
			jsonCondition.put("sOrderNo", sOrderNo);
			jsonCondition.put("sOrderStatus", sOrderStatus);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> paramsList = buildRequestParams(context, "34", jsonCondition);

		String result = NetworkUtils.httpPost(SERVER_COMMAND_URL, paramsList);
		String sResult = null;

		try {
			JSONObject jsonResult = new JSONObject(result);
			sResult = jsonResult.getString("result");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if ("04".equals(sResult)) {
			return 1;
		} else if ("41001".equals(sResult)) {
			return 3;
		} else {
			return 2;
		}
	}

	/**
	 * get the details of the order with designated orderNo.
	 */
	public static ArrayList<HashMap<String, Object>> getOrderDetails(Context context, String orderNo) {
		// Sends operation "32" and fills the list only when result is "02". Unlike
		// getPartnerOrders, a reply that cannot be parsed is rethrown as an exception rather than
		// giving an empty list.
		try {
			ArrayList<HashMap<String, Object>> preorder = new ArrayList<HashMap<String, Object>>();
			JSONObject jsonCondition = new JSONObject();
			try {
				jsonCondition.put("sOrderNo", orderNo);
			} catch (JSONException e1) {
				throw new Exception("failed to create json", e1);
			}

			List<NameValuePair> paramsList = buildRequestParams(context, "32", jsonCondition);
			if (paramsList != null) {
				String strResult = postToServer(SERVER_COMMAND_URL, paramsList);
				if (strResult == null || strResult.equals("") || strResult.equals("-1")) {
					throw new Exception("failed to communicatte with server");
				}
				try {
					JSONObject jsonResult = new JSONObject(strResult);
					String sResult = jsonResult.getString("result");
					if (sResult.equals("02")) {
						preorder = parseOrderList(jsonResult.getJSONArray("data"));
					}
				} catch (JSONException e) {
					throw new Exception("failed to get result", e);
				}
			}
			return preorder;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sends operation "36" and treats only result "06" as success.
	 */
	private static int setOrderStatusCode06(Context context, String sOrderNo, String sOrderStatus) {
		JSONObject jsonCondition = new JSONObject();
		try {
			jsonCondition.put("sOrderNo", sOrderNo);
			jsonCondition.put("sOrderStatus", sOrderStatus);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> paramsList = buildRequestParams(context, "36", jsonCondition);

		String result = NetworkUtils.httpPost(SERVER_COMMAND_URL, paramsList);
		String sResult = null;

		try {
			JSONObject jsonResult = new JSONObject(result);
			sResult = jsonResult.getString("result");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if ("06".equals(sResult)) {
			return 1;
		} else if ("41001".equals(sResult)) {
			return 3;
		} else {
			return 2;
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
