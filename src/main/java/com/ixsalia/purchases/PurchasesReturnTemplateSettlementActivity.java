package com.ixsalia.purchases;

import android.os.Bundle;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

/**
 * Template settlement for purchase returns. Its product activity comes from a static reference, so
 * the return template selection screen must already exist.
 */
public class PurchasesReturnTemplateSettlementActivity extends
        TemplateSettlementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this activity through the static instance field once the base creation has
        // finished.
        instance = this;
    }

    @Override
    protected final MultiSelectionHandler adjustDensity() {
        // This reads the static instance of the selection screen rather than anything passed in an
        // Intent.
        productActivity = PurchasesReturnTemplateMultiselectionActivity.instance;
        return PurchasesReturnTemplate.getInstance(this);
    }

    @Override
    protected final void loadSettings() {
        super.loadSettings();

        settlementTitle = getString(R.string.settlement_title_purchases_return_template);

        priceTagText = getString(R.string.settlement_tag_purchases_return_price);
        qtyTagText = getString(R.string.settlement_tag_purchases_return_qty);
        amountTagText = getString(R.string.settlement_tag_purchases_return_amount);
        realCostText = getString(R.string.settlement_purchases_return_real_cost);
        smsTipText = getString(R.string.settlement_purchases_return_sms_tip);

        successText = getString(R.string.purchases_return_success);

        defaultMode = "1";
    }

}
