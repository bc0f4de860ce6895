/*
 * Sets up the shared multiselection scan screen for purchase returns. loadScanConfig picks the
 * labels and decides from a stored preference whether quantities are checked. createScanAdapter
 * gives the scan the shared PurchasesReturnTemplate handler, and loadColumnKeys names the template
 * columns used as row identifier and alternate price.
 */
package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionScanActivity;
import com.ixsalia.util.AppPreferences;

public class PurchasesReturnMultiselectionScanActivity extends
        MultiselectionScanActivity {

    boolean priceSettingOn;

    @Override
    public final void loadScanConfig() {
        extraLabelKey = getString(R.string.input_purchases_return_qty);
        extraValueKey = getString(R.string.input_purchases_return_price);
        priceLabel = getString(R.string.purchases_return_dialog_price_label);

        AppPreferences appPreferences = new AppPreferences(this);
        // checkQuantity ends as the negation of this flag: when the preference is on, quantity
        // checking is off, and the reverse.
        priceSettingOn = appPreferences.isAllowMinusStock();
        // Cached values are cleared once the single flag needed here has been read.
        appPreferences.clearCachedPrefs();

        if (priceSettingOn) {
            checkQuantity = false;
        } else {
            checkQuantity = true;
        }
    }

    @Override
    public final MultiSelectionHandler createScanAdapter() {
        return PurchasesReturnTemplate.getInstance(this);
    }

    @Override
    public final void loadColumnKeys() {
        identifierKey = PurchasesReturnTemplate.priceFormatKey;
        priceKeyAlt = PurchasesReturnTemplate.priceKey;
    }

}
