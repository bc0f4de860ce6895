/*
 * Builds a print settings screen under a custom title bar. The back button and the printer and
 * format rows each get a listener built with this activity, and the help button is hidden.
 * setTitleBarViews gives the back button the return arrow drawable, with no second view. Every id
 * is looked up by name through ResourceLookup.
 */
package com.ixsalia.print.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.ResourceLookup;

public class PrintSetActivity extends MainRootActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView, and its layout is set just
		// after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_set"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ResourceLookup.getResourceId(getApplication(), "layout", "ui_titlebar"));
		TextView set = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_back_btn"));
		set.setOnClickListener(new PrintSetBackListener(this));
		((TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_txt")))
		.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_set_title")));
		findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_help_btn")).setVisibility(View.GONE);

		findViewById(ResourceLookup.getResourceId(getApplication(), "id", "print_set_printer")).setOnClickListener(new PrinterClickListener(this));

		findViewById(ResourceLookup.getResourceId(getApplication(), "id", "print_set_format")).setOnClickListener(new FormatClickListener(this));
		setTitleBarViews(set, ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_return_arrow"), null, 0);
		
	}
}
