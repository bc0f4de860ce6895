/*
 * Cancel button that finishes ChargePackageSelector without a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.View.OnClickListener;

// 取消单击监听器
final class ChargePackageSelectorCancelListener implements OnClickListener
{
	final ChargePackageSelector selector;
	
	ChargePackageSelectorCancelListener(ChargePackageSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public final void onClick(View v)
	{
		selector.finish();
	}
}
