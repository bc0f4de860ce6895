/*
 * Editor for an existing purchase template. onCreate reads the template number from the launching
 * intent's templateNo extra and loads the items, name and header fields through an
 * OrderTemplateList before releasing it. It then stores window ID 16, calls loadSettings and sets
 * the purchase labels. Back goes through the save listener and the save button through save-as,
 * while the partner row, product row and help button get listeners built with this activity.
 */
package com.ixsalia.purchases;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.FatherTemplate;
import com.ixsalia.sales.order.OrderTemplateList;
import com.ixsalia.ui.SelectionCallback;
import com.ixsalia.ui.TemplateNameDialog;

public class Purchases_Create_Template_Edit extends FatherTemplate {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dateLayout.setVisibility(View.GONE);
        orderNoLayout.setVisibility(View.GONE);
        // Back is routed to the base saveClickListener, so pressing it runs the same handling as a
        // save.
        backBtn.setOnClickListener(saveClickListener);
        helpBtn.setOnClickListener(headerClickListener);
        templateDelBtn.setVisibility(View.GONE);
        templateSaveBtn.setVisibility(View.VISIBLE);
        templateChooseLayout.setVisibility(View.INVISIBLE);
        historyTv.setVisibility(View.INVISIBLE);
        // Save-as is kept on its own button, separate from the save done on back.
        templateSaveBtn.setOnClickListener(saveAsClickListener);
        bpartnerLayout.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);

        // Load the items and order fields of the template being edited.
        templateNo = getIntent().getStringExtra("templateNo");
        OrderTemplateList templateList = new OrderTemplateList(this);
        items = templateList.getTemplateItems(templateNo);
        templateName = templateList.templateName;
        // The summary is refreshed only after items has been replaced with the loaded template
        // items.
        refreshSummary();
        restoreHeader(OrderTemplateList.getOrderFields(templateNo));
        // Released only after items, name and order fields have been read; templateList is not
        // used after this.
        templateList.release();
        
        // commit writes synchronously, so window 16 is stored before loadSettings runs below.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("sWindowID", "16").commit(); // 16 for 进货单
        loadSettings();
        ((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getString(R.string.order_type_purchase) 
                + getString(R.string.template_lable));
        // Labels are set after loadSettings, so the purchase wording is what finally shows.
        orderNoLabel.setText(R.string.purchases_new_OrderNoLabel);
        orderAmountLabel.setText(R.string.o_payableTxt);
        receivedLabel.setText(R.string.o_paidTxt);
        netPriceLabel.setText(R.string.purchases_new_netPriceLabel);
        bpartnerLayout.setOnClickListener(footerClickListener);
        productLayout.setOnClickListener(addButtonClickListener);
    }

    /**
     * Field initializers run before onCreate, so these listeners exist when onCreate attaches them
     * to the partner row, product row and help button.
     */
    View.OnClickListener footerClickListener = new PurchasesCreateTemplateEditPartnerListener(
            this);

    View.OnClickListener addButtonClickListener = new PurchasesCreateTemplateEditProductListener(
            this);

    View.OnClickListener headerClickListener = new PurchasesCreateTemplateEditClickListener(
            this);
    
    /**
     * Built with this activity when the instance is constructed, before onCreate runs.
     */
    SelectionCallback pickerCallback = new TemplateEditListener(this);

    /**
     * The dialog starts with the loaded template name and the base class transactionType, because this
     * class never sets transactionType.
     */
    @Override
    public final void showTemplateNameDialog(SelectionCallback listener) {
        TemplateNameDialog nameDialog = new TemplateNameDialog(this, transactionType,
                templateName, listener);
        nameDialog.show();
    }
}
