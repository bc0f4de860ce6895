package com.ixsalia.production;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 复合处理
 * 管理页面的保存按钮监听
 */
final class AssembleChangeUpdateListener implements View.OnClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	AssembleChangeUpdateListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	/**
	 * Writes only the comment field; empty strings go to updateDocContact's other two fields. docIdText
	 * must parse as a long, or this throws before anything is saved. The helper is closed and the
	 * screen finished after the toast.
	 */
	@Override
	public final void onClick(View view)
	{
		String orderNumber, productNumber;
		
		MobclickAgent.onEvent(changeScreen, "ixsalia_android_assemble_change_update");

		com.ixsalia.sales.ProductTransactionDb myHelper = new com.ixsalia.sales.ProductTransactionDb(changeScreen);
		
		long productDocId = Long.parseLong(changeScreen.docIdText.getText().toString().trim());
		orderNumber = changeScreen.orderNoText.getText().toString().trim();
		productNumber = changeScreen.itemNoText.getText().toString().trim();
		 
		myHelper.updateDocContact(productDocId, "", "", changeScreen.commentEdit.getText().toString().trim());
		Toast.makeText(changeScreen.getApplicationContext(), 
				new StringBuilder(String.valueOf(changeScreen.getString(R.string.sales_change_order))).append(orderNumber).append(changeScreen.getString(R.string.sales_change_orderUpdatedSuccess)).toString(), 
				1000).show();
		myHelper.close();
		                
        changeScreen.finish();
	}
}
