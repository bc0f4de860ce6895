/*
 * Works like AmountToggleListener, but for the information section. It flips the address and
 * remarks block between shown and hidden along with its arrow, then collapses the amount list if
 * it is open, so after any click the amount list is hidden.
 */
package com.ixsalia.calloutnotice;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsalia.milestone.R;

final class InformationToggleListener implements OnClickListener {

	final CallPopupManager popup;
	private final View infoView;
	private final ImageView infoArrow;
	private final ListView amountList;
	private final ImageView amountArrow;

	InformationToggleListener(CallPopupManager popup, View infoView,
			ImageView infoArrow, ListView amountList, ImageView amountArrow) {
		this.popup = popup;
		this.infoView = infoView;
		this.infoArrow = infoArrow;
		this.amountList = amountList;
		this.amountArrow = amountArrow;
	}

	public final void onClick(View v) {
		if (this.infoView.getVisibility() == View.VISIBLE) {
			this.infoView.setVisibility(View.GONE);
			this.infoArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
		} else {
			this.infoView.setVisibility(View.VISIBLE);
			this.infoArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_top);
		}
		// Example: with the information section closed and the list open, one click opens the
		// information section and closes the list. Each arrow points up only while its own section
		// is open.
		if (this.amountList.getVisibility() == View.VISIBLE) {
			this.amountList.setVisibility(View.GONE);
			this.amountArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
		}
	}
}
