/*
 * Template product selection for purchase returns. createDataSource records the return template
 * settlement screen and returns the shared PurchasesReturnTemplate handler, and the scan button
 * opens the purchase-return scan screen.
 */
package com.ixsalia.purchases;

import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateMultiselectionActivity;

public class PurchasesReturnTemplateMultiselectionActivity extends
        TemplateMultiselectionActivity {

    @Override
    public final MultiSelectionHandler createDataSource() {
        // settlementClass is set as a side effect each time the data source is requested.
        settlementClass = PurchasesReturnTemplateSettlementActivity.class;
        return PurchasesReturnTemplate.getInstance(this);
    }

    @Override
    public void onScanButtonClick(View v) {
        super.openScanClass(PurchasesReturnMultiselectionScanActivity.class);
    }
}
