/*
 * Converts JSON into HashMaps one level deep: a JSONArray of JSONObjects becomes a list of maps,
 * while nested objects or arrays stay as JSON values. A JSONException makes either method return
 * null.
 */
package com.ixsalia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	public static ArrayList<HashMap<String, Object>> toMapList(Object obj) {
		ArrayList<HashMap<String, Object>> ret;
		try {
			ret = new ArrayList<HashMap<String, Object>>();
			JSONArray jsonArray = (JSONArray) obj;// 首先要转换成JSONArray
			JSONObject jsonObject;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int idx = 0; idx < jsonArray.length(); idx++) {
				jsonObject = (JSONObject) jsonArray.get(idx);
				// Each element is written back to text and parsed again by toMap; an element that
				// is not a JSONObject throws ClassCastException, which is not caught.
				map = toMap(jsonObject.toString());
				ret.add(map);
			}
		} catch (JSONException e) {
			ret = null;
			e.printStackTrace();
		}

		return ret;
	}

	public static HashMap<String, Object> toMap(String data) {
		HashMap<String, Object> ret;
		try {
			JSONObject jsonObject = new JSONObject(data);
			Iterator<String> it = jsonObject.keys();
			String key = "";
			ret = new HashMap<String, Object>();
			while (it.hasNext()) {
				key = it.next();
				ret.put(key, jsonObject.get(key));
			}

		} catch (JSONException e) {
			ret = null;
			e.printStackTrace();
		}
		return ret;
	}

}
