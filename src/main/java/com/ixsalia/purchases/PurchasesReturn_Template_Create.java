/*
 * Header editor for creating a purchase-return template on the shared template layout. onCreate
 * lets the base build the screen, then sets transaction type 100016 and hides the date, order
 * number, delete button, template chooser and history. It stores the window ID in the settings
 * preferences and switches the labels to return wording. A partner listener, a header listener and
 * a selection callback are each built with this activity as field initializers.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.FatherTemplate;
import com.ixsalia.ui.SelectionCallback;

public class PurchasesReturn_Template_Create extends FatherTemplate {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        transactionType = "100016";
        dateLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        helpBtn.setOnClickListener(headerClickListener);
        templateDelBtn.setVisibility(View.GONE);
        // INVISIBLE keeps the space of the chooser and history in the layout, while the date and
        // order number rows use GONE and take none.
        templateChooseLayout.setVisibility(View.INVISIBLE);
        historyTv.setVisibility(View.INVISIBLE);
        bpartnerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
        
        // commit writes synchronously, so the window ID is saved before onCreate goes on.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sWindowID", "17").commit(); // 17 for purchases
                                                        // return
        ((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_purchase_return) 
                + getString(R.string.template_lable));
        orderNoLabel.setText(R.string.sales_return_create_orderNo);
        orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
        receivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
        netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
        amountLabel.setText(R.string.sales_return_create_AmountLabel);
        bpartnerLayout.setOnClickListener(footerClickListener);
    }

    /**
     * Field initializers run before onCreate, so these listeners already exist when onCreate
     * attaches them to the help button and partner row.
     */
    View.OnClickListener footerClickListener = new PurchasesReturnCreatePartnerListener(
            this);

    View.OnClickListener headerClickListener = new PurchasesReturnCreateClickListener(
            this);
    
    SelectionCallback pickerCallback = new PurchasesReturnCreateCallback(this);
}
