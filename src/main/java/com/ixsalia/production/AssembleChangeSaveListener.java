/*
 * Saves the header comment of an assemble document. It parses the document id from docIdText and
 * writes the trimmed comment through ProductTransactionDb.updateDocContact, with empty strings for
 * the other two fields. It then shows a toast naming the order number and closes the helper,
 * leaving the screen open.
 */
package com.ixsalia.production;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 组装单销售管理
 * 初始界面
 * 头部保存按钮监听类
 */
final class AssembleChangeSaveListener implements View.OnClickListener
{
	final Assemble_change changeScreen;

	/**
	 * 构造器
	 */
	AssembleChangeSaveListener(Assemble_change changeScreen)
	{
		this.changeScreen = changeScreen;
	}

	@Override
	public final void onClick(View view)
	{
		String orderNumber, productNumber;

		com.ixsalia.sales.ProductTransactionDb productTransactionHelper = new com.ixsalia.sales.ProductTransactionDb(changeScreen);
		
		// docIdText must hold a number; text such as "12a" makes Long.parseLong throw
		// NumberFormatException before anything is written.
		long productDocId = Long.parseLong(changeScreen.docIdText.getText().toString().trim());
		orderNumber = changeScreen.orderNoText.getText().toString().trim();
		productNumber = changeScreen.itemNoText.getText().toString().trim();
		 
		productTransactionHelper.updateDocContact(productDocId, "", "", changeScreen.commentEdit.getText().toString().trim());
		// The message is sales_change_order, then the order number, then
		// sales_change_orderUpdatedSuccess, joined with no spaces.
		Toast.makeText(changeScreen.getApplicationContext(), 
				new StringBuilder(String.valueOf(changeScreen.getString(R.string.sales_change_order))).append(orderNumber).append(changeScreen.getString(R.string.sales_change_orderUpdatedSuccess)).toString(), 
				1000).show();
		productTransactionHelper.close();
	}
}
