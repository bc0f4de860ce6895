/*
 * Click handler for the amount header of the call reminder. It flips the arrears list between
 * shown and hidden and swaps its arrow icon, then collapses the information section if that
 * section is open, so after any click the information section is hidden.
 */
package com.ixsalia.calloutnotice;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsalia.milestone.R;

final class AmountToggleListener implements OnClickListener {

	final CallPopupManager popup;
	private final ListView amountList;
	private final ImageView amountArrow;
	private final View infoView;
	private final ImageView infoArrow;

	AmountToggleListener(CallPopupManager popup, ListView amountList,
			ImageView amountArrow, View infoView, ImageView infoArrow) {
		this.popup = popup;
		this.amountList = amountList;
		this.amountArrow = amountArrow;
		this.infoView = infoView;
		this.infoArrow = infoArrow;
	}

	/**
	 * The arrow points up while the list is open and down while it is closed. For example, with
	 * the list open and the information section open, one click closes both.
	 */
	public final void onClick(View v) {
		if (this.amountList.getVisibility() == View.VISIBLE) {
			this.amountList.setVisibility(View.GONE);
			this.amountArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
		} else {
			this.amountList.setVisibility(View.VISIBLE);
			this.amountArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_top);
		}
		if (this.infoView.getVisibility() == View.VISIBLE) {
			this.infoView.setVisibility(View.GONE);
			this.infoArrow
					.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
		}
	}
}
