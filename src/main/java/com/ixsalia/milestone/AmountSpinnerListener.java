/*
 * Listens for selections on ChargeDirect's card value spinner, turns the selected index into a
 * charge amount stored in the shared static ChargeDirect.amount, and shows that amount in the
 * ch_AmountValue text view. The index is read from ChargeDirect.cardValueSpinner itself, not from
 * the callback's position argument.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class AmountSpinnerListener implements AdapterView.OnItemSelectedListener
{

	/**
	 * 外部类的引用
	 */
	final ChargeDirect activity;
	
	/**
	 * 类AmountSpinnerListener的构造函数
	 * @param chargedirect	外部类的引用
	 */
	AmountSpinnerListener(ChargeDirect chargedirect)
	{
		this.activity = chargedirect;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Indexes 0 to 5 map to 10, 20, 30, 50, 100 and 200, so index 3 sets the amount to 50. Any
		// other index leaves ChargeDirect.amount at its previous value, and that value is shown
		// again.
		switch(ChargeDirect.cardValueSpinner.getSelectedItemPosition())
		{
			case 0:
				ChargeDirect.amount = 10;
				break;
			case 1:
				ChargeDirect.amount = 20;
				break;
			case 2:
				ChargeDirect.amount = 30;
				break;
			case 3:
				ChargeDirect.amount = 50;
				break;
			case 4:
				ChargeDirect.amount = 100;
				break;
			case 5:
				ChargeDirect.amount = 200;
				break;
		}

		TextView txtView = (TextView) activity.findViewById(R.id.ch_AmountValue);  
		// Concatenating with an empty string turns the amount into a String, so setText shows the
		// number itself.
		txtView.setText(ChargeDirect.amount+"");
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
