/*
 * Lists help questions from the database in a ListView, binding each row's _id and sQuestionTitle
 * columns through a SimpleCursorAdapter; item taps go to HelpItemClickListener. The cursor and
 * DatabaseHelper stay open for the life of the activity because the adapter reads from the cursor,
 * and onDestroy closes both. Pause and resume are reported to the analytics agent.
 */
package com.ixsalia.milestone;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

public class Help extends MainRootActivity {

	
	
	private String keyword = "";
	ListView helpList;
	private DatabaseHelper DH;
	/**
	 * Kept as a field so onDestroy can close it after the adapter no longer needs it.
	 */
	private Cursor cur;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//触发让自定义标题生效
		setContentView(R.layout.help_global);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		DH = new DatabaseHelper(Help.this);
		cur = DH.queryHelpList();
		// An empty result only shows a toast; the empty cursor is still bound to the list below.
		if (cur.getCount() == 0) {
			Toast.makeText(this, getString(R.string.help_no_content), 2000).show();
		}
		// 给帮助列表适配数据
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.help_global_item, cur,new String[] { 
					"_id", "sQuestionTitle"}, new int[] { 
					R.id.help_id, R.id.help_title });
		
		helpList = (ListView) findViewById(R.id.helplist);
		helpList.setAdapter(adapter);
		helpList.setClickable(true);
		// 将这个listview绑定上点击事件的监听
		helpList.setOnItemClickListener(itemClickListener);
		
		Button backbtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backbtn.setOnClickListener(backClickListener);
		Button helpbtn = (Button)findViewById(R.id.ui_titlebar_help_btn);
		helpbtn.setOnClickListener(helpClickListener);
		helpbtn.setVisibility(View.GONE);
		setTitleBarViews(backbtn, R.drawable.ixsalia_201404_return_arrow, null, 0);
	}
	
	/**
	 * These listener fields are created with the activity, so they already exist when onCreate
	 * assigns them.
	 */
	AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);
	View.OnClickListener	backClickListener = new HelpReturnClickListener(this);
	View.OnClickListener helpClickListener = new HelpOrderTypeClickListener(this);
	
    
    
/***
 * 友盟
 */
    @Override
   	public void onPause() {
   		super.onPause();
   		MobclickAgent.onPause(this);
   	}
       
    /**
     * 友盟
     */
    @Override
   	public void onResume() {
   		super.onResume();
   		MobclickAgent.onResume(this);
   	}

    @Override
   	public void onDestroy() {
   		super.onDestroy();
   		// Both are set in onCreate; the null checks keep onDestroy from failing if they were never
   		// assigned.
   		if (cur != null) {
   			cur.close();
   		}
   		if (DH != null) {
   			DH.close();
   		}
   	}
}
