/*
 * Wraps the app-private SharedPreferences file "float_prefer" and records the screen height in
 * pixels once, when the object is constructed.
 */
package com.ixsalia.floathelper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public final class FloatPreferences {
	private Context context;
	int screenHeight;

	public FloatPreferences(final Context context) {
		this.context = context;
		final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		this.screenHeight = metrics.heightPixels;
	}

	/**
	 * Opens the preferences file on every call; getPreferencesEditor builds on it, so the caller
	 * still has to commit or apply any changes.
	 */
	final SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("float_prefer", Activity.MODE_PRIVATE);
	}

	final SharedPreferences.Editor getPreferencesEditor() {
		return this.getPreferences().edit();
	}

	public final boolean isDisplay() {
		return this.getPreferences().getBoolean("isdisplay", true);
	}
}
