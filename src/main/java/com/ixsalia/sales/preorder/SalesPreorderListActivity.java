/*
 * Shows the preorder history list. configure plugs in PreorderReport as the data source. The
 * custom title bar gets a back button that finishes the screen and an add button that starts a new
 * preorder through OpenPreorderListener.
 */
package com.ixsalia.sales.preorder;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportHistory2;
import com.ixsalia.util.UiListeners;

public class SalesPreorderListActivity extends ReportHistory2 {
	@Override
	public final void prepareDetailIntent(Intent detailIntent, String orderNo) {
		// The row's type tag is the order type name ("YD" or "WM"), passed under "sOrderTypeName" beside the
		// order number; the transaction-type extra is removed so it is not passed along.
		detailIntent.removeExtra("sProductTransacType");
		detailIntent.putExtra("sOrderTypeName", orderNo);
	}

	@Override
	public final void configure() {
		showMode = 4;
		setTitleRes(R.string.preorder_list_title_label);
		dataSource = new PreorderReport(this);
		findViewById(R.id.menu_l).setVisibility(View.GONE);
	}

	@Override
	public final void initTitleBar() {
		// Replaces the window title with the ui_titlebar layout, and every view looked up below
		// belongs to that layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		final TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new UiListeners.FinishClickListener(this));
		final Resources resources = this.getResources();
		backButton.setWidth(resources.getDimensionPixelSize(R.dimen.ui201404_smj_title_right_width_2));
		backButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ixsalia_201404_return_arrow), null, null, null);
		// The help button is hidden and its container's minimum width drops to 0, so it takes no
		// extra room in the title bar.
		findViewById(R.id.ui_titlebar_help_btn_l).setMinimumWidth(0);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		final View addButton = findViewById(R.id.ui_titlebar_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new OpenPreorderListener(this));
	}
}
