/*
 * Logs an analytics event and then closes the help screen when the return button is clicked.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HelpReturnClickListener implements View.OnClickListener{
	HelpReturnClickListener(Help activity){
		this.activity = activity;
	}
	Help activity = null;
	@Override
	public void onClick(View v) {
		//“帮助指引”点击返回
		MobclickAgent.onEvent(activity, "ixsalia_android_help_click_item");
		activity.finish();
	}

}
