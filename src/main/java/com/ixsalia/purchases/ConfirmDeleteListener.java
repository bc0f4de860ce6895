/*
 * Deletes the whole order shown in Purchases_change once the user confirms. In one database
 * transaction it flags every T_PRODUCTDOC row with that order number and shop as deleted. For each
 * row it then inserts a reversing copy, rewrites the product's stock in T_PRODUCT and adjusts the
 * matching active T_STOCK row. The toast and the closing of the screen happen only after a commit;
 * an exception rolls everything back and leaves the screen open.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteItemClickListener parent;

	ConfirmDeleteListener(DeleteItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {

		// 更新数据库
		// 首先标记删除T_PRODUCTDOC中同一单号orderNo的所有数据
		ProductStockDao productStockDoc = new ProductStockDao(parent.activity);

		String orderNo = parent.activity.orderNoEditText.getText()
				.toString().trim();

		boolean deleted = false;
		productStockDoc.db.beginTransaction();
		try {
			// Each update here, and the T_PRODUCT and T_STOCK updates below, raises nUpdateFlag by
			// 2, and a null flag becomes 2.
			String updatesql = "update T_PRODUCTDOC set nDeletionFlag = 1,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where sOrderNo = ? and nShopID = ? ";
			productStockDoc.db.execSQL(updatesql, new Object[] { orderNo, productStockDoc.shopId });

			String sql = "select * from T_PRODUCTDOC where sOrderNo = ? and nShopID = ? ";

			Cursor cursor = productStockDoc.db.rawQuery(sql, new String[] { orderNo, String.valueOf(productStockDoc.shopId) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				// 进行需要删除数据的更新
				for (int i = 0; i < cursor.getCount(); i++) {

					// The reversing row's _id is the current millisecond time plus a random offset
					// of 0 to 999; for a time of 5000 and an offset of 437 it is 5437.
					long nProductTransacType = System
							.currentTimeMillis()
							+ (long) (Math.random() * 1000);
					long creationTime = System.currentTimeMillis();
					long Id = cursor.getLong(cursor
							.getColumnIndex("_id")); // 记录原单据流水

					// The copy keeps the original's already-updated deletion and update flags, and
					// negates quantity, amount, stock amount and received amount, so it cancels
					// the original.
					String sql_order = "insert into T_PRODUCTDOC (_id,nShopID,nProductTransacType,nStcokDirection,nBPartnerID,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,sText,nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact,sBPartnerMobile,nWarehouseID,sOrderNo,sItemNo,fDiscount) select "
							+ nProductTransacType
							+ " as _id,nShopID,nProductTransacType,nStcokDirection,nbPartnerID,nProductID,sProductName,-1*nProductQty as nProductQty,nStockQty,nProductUnit,fPrice,-1*fAmount as fAmount,-1*fStockAmount as fStockAmount,-1*fReceived as fReceived,nPhysicalInventoryID,"
							+ productStockDoc.userId
							+ " as nUserID,sText,"
							+ creationTime
							+ " as nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact,"
							+ " sBPartnerMobile,nWarehouseID,sOrderNo,sItemNo,fDiscount from T_PRODUCTDOC where _id = "
							+ Id;

					productStockDoc.db.execSQL(sql_order);

					long nProductID = cursor.getLong(cursor
							.getColumnIndex("nProductID"));
					// When nStcokDirection is 300002 the row's quantity is added back to the
					// product's current stock, otherwise it is subtracted; direction holds the
					// sign used for T_STOCK.
					double nStockQty = productStockDoc.getProductStockQty(nProductID);
					double qty = cursor.getDouble(cursor
							.getColumnIndex("nProductQty"));
					long direction = 0;

					if ((cursor.getLong(cursor.getColumnIndex("nStcokDirection")))==300002) {
						nStockQty = nStockQty + qty;
						direction = -1;

					} else {
						nStockQty = nStockQty - qty;
						direction = 1;
					}

					String updateProductSql = "update T_PRODUCT set nStockQty = "
							+ nStockQty
							+ " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = "
							+ nProductID;
					productStockDoc.db.execSQL(updateProductSql);

					// 更新库存表
					String sCode = "update T_STOCK set nQuantity = (" + "nQuantity"
							+ " + " + direction * (qty * (-1)) + "), nDateTime ="
							+ creationTime
							+ ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where " + "nWarehouseID = "
							+ cursor.getLong(cursor.getColumnIndex("nWarehouseID")) + " and "
							+ "nProductID = " + nProductID
							+ " and sIsActive = 'Y' and nShopID = " + productStockDoc.shopId
							+ ";";

					productStockDoc.db.execSQL(sCode);

					cursor.moveToNext();

				}
			}
			cursor.close();
			// Success is marked last, so any exception before it makes endTransaction roll back
			// the flags, inserts and stock changes together.
			productStockDoc.db.setTransactionSuccessful(); // 设置事务处理标记
			deleted = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			productStockDoc.db.endTransaction();
		}
		if (!deleted) {
			productStockDoc.close();
			return;
		}

		Toast.makeText(
				parent.activity.getApplicationContext(),
				parent.activity.getString(R.string.purchases_change_order)
						+ " "
						+ orderNo
						+ " "
						+ parent.activity
								.getString(R.string.headerDeleted),
				1000).show();
		productStockDoc.close();
		// The toast is shown and the screen closed only when the transaction was committed.
		parent.activity.finish();

	}

}
