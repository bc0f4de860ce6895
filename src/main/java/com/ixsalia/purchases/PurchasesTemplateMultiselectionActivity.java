/*
 * Template product selection for purchases. createDataSource records
 * PurchasesTemplateSettlementActivity as the settlement screen and returns the shared
 * PurchasesProductPicker, and the scan button opens the purchases scan screen.
 */
package com.ixsalia.purchases;

import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateMultiselectionActivity;

public class PurchasesTemplateMultiselectionActivity extends
        TemplateMultiselectionActivity {

    @Override
    public final MultiSelectionHandler createDataSource() {
        settlementClass = PurchasesTemplateSettlementActivity.class;
        return PurchasesProductPicker.getInstance(this);
    }

    @Override
    public void onScanButtonClick(View v) {
        super.openScanClass(PurchasesMultiselectionScanActivity.class);
    }
}
