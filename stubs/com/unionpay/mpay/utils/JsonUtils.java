// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.utils.JsonUtils):
// null-safe reads of JSON values.
package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {

    /** The string under name, "" when absent. */
    public static String getString(JSONObject obj, String name) {
        return obj == null ? "" : obj.optString(name, "");
    }

    public static String optString(JSONObject obj, String name) {
        return obj == null ? null : (obj.isNull(name) ? null : obj.optString(name, null));
    }

    @SuppressWarnings("unchecked")
    public static <T> T optValue(JSONObject obj, String name) {
        return obj == null ? null : (T) obj.opt(name);
    }

    public static JSONObject getObject(JSONObject obj, String name) {
        return obj == null ? null : obj.optJSONObject(name);
    }

    public static JSONObject getJsonObject(JSONObject obj, String name) {
        return getObject(obj, name);
    }

    public static JSONArray getArray(JSONObject obj, String name) {
        return obj == null ? null : obj.optJSONArray(name);
    }

    /** The arrays held in the array under name. */
    public static List<JSONArray> getArrayList(JSONObject obj, String name) {
        List<JSONArray> list = new ArrayList<JSONArray>();
        JSONArray array = getArray(obj, name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.optJSONArray(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static String getStringAt(JSONArray array, int index) {
        return array == null ? "" : array.optString(index, "");
    }
}
