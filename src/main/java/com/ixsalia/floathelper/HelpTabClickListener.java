/*
 * Switches the help screen's list between the online video list and the offline database list, or
 * closes the screen when the title bar back button is tapped. Each tab marks its own button as
 * selected and builds its adapter only on first use. The adapter is stored on the activity, so
 * later switches reuse it.
 */
package com.ixsalia.floathelper;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.milestone.R;

/**
 * 在线，离线帮助列表切换监听器
 */
final class HelpTabClickListener implements View.OnClickListener {
	final HelpViewActivity activity;
	
	HelpTabClickListener(final HelpViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		
		final int id = v.getId();
		
		switch (id) {
		case R.id.ui_titlebar_back_btn:// 返回上一页
			activity.finish();
			break;
		case R.id.bt_online:
			
			//显示在线列表
			
			activity.onlineButton.setBackgroundResource(R.drawable.main_tab_bottom_selected);
			activity.offlineButton.setBackgroundResource(R.drawable.main_tab_bottom_unselected);
			if(activity.onlineAdapter != null){
				activity.listView.setAdapter(activity.onlineAdapter);
			}else{
				// Rows show each map's "id" and "name" entries from the activity's video list.
				activity.onlineAdapter = new SimpleAdapter(activity, 
						activity.videoList, R.layout.help_global_item, 
						new String[]{"id", "name"}, 
						new int[]{R.id.help_id, R.id.help_title});
				
				activity.listView.setAdapter(activity.onlineAdapter);
			}
			break;
		case R.id.bt_offline:
			
			//显示本地列表
			
			activity.onlineButton.setBackgroundResource(R.drawable.main_tab_bottom_unselected);
			activity.offlineButton.setBackgroundResource(R.drawable.main_tab_bottom_selected);
			if(activity.offlineAdapter != null){
				activity.listView.setAdapter(activity.offlineAdapter);
			}else{
				// Binds the activity's cursor, which the activity closes in onDestroy, and maps
				// its _id and question title columns to the row views.
				activity.offlineAdapter = new SimpleCursorAdapter(activity, 
						R.layout.help_global_item, activity.cursor, 
						new String[]{"_id", "sQuestionTitle"}, 
						new int[]{R.id.help_id, R.id.help_title}
				);
				activity.listView.setAdapter(activity.offlineAdapter);
			}
			break;
		default:
			break;
		}
		
	}
}
