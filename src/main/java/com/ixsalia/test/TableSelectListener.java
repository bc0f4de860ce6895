/*
 * Keeps the activity's selectedTable in step with the spinner by storing the chosen item's
 * toString, which RunTestClickListener matches against table names.
 */
package com.ixsalia.test;

import android.view.View;
import android.widget.AdapterView;

final class TableSelectListener implements AdapterView.OnItemSelectedListener {
	final testDownLoadUpdateActivity activity;

	TableSelectListener(testDownLoadUpdateActivity instance) {
		activity = instance;
	}

	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String str = arg0.getItemAtPosition(arg2).toString();
		activity.selectedTable = str;
	}

	/**
	 * An empty selection keeps the last chosen table.
	 */
	public final void onNothingSelected(AdapterView<?> arg0) {
	}

}
