/*
 * Runs when deletion of an item is confirmed. It parses the document id from docIdText, cancels it
 * with ProductDocDao.cancelById, releases the DAO, shows itemDeleted and closes the screen.
 */
package com.ixsalia.production;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 组装单销售管理
 * 明细删除按钮
 * 确认删除 监听
 */
final class ItemDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final ItemDeleteClickListener itemDeleteListener;

	/**
	 * 构造器
	 */
	ItemDeleteConfirmListener(ItemDeleteClickListener itemDeleteListener)
	{
		this.itemDeleteListener = itemDeleteListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int j)
	{
		// A non-numeric id throws here, before the DAO is created.
		long productDocId = Long.parseLong(itemDeleteListener.changeScreen.docIdText.getText().toString().trim());
		com.ixsalia.stock2.ProductDocDao productDocDao = new com.ixsalia.stock2.ProductDocDao(
				itemDeleteListener.changeScreen);
		productDocDao.cancelById(productDocId);
		// The DAO is released before any UI work.
		productDocDao.release();
		Toast.makeText(itemDeleteListener.changeScreen.getApplicationContext(),
				itemDeleteListener.changeScreen.getString(R.string.itemDeleted),
				1000).show();

		// Finishing returns to the previous screen, which reloads its list in onResume if it is
		// Assemble_list.
		itemDeleteListener.changeScreen.finish();
	}
}
