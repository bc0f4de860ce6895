/*
 * Closes PrintSetTicketTitle through finish. Unlike PrintSetBackClickListener, leaving this way
 * keeps the edited title, as the note on onClick says.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PrintSetTicketTitleBackClickListener implements View.OnClickListener {
	final PrintSetTicketTitle activity;

	PrintSetTicketTitleBackClickListener(PrintSetTicketTitle activity) {
		this.activity = activity;
	}

	/** finish 把编辑的标题写回共享的设置表 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
