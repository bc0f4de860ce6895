/*
 * Steps the Purchases_change screen back one level per click by checking which layout is visible.
 * From item entry it returns to the header, or clears the "LastpageSource" setting and closes when
 * that setting is "1". From the item list it returns to the header, and from the header it closes
 * the activity.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
	final Purchases_change activity;

	BackClickListener(Purchases_change activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.itemLayout.isShown()) {
			//取得前一个页面来源 的返回值
			SharedPreferences lastpage = activity.getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			String source = lastpage.getString("LastpageSource", "");
			
			if(source.equals("") ){ // 来自订单界面  
				activity.showHeaderLayout();//更新界面订单数据				
			}else{				// 来自库存界面
				if(source.equals("1")){//1、如果是库存，那么放回到库存界面
					SharedPreferences.Editor editor = lastpage.edit();
					editor.remove("LastpageSource");
					editor.commit();
					activity.finish();
								
				}
				
			}
		} else if (activity.itemListLayout.isShown()) {
			activity.showHeaderLayout();
		} else if (activity.headerLayout.isShown()) {
			activity.finish();

		}
	}
}
