/*
 * Click handler that closes the SelectData screen by calling finish; it keeps no other state.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

final class SelectDataFinishListener implements View.OnClickListener {
	final SelectData activity;
	SelectDataFinishListener(SelectData selectData) {
		activity = selectData;
	}
	@Override
	public final void onClick(View paramView) {
		activity.finish();
		}
}
