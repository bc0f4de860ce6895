/*
 * Click listener that closes the given AdsDisplay activity by calling its finish method.
 */
package com.ixsalia.milestone;

import android.view.View;

final class FinishClickListener implements View.OnClickListener  {
	final AdsDisplay adsDisplay;

	FinishClickListener(AdsDisplay adsDisplay){
		this.adsDisplay = adsDisplay;
	}

	@Override
	public final void onClick(View v) { 
		adsDisplay.finish();
	}
}
