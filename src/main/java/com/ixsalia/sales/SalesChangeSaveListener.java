/*
 * Save button for header edits on the sales change screen. It writes the contact, mobile number
 * and comment to the document through ProductTransactionDb, shows a toast and closes the screen.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 将页面改变的数据更新到数据库中。
 */
final class SalesChangeSaveListener implements View.OnClickListener {

		final SalesChange activity;
		
		SalesChangeSaveListener(SalesChange activity){
			this.activity = activity;
		}
		
		/**
		 * 将未保存的主单修改信息写入数据库
		 */
		@Override
		public final void onClick(View v) {
			MobclickAgent.onEvent(activity, "ixsalia_android_sales_change_update");	
			ProductTransactionDb ptdb = new ProductTransactionDb(activity);
			// The document ID field must parse as a long. Otherwise the click throws before
			// anything is written.
			long nID = Long.parseLong(activity.docIdText.getText().toString().trim());
			String orderNo = activity.orderNoText.getText().toString().trim();
			String itemNo = activity.itemNoText.getText().toString().trim();
			String contact = activity.contactText.getText().toString().trim();
			String contactMobile = activity.contactMobileText.getText().toString().trim();
			String comment = activity.commentText.getText().toString().trim();
			// Only the contact, mobile number and comment are written. The order number appears
			// only in the toast.
			ptdb.updateDocContact(nID, contact, contactMobile, comment);
			Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_change_order) + orderNo
					+ activity.getString(R.string.sales_change_orderUpdatedSuccess), 1000);
			toast.show();
			ptdb.close();
			// The activity closes after saving. SalesChangeSaveOrderListener does the same save
			// but keeps the screen open.
			activity.finish();
		}
}
