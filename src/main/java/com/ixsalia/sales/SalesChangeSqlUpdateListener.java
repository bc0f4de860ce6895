/*
 * Update button that writes header changes with one raw SQL statement. It sets the contact and
 * mobile number on every document row that has this order number in the current shop. It also
 * resets nIsUpdated, empties the search text and raises nUpdateFlag.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 使用SQL语句修改的方式来更新数据 
 */
final class SalesChangeSqlUpdateListener implements View.OnClickListener {

	final SalesChange activity;
	
	SalesChangeSqlUpdateListener(SalesChange activity){
		this.activity = activity;
	}
	
        @Override
        public final void onClick(View v) {
        	MobclickAgent.onEvent(activity, "ixsalia_android_sales_change_update");	
        	ProductTransactionDb ptdb = new ProductTransactionDb(activity);
        	// The document ID is parsed even though the statement matches on the order number, so
        	// a non-numeric field still throws.
        	Long hid = Long.parseLong(activity.docIdText.getText().toString().trim());
        	String orderNo = activity.orderNoText.getText().toString().trim();

        	//更新主表，联系人、手机号和单号以参数绑定
        	String sql0 = "update [T_PRODUCTDOC] set [nIsUpdated]=0,"+
        			"[sBPartnerContact]=?,[sBPartnerMobile]=?,[sText]=''" ;//主单搜索文本置空
        	// nUpdateFlag rises by 2 on each update, with null treated as 0. For example, null
        	// becomes 2 and 3 becomes 5.
        	sql0 += ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end"+
        			" where [sOrderNo]= ?  and [T_PRODUCTDOC].[nShopID]="+ptdb.shopId+" ";
        	// The three bound values fill the placeholders in order: contact, then mobile number,
        	// then order number. The comment field is not written.
        	ptdb.database.execSQL(sql0, new Object[] { activity.contactText.getText().toString().trim(),
        			activity.contactMobileText.getText().toString().trim(), orderNo });
        	Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_change_order) + orderNo
        			+ activity.getString(R.string.sales_change_orderUpdatedSuccess), 1000);
        	toast.show();
        	ptdb.close();
        }
}
