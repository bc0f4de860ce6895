/*
 * Header editor for creating a purchase template on the shared template layout. onCreate lets the
 * base build the screen and hides the date, order number, delete button, template chooser and
 * history. It stores window ID 16 in the settings preferences, calls loadSettings and then applies
 * the purchase labels. The partner row, product row and help button each get a listener built with
 * this activity.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.FatherTemplate;

/**
 * Editor for a new purchase template. transactionType is not set here, so it keeps the base class value.
 */
public class Purchases_Create_Template_Create extends FatherTemplate {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dateLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        helpBtn.setOnClickListener(headerClickListener);
        templateDelBtn.setVisibility(View.GONE); 
        templateChooseLayout.setVisibility(View.INVISIBLE);
        historyTv.setVisibility(View.INVISIBLE);
        // The partner row gets the upper-rounded white background, matching the other template
        // editors.
        bpartnerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
        
        // commit writes synchronously, so window 16 is stored before loadSettings runs below.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sWindowID", "16").commit(); // 16 for 进货单
        loadSettings();
        ((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_purchase) 
                + getString(R.string.template_lable));
        // Labels are set after loadSettings, so the purchase wording is what shows in the end.
        orderNoLabel.setText(R.string.purchases_new_OrderNoLabel);
        orderAmountLabel.setText(R.string.o_payableTxt);
        receivedLabel.setText(R.string.o_paidTxt);
        netPriceLabel.setText(R.string.purchases_new_netPriceLabel);
        bpartnerLayout.setOnClickListener(footerClickListener);
        // Unlike the purchase-return template screens, the product row here gets its own click
        // listener.
        productLayout.setOnClickListener(addButtonClickListener);
    }

    /**
     * Field initializers run before onCreate, so all three listeners exist when onCreate attaches
     * them.
     */
    View.OnClickListener footerClickListener = new PurchasesCreateTemplatePartnerListener(
            this);

    View.OnClickListener addButtonClickListener = new PurchasesCreateTemplateProductListener(
            this);

    View.OnClickListener headerClickListener = new PurchasesCreateTemplateSaveListener(
            this);
}
