package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

/**
 * Template settlement for purchases. It reloads the last prices whenever the data changes.
 */
public class PurchasesTemplateSettlementActivity extends
        TemplateSettlementActivity {

    /**
     * This replaces the base reaction with a refresh of the last prices; super.onDataChanged is
     * not called.
     */
    @Override
    protected final void onDataChanged() {
        super.fetchLastPrices();
    }

    @Override
    protected final MultiSelectionHandler adjustDensity() {
        productActivity = PurchasesTemplateMultiselectionActivity.instance;
        // The picker is stored in helper and also returned, so both hold the same instance.
        return helper = PurchasesProductPicker.getInstance(this);
    }

    @Override
    protected final void loadSettings() {
        super.loadSettings();

        settlementTitle = getString(R.string.settlement_title_purchases_template);

        priceTagText = getString(R.string.settlement_tag_purchases_price);
        qtyTagText = getString(R.string.settlement_tag_purchases_qty);
        amountTagText = getString(R.string.settlement_tag_purchases_amount);
        realCostText = getString(R.string.settlement_purchases_real_cost);
        diffTipText = getString(R.string.settlement_purchases_diff_tip);
        diffButtonText = getString(R.string.settlement_button_diff);
        smsTipText = getString(R.string.settlement_purchases_sms_tip);

        successText = getString(R.string.purchases_success);

        defaultMode = "1";
    }
}
