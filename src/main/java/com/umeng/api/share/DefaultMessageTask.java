/*
 * Fetches per-platform default message templates from the share service on a worker thread, using
 * ShareConfig.appSecret and ShareConfig.defaultKey as they stand when it runs. Each template in
 * the JSON reply under sina_message, tenc_message or renr_message is filled from the map with
 * ShareUtils.fillTemplate and saved in the "SNS" preferences as that platform's default message.
 * UpdateStatusActivity.handler then receives message 1. ShareHandler starts this task when
 * ShareConfig.enabled is set and passes ShareConfig.extraInfo as the map.
 */
package com.umeng.api.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.umeng.api.activity.UpdateStatusActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultMessageTask implements Runnable {
	private final Map map;
	private final Context context;
	DefaultMessageTask(Map map, Context context) {
		this.map = map;
		this.context = context;
	}
	public final void run() {
		// Gives this worker thread a Looper, so code on it that creates a Handler does not throw.
		Looper.prepare();
        if (map != null) {
            String json = SnsRequest.requestWithDevice(ShareConfig.appSecret, ShareConfig.defaultKey, "http://sns.share-service.example/api/binding_default_messages");
            Log.i("Test", json);
            // A null map or an empty reply ends the task without saving anything or signalling.
            if (json.length() > 0) {
                try {
                	JSONObject jsonObj = new JSONObject(json);
                	SharedPreferences sp = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
                	String tmp = jsonObj.optString("sina_message").toString();
                	if (tmp != "") {
                		tmp = ShareUtils.fillTemplate(map, tmp);
                		sp.edit().putString("sina_default_msg", tmp).commit();
                	}
                	tmp = jsonObj.optString("tenc_message").toString();
                	if (tmp != "") {
                		tmp = ShareUtils.fillTemplate(map, tmp);
                		sp.edit().putString("tenc_default_msg", tmp).commit();
                	}
                	tmp = jsonObj.optString("renr_message").toString();
                	if (tmp != "") {
                		tmp = ShareUtils.fillTemplate(map, tmp);
                		sp.edit().putString("renr_default_msg", tmp).commit();
                		
                	}
                    // Reached only when the reply parsed as a JSON object; a JSONException skips
                    // this signal.
                    UpdateStatusActivity.handler.sendEmptyMessage(1);
                }
                catch (JSONException e) {
                	e.getStackTrace();
                }
            }
        }
	}
}
