/*
 * Fills the shared success page for purchases with the seal icon, purchase success title and
 * purchase history label, all in initSuccessContent.
 */
package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SuccessActivity;

public class PurchasesSuccessActivity extends SuccessActivity {

	@Override
	public final void initSuccessContent() {
		successIconRes = R.drawable.ixsalia_seal_icon;
		titleLabel = getString(R.string.purchases_success);
		historyLabel = getString(R.string.success_purchases_history);
	}

}
