/*
 * Builds the settings screen from the window-access list. Rows carrying the settings position tag
 * are grouped by their group value, and each group is inflated as a card of clickable items.
 * onCreate fills three maps that share the grouping state: groups holds each group's rows,
 * groupCounts the rows per group, and groupNames the group name at each insertion index. It then
 * calls buildGroups, which reads those maps in index order, so they must be complete before it
 * runs. Each item view carries its row map as its tag and shares one click listener, and the
 * log-out view gets a hand-built row of the same shape.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mainSetting extends MainRootActivity {	
	/**
	 * Set in onCreate and reset to null in finish, so it holds the screen only between those two
	 * calls.
	 */
	public static Activity  instance;	
	
	LinearLayout  settingContainer;
	final String itemTextKey = "nItemText";
    final String settingPositionTag = "sPositionTag_Setting";
    final String settingGroupTag = settingPositionTag + "_Group";
    boolean showLogOut;
			    
    /**
     * Each value is a HashMap keyed by row map whose value slot just repeats the group name; only
     * its key set is read back.
     */
    HashMap<String, Object> groups = new HashMap<String, Object>();
    HashMap<String, Integer> groupCounts = new HashMap<String, Integer>();
    /**
     * Keys run from 0 upward in the order groups were first met, which fixes the order the groups
     * appear on screen.
     */
    HashMap<Integer, String> groupNames = new HashMap<Integer, String>();
    
    View.OnClickListener backClickListener = new FinishClickListener2(this);
    View.OnClickListener itemClickListener = new SettingsItemClickListener(this);
     	
	private void buildGroups()
	{
		// groups and groupNames each gain an entry only for a newly seen group, so this size
		// matches the groupNames index range.
		int groupCount = this.groups.size();
    	for (int i = 0; i < groupCount; i++) {
    		String group = this.groupNames.get(i);
    		HashMap<Map<String, String>, String> groupChilds = (HashMap<Map<String,String>, String>)this.groups.get(group);
    		int groupChildCount = this.groupCounts.get(group);
    		LinearLayout groupLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.main_setting_parent_linear_layout, null);
    		//此处添加 alone_view 视图
    		View aloneView=getLayoutInflater().inflate(R.layout.ui201408_alone_view, null);
    		groupLayout.addView(aloneView);
    		
			//按 nSortNo 升序插入
			List<Map<String, String>> list = new ArrayList<Map<String,String>>();
			// Insertion sort on nSortNo: each row goes before the first row with a larger number.
			// With 1,3,3 in place, a new 3 gives 1,3,3,3 and a new 2 gives 1,2,3,3. A missing or
			// non-numeric nSortNo throws NumberFormatException.
			for(Map<String, String> pMap : groupChilds.keySet())
			{
				if(0 == list.size())
					list.add(pMap);
				else
				{
					// Defaults to the end of the list, used when no row with a larger nSortNo is
					// found.
					int flag = list.size();
					for(int k = 0; k < list.size(); k++)
					{
						if(Integer.parseInt(pMap.get("nSortNo")) >= Integer.parseInt(list.get(k).get("nSortNo")) )
							continue;
						flag = k;
						break;
					}
					list.add(flag, pMap);
				}
			}
 
			for (int j = 0; j < list.size(); j++) {
				Map<String, String> s = list.get(j);

				LinearLayout childLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.main_setting_item_top, null);

				//如果此分组只有一个就设置为单圆角背景
				if(groupChildCount == 1){
					childLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
				}else{
					//否则，如果是顶部排头那个，则为顶部圆角
					if (j == 0) {
						childLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
					} else if (j == groupChildCount - 1) {
						//如果是底部队尾那个，则为底部圆角
						childLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
					} else {
						//如果中间那些，则为长方形
						childLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
					}
				}	
				
				String text = s.get(itemTextKey);
				//如果是第一组中 WindowID=1229 的项，则显示充值文本
				if (i==0&&"1229".equals(s.get("sWindowID"))) {
					View chargeView=childLayout.findViewById(R.id.charge_txt);
					chargeView.setVisibility(View.VISIBLE);
				}
				TextView textView = (TextView)childLayout.findViewById(R.id.tvItemTitle);
				textView.setText(text);
				// The row map becomes the view's tag, so the single shared itemClickListener can
				// tell the items apart by the clicked view.
				childLayout.setTag(s);
				childLayout.setOnClickListener(this.itemClickListener);
				groupLayout.addView(childLayout);
			}
			this.settingContainer.addView(groupLayout);
		}
	}
  
    @Override
	public final void overrideFinishAnimation()
	{
		super.overrideFinishAnimation();
	}
     
    @Override
	public final void overrideStartAnimation()
	{
		super.overrideStartAnimation();
	}
    
    /**
     * Clears the static reference after finishing so it no longer points at a closed screen.
     */
    @Override
    public void finish()
    {
    	super.finish();
		instance = null;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView and setFeatureInt after it for
		// the custom title layout to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_setting);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView title = (TextView)findViewById(R.id.ui_titlebar_txt);
		title.setText(R.string.main_setting_title);
		 
		settingContainer = (LinearLayout)findViewById(R.id.svMainSetting);
		instance = mainSetting.this;
		WindowAccessDao windowDao = new WindowAccessDao(this);
		// The list is read in full before the DAO is closed; only the returned maps are used
		// afterwards.
		List<Map<String, String>> datas = windowDao.getWindowAccessList(this);
		windowDao.close();

		// The recharge item shows only when the user ID string equals the boss ID. With no stored
		// user, the "-1" default is what gets compared.
		boolean showRecharge = getUtil().getUserId("-1").equals("" + getUtil().getBossId());//是否显示 WindowID=1229 的项

		// Next free position in groupNames, advanced only when a new group is met.
		int index = 0;
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> map = datas.get(i);
			if (settingPositionTag.equals(map.get("sPositionTag"))) {
				//WindowID=1229 的项只在 showRecharge 为真时显示
				if ("1229".equals(map.get("sWindowID"))&&!showRecharge){
					continue;
				}
				// Rows with equal group values merge; a missing group value is a null key, which
				// HashMap accepts as its own group.
				String group = map.get(settingGroupTag);
				HashMap<Map<String, String>, String> groupChilds;
				int groupChildCount;

				if (this.groupCounts.containsKey(group)) {
					groupChildCount = this.groupCounts.get(group).intValue();
					groupChilds = (HashMap<Map<String, String>, String>)this.groups.get(group);
				} else {
					groupChildCount = 0;
					groupChilds = new HashMap<Map<String, String>, String>();

					// Only a first sighting records a name, so a group keeps the position where it
					// first appeared.
					this.groupNames.put(index++, group);
				}

				// The count rises for every row, and putting the same child map back for an
				// existing group changes nothing.
				this.groupCounts.put(group, ++groupChildCount);
				groupChilds.put(map, group);
				this.groups.put(group, groupChilds);
			}
		}
 
		this.buildGroups();

		Button backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(this.backClickListener);

		Button b = (Button)findViewById(R.id.ui_titlebar_help_btn);
		b.setVisibility(View.GONE);	
		backButton.setFocusableInTouchMode(true);
		//增加返回键提示
		this.setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);

		// Log-out is hidden when the shop ID is absent ("-1") or equals the pattern-account shop
		// ID string; any other shop ID shows it.
		String deviceStatus = getUtil().getShopId("-1");
		boolean isorg = getString(R.string.ui_201404_patternAccount_shopID).equals(deviceStatus);
		isorg = isorg || "-1".equals(deviceStatus);
		showLogOut = !isorg;
		View log_out = findViewById(R.id.log_out);
		if (!showLogOut) {
			log_out.setVisibility(View.GONE);
		} else {
			// A hand-built row with the same keys as window-access rows, so the log-out view is
			// handled by the same itemClickListener as the listed items.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(settingGroupTag, getString(R.string.main_setting_group_Business));
			map.put(itemTextKey, getString(R.string.um_LogOut));
			map.put("sClassName", "com.ixsalia.milestone.LogOut");
			map.put("_id", "1227");
			map.put("sWindowID", "1227");
			map.put("sOrderType", getString(R.string.um_LogOut));
			map.put("sPositionTag", settingPositionTag);

			log_out.setTag(map);
			log_out.setOnClickListener(this.itemClickListener);
		}
	}
}
