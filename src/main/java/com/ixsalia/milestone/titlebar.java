/*
 * Horizontal layout that, when built from XML attributes, inflates the shared title-bar layout
 * into itself and keeps references to its help and back buttons. The single-argument constructor
 * does neither, so those buttons stay null.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class titlebar extends LinearLayout {
	private	Button helpButton, backButton;
	static Context titleContext;
	static String titleText;
	private View.OnClickListener  titlebarClickListener = new TitlebarHelpClickListener(this);

	public titlebar(Context context) {
		super(context);
	}
	
	public titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as the root attaches the title-bar children directly to this layout,
		// so the findViewById calls below find them.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ui_titlebar, this);
	
		DatabaseHelper helper =new DatabaseHelper(context); 
		SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String shopId = prefs.getString("shop_id", "1");
		String userId = prefs.getString("user_id", "1");

		
		String order_type = prefs.getString("order_type", context.getString(R.string.order_type_sell_out));
		

		helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);

		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);

	}

}
