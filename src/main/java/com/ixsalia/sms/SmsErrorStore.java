/*
 * Keeps the list of failed messages as one JSON string under the key error in the private sms
 * preferences file. saveFailedSms replaces the stored list with the one it is given. loadFailedSms
 * reads the list back, so callers append by loading, adding and saving.
 */
package com.ixsalia.sms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短信错误信息存取器
 * 
 */
public final class SmsErrorStore {

	/**
	 * 保存错误
	 * 
	 * @param errorNumberList
	 * @param context
	 */
	public static String saveFailedSms(List<String> errorNumberList,
			Context context) {
		SharedPreferences errorPreferences = context.getSharedPreferences(
				"sms", Context.MODE_PRIVATE);
		JSONObject content = null;
		try {
			content = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String error : errorNumberList) {
				jsonArray.put(error);
			}
			// The stored shape is an object whose sms field is the array of entries; commit writes
			// synchronously, and the same JSON text is returned.
			content.put("sms", jsonArray);
			SharedPreferences.Editor editor = errorPreferences.edit();
			editor.putString("error", content.toString());
			editor.commit();
		} catch (Exception s) {
		}
		return content.toString();
	}

	/**
	 * 加载失败的短信列表
	 * 
	 * @param context
	 */
	public static ArrayList<String> loadFailedSms(Context context) {
		ArrayList<String> errorNumberList = new ArrayList<String>();
		SharedPreferences errorPreferences = context.getSharedPreferences(
				"sms", Context.MODE_PRIVATE);
		String errorStr = errorPreferences.getString("error", "");
		try {
			// A missing or unparsable value is swallowed by the catch, and the list comes back
			// empty.
			JSONObject content = new JSONObject(errorStr);
			JSONArray jsonArray = content.getJSONArray("sms");
			for (int i = 0; i < jsonArray.length(); i++) {
				errorNumberList.add(jsonArray.getString(i));
			}
		} catch (Exception s) {
		}
		return errorNumberList;
	}

}
