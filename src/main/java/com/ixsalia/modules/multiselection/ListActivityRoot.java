/*
 * Base list screen that reports pause and resume to the analytics agent and, on create and on
 * start, forces the display density to a shared scale.
 */
package com.ixsalia.modules.multiselection;

import android.app.ListActivity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class ListActivityRoot extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustDensity();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// Scales the display density so that the screen width spans 360 units
	private void adjustDensity() {
		// Computed only while the static scale is still 0, then reused by every instance; for
		// example, a 720-pixel-wide display gives 720 / 360 = 2.0.
		if (scale == 0.0F) {
			scale = (float) getWindowManager().getDefaultDisplay().getWidth() / 360F;
		}
		getResources().getDisplayMetrics().density = scale;
		getResources().getDisplayMetrics().scaledDensity = scale;
	}

	@Override
	protected void onStart() {
		super.onStart();
		adjustDensity();
	}

	public static float scale = 0.0F;

}
