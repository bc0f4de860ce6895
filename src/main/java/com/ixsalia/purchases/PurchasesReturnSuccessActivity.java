/*
 * Fills the shared success page with the purchase-return icon, success title and history label;
 * initSuccessContent only assigns these three fields.
 */
package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SuccessActivity;

public class PurchasesReturnSuccessActivity extends SuccessActivity {

    @Override
    public final void initSuccessContent() {
        successIconRes = R.drawable.ixsalia_return_of_goods_icon;
        titleLabel = getString(R.string.purchases_return_success);
        historyLabel = getString(R.string.success_purchases_return_history);
    }

}
