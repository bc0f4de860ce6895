/*
 * Deletes the purchase document whose id is shown on the change screen. It flags the row as
 * deleted, inserts a reversing copy with negated quantity and amounts, and adjusts both the
 * product's on-hand quantity and the matching warehouse stock row. All writes run in one database
 * transaction on a ProductStockDao opened for this click. If any step throws, the stack trace is
 * printed, the transaction ends without being marked successful, and the screen stays open with no
 * message. On success it shows a toast and finishes the screen.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class PurchaseChangeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseChangeDeleteClickListener deleteClickListener;

    PurchaseChangeDeleteConfirmListener(PurchaseChangeDeleteClickListener purchaseChangeDeleteClickListener) {
        deleteClickListener = purchaseChangeDeleteClickListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
		long docId = 0;
		long productId = 0;
		double onhandQty = 0.0D;
		// 删除当前记录
		ProductStockDao productStockDao = new ProductStockDao(deleteClickListener.purchasesChange);
		docId = Long.parseLong(deleteClickListener.purchasesChange.docIdTextView.getText().toString().trim());
		
		boolean deleted = false;
		productStockDao.db.beginTransaction();
		try {
			// nUpdateFlag is raised by 2, or set to 2 when null, as a change marker; the same rule
			// is used on each table updated here.
			String sqlString = "update T_PRODUCTDOC set nDeletionFlag = 1,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = "
					+ docId + " ";
			productStockDao.db.execSQL(sqlString);
			// 冲红当前记录
			String sqlString2 = "select * from T_PRODUCTDOC where _id = "
					+ docId + " ";
			// The row is read again after the flag update inside the same transaction, so the
			// reversal copy inherits nDeletionFlag 1.
			Cursor cursor = productStockDao.db.rawQuery(sqlString2, null);
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				// The new id is the current millisecond time plus a random offset from 0 to 999.
				// For example, a time of 5000 with an offset of 437 gives 5437.
				long newDocId = System.currentTimeMillis();
				newDocId = newDocId + (long) (Math.random() * 1000L);
				long datetime = System.currentTimeMillis();
				long oldDocId = 0;
				oldDocId = cursor.getLong(cursor.getColumnIndex("_id"));
				// 插入一条反交易记录
				String sqlString3 = "insert into T_PRODUCTDOC (_id,nShopID,nProductTransacType,nStcokDirection,nBPartnerID,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,sText,nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact,sBPartnerMobile,nWarehouseID,sOrderNo,sItemNo,fDiscount) select " + newDocId
						+ " as _id,nShopID,nProductTransacType,nStcokDirection,nbPartnerID,"
						+ "nProductID,sProductName,"
						+ "-1*nProductQty as nProductQty,nStockQty,nProductUnit,fPrice,-1*fAmount as fAmount,"
						+ "-1*fStockAmount as fStockAmount,-1*fReceived as fReceived,nPhysicalInventoryID,"
						+ productStockDao.userId
						+ " as nUserID,sText,"
						+ datetime
						+ " as nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact, sBPartnerMobile,"
						+ "nWarehouseID,sOrderNo,sItemNo,fDiscount from T_PRODUCTDOC where _id = "
						+ oldDocId;
				// The reversal copies the original row under the new id. It negates nProductQty,
				// fAmount, fStockAmount and fReceived, stamps the current user and time, and keeps
				// nStockQty as stored.
				productStockDao.db.execSQL(sqlString3);

				productId = cursor.getLong(cursor.getColumnIndex("nProductID"));
				// 当前商品库存数量
				onhandQty = productStockDao.getProductStockQty(productId);

				double docQty = cursor
						.getDouble(cursor.getColumnIndex("nProductQty"));
				long direction = cursor.getLong(cursor
						.getColumnIndex("nStcokDirection"));
				// Direction 300002 adds the document quantity back to on-hand and sets the stock
				// factor to -1; any other value subtracts it and sets +1. Example: on-hand 10 and
				// quantity 4 give 14 for 300002 and 6 otherwise.
				if (direction == 300002) {
					// 以入库反向计算库存
					onhandQty = onhandQty + docQty;
					direction = -1;
				} else {
					// 以出库反向计算库存
					onhandQty = onhandQty - docQty;
					direction = 1;
				}
				// The product's nStockQty is overwritten with the absolute value computed in Java,
				// not incremented in SQL.
				String sqlString4 = "update T_PRODUCT set nStockQty = "
						+ onhandQty + " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = "
						+ productId;

				productStockDao.db.execSQL(sqlString4);
				// 更新T_STOCK
				String updateSql = "update T_STOCK set nQuantity = (nQuantity + "
						+ (docQty * -1.0D) * (double) direction
						+ "), nDateTime ="
						+ datetime
						+ ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nWarehouseID = "
						+ cursor.getLong(cursor.getColumnIndex("nWarehouseID"))
						+ " and nProductID = " + productId
						+ " and sIsActive = 'Y' and nShopID = "
						+ productStockDao.shopId + ";";
				// The warehouse row changes by -docQty times the factor. With quantity 4 and
				// factor -1 it gains 4; with factor +1 it loses 4, matching the on-hand change.
				// Only the active row for this warehouse, product and shop is touched.
				productStockDao.db.execSQL(updateSql);				


			}
			// If no row has that id, none of the stock changes run, yet the transaction still
			// commits and the success toast still shows.
			cursor.close();
			productStockDao.db.setTransactionSuccessful();
			deleted = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// endTransaction commits only when setTransactionSuccessful was reached; otherwise
			// every write above is rolled back.
			productStockDao.db.endTransaction();
		}
		productStockDao.close();
		if (!deleted) {
			return;
		}
		
		Toast.makeText(deleteClickListener.purchasesChange.getApplicationContext(), deleteClickListener.purchasesChange.getString(R.string.itemDeleted), 1000).show();
		// Finishing leaves the screen, because the document it shows is now flagged as deleted.
		deleteClickListener.purchasesChange.finish();
	}
}
