/*
 * Records product document lines in t_productdoc and, for most transaction types, posts the
 * matching stock movement. Values are staged with putValue, by fillValues from a map or JSON, or
 * copied from existing rows by the cancel methods, and saveRecord then parses them, takes a stock
 * snapshot from StockManager, stores the row with cost fields, and passes the quantity, price and
 * mode flags to StockManager and ProductManager. Cancelling flags the original rows with
 * nDeletionFlag=1 and stores copies with negated quantity and amounts through saveRecord. Both
 * helper managers are created in the constructor and closed by release; canSave and onPrepare are
 * hooks that subclasses can override.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsalia.warehouse.query.WarehouseDao;

public class ProductDocDao extends BaseDao {
	protected SQLiteStatement insertStatement = null;
	protected SQLiteStatement updateStatement = null;
	protected SQLiteStatement deleteStatement = null;
	protected SQLiteStatement queryStatement = null;

	private StockManager	stockCalculator = null;
	private ProductManager	productLogDao = null;

	String orderNo = null;
	String refNo = null;
	String itemNo = null;
	String itemText = null;

	public ProductDocDao(Context context) {
		super(context);
		stockCalculator = new StockManager(context);
		productLogDao = new ProductManager(context);// 商品对象
	}

	@Override
	protected final boolean isDownloadEnabled() {
		return false;
	}

	@Override
	protected final boolean isUploadEnabled() {
		return false;
	}

	@Override
	protected final void initTable() {
		setTableName("t_productdoc");
		setPrimaryKey("_id");
		String fieldList = "[_id,nShopID,nProductTransacType,nStcokDirection,nBPartnerID,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,sText,nDateTime,nDeletionFlag,nUpdateFlag,sBPartnerContact,sBPartnerMobile,nWarehouseID,sOrderNo,sItemNo,fDiscount,sRefNo,"
				+ "sHeaderText,fStockPrice,sItemText,fFee,nIsUpdated,nOperationTime,sPlatform,sSpareField1,sSpareField2,sSpareField3,sSpareField4,sSpareField5,nSpareField1,nSpareField2,nSpareField3,nSpareField4,nSpareField5,fSpareField1,fSpareField2,fSpareField3,fSpareField4,fSpareField5]";
		try {
			JSONArray arrField = new JSONArray(fieldList);
			tableInfo.put("IXSALIA_FIELD_NAMES", arrField);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts rows in any state, cancelled ones included; an empty order number returns false and a
	 * null one throws NullPointerException at equals.
	 */
	public boolean existsOrder(String sOrderNo) {
		if (!sOrderNo.equals("")) {
			setSelection("nShopID = ? and sOrderNo = ? ", new String[] { getShopId(), sOrderNo });
			Cursor cursor = query();
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
			}
		}
		return false;
	}

	@Override
	public final boolean save() {
		if (!canSave()) {
			return false;
		}
		return super.save();
	}

	
	public boolean canSave() {
		return true;
	}

	/**
	 * Called with the raw record after fillValues and before storing, so a subclass can adjust
	 * staged values; the default does nothing.
	 */
	public void onPrepare(HashMap<String, Object> record) {
	}

	/**
	 * 取消，nDeletionFlag=1表示作废
	 * 
	 * @param orderNo
	 */
	public boolean cancelByOrderNo(String orderNo) {
		// The order-number path leaves rows of types 100017, 100018, 100025 and 100026 out of the
		// duplicate check, the update and the copies.
		return cancelRecords(orderNo, false);
	}

	/**
	 * Flags the single row, setting nUpdateFlag to 2 when null or adding 10000, then re-reads it
	 * and stores a negated copy; for example quantity 5 and amount 50 become -5.0 and -50.0, with
	 * nStcokDirection copied unchanged.
	 */
	public final boolean cancelById(long id) {
		String comment = "update T_PRODUCTDOC set [nIsUpdated]=0,nDeletionFlag = 1,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+10000 end where _id = '" + id + "' and nShopID=" + getShopId() + "";
		database.execSQL(comment);
		comment = "select * from T_PRODUCTDOC where _id = '" + id + "' and nShopID=" + getShopId() + "";
		Cursor c = database.rawQuery(comment, null);
		while (c.moveToNext()) {
			putValue("_id", null);
			putValue("sOrderNo", c.getString(c.getColumnIndex("sOrderNo")));
			putValue("nProductTransacType", c.getString(c.getColumnIndex("nProductTransacType")));
			putValue("nStcokDirection", c.getString(c.getColumnIndex("nStcokDirection")));
			putValue("nBPartnerID", c.getString(c.getColumnIndex("nBPartnerID")));
			putValue("sBPartnerContact", c.getString(c.getColumnIndex("sBPartnerContact")));
			putValue("sBPartnerMobile", c.getString(c.getColumnIndex("sBPartnerMobile")));
			putValue("fDiscount", c.getString(c.getColumnIndex("fDiscount")));
			// Values not staged here, such as sRefNo, keep whatever was last staged on this DAO.
			putValue("nDateTime", c.getString(c.getColumnIndex("nDateTime")));
			putValue("sText", c.getString(c.getColumnIndex("sText")));
			putValue("sItemNo", c.getString(c.getColumnIndex("sItemNo")));
			putValue("nProductID", c.getString(c.getColumnIndex("nProductID")));
			putValue("nWarehouseID", c.getString(c.getColumnIndex("nWarehouseID")));
			putValue("sProductName", c.getString(c.getColumnIndex("sProductName")));
			putValue("nProductQty", (c.getDouble(c.getColumnIndex("nProductQty")) * -1) + "");
			putValue("nProductUnit", c.getString(c.getColumnIndex("nProductUnit")));
			putValue("fPrice", c.getString(c.getColumnIndex("fPrice")));
			putValue("fAmount", (c.getDouble(c.getColumnIndex("fAmount")) * -1) + "");
			putValue("fReceived", (c.getDouble(c.getColumnIndex("fReceived")) * -1) + "");
			putValue("sItemText", c.getString(c.getColumnIndex("sItemText")));
			putValue("nDeletionFlag", "1");

			boolean result = saveRecord();

			if (!result) {
				c.close();
				return false;
			}
		}
		c.close();
		return true;
	}

	/**
	 * 根据传入的OrderNo或RefNo把其对应的所有数据设置为作废（nDeletionFlag=1）
	 * 
	 * @param useRef
	 *            是否RefNo
	 */
	public final boolean cancelRecords(String orderNo, boolean useRef) {
		boolean isSale = false;

		// Any row already flagged as cancelled for this order or ref counts as an earlier
		// cancellation; since cancelling itself stores flagged copies, a second call finds them
		// and returns false without changes.
		String comment = "select count(*) from t_productdoc where nDeletionFlag = 1 and nShopID=? and "
				+ (useRef ? "sRefNo" : "sOrderNo") + "=? ";
		if( !useRef ){
			comment += " And (nProductTransacType != 100017 And nProductTransacType != 100018 And nProductTransacType != 100025 And nProductTransacType != 100026) ";
		}
		Cursor c = null;
		c = database.rawQuery(comment, new String[] { getShopId(), orderNo });
		// A count(*) query always yields exactly one row, so reading column 0 after moveToFirst is
		// valid.
		c.moveToFirst();

		int count = c.getInt(0);
		isSale = (count > 0);
		c.close();
		c = null;

		if (!isSale) {
			// nUpdateFlag becomes 10000 when null, otherwise it grows by 10000, for example 3
			// becomes 10003.
			String updateString = "update T_PRODUCTDOC set [nIsUpdated]=0,nDeletionFlag = 1,nUpdateFlag= "
					+ "case when nUpdateFlag is null then 10000 else nUpdateFlag+10000 end where "
					+ (useRef ? "sRefNo" : "sOrderNo") + " = ? and nShopID=" + getShopId() + "";
			if( !useRef ){
				updateString += " And (nProductTransacType != 100017 And nProductTransacType != 100018 And nProductTransacType != 100025 And nProductTransacType != 100026) ";
			}
			// 生成撤单流水数据
			database.execSQL(updateString, new Object[] { orderNo });

			// The select runs after the update, so it returns the originals now flagged; the ref
			// path copies rows of every type, the order path the same filtered set it updated.
			if (useRef) {
				comment = "select * from T_PRODUCTDOC where sRefNo = ? and nShopID=" + getShopId() + "";
				c = database.rawQuery(comment, new String[] { orderNo });
			} else {
				comment = "select * from T_PRODUCTDOC where sOrderNo = ? and nShopID=?"
						+ " And (nProductTransacType != 100017 And nProductTransacType != 100018 And nProductTransacType != 100025 And nProductTransacType != 100026) ";
				c = database.rawQuery(comment, new String[] { orderNo, getShopId() });
			}
			while (c.moveToNext()) {
				putValue("_id", null);
				putValue("sOrderNo", c.getString(c.getColumnIndex("sOrderNo")));
				putValue("sRefNo", c.getString(c.getColumnIndex("sRefNo")));
				putValue("nProductTransacType", c.getString(c.getColumnIndex("nProductTransacType")));
				putValue("nStcokDirection", c.getString(c.getColumnIndex("nStcokDirection")));
				putValue("nBPartnerID", c.getString(c.getColumnIndex("nBPartnerID")));
				putValue("sBPartnerContact", c.getString(c.getColumnIndex("sBPartnerContact")));
				putValue("sBPartnerMobile", c.getString(c.getColumnIndex("sBPartnerMobile")));
				putValue("fDiscount", c.getString(c.getColumnIndex("fDiscount")));
				putValue("nDateTime", c.getString(c.getColumnIndex("nDateTime")));
				putValue("sText", c.getString(c.getColumnIndex("sText")));
				putValue("sItemNo", c.getString(c.getColumnIndex("sItemNo")));
				putValue("nProductID", c.getString(c.getColumnIndex("nProductID")));
				putValue("nWarehouseID", c.getString(c.getColumnIndex("nWarehouseID")));
				putValue("sProductName", c.getString(c.getColumnIndex("sProductName")));
				putValue("nProductQty", (c.getDouble(c.getColumnIndex("nProductQty")) * -1) + "");
				putValue("nProductUnit", c.getString(c.getColumnIndex("nProductUnit")));
				putValue("fPrice", c.getString(c.getColumnIndex("fPrice")));
				putValue("fAmount", (c.getDouble(c.getColumnIndex("fAmount")) * -1) + "");
				putValue("fReceived", (c.getDouble(c.getColumnIndex("fReceived")) * -1) + "");
				putValue("sItemText", c.getString(c.getColumnIndex("sItemText")));
				putValue("nDeletionFlag", "1");

				// The first failed saveRecord returns false; copies stored before it and the
				// update above stay in place here.
				boolean result = saveRecord();

				if (!result) {
					c.close();
					return false;
				}
			}
			c.close();
			return true;
		}

		// 已有作废记录
		return false;
	}

	/**
	 * 更新商品单据备注
	 * 
	 * @param sOrderNo
	 *            订单号
	 * @param sText
	 *            商品单据备注
	 */
	public final boolean updateText(String sOrderNo, String sText) {
		// Updates every row of the order for this shop, adds 2 to nUpdateFlag (null becomes 2) and
		// returns true even when no row matches.
		String sql = "update [T_PRODUCTDOC] set [nIsUpdated]=0,[sText]=?";
		sql += ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where [sOrderNo]= ?  "
				+ "and [T_PRODUCTDOC].[nShopID]=" + getShopId() + " ";
		database.execSQL(sql, new Object[] { sText, sOrderNo });
		return true;
	}

	public final boolean saveAll(List<HashMap<String, Object>> records) {
		// canSave is checked once for the whole list; records are then stored one by one, and
		// those stored before a failure are not undone here.
		if (!canSave()) {
			return false;
		}

		for (HashMap<String, Object> record : records) {
			fillValues(record);
			onPrepare(record);
			if (!saveRecord()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 逐条存储
	 * 
	 * @param detailRecords
	 */
	public final boolean importJson(JSONObject detailRecords) {
		// Expects the records keyed by the index strings "0", "1" and so on up to length()-1; a
		// missing key throws JSONException and returns false after the earlier records are stored.
		try {
			for (int i = 0; i < detailRecords.length(); i++) {
				HashMap<String, Object> record = toRecord(detailRecords.getJSONObject(i + ""));
				fillValues(record);
				onPrepare(record);
				// save() stores the row through the canSave gate only, so these rows get no cost
				// snapshot and no stock posting from saveRecord.
				save();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private static HashMap<String, Object> toRecord(JSONObject json) {
		HashMap<String, Object> record = new HashMap<String, Object>();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// JSON null becomes Java null, so the null checks in fillValues skip sRefNo and
			// fSpareField1; other values become strings, for example the number 3 becomes "3".
			record.put(key, json.isNull(key) ? null : json.optString(key));
		}
		return record;
	}

	/**
	 * 填充商品对象字段值
	 * 
	 * @param record
	 */
	public final void fillValues(HashMap<String, Object> record) {

		// A null _id lets the insert assign a new key for each record.
		putValue("_id", null);
		// Every value is cast to String, so a record holding another type throws
		// ClassCastException.
		putValue("sOrderNo", (String) record.get("sOrderNo"));
		putValue("nProductTransacType", (String) record.get("nProductTransacType"));
		// The stock direction is not taken from the record but from the T_STRING row whose _id is
		// the transaction type, and becomes "0" when there is none.
		putValue("nStcokDirection", getStringValue((String) record.get("nProductTransacType")));
		putValue("nBPartnerID", (String) record.get("nBPartnerID"));
		putValue("sBPartnerContact", (String) record.get("sBPartnerContact"));
		putValue("sBPartnerMobile", (String) record.get("sBPartnerMobile"));
		putValue("fDiscount", (String) record.get("fDiscount"));
		putValue("nDateTime", (String) record.get("nDateTime"));
		putValue("sText", (String) record.get("sText"));
		// sRefNo and fSpareField1 are only staged when present, so otherwise they keep the values
		// staged earlier on this DAO.
		if (record.get("sRefNo") != null) {
			putValue("sRefNo", (String) record.get("sRefNo"));
		}
		putValue("sItemNo", (String) record.get("sItemNo"));
		putValue("nProductID", (String) record.get("nProductID"));
		putValue("nWarehouseID", (String) record.get("nWarehouseID"));
		putValue("sProductName", (String) record.get("sProductName"));
		putValue("nProductQty", (String) record.get("nProductQty"));// 商品数量
		putValue("nProductUnit", (String) record.get("nProductUnit"));
		putValue("fPrice", (String) record.get("fPrice"));// 单价
		putValue("fAmount", (String) record.get("fAmount"));// 总金额
		putValue("fReceived", (String) record.get("fReceived"));// 收款
		putValue("sItemText", (String) record.get("sItemText"));// 商品单据备注
		
		if (record.get("fSpareField1") != null) {
			putValue("fSpareField1", (String) record.get("fSpareField1"));
		}
		
	}

	/**
	 * Stores the staged row with a cost snapshot, then, unless the type is excluded or the
	 * warehouse is not found, records the stock change and updates the product's stock; it returns
	 * false if the row or the stock change fails to save.
	 */
	public final boolean saveRecord() {
		String productName, productID, warehouseID, stcokDirection, productTransacType, productUnit, productQuantityStr, productPriceStr, productTotalCountStr, orderTimeStr;
		double stockQuantity = 0.0, inQuantity = 0.0, metaDiscountPrice = 0.0, productTotalCount = 0.0;
		// Values that fail to parse fall back to these defaults, so an unknown unit becomes 400001
		// and bad ids become 0.
		long productID_long = 0, warehouseID_long = 0, stcokDirectionLong = 0, orderTimeLong = 0, productTransacType_long = 0, productUnitLong = 400001;
		boolean isFixedPrice = false;
		productName = getValue("sProductName");// 商品名字
		productID = getValue("nProductID");// 商品id
		warehouseID = getValue("nWarehouseID");// 仓库id
		stcokDirection = getValue("nStcokDirection");// 出入库方向
		productTransacType = getValue("nProductTransacType");// 业务类型
		productUnit = getValue("nProductUnit");// 计量单位
		productQuantityStr = getValue("nProductQty");// 数量
		productPriceStr = getValue("fPrice");// 商品单价
		productTotalCountStr = getValue("fAmount");// 商品总金额
		orderTimeStr = getValue("nDateTime");

		long nowTime = System.currentTimeMillis(); // 获取当前系统时间

		try {
			// Long.parseLong throws NumberFormatException for null as well, so a missing value
			// lands in the empty catch.
			productID_long = Long.parseLong(productID);
		} catch (NumberFormatException e) {
		}

		try {
			warehouseID_long = Long.parseLong(warehouseID);
		} catch (NumberFormatException e) {
		}

		try {
			stcokDirectionLong = Long.parseLong(stcokDirection);
		} catch (NumberFormatException e) {
		}

		try {
			// Double.parseDouble(null) throws NullPointerException rather than
			// NumberFormatException, so null is checked explicitly for the double fields.
			inQuantity = productQuantityStr == null ? 0 : Double.parseDouble(productQuantityStr);
		} catch (NumberFormatException e) {
		}

		try {
			metaDiscountPrice = productPriceStr == null ? 0 : Double.parseDouble(productPriceStr);
		} catch (NumberFormatException e) {
		}

		try {
			productTransacType_long = Long.parseLong(productTransacType);
		} catch (NumberFormatException e) {
		}

		try {
			productTotalCount = productTotalCountStr == null ? 0 : Double.parseDouble(productTotalCountStr);
		} catch (NumberFormatException e) {
		}

		try {
			productUnitLong = Long.parseLong(productUnit);
		} catch (NumberFormatException e) {
		}

		try {
			orderTimeLong = Long.parseLong(orderTimeStr);
		} catch (NumberFormatException e) {
		}

		// The snapshot is read before this movement is posted, so nStockQty and fStockPrice record
		// the stock as it was before the line.
		stockCalculator.loadStock(productID_long, warehouseID_long);
		double stockPrice = stockCalculator.stockPrice;
		stockQuantity = stockCalculator.stockQuantity;
		double fStockAmount;

		if ((productTransacType_long == 100002L)
				|| (productTransacType_long == 100004L)
				|| (productTransacType_long == 100013L)
				|| (productTransacType_long == 100016L)
				|| (productTransacType_long == 100019L)
				|| (productTransacType_long == 100021L)
			|| (productTransacType_long == 100024L)) {
			// For these types the cost part is the line's own amount; otherwise it is the current
			// cost price times quantity, for example 2.5 × 4 = 10.0.
			fStockAmount = productTotalCount;
		} else {
			fStockAmount = stockPrice * inQuantity;
		}
		// 核算金额

		// ========== 保存数据 ==========//
		putValue("fStockPrice", stockPrice + "");// 保存核算成本单价
		putValue("nStockQty", stockQuantity + "");// 保存核算存货数量（出入库时的商品当前库存）
		putValue("fStockAmount", fStockAmount + "");// 保存核算成本部分（出入库时当前平均成本总额）
		// The document row is stored before any stock posting, so a later failure leaves the row
		// stored.
		if (!super.save()) {
			return false;
		}
		
		// 这几种业务类型不更新库存
		if ((productTransacType_long == 100017L)
				|| (productTransacType_long == 100018L)
				|| (productTransacType_long == 100025L)
				|| (productTransacType_long == 100026L)) {
			return true;
		}
		
		WarehouseDao wdm = new WarehouseDao(context);
		// With no warehouse row found, including id 0 from an unparseable value, the line is kept
		// but no stock change is made.
		Cursor csr = wdm.queryById(warehouseID_long);
		boolean warehouseIsOpen = csr.moveToFirst();
		csr.close();
		wdm.close();
		if( !warehouseIsOpen ){
			return true;
		}

		// ========== 确定出入库方向值 ==========//
		int stcokDirectionInt = 1;
		// Only 300002 counts as outward; any other value, including the "0" fallback, counts as
		// inward.
		if (stcokDirectionLong == 300002L)
			stcokDirectionInt = -1;

		// ========== 确定计算方式 ==========//
		boolean calculationMode = (productTransacType_long == 100019L)
				|| (productTransacType_long == 100020L)
				|| (productTransacType_long == 100002L)
				|| (productTransacType_long == 100004L)
				|| (productTransacType_long == 100005L)
				|| (productTransacType_long == 100013L)
				|| (productTransacType_long == 100016L)
				|| (productTransacType_long == 100021L)
				|| (productTransacType_long == 100024L);

		// ========== 确定每次的实际计算的成本部分是否为商品金额部分，有true【是】、false【否】 ==========//
		boolean metaCurrencyInMode = (productTransacType_long == 100001L)
				|| (productTransacType_long == 100002L)
				|| (productTransacType_long == 100004L)
				|| (productTransacType_long == 100005L)
				|| (productTransacType_long == 100013L)
				|| (productTransacType_long == 100014L)
				|| (productTransacType_long == 100015L)
				|| (productTransacType_long == 100016L)
				|| (productTransacType_long == 100021L)
				|| (productTransacType_long == 100022L)
				|| (productTransacType_long == 100023L)
				|| (productTransacType_long == 100024L);

		// ========== 确定是否为固定售价商品 ==========//
		isFixedPrice = productLogDao.isFixedPrice(productID);

		// 100019、100020始终为true，其余业务类型仅对非固定售价商品生效
		boolean priceUpdateMode;
		// Types 100019 and 100020 always update the price; the other listed types only do so for
		// products that are not fixed-price.
		if ((productTransacType_long == 100019L) || (productTransacType_long == 100020L)) {
			priceUpdateMode = true;
		} else if (!isFixedPrice) {
			priceUpdateMode = (productTransacType_long == 100002L)
					|| (productTransacType_long == 100004L)
					|| (productTransacType_long == 100005L)
					|| (productTransacType_long == 100013L)
					|| (productTransacType_long == 100016L)
					|| (productTransacType_long == 100021L)
					|| (productTransacType_long == 100024L);
		} else {
			priceUpdateMode = false;
		}

		// ========== 产生商品流水 ==========//
		stockCalculator.putValue("sProductName", productName);
		stockCalculator.putValue("nProductID", productID);
		if (!stockCalculator.saveStockChange(productID_long, warehouseID_long, inQuantity, metaDiscountPrice,
				stcokDirectionInt, productUnitLong, calculationMode, metaCurrencyInMode, priceUpdateMode)) {
			return false;
		}

		// ========== 更新商品库存 ==========//
		productLogDao.updateStock(stockCalculator, productID);

		return true;
	}

	
	/**
	 * Closes this DAO and both helper managers created in the constructor; the instance is not
	 * usable for database work afterwards.
	 */
	public void release() {
		super.close();
		if (stockCalculator != null) {
			stockCalculator.close();
		}
		if (productLogDao != null) {
			productLogDao.close();
		}
	}

	public String getStringValue(String pTransacId) {
		String result = "0";
		String sql = "select * from T_STRING where [_id]=?";
		// A null argument becomes the text "null", which matches no row and gives "0".
		Cursor cursorStock = database.rawQuery(sql, new String[] { String.valueOf(pTransacId) });
		if (cursorStock.getCount() > 0) {
			cursorStock.moveToFirst();
			result = cursorStock.getString(cursorStock.getColumnIndex("sFieldValue"));
		}
		cursorStock.close();
		return result;
	}

	/**
	 * Returns every row of the order for the shop, cancelled rows and negated copies included; the
	 * caller must close the cursor.
	 */
	public final Cursor queryByOrderNo(String sOrderNo) {
		String sql = "select * from T_PRODUCTDOC where sOrderNo = ? and nShopID=" + getShopId() + "";
		return database.rawQuery(sql, new String[] { String.valueOf(sOrderNo) });
	}
}
