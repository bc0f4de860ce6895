/*
 * Template settlement screen for purchases, backed by the shared PurchasesProductPicker. Each data
 * change asks the base to fetch last prices. adjustDensity links the currently published template
 * selection activity and stores the picker in helper as well as returning it. loadSettings keeps
 * the base settings and then sets the purchase title, tags, difference texts and SMS tip.
 */
package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class PurchasesTemplateSettlementActivity extends
        TemplateSettlementActivity {

    @Override
    public final void onDataChanged() {
        super.fetchLastPrices();
    }

    @Override
    public final MultiSelectionHandler adjustDensity() {
        productActivity = PurchasesTemplateMultiselectionActivity.instance;
        // The assignment is also the return value, so helper and the returned handler are the same
        // object.
        return helper = PurchasesProductPicker.getInstance(this);
    }

    @Override
    public final void loadSettings() {
        super.loadSettings();

        pageTitle = getString(R.string.settlement_title_purchases_template);

        tag4Text = getString(R.string.settlement_tag_purchases_price);
        tag3Text = getString(R.string.settlement_tag_purchases_qty);
        tag5Text = getString(R.string.settlement_tag_purchases_amount);
        realCostLabel = getString(R.string.settlement_purchases_real_cost);
        // Unlike the purchase-return settlement screens, this one sets a difference label and
        // button text.
        diffLabel = getString(R.string.settlement_purchases_diff_tip);
        diffButtonText = getString(R.string.settlement_button_diff);
        smsLabel = getString(R.string.settlement_purchases_sms_tip);

        successInfo = getString(R.string.purchases_success);

        bpRequestKey = "1";
    }
}
