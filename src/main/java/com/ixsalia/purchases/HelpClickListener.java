/*
 * Opens the HelpDisplay screen from Purchases_change when help is clicked. The static
 * Purchases_change.orderType is passed under the "helptitle" extra.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;

final class HelpClickListener implements android.view.View.OnClickListener {
	final Purchases_change activity;

	HelpClickListener(Purchases_change activity) {
		this.activity = activity;
	}
    /**
     * 跳转到Help界面，显示 帮助文件
     * @param v 一个与事件相关联的view
     */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", Purchases_change.orderType);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
