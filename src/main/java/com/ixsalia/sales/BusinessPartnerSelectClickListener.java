/*
 * Opens the business partner picker for the order header, but only while no stored order has the
 * current order number. Otherwise it shows a message and leaves the partner unchanged.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;

/**
 * 编辑头部供应商的点击事件.
 */
final class BusinessPartnerSelectClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    BusinessPartnerSelectClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate,"ixsalia_android_sales_click_businesspartner");
        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (div.existsOrder(salesCreate.orderNo)) {
      	   Toast.makeText(salesCreate, salesCreate.getString(R.string.sales_new_bpartnerMsg), 1000).show();
      	   div.release();
         } else  {
	   		 // The document helper is released in both branches before leaving the handler.
	   		 div.release();			
	         Intent i = new Intent();
	         i.setClass(salesCreate, BusinessPartner.class);
	         // The picked partner returns to SalesCreate's onActivityResult under request code 1.
	         salesCreate.startActivityForResult(i, 1);
         } 
      
    }
}
