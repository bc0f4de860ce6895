/*
 * Toggles the extra-fields layout on click, and swaps the label between the morefields and
 * move_down strings to match.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class QuickSalesMoreFieldsClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesMoreFieldsClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_more_field");
		// isShown is false when the layout or any ancestor is not visible, so a hidden ancestor
		// also sends the click to the expand branch.
		if (quickInputActivity.hiddenLayout.isShown()) {
			quickInputActivity.moreFieldText.setText(R.string.morefields);
			quickInputActivity.hiddenLayout.setVisibility(View.GONE);
		} else {
			quickInputActivity.moreFieldText.setText(R.string.move_down);
			quickInputActivity.hiddenLayout.setVisibility(View.VISIBLE);
		}
	}
}
