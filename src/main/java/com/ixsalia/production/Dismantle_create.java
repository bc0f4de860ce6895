/*
 * Dismantle variant of Assemble_create. It runs the parent's setup, logs a "dismantle" analytics
 * event, and replaces the title and four labels with dismantle strings. It also forwards pause and
 * resume to analytics.
 */
package com.ixsalia.production;

import android.os.Bundle;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 组装单新建页面，分解业务选项
 */
public class Dismantle_create extends Assemble_create
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent's onCreate must run first, because the label fields changed below are only
		// used after it returns.
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "dismantle");
		
		TextView titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.order_type_dismantle);
		
		orderNoLabel.setText(R.string.assemble_change_OrderNoLabel2);
		itemText.setText(R.string.dismantle_create_itemTxt);
		finishedGoodsLabel.setText(R.string.dismantle_create_finishedgoodsLabel);
		componentLabel.setText(R.string.dismantle_create_componentLabel);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}	
}
