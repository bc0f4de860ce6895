/*
 * Soft-deletes all business data of one shop: warehouses, products, product documents, stock and
 * business partners. Each row is flagged inactive or deleted, has nIsUpdated reset to 0 and has
 * nUpdateFlag raised by 2, all in one transaction. Afterwards it shows a toast and closes the
 * screen.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.widget.Toast;

class InitializeDataDeleteListener implements DialogInterface.OnClickListener {
	InitializeDataDeleteListener(InitializeData activity, long shopId) {
		this.activity = activity;
		this.shopId = shopId;
	}

	private final InitializeData activity;
	private final long shopId;

	//删除本店所有业务数据
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		DatabaseHelper dbh = new DatabaseHelper(activity);
		
		// A null nUpdateFlag becomes 2, otherwise it grows by 2, so 3 becomes 5. The warehouse
		// whose _id equals shopId is left untouched.
		String updateWarehouse = "update t_warehouse set sIsActive = 'N',nIsUpdated=0 ,nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID = "
				+ shopId
				+ " and _id<>"
				+ shopId
				+ "; ";
		String updateProduct = " update t_product set nProductStatus=600003,nIsUpdated=0 ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID = "
				+ shopId + " ; ";
		String updateProductDoc = " update t_productdoc set nDeletionFlag =1,nIsUpdated=0 ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID = "
				+ shopId + " ; ";
		String updateStock = " update t_stock set sIsActive = 'N',nIsUpdated=0 ,nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID = "
				+ shopId + " ; ";
		String updateBpartner = " update t_bpartner set bIsActive = 'N',nIsUpdated=0 ,nUpdateFlag=case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nShopID = "
				+ shopId + " ; ";

		// If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back all five updates. The toast and finish still run.
		dbh.database.beginTransaction();
		try {
			dbh.database.execSQL(updateWarehouse);
			dbh.database.execSQL(updateProduct);
			dbh.database.execSQL(updateProductDoc);
			dbh.database.execSQL(updateStock);
			dbh.database.execSQL(updateBpartner);
			dbh.database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbh.database.endTransaction();
		}
		dbh.close();

		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.id_BusinessDataDeleted),
				1000).show();
		activity.finish();
	}

}
