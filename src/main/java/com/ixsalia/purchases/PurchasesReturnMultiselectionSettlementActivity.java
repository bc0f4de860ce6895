/*
 * Specializes the shared multiselection settlement screen for purchase returns, backed by the same
 * PurchasesReturnTemplate handler as the scan screen. Fixed labels come from loadSettings, and
 * loadPreferences forces the debt row off after the base load. A successful settlement calls
 * submitAndReturn with the return selection and purchase history screens. Continue submits and
 * reopens selection, and each next-screen intent is sent to the purchase-return success page.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionSettlementActivity;
import com.ixsalia.modules.multiselection.OptionsActivity;

public class PurchasesReturnMultiselectionSettlementActivity extends
        MultiselectionSettlementActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of it during base creation already sees
        // false.
        allowIgnoreChange = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final MultiSelectionHandler adjustDensity() {
        return PurchasesReturnTemplate.getInstance(this);
    }

    @Override
    public final void onSettlementSucceeded() {
        super.submitAndReturn(PurchasesReturnMultiselectionActivity.class, PurchasesHistoryActivity.class);
    }

    @Override
    public final void onOptionsButtonClick(View v) {
        // Base click handling runs first; the options screen below is then started from this
        // activity.
        super.onOptionsButtonClick(v);

        // show options without discount option
        Intent i = new Intent(this, OptionsActivity.class);
        i.putExtra("showDiscount", false);
        startActivity(i);
    }

    @Override
    public final void onContinueButtonClick(View v) {
        super.submitAndOpen(PurchasesReturnMultiselectionActivity.class);
    }

    @Override
    public final void startNextActivity(Intent intent) {
        // Whatever intent the base prepares, the target class is replaced with the purchase-return
        // success screen.
        super.startActivityWithClass(intent, PurchasesReturnSuccessActivity.class);
    }

    @Override
    public final void loadSettings() {

        // Tag 3 is quantity, tag 4 price and tag 5 amount, matching the quantity and price labels
        // on the return scan screen.
        pageTitle = getString(R.string.settlement_title_purchases_return);

        tag4Text = getString(R.string.settlement_tag_purchases_return_price);
        tag3Text = getString(R.string.settlement_tag_purchases_return_qty);
        tag5Text = getString(R.string.settlement_tag_purchases_return_amount);
        realCostLabel = getString(R.string.settlement_purchases_return_real_cost);
        smsLabel = getString(R.string.settlement_purchases_return_sms_tip);
        orderNoText = getString(R.string.settlement_purchases_return_order);

        // This uses the same dialog price label as the scan screen's priceLabel, so both screens
        // show the same wording.
        dialogPriceLabel = getString(R.string.purchases_return_dialog_price_label);
        successInfo = getString(R.string.purchases_return_success);

        // "1" opens the supplier side of the partner list, as on the template settlement screens.
        bpRequestKey = "1";
    }

    @Override
    public final void loadPreferences() {
        // This is assigned after the base load, so the debt row stays hidden whatever the stored
        // preference says.
        super.loadPreferences();
        showDebtRow = false;
    }
}
