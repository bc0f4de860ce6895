/*
 * Opens orderList for the whole chosen range, passing the static times as decimal strings with the
 * statusNone date source and the selected product id.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class IncomeSumOrderListListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumOrderListListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        Intent nextScreen = new Intent();
        nextScreen.setClass(activity, orderList.class);
        Bundle bundle = new Bundle();
        // endTime holds the from date at midnight and startTime the to date at 23:59:59, as set by
        // IncomeSumDateSetListener. That is why endTime goes into sStartDate and startTime into
        // sEndDate.
        bundle.putString("sStartDate",
                new StringBuilder(String.valueOf(incomeSumActivity.endTime))
                        .toString());
        bundle.putString("sEndDate",
                new StringBuilder(String.valueOf(incomeSumActivity.startTime))
                        .toString());
        bundle.putInt("nDateSource", incomeSumActivity.statusNone);
        bundle.putLong("nProductID", activity.selectedProductId);

		nextScreen.putExtras(bundle);
		activity.startActivityForResult(nextScreen, 0);
	}
}
