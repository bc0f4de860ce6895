/*
 * Handles taps on the main menu category buttons: with no row open it logs an analytics event for
 * the category, opens the row for that button and records it as selected; with a row already open
 * any such tap collapses it.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

final class MainMenuClickListener implements View.OnClickListener {
	final ixsalia activity;

	MainMenuClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// pendingFlag is true while an animation runs, so taps in that time are ignored.
		if (this.activity.pendingFlag)
			return;
		if (!this.activity.animating) {
			// The cast requires that this listener is attached only to Button views.
			Button button = (Button) view;
			String buttonText = button.getText().toString();
			Context context = this.activity;
			// The button text is matched against the category strings from resources; text that
			// matches none logs no event but still opens the row.
			if (buttonText.equals(context
					.getString(R.string.main_menu_category_purchase)))
				MobclickAgent.onEvent(context,
						"ixsalia_android_ixsalia_click_purchase");
			if (buttonText.equals(context
					.getString(R.string.main_menu_category_sales)))
				MobclickAgent.onEvent(context,
						"ixsalia_android_ixsalia_click_sales");
			if (buttonText.equals(context
					.getString(R.string.main_menu_category_stock)))
				MobclickAgent.onEvent(context,
						"ixsalia_android_ixsalia_click_stock");
			if (buttonText.equals(context
					.getString(R.string.main_menu_category_report)))
				MobclickAgent.onEvent(context,
						"ixsalia_android_ixsalia_click_report");
			if (buttonText.equals(context
					.getString(R.string.main_menu_category_data)))
				MobclickAgent.onEvent(context,
						"ixsalia_android_ixsalia_click_data");
			// The three ixsalia helpers are called with the tapped button before the flags below
			// change.
			ixsalia.dimOtherButtons(this.activity, button);
			ixsalia.expandRow(this.activity, button);
			ixsalia.highlightBorder(this.activity, button);
			// Once set, animating makes the next tap on any menu button go to the else branch and
			// collapse the row.
			this.activity.animating = true;
			this.activity.selectedButton = button;
			String productManagement = this.activity
					.getString(R.string.mainmenu_product_management);
			// The looked-up view is not used.
			this.activity.findViewById(R.id.thirdRowLeftBorder_xxxx)
					.findViewWithTag(productManagement);
		} else {
			// collapseExpandedRow is the same call used by the close, logout, settings and sync
			// listeners.
			this.activity.collapseExpandedRow();
		}
	}
}
