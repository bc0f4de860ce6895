/*
 * Template settlement screen for purchase returns, backed by the shared PurchasesReturnTemplate
 * handler. onCreate publishes this activity through the static instance field. adjustDensity links
 * whatever selection activity is currently published, and loadSettings keeps the base settings
 * before overriding title, tags and labels with return wording.
 */
package com.ixsalia.purchases;

import android.os.Bundle;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class PurchasesReturnTemplateSettlementActivity extends
        TemplateSettlementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored only after super.onCreate returns, so code run during base creation cannot reach
        // this screen through instance.
        instance = this;
    }

    @Override
    public final MultiSelectionHandler adjustDensity() {
        // Reads the selection screen's static instance, which is whatever that field holds at this
        // moment.
        productActivity = PurchasesReturnTemplateMultiselectionActivity.instance;
        return PurchasesReturnTemplate.getInstance(this);
    }

    @Override
    public final void loadSettings() {
        super.loadSettings();

        pageTitle = getString(R.string.settlement_title_purchases_return_template);

        tag4Text = getString(R.string.settlement_tag_purchases_return_price);
        tag3Text = getString(R.string.settlement_tag_purchases_return_qty);
        tag5Text = getString(R.string.settlement_tag_purchases_return_amount);
        realCostLabel = getString(R.string.settlement_purchases_return_real_cost);
        smsLabel = getString(R.string.settlement_purchases_return_sms_tip);

        successInfo = getString(R.string.purchases_return_success);

        // Same partner request key as the non-template purchase-return settlement screen.
        bpRequestKey = "1";
    }

}
