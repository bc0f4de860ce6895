/*
 * Keeps a shop's stock records in a local SQLite database. Stock movement documents go into
 * T_PRODUCTDOC, each product's running quantity and weighted average cost live in T_PRODUCT, and
 * per-warehouse quantity and cost live in T_STOCK. Document templates are stored in t_template.
 * saveProductDocs is the batch entry point: it runs each map in a list through saveDocAndUpdate,
 * or through saveTransaction when the product id is blank or equals a string resource, all inside
 * one database transaction. saveDocAndUpdate reads the current stock first and then writes the
 * document, the T_STOCK row built by buildStockSql, and the T_PRODUCT totals. The other methods
 * are lookups limited to the inherited shopId; those returning a Cursor leave closing it to the
 * caller.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.ixsalia.db.DbHelperBase;
import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 产品出入库Db帮助对象
 */
public final class ProductTransactionDb extends DbHelperBase {

	public ProductTransactionDb(Context context){
		super(context);
	}

	// 获取产品库存成本价
	public double getProductStockPrice(long productID) {
		String sql = "select * from T_PRODUCT where [_id]=" + productID
				+ " and nShopID=" + shopId + " ";
		// Stays -1 when no product row matches in this shop, so a missing product is told apart
		// from a zero cost here.
		double fStockPrice = -1;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fStockPrice = cursor.getDouble(cursor
					.getColumnIndex("fStockPrice"));
		}
		cursor.close();
		return fStockPrice;
	}

	// 保存任务
	private long saveTransaction(long shopID, long productTransacType,
			long nProductID, String sProductName, double nProductQty,
			long nProductUnit, double fPrice, String sBarcode,
			double fAmount, double fReceived, long nPhysicalInventoryID,
			long nUserID, long bPartnerID, String sBPartnerContact,
			String sBPartnerMobile, long nWarehouseID, String sText,
			String nDateTime, String sOrderNo, String sItemNo,
			double fDiscount) {

		// 条件恒为假,始终走新增产品的分支
		if (-1L > 0L) {
			if (sProductName.contains("'")) {
				sProductName = sProductName.replace("'", "");
			}
			if (sText.contains("'")) {
				sText = sText.replace("'", "");
			}
			long id = System.currentTimeMillis();
			long nStcokDirection = getFieldValueById(productTransacType);
			long docDateTime = System.currentTimeMillis();
			double nStockQty = getStockQuantity(-1L, nWarehouseID);
			double fStockAmount = getStockPrice(-1L, nWarehouseID) * nProductQty;
			double nProductStockQty = getProductStockQuantity(-1L);
			getProductStockPrice(-1L);

			String docSql = "insert into T_PRODUCTDOC(" +
					"_id, nShopID,nProductTransacType,nStcokDirection,nProductID,sProductName,nProductQty,nStockQty," +
					"nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID," +
					"nbPartnerID,sBPartnerContact,sBPartnerMobile,nWarehouseID,sText,sOrderNo,sItemNo," +
					"fDiscount,nDateTime,nIsUpdated,nOperationTime,sPlatform" +
					" ) VALUES(" + id + "," + shopID + "," + productTransacType +
					"," + nStcokDirection + ",-1,?" +
					"," + nProductQty + "," + nStockQty + "," + nProductUnit +
					"," + fPrice + "," + fAmount + "," + fStockAmount +
					"," + fReceived + "," + nPhysicalInventoryID + "," + nUserID + "," + bPartnerID +
					",?,?," + nWarehouseID + ",?" +
					",?,?," + fDiscount + "," + docDateTime +
					",'" + UPDATE_ISUPDATE_FALSE + "'," + System.currentTimeMillis() + ",'" + platform +
					"');";
			Object[] docArgs = { sProductName, sBPartnerContact, sBPartnerMobile,
					sText, sOrderNo, sItemNo };

			double newStockQty;
			if (nStcokDirection == 300002) {
				// 出库
				newStockQty = nProductStockQty - nProductQty;
				if (newStockQty <= 0) {
					newStockQty = 0;
				}
			} else {
				// 入库
				newStockQty = nProductStockQty + nProductQty;
				if (newStockQty <= 0) {
					newStockQty = 0;
				}
			}

			String newQ = (newStockQty + " ");
			long direction = nStcokDirection == 300002 ? -1L : 1L;

			String productUpdSql = "update T_PRODUCT set [nIsUpdated]=0,nStockQty=" + newQ
					+ " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end"
					+ " where _id = -1 and nShopID = " + shopID + ";";

			// 处理库存表
			String stockSql = buildStockSql(productTransacType, nWarehouseID,
					-1L, sProductName, nProductQty, direction,
					nProductUnit, fPrice);

			database.execSQL(docSql, docArgs);// 更新数据到出入库表
			database.execSQL(productUpdSql);// 更新产品信息
			if (nWarehouseID != 0) {
				database.execSQL(stockSql);
			}
		} else {
			// Since the branch above is not taken, each call first creates a product row. It uses
			// fPrice for all four price columns, stock 0, the barcode, and the inherited default
			// type, status and currency.
			nProductID = insertProduct(shopID, sProductName, "",
					defaultProductType, defaultProductStatus, fPrice, fPrice,
					fPrice, fPrice, sBarcode, "", nProductUnit, 0L,
					defaultCurrency, nUserID, sText);
			// sText is passed twice, once as the document text and once as the item text.
			saveDocAndUpdate(shopID, productTransacType, nProductID,
					sProductName, nProductQty, nProductUnit, fPrice, fAmount,
					fReceived, nPhysicalInventoryID, nUserID, bPartnerID,
					sBPartnerContact, sBPartnerMobile, nWarehouseID, sText,
					nDateTime, sOrderNo, sItemNo, fDiscount, sText);
		}
		// Returns the id of the product just created; it replaces the -1 that saveProductDocs
		// passes in.
		return nProductID;
	}

	// 生成库存表的更新或插入语句
	private String buildStockSql(long productTransacType, long nWarehouseID,
			long nProductID, String sProductName, double nProductQty,
			long direction, long nProductUnit, double fPrice) {
		long now = System.currentTimeMillis();
		// The candidate key for a new stock row is the sum of the warehouse, product and shop ids.
		// For example, warehouse 3, product 1000 and shop 7 give 1010. The key is used only on the
		// insert path.
		long stockID = nWarehouseID + nProductID + shopId;
		// Only an active row for this warehouse, product and shop counts, and only the first match
		// is read.
		String sql = "select * from T_STOCK where nWarehouseID =" + nWarehouseID
				+ " and nProductID = " + nProductID
				+ " and sIsActive = 'Y'  and nShopID = " + shopId + ";";
		Cursor cursor = database.rawQuery(sql, null);
		String stockSql;
		if (cursor.moveToFirst()) {
			double nQuantity = cursor.getDouble(cursor.getColumnIndex("nQuantity"));
			double fStockPrice = cursor.getDouble(cursor.getColumnIndex("fStockPrice"));
			double fStockAmount;
			// For the listed transaction types the movement is valued at the line price fPrice.
			// For every other type it is valued at the row's current average cost. For example, 4
			// units at a stored cost of 5.0 give 20.
			if (productTransacType != 100002
					&& productTransacType != 100016
					&& productTransacType != 100013
					&& productTransacType != 100019
					&& productTransacType != 100021
					&& productTransacType != 100022
					&& productTransacType != 100023
					&& productTransacType != 100024) {
				fStockAmount = nProductQty * fStockPrice;
			} else {
				fStockAmount = nProductQty * fPrice;
			}
			// direction is -1 or 1, so the moved quantity is subtracted or added. For example, 10
			// on hand, 4 moved and direction -1 give 6.
			double newQuantity = direction * nProductQty + nQuantity;
			// 按加权平均重新计算库存成本价
			if (direction == -1L) {
				// Weighted average with a guard for zero. For example, 10 on hand at 5.0 minus 4
				// valued at 20 gives (50 - 20) / 6 = 5.0. When the new quantity is 0 the old cost
				// is kept instead of dividing by zero.
				if (newQuantity != 0) {
					fStockPrice = (fStockPrice * nQuantity - fStockAmount) / newQuantity;
				}
			} else if (newQuantity != 0) {
				// Inbound example: 10 on hand at 5.0 plus 4 of a listed type priced 8.0 gives
				// fStockAmount 32 and (50 + 32) / 14 ≈ 5.857.
				fStockPrice = (fStockPrice * nQuantity + fStockAmount) / newQuantity;
			}
			// The stored fStockAmount is recomputed as new cost times new quantity, not the value
			// of the movement. sProductName is quoted directly into this SQL text, so callers
			// strip apostrophes from it before calling.
			stockSql = "update T_STOCK set [nIsUpdated]=0,nQuantity = " + newQuantity
					+ ",sProductName = '" + sProductName + "',fStockPrice=" + fStockPrice
					+ ",fStockAmount =" + fStockPrice * newQuantity + ",nDateTime =" + now
					+ ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nWarehouseID = "
					+ nWarehouseID + " and nProductID = " + nProductID
					+ " and sIsActive = 'Y'  and nShopID = " + shopId + ";";
		} else {
			// A sum that another row already holds as its id gets a new key instead.
			if (queryLong("select count(*) from T_STOCK where _id=?", new String[] { String.valueOf(stockID) }, 0) > 0) {
				// createId is only consulted when the summed key already belongs to a row, so the
				// summed key is kept whenever it is free.
				stockID = createId();
			}
			// A new row starts with the absolute moved quantity signed by direction. For example,
			// quantity -3 with direction -1 gives -3, and 5 with direction 1 gives 5.
			double quantity = direction * (nProductQty < 0 ? Math.abs(nProductQty) : nProductQty);
			// A new row takes the line price as its cost and quantity × price as its amount. Its
			// user is the inherited userId, not a user passed in.
			stockSql = "insert into T_STOCK (_id, nWarehouseID, nProductID, sProductName, nQuantity, nProductUnit, fStockPrice, fStockAmount, nDateTime, sIsActive,nUserID,nShopID,nIsUpdated,nOperationTime,sPlatform ) values ("
					+ stockID + "," + nWarehouseID + "," + nProductID + ",'" + sProductName + "',"
					+ quantity + "," + nProductUnit + "," + fPrice + "," + quantity * fPrice + ","
					+ now + ",'Y', " + userId + "," + shopId + ",'" + UPDATE_ISUPDATE_FALSE
					+ "'," + System.currentTimeMillis() + ",'" + platform + "');";
		}
		cursor.close();
		// Only the SQL text is returned, and the caller decides whether to run it. The row read
		// above therefore reflects stock before this document is written.
		return stockSql;
	}

	// 保存出入库任务到数据库
	private boolean saveDocAndUpdate(long shopID, long productTransacType,
			long nProductID, String sProductName, double nProductQty,
			long nProductUnit, double fPrice, double fAmount,
			double fReceived, long nPhysicalInventoryID, long nUserID,
			long bPartnerID, String sBPartnerContact, String sBPartnerMobile,
			long nWarehouseID, String sText, String nDateTime,
			String sOrderNo, String sItemNo, double fDiscount,
			String sItemText) {
		// Each document gets its own key from createId, separate from the product and stock keys.
		String id = String.valueOf(createId());
		long nStcokDirection = getFieldValueById(productTransacType);

		// Apostrophes are removed from the name and text before use. The name ends up quoted
		// inside the T_STOCK SQL built below.
		if (sProductName.contains("'")) {
			sProductName = sProductName.replace("'", "");
		}
		if (sText.contains("'")) {
			sText = sText.replace("'", "");
		}

		// Every stock value is read before any write in this method, so all calculations use the
		// stock as it stood before this document. The T_PRODUCT quantity is 0 when the product row
		// is missing.
		double nStockQty = getProductStockQuantity(nProductID);
		// Is -1 when the product row is missing, and that -1 then feeds the average-cost formula
		// below.
		double fStockPrice = getProductStockPrice(nProductID);
		// 当前库存数量
		double nNowStockQty = getStockQuantity(nProductID, nWarehouseID);
		// 当前单位金额
		double fNowStore = getStockPrice(nProductID, nWarehouseID);
		double newStockQty = -1;
		if (nStcokDirection == 300002) {
			// 出库
			newStockQty = nStockQty - nProductQty;
		} else if (nStcokDirection == 300001) {
			// 入库
			newStockQty = nStockQty + nProductQty;
		}
		String newQ = (newStockQty + " ");

		double fStockAmount;
		// For these types the document's stock amount is the caller's fAmount; otherwise it is
		// warehouse cost × quantity. This type list differs from the one used for fCostAmount and
		// in buildStockSql: it includes 100004 and leaves out 100021, 100023 and 100024.
		if (productTransacType != 100002
				&& productTransacType != 100013
				&& productTransacType != 100016
				&& productTransacType != 100004
				&& productTransacType != 100019
				&& productTransacType != 100022) {
			fStockAmount = getStockPrice(nProductID, nWarehouseID)
					* nProductQty;
		} else {
			fStockAmount = fAmount;
		}

		// nStockQty in the document records the pre-movement warehouse quantity, or the product
		// quantity when there is no warehouse row. The unit is written as a quoted literal, and
		// the eight ? placeholders are filled from docArgs.
		String docSql = "insert into T_PRODUCTDOC(" +
				"_id, nShopID,nProductTransacType,nStcokDirection,nProductID,sProductName,nProductQty,nStockQty," +
				"nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID," +
				"nbPartnerID,sBPartnerContact,sBPartnerMobile,nWarehouseID,sText,sOrderNo,sItemNo," +
				"fDiscount,sItemText,nDateTime,nIsUpdated,nOperationTime,sPlatform" +
				" ) VALUES(" + id + "," + shopID + "," + productTransacType +
				"," + nStcokDirection + "," + nProductID + ",?" +
				"," + nProductQty + "," + nNowStockQty +
				",'" + nProductUnit + "'," + fPrice + "," + fAmount + "," + fStockAmount +
				"," + fReceived + "," + nPhysicalInventoryID + "," + nUserID + "," + bPartnerID +
				",?,?," + nWarehouseID + ",?" +
				",?,?," + fDiscount + ",?" +
				",?,'" + UPDATE_ISUPDATE_FALSE + "'," + System.currentTimeMillis() +
				",'" + platform + "');";
		// The order must match the placeholders: name, contact, mobile, text, order no, item no,
		// item text, then the caller's date string for nDateTime. nOperationTime is the current
		// time instead.
		Object[] docArgs = { sProductName, sBPartnerContact, sBPartnerMobile,
				sText, sOrderNo, sItemNo, sItemText, nDateTime };

		long direction;
		// Any direction other than 300002 counts as adding stock. That includes -1, which
		// getFieldValueById returns when T_STRING has no row for the type.
		if (nStcokDirection == 300002) {
			direction = -1L;
		} else {
			direction = 1L;
		}

		// 处理库存表
		String stockSql = buildStockSql(productTransacType, nWarehouseID,
				nProductID, sProductName, nProductQty, direction,
				nProductUnit, fPrice);

		double fCostAmount;
		// The movement cost uses fNowStore, the warehouse cost read before any write, except for
		// the listed types, which use the line price. For example, 5 units at a stored cost of 4.0
		// give 20.
		if (productTransacType != 100002
				&& productTransacType != 100016
				&& productTransacType != 100013
				&& productTransacType != 100019
				&& productTransacType != 100021
				&& productTransacType != 100022
				&& productTransacType != 100023
				&& productTransacType != 100024) {
			fCostAmount = nProductQty * fNowStore;
		} else {
			fCostAmount = nProductQty * fPrice;
		}
		// The product-wide quantity comes from T_PRODUCT's total, not from the warehouse row. For
		// example, 20 on hand with 5 moved out gives 15.
		double newQuantity = direction * nProductQty + nStockQty;
		double newStockPrice;
		// Same weighted average as buildStockSql, applied at product level. For example, 20 at 4.0
		// minus a cost of 20 gives (80 - 20) / 15 = 4.0. Inbound, 10 at 7.0 onto 20 at 4.0 gives
		// (70 + 80) / 30 = 5.0. A zero result quantity keeps the old cost.
		if (direction == -1L) {
			newStockPrice = newQuantity == 0 ? fStockPrice
					: (fStockPrice * nStockQty - fCostAmount) / newQuantity;
		} else {
			newStockPrice = newQuantity == 0 ? fStockPrice
					: (fCostAmount + fStockPrice * nStockQty) / newQuantity;
		}

		// Like the other updates here, this resets nIsUpdated to 0 and adds 2 to nUpdateFlag,
		// treating null as 0.
		String productUpdSql = "update T_PRODUCT set [nIsUpdated]=0,fStockPrice = "
				+ newStockPrice + ",nStockQty=" + newQuantity
				+ " ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = "
				+ nProductID + " and nShopID = " + this.shopId + ";";

		// Writes run in this order: document, warehouse stock (only when a warehouse id is given),
		// product totals. The method opens no transaction of its own; saveProductDocs' transaction
		// is what groups the three writes.
		database.execSQL(docSql, docArgs);// 更新数据到出入库表
		if (nWarehouseID != 0) {
			database.execSQL(stockSql); // 更新库存
		}
		database.execSQL(productUpdSql);// 更新产品信息

		// Returns true whenever it gets here; a failed execSQL surfaces as an SQLException
		// instead.
		return true;
	}

	// 根据仓库ID和产品ID计算库存数量
	@Override
	public final double getStockQuantity(long nProductID, long nWarehouseID) {
		// Unlike getWarehouseQuantity, this has no sIsActive filter and the ids are compared as
		// quoted literals.
		String sql = "select _id, nQuantity from T_STOCK where nProductID='"
				+ nProductID + "' and nWarehouseID = '" + nWarehouseID + "'"
				+ " and nShopID='" + shopId + "' ";
		double fQuantity = 0;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fQuantity = cursor.getDouble(cursor.getColumnIndex("nQuantity"));
		} else {
			// With no row for this warehouse, the product-wide T_PRODUCT quantity is returned, or
			// 0 when that is missing too.
			fQuantity = getProductStockQuantity(nProductID);
		}
		cursor.close();
		return fQuantity;
	}

	@Override
	public final long insertProduct(long ShopID, String sProductName,
			String sProductDescription, long nProductType,
			long nProductStatus, double fShowPrice, double fBuyPrice,
			double fStockPrice, double fSalePrice, String sBarcode,
			String sImage, long nProductUnit, long nStockQty, long nCurrency,
			long nUserID, String sText) {
		// The key is the current time in milliseconds plus a random 0 to 999. For example, 1000
		// plus a draw of 0.42 gives 1420.
		long _id = System.currentTimeMillis() + (long) (Math.random() * 1000L);
		if (sProductName.contains("'")) {
			sProductName = sProductName.replace("'", "");
		}
		if (sText.contains("'")) {
			sText = sText.replace("'", "");
		}

		// These 20 values are bound in order to the 20 columns of the insert below, each as a
		// string; the name and text have already had apostrophes removed.
		String[] values = { String.valueOf(_id), String.valueOf(ShopID),
				String.valueOf(sProductName),
				String.valueOf(sProductDescription),
				String.valueOf(nProductType), String.valueOf(nProductStatus),
				String.valueOf(fShowPrice), String.valueOf(fBuyPrice),
				String.valueOf(fStockPrice), String.valueOf(fSalePrice),
				String.valueOf(sBarcode), String.valueOf(sImage),
				String.valueOf(nProductUnit), String.valueOf(nStockQty),
				String.valueOf(nCurrency), String.valueOf(nUserID),
				String.valueOf(sText), UPDATE_ISUPDATE_FALSE,
				String.valueOf(System.currentTimeMillis()),
				String.valueOf(platform) };// 插入产品成功后将产品ID返回，做为保存出入库后更新库存数据的输入项

		database.execSQL(
				"insert into t_product( _id, nShopID, sProductName,"
						+ "sProductDescription, nProductType,"
						+ "nProductStatus, fShowPrice,"
						+ "fBuyPrice, fStockPrice, fSalePrice,"
						+ "sBarcode, sImage, nProductUnit," + "nStockQty, nCurrency, nUserID,"
						+ "sText,nIsUpdated,nOperationTime,sPlatform ) "
						+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				values);
		return _id;
	}

	// 获取用户电话
	public final String getUserPhone(String userID) {
		// Returns an empty string when no user row matches.
		String userPhone = "";
		String[] values = { String.valueOf(userID) };
		Cursor cursor = database.rawQuery("select sUserPhone from T_USER"
				+ " where _id=?", values);
		if (cursor.moveToFirst()) {
			userPhone = cursor.getString(0);
		}
		cursor.close();
		return userPhone;
	}

	// 保存模板
	public final void saveTemplate(Context myContext,
			ArrayList<HashMap<String, Object>> productDocs, String sProductName,
			long nTemplateNo, String sTemplateText, boolean isEditTemplate) {
		// The template delete and all inserts share one transaction, so nothing is stored unless
		// the whole list is processed.
		database.beginTransaction();
		try {
			// Editing replaces a template by deleting every row with its number in this shop, then
			// inserting the list again.
			if (isEditTemplate) {
				// 先删除
				String[] values = { String.valueOf(nTemplateNo),
						String.valueOf(shopId) };
				database.execSQL(
						"delete from t_template " + "where nTemplateNo=? and"
								+ " nShopID=?", values);
			}
			// These defaults sit outside the loop, so a row with a blank discount or received
			// value keeps the value parsed for an earlier row.
			double fReceived = 0;
			double fDiscount = 100;
			HashMap<String, Object> eachRecordMap; // 存储每条数据
			for (int i = 0; i < productDocs.size(); i += 1) {
				eachRecordMap = new HashMap<String, Object>();
				eachRecordMap = productDocs.get(i);

				String orderNo = (String) eachRecordMap.get("sOrderNo");
				String bizType = (String) eachRecordMap
						.get("nProductTransacType");
				String bpartnerID = (String) eachRecordMap.get("nBPartnerID");
				String lastModifyTime = (String) eachRecordMap
						.get("nDateTime");
				String contact = (String) eachRecordMap.get("sBPartnerContact");
				String contactMobile = (String) eachRecordMap
						.get("sBPartnerMobile");
				String warehouseID = (String) eachRecordMap.get("nWarehouseID");
				String discount = (String) eachRecordMap.get("fDiscount");
				String itemNo = (String) eachRecordMap.get("sItemNo");
				String productID = (String) eachRecordMap.get("nProductID");
				String productName = (String) eachRecordMap.get("sProductName");
				String barcode = (String) eachRecordMap.get("sBarcode");
				String productQty = (String) eachRecordMap.get("nProductQty");
				String unit = (String) eachRecordMap.get("nProductUnit");
				String price = (String) eachRecordMap.get("fPrice");
				String amount = (String) eachRecordMap.get("fAmount");
				String received = (String) eachRecordMap.get("fReceived");
				String text = (String) eachRecordMap.get("sText");
				String sItemText = (String) eachRecordMap.get("sItemText");
				String warehouseName = (String) eachRecordMap
						.get("sWarehouseName");

				// 保存值
				long nBPartnerID = Long.parseLong(bpartnerID);
				// A missing or non-numeric partner or warehouse id throws here, and the catch
				// below rolls back the whole template.
				long nWarehouseID = Long.parseLong(warehouseID);
				if (!discount.equals("")) {
					fDiscount = Double.parseDouble(discount);
				}
				if (!received.equals("")) {
					fReceived = Double.parseDouble(received);
				}
				// A blank unit falls back to 400001.
				if (unit.equals("")) {
					unit = "400001";
				}
				double fAmount = Double.parseDouble(amount);
				String s_iidStr = myContext.getString(R.string.s_iidValue);
				// A blank product id, or one equal to the s_iidValue string, creates the product
				// first so the template stores a real id. That insert is rolled back together with
				// the template on failure.
				if (productID.equals(s_iidStr) || productID == s_iidStr
						|| productID.equals("")) {
					// 产品不存在时新增产品,再保存到模板
					productID = String.valueOf(insertProduct(shopId,
							productName, "", defaultProductType,
							defaultProductStatus, Double.parseDouble(price),
							Double.parseDouble(price), Double.parseDouble(price),
							Double.parseDouble(price), barcode, "",
							Long.parseLong(unit), 0L, defaultCurrency, userId,
							text));
				}
				{
					// Computes the same stock figures as saveDocAndUpdate but writes only to
					// t_template; the stock tables are untouched.
					long nProductTransacType = Long.parseLong(bizType);
					long nProductID = Long.parseLong(productID);
					double nProductQty = Double.parseDouble(productQty);
					long nProductUnit = Long.parseLong(unit);
					double fPrice = Double.parseDouble(price);
					long nPhysicalInventoryID = Long.parseLong(myContext
							.getString(R.string.default_nPhysicalInventoryID));
					long nStcokDirection = getFieldValueById(nProductTransacType);
					double nStockQty = getProductStockQuantity(nProductID);
					getProductStockPrice(nProductID);
					getStockQuantity(nProductID, nWarehouseID);
					getStockPrice(nProductID, nWarehouseID);
					// Remains -1 for any direction other than 300001 or 300002, and is stored as
					// text with a trailing space.
					double newStockQty = -1;
					if (nStcokDirection == 300002) {
						// 出库
						newStockQty = nStockQty - nProductQty;
					} else if (nStcokDirection == 300001) {
						// 入库
						newStockQty = nStockQty + nProductQty;
					}
					String nStockQty_ = newStockQty + " ";
					double fStockAmount;
					// Uses the same type list as saveDocAndUpdate's fStockAmount.
					if (nProductTransacType != 100002
							&& nProductTransacType != 100013
							&& nProductTransacType != 100016
							&& nProductTransacType != 100004
							&& nProductTransacType != 100019
							&& nProductTransacType != 100022) {
						fStockAmount = getStockPrice(nProductID, nWarehouseID)
								* nProductQty;
					} else {
						fStockAmount = fAmount;
					}

					// These 39 values map positionally onto the 39 columns below. The method's
					// sProductName goes to sTemplateName, sTemplateText to sProductTransacType,
					// and the unit is written to both unit columns; nUsedTimes is 1, sIsActive Y
					// and nIsUpdated 0.
					String values[] = { String.valueOf(createId()),
							String.valueOf(shopId),
							String.valueOf(nProductTransacType),
							String.valueOf(nTemplateNo),
							sProductName,
							sTemplateText,
							String.valueOf(nStcokDirection),
							String.valueOf(nBPartnerID),
							String.valueOf(nProductID),
							productName,
							String.valueOf(nProductQty),
							nStockQty_,
							String.valueOf(nProductUnit),
							String.valueOf(nProductUnit),
							String.valueOf(fPrice),
							String.valueOf(fAmount),
							String.valueOf(fStockAmount),
							String.valueOf(fReceived),
							String.valueOf(nPhysicalInventoryID),
							String.valueOf(userId),
							text,
							lastModifyTime,
							"",
							"",
							contact,
							contactMobile,
							String.valueOf(nWarehouseID),
							warehouseName,
							orderNo,
							itemNo,
							String.valueOf(fDiscount),
							"",
							"",
							"",
							sItemText,
							"",
							"1",
							"Y",
							"0"};

					String sql = "insert into t_template (_id,nShopID,nProductTransacType,nTemplateNo,sTemplateName,sProductTransacType,nStcokDirection,nBPartnerID,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,sProductUint,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,sText,nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact,sBPartnerMobile,nWarehouseID,sWarehouseName,sOrderNo,sItemNo,fDiscount,sRefNo,sHeaderText,fStockPrice,sItemText,fFee,nUsedTimes,sIsActive,nIsUpdated"
							+ ") "
							+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					database.execSQL(sql, values);
				}
			}
			// Marks the transaction to commit when endTransaction runs; the toast is shown only
			// after every row succeeded.
			database.setTransactionSuccessful();
			if (isEditTemplate) {
				Toast.makeText(myContext,
						myContext.getString(R.string.template_edit_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(myContext,
						myContext.getString(R.string.template_create_success),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			onError();
			e.printStackTrace();

			if (isEditTemplate) {
				Toast.makeText(myContext,
						myContext.getString(R.string.template_edit_error),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(myContext,
						myContext.getString(R.string.template_create_success),
						Toast.LENGTH_SHORT).show();
			}
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached and otherwise
			// rolls back.
			database.endTransaction();
		}
	}

	// 批量保存单据
	public final void saveProductDocs(Context myContext,
			List<HashMap<String, Object>> productDocs) {
		// One transaction covers the whole list, so a failure in any row also undoes the
		// documents, products and stock changes written for earlier rows.
		database.beginTransaction();
		double fReceived = 0;
		double fDiscount = 100;
		try {
			HashMap<String, Object> eachRecordMap; // 存储每条数据
			for (int i = 0; i < productDocs.size(); i += 1) {
				eachRecordMap = new HashMap<String, Object>();
				eachRecordMap = productDocs.get(i);
				// Reset for every row, so a blank value always means 0 received and a discount of
				// 100.
				fReceived = 0;
				fDiscount = 100;
				// 单据ID须为数字
				Long.parseLong((String) eachRecordMap.get("productDocID"));
				String orderNo = (String) eachRecordMap.get("orderNo");
				String bizType = (String) eachRecordMap.get("bizType");
				String bpartnerID = (String) eachRecordMap.get("bPartnerID");
				String lastModifyTime = (String) eachRecordMap
						.get("nDateTime");
				String contact = (String) eachRecordMap.get("contact");
				String contactMobile = (String) eachRecordMap
						.get("contactMobile");
				String warehouseID = (String) eachRecordMap.get("warehouseID");
				String discount = (String) eachRecordMap.get("discount");
				String itemNo = (String) eachRecordMap.get("itemNo");
				// These keys differ from the ones saveTemplate reads, for example ProductID here
				// against nProductID there.
				String productID = (String) eachRecordMap.get("ProductID");
				String productName = (String) eachRecordMap.get("ProductName");
				String barcode = (String) eachRecordMap.get("Barcode");
				String productQty = (String) eachRecordMap.get("ProductQty");
				String unit = (String) eachRecordMap.get("Unit");
				String price = (String) eachRecordMap.get("Price");
				String amount = (String) eachRecordMap.get("Amount");
				String received = (String) eachRecordMap.get("received");
				String text = (String) eachRecordMap.get("sText");
				String sItemText = (String) eachRecordMap.get("sItemText");

				// 保存值
				long nBPartnerID = Long.parseLong(bpartnerID);
				long nWarehouseID = Long.parseLong(warehouseID);
				if (!discount.equals("")) {
					fDiscount = Double.parseDouble(discount);
				}
				if (!received.equals("")) {
					fReceived = Double.parseDouble(received);
				}
				if (unit.equals("")) {
					unit = "400001";
				}
				double fAmount = Double.parseDouble(amount);
				String s_iidStr = myContext.getString(R.string.s_iidValue);
				// Rows without a usable product id go through saveTransaction with -1, which
				// creates the product and then records the movement.
				if (productID.equals(s_iidStr) || productID == s_iidStr
						|| productID.equals("")) {

					saveTransaction(shopId, //门店ID
							Long.parseLong(bizType), //业务类型
							-1L, //产品ID
							productName, //产品名
							Double.parseDouble(productQty), //产品数量
							Long.parseLong(unit), //产品单位
							Double.parseDouble(price), //产品单价
							barcode, //条码
							fAmount, fReceived, //应收,实收
							Long.parseLong(myContext.getString(R.string.default_nPhysicalInventoryID)),//物盘ID
							userId, //用户ID
							nBPartnerID, //业务伙伴ID
							contact,  //联系人名
							contactMobile, //联系人电话
							nWarehouseID, //仓库ID
							text, //备注
							lastModifyTime, //单据日期(时间戳)
							orderNo, //订单号
							itemNo, //子编号
							fDiscount);//折扣率
				} else {
					// Known products are recorded directly, using the default physical inventory
					// id from resources.
					saveDocAndUpdate(shopId, Long.parseLong(bizType),
							Long.parseLong(productID), productName, Double
									.parseDouble(productQty), Long
									.parseLong(unit), Double
									.parseDouble(price), fAmount, fReceived,
							Long.parseLong(myContext
									.getString(R.string.default_nPhysicalInventoryID)),
							userId, nBPartnerID, contact, contactMobile,
							nWarehouseID, text, lastModifyTime, orderNo,
							itemNo, fDiscount, sItemText);
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {

			// On any exception the transaction is ended before setTransactionSuccessful, which
			// rolls back the whole batch. The exception is not rethrown, so the method returns
			// normally.
			database.endTransaction();
			onError();
			e.printStackTrace();
			return;
		}
		database.endTransaction();
	}

	// 检查单据数据能否解析
	public final void validateDocs(List<HashMap<String, Object>> productDocs) {
		// Only warehouseID and Amount are actually parsed. A missing or non-numeric value throws
		// and is caught below, and the method returns normally in either case.
		database.beginTransaction();
		try {
			HashMap<String, Object> eachRecordMap; // 存储每条数据
			for (int i = 0; i < productDocs.size(); i += 1) {
				eachRecordMap = new HashMap<String, Object>();
				eachRecordMap = productDocs.get(i);
				eachRecordMap.get("orderNo");
				eachRecordMap.get("bizType");
				eachRecordMap.get("nDateTime");
				Long.parseLong((String) eachRecordMap.get("warehouseID"));
				eachRecordMap.get("discount");
				eachRecordMap.get("itemNo");
				eachRecordMap.get("ProductID");
				eachRecordMap.get("ProductName");
				eachRecordMap.get("Barcode");
				eachRecordMap.get("ProductQty");
				eachRecordMap.get("Unit");
				eachRecordMap.get("Price");
				String amount = (String) eachRecordMap.get("Amount");
				eachRecordMap.get("received");
				eachRecordMap.get("sText");
				Double.parseDouble(amount);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// 解析失败时不提交事务
		} finally {
			database.endTransaction();
		}
	}

	// 仓库中该产品库存是否足够
	@Override
	public final boolean hasEnoughStock(long nWarehouseID, long nProductID,
			double quantity) {
		// Only an active stock row counts. With no row the answer is false, even for a requested
		// quantity of 0.
		String sql = "select * from T_STOCK where nWarehouseID= " + nWarehouseID
				+ " and nProductID=" + nProductID + " and nShopID=" + shopId
				+ " and sIsActive= 'Y' ;";
		Cursor cursor = database.rawQuery(sql, null);
		boolean enough;
		// The check is inclusive: 5 on hand and 5 requested gives true.
		if (cursor.moveToFirst()
				&& cursor.getDouble(cursor.getColumnIndex("nQuantity")) >= quantity) {
			cursor.close();
			enough = true;
		} else {
			cursor.close();
			enough = false;
		}
		return enough;
	}

	// 更新单据联系人信息
	@Override
	public final boolean updateDocContact(long docID, String sBPartnerContact,
			String sBPartnerMobile, String sText) {
		// The contact, mobile and text are bound as parameters, while the document id and shop are
		// placed in the SQL text. Returns true whether or not a row matched.
		String sql = "update [T_PRODUCTDOC] set [nIsUpdated]=0,"
				+ "[sBPartnerContact]=?," + "[sBPartnerMobile]=?,"
				+ "[sText]=?";
		sql += (
				",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end " +
				"where [_id]=" + docID + "  and [T_PRODUCTDOC].[nShopID]=" + shopId
				+ " "
				);

		database.execSQL(sql, new Object[] { sBPartnerContact,
				sBPartnerMobile, sText });

		return true;
	}

	// 获取产品库存成本价
	@Override
	public final double getStockPrice(long nProductID, long nWarehouseID) {
		String sql = "select * from T_STOCK where nProductID=" + nProductID
				+ " and nWarehouseID = " + nWarehouseID + " and nShopID="
				+ shopId + " ";
		// Uses the warehouse row's cost when present, otherwise the product cost from T_PRODUCT,
		// and ends at -1 when neither exists.
		double fStockPrice = -1;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fStockPrice = cursor.getDouble(cursor
					.getColumnIndex("fStockPrice"));
		} else {
			fStockPrice = getProductStockPrice(nProductID);
		}
		cursor.close();
		return fStockPrice;
	}

	// 根据产品ID获取产品信息
	@Override
	public final Cursor getProductCursorById(String productID) {
		// Prices and stock quantity are rounded in SQL to the inherited decimalPlaces before they
		// reach the cursor.
		String sql = "SELECT [T_PRODUCT].[_id], [T_PRODUCT].[nShopID], "
				+ "[T_PRODUCT].[sProductName],"
				+ "[T_PRODUCT].[sProductDescription], "
				+ "[T_PRODUCT].[nProductType],"
				+ "[T_PRODUCT].[nProductStatus], [T_PRODUCT].[fShowPrice],"
				+ "round([T_PRODUCT].[fBuyPrice], " + decimalPlaces
				+ ") as fBuyPrice," + "round([T_PRODUCT].[fStockPrice], "
				+ decimalPlaces + ") as fStockPrice,"
				+ "round([T_PRODUCT].[fSalePrice]," + decimalPlaces
				+ ") as fSalePrice,[T_PRODUCT].[sBarcode], "
				+ "[T_PRODUCT].[sImage], " + "[T_PRODUCT].[nProductUnit],"
				+ "round([T_PRODUCT].[nStockQty], " + decimalPlaces
				+ ") as nStockQty,"
				+ "[T_PRODUCT].[nCurrency], [T_PRODUCT].[nUserID],"
				+ "[T_PRODUCT].[sText], "
				+ "[T_PRODUCT].[nUpdateFlag], "
				+ "[T_PRODUCT].[nIsUpdated]"
				+ "from T_PRODUCT where [_id]=? and nShopID="
				+ shopId + " ;";
		return database.rawQuery(sql, new String[] { productID });
	}

	// 获取产品库存数量
	@Override
	public final double getProductStockQuantity(long productID) {
		String sql = "select _id, nStockQty from T_PRODUCT where [_id]="
				+ productID + " and nShopID=" + shopId + " ";
		// Returns 0 when the product is missing, where getProductStockPrice returns -1.
		double fQuantity = 0;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fQuantity = cursor.getDouble(cursor.getColumnIndex("nStockQty"));
		}
		cursor.close();
		return fQuantity;
	}

	// 根据条码查找在售产品
	@Override
	public final Cursor getProductCursorByBarcode(String sBarcode) {
		// Only products in this shop with nProductStatus 600001 are matched.
		String sql = "select * from T_PRODUCT where [sBarcode]=? and nShopID="
				+ shopId + " and nProductStatus=600001";
		return database.rawQuery(sql, new String[] { sBarcode });
	}

	// 根据ID获取T_STRING中的字段值
	@Override
	public final long getFieldValueById(long id) {
		// Reads sFieldValue as a long and stays -1 when no row has this id; the direction lookups
		// above depend on that -1.
		long fieldValue = -1;
		String sql = "select * from T_STRING where [_id]=" + id;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fieldValue = cursor.getLong(cursor.getColumnIndex("sFieldValue"));
		}
		cursor.close();
		return fieldValue;
	}

	// 获取该业务伙伴最近一次单据中该产品的价格
	public final String getLastPrice(long nProductID, long nBPartnerID) {
		String[] values = { String.valueOf(shopId),
				String.valueOf(nProductID), String.valueOf(nBPartnerID) };
		// Rows are newest first by nDateTime and rows with nDeletionFlag 1 are skipped, so only
		// the latest document's price is read.
		Cursor cursor = database
				.rawQuery(
						"select fPrice from T_PRODUCTDOC where nShopID =? and nProductID=? and nBPartnerID=?  and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) order by nDateTime desc;",
						values);
		String price;
		if (cursor.moveToFirst()) {
			// Returned as the stored text; "0.00" is the result when this partner has no document
			// for the product.
			price = cursor.getString(cursor.getColumnIndex("fPrice"));
			cursor.close();
		} else {
			cursor.close();
			price = "0.00";
		}
		return price;
	}

	public final boolean isSmsAdChargeOff(String shopID, String userID) {
		boolean chargeOff;
		String[] values = { String.valueOf(shopID), String.valueOf(userID) };
		// True only when an active row of field type 23 for this shop and user holds sms_ad_charge
		// with the value N.
		Cursor cursor = database
				.rawQuery(
						"select * from t_string where nshopid=? and nuserid=? and nfieldtype=23 and sFieldName='sms_ad_charge' and sFieldvalue='N' and sIsActive='Y'",
						values);
		if (cursor.moveToFirst()) {
			chargeOff = true;
		} else {
			chargeOff = false;
		}
		cursor.close();

		return chargeOff;
	}

	// 根据仓库ID和产品ID计算库存数量
	public final double getWarehouseQuantity(long nProductID, long nWarehouseID) {
		// Unlike getStockQuantity, there is no fallback to the product total: a missing row gives
		// 0.
		String sql = "select _id, nQuantity from T_STOCK where nProductID='"
				+ nProductID + "' and nWarehouseID = '" + nWarehouseID + "'"
				+ " and nShopID='" + shopId + "' ";
		double fQuantity = 0;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fQuantity = cursor.getDouble(cursor.getColumnIndex("nQuantity"));
		}
		cursor.close();
		return fQuantity;
	}

	// 获取特殊类型id
	@Override
	public final long getStringIdByName(String fieldValue) {
		// The argument is matched against sFieldName, and the first match's _id is returned, or -1
		// when nothing matches.
		String sql = "select _id from T_STRING where sFieldName = ?"
				+ "  and nFieldType = 1";
		Cursor cursor = database.rawQuery(sql, new String[] { fieldValue });
		long _id = -1;
		int count = cursor.getCount();
		if(count > 0) {
			cursor.moveToFirst();
			_id = cursor.getLong(cursor.getColumnIndex("_id"));
			cursor.close();
		} else {
			cursor.close();
			return _id;
		}

		return _id;
	}

	// 根据订单号查询单据
	public final Cursor queryDocsByOrderNo(String orderNo, String productTransacType) {
		// The inner join on T_STRING, restricted by a LIKE on the inherited language, drops
		// documents with no matching label row. Partner and warehouse names come from left joins
		// and may be null.
		String sql = "SELECT *"
				+ ",date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as"
				+ " sDateTime,[T_STRING].[sFieldName] as sTransacType,"
				+ "[T_PRODUCTDOC].[_id] as nDocID,"
				+ "[T_PRODUCTDOC].[sText] as sDocText,"
				+ "[T_WAREHOUSE].[sName] as sWarehouseName "
				+ ",[T_BPARTNER].[sName] as sBPartner "
				+ " FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON"
				+ " [T_PRODUCTDOC].[nProductTransacType] = "
				+ "[T_STRING].[_id] " + " and [T_STRING].[sText] like '"
				+ language
				+ "' "
				+ "LEFT JOIN [T_BPARTNER] ON "
				+ "[T_PRODUCTDOC].[nbPartnerID] = [T_BPARTNER].[_id] "
				+ "LEFT JOIN [T_WAREHOUSE] ON "
				+ "[T_PRODUCTDOC].[nWarehouseID] = [T_WAREHOUSE].[_id]";
		// The transaction type is written into the SQL as text, while the order number is bound as
		// a parameter; deleted documents are excluded.
		sql += (" where [T_PRODUCTDOC].[nShopID]=" + shopId
				+ " and [T_PRODUCTDOC].[nProductTransacType] ="
				+ productTransacType
				+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or "
				+ "[T_PRODUCTDOC].[nDeletionFlag]<>1)"
				+ " and [T_PRODUCTDOC].[sOrderNo]= ? ");
		return database.rawQuery(sql, new String[] { orderNo });
	}

	// 获取仓库中产品的库存成本价(按精度取整)
	public final double getRoundedStockPrice(long productID, long nWarehouseID) {
		String sql = "select round(fStockPrice, " + decimalPlaces
				+ ") as fStockPrice from T_STOCK where nProductID="
				+ productID + " and nWarehouseID = " + nWarehouseID
				+ " and nShopID=" + shopId + " ";
		// Returns 0 when the warehouse has no row, with no fallback to the product cost.
		double fStockPrice = 0;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fStockPrice = cursor.getDouble(cursor
					.getColumnIndex("fStockPrice"));
		}
		cursor.close();
		return fStockPrice;
	}

	// 获取单据
	@Override
	public final Cursor getDocCursorById(long docID) {
		// Quantity, price and amount are rounded to decimalPlaces, and the joins are the same as
		// in queryDocsByOrderNo.
		String sql = "SELECT *" + ",round(nProductQty," + decimalPlaces
				+ ") as nProductQty" + ",round(fPrice," + decimalPlaces
				+ ") as fPrice" + ",round(fAmount," + decimalPlaces
				+ ") as fAmount,"
				+ " date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as"
				+ " sDateTime,[T_STRING].[sFieldName] as sTransacType,"
				+ "[T_PRODUCTDOC].[_id] as nDocID,[T_PRODUCTDOC].[sText] as sDocText,"
				+ "[T_WAREHOUSE].[sName] as sWarehouseName "
				+ ",[T_BPARTNER].[sName] as sBPartner "
				+ " FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON"
				+ " [T_PRODUCTDOC].[nProductTransacType] = "
				+ "[T_STRING].[_id] " + " and [T_STRING].[sText] like '"
				+ language
				+ "' "
				+ "LEFT JOIN [T_BPARTNER] ON "
				+ "[T_PRODUCTDOC].[nbPartnerID] = [T_BPARTNER].[_id] "
				+ "LEFT JOIN [T_WAREHOUSE] ON "
				+ "[T_PRODUCTDOC].[nWarehouseID] = [T_WAREHOUSE].[_id]";
		sql += ("where [T_PRODUCTDOC].[_id]=" + docID
				+ "  and [T_PRODUCTDOC].[nShopID]=" + shopId + " ");
		return database.rawQuery(sql, null);
	}

	// 有无产品但是没库存
	@Override
	public final boolean hasProductsWithoutStock() {
		// limit 10 is enough because only whether any rows exist matters.
		String productSql = "select * from T_PRODUCT where nShopID ="
				+ shopId + " limit 10;";
		String stockSql = "select * from T_STOCK where nShopID =" + shopId
				+ " limit 10;";
		Cursor prodCursor = database.rawQuery(productSql, null);
		Cursor stockCursor = database.rawQuery(stockSql, null);
		// True only when the shop has products but no T_STOCK rows at all.
		if (prodCursor.getCount() > 0 && stockCursor.getCount() == 0) {
			prodCursor.close();
			stockCursor.close();
			return true;
		} else {
			prodCursor.close();
			stockCursor.close();
			return false;
		}
	}

	// 获取用户名
	public final String getUserName(String userID) {
		// Returns an empty string when no user row matches.
		String userName = "";
		String[] values = { String.valueOf(userID) };
		Cursor cursor = database.rawQuery("select sUserName from T_USER"
				+ " where _id=?", values);
		if (cursor.moveToFirst()) {
			userName = cursor.getString(0);
		}
		cursor.close();
		return userName;
	}

	// 根据业务伙伴号查找业务伙伴
	@Override
	public final Cursor getPartnerCursor(long bPartnerID) {
		// Only partners of this shop with bIsActive Y are returned.
		String sql = "select * from T_BPARTNER where [_id]=" + bPartnerID
				+ " and nShopID=" + shopId + " and bIsActive =  'Y' ";
		return database.rawQuery(sql, null);
	}

	// 获取店铺名
	public final String getShopName(String shopID) {
		// Returns an empty string when no shop row matches.
		String shopName = "";
		String[] values = { String.valueOf(shopID) };
		Cursor cursor = database.rawQuery("select sShopName from T_SHOP"
				+ " where _id=?", values);
		if (cursor.moveToFirst()) {
			shopName = cursor.getString(0);
		}
		cursor.close();
		return shopName;
	}

	// 根据仓库号查找仓库
	@Override
	public final Cursor getWarehouseCursor(long nWarehouseID) {
		// Only active warehouses of this shop are returned.
		String sql = "select * from T_WAREHOUSE where [_id]=" + nWarehouseID
				+ " and nShopID=" + shopId + " and sIsActive =  'Y' ";
		return database.rawQuery(sql, null);
	}

	// 订单是否存在
	public final boolean hasOrderNo(String sOrderNo) {
		boolean has;
		// A blank order number is never queried and counts as absent.
		if (!sOrderNo.equals("")) {
			String[] values = { String.valueOf(shopId), sOrderNo };
			Cursor cursor = database
					.rawQuery(
							"select * from T_PRODUCTDOC where nShopID =? and sOrderNo=? and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1);",
							values);
			if (cursor.getCount() > 0) {
				has = true;
			} else {
				has = false;
			}
			cursor.close();
		} else {
			has = false;
		}

		return has;
	}

	// 按类型查找仓库 0 代表默认入库仓库 1 代表默认出库仓库
	@Override
	public final Cursor getWarehouseCursorByType(long type) {
		String sql = "select * from T_WAREHOUSE where nShopID=" + shopId
				+ " and sIsActive =  'Y' ";
		// Any type other than 0 or 1 adds no filter and returns all active warehouses of the shop.
		if (type == 0) {
			sql = sql + " and sIsDefaultMoveIn = 'Y'";
		} else if (type == 1) {
			sql = sql + " and sIsDefaultMoveOut = 'Y'";
		}
		return database.rawQuery(sql, null);
	}

	// 参考编号是否存在
	public final boolean hasRefNo(String sRefNo) {
		// A blank reference number returns false without a query; deleted documents do not count.
		if (!sRefNo.equals("")) {
			String[] values = { String.valueOf(shopId), sRefNo };
			Cursor cursor = database
					.rawQuery(
							"select * from T_PRODUCTDOC where nShopID =? and sRefNo=? and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1);",
							values);
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

}
