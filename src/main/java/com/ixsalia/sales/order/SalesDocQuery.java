/*
 * Builds and runs SQLite queries over the product document table T_PRODUCTDOC and the order table
 * T_ORDER through the database handle inherited from ProductDocDao, and returns Cursors or single
 * values. Each query and the one update is limited to a shop id and skips rows whose nDeletionFlag
 * is 1. The shop id and language code are read from AppPreferences when an instance is built, and
 * most methods then use them. The language code picks which T_STRING label is joined to a unit.
 * Several methods map a sales transaction type to two related types with the same four-way table,
 * so that the documents of one order can be summed or listed together.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.util.AppPreferences;

/**
 * Query helper bound to one shop and one language, both fixed at construction. Apart from
 * getProductDocsByRefNo, every query goes through an instance. Each returned Cursor stays open and
 * must be closed by the caller.
 */
public final class SalesDocQuery extends ProductDocDao {
	/**
	 * Shop id used to filter every query except getProductDocsByRefNo and getFirstDocsByType. It
	 * is bound as a parameter in most queries, but getReceivableSummary and getOrderTotals
	 * concatenate it into the SQL text.
	 */
	protected String shopId;
	/**
	 * Concatenated as a quoted literal into the T_STRING joins, so unit labels in this language,
	 * or with a blank or null sText, are matched.
	 */
	protected String languageCode;
	/**
	 * Kept so getFirstDocsByType can open AppPreferences again later.
	 */
	protected Context ownerContext;

	public SalesDocQuery(Context context){
		super(context);
		ownerContext=context;
		AppPreferences settings = new AppPreferences(ownerContext);
		// Falls back to "-1" when no shop id is stored. It is read once, so a later change reaches
		// only getFirstDocsByType and getProductDocsByRefNo, which read it again.
		shopId = settings.getShopId("-1");
		languageCode = settings.getDefaultLanguage();
		settings.clearCachedPrefs();
	}
	
	/**
	 * 与该单据关联的另一张单据（本店未删除、sRefNo 为该单号的单据）的单号，没有时返回 null
	 */
	public final String getLinkedOrderNo(String orderNo) {
		// The sOrderNo<>? condition keeps the document's own rows out of the result, even when
		// they carry their own number as sRefNo. The limit 1 means only one linked number is
		// returned, even when several documents point here.
		Cursor c = database.rawQuery("select sOrderNo from T_PRODUCTDOC where sRefNo=? and sOrderNo<>? and nShopID=?"
				+ " and (nDeletionFlag is null or nDeletionFlag<>1) limit 1", new String[] { orderNo, orderNo, shopId });
		// The cursor is closed before returning, so no Cursor leaks to the caller.
		String linked = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return linked;
	}

	/**
	 * Only transaction types above 200000 are returned, for the currently stored shop and not
	 * deleted. The left join keeps documents that have no T_STRING row, with sFieldName null.
	 */
	public static Cursor getProductDocsByRefNo(String ref) {
		String Sql = " Select  [T_PRODUCTDOC].[_id], " +
				"  [T_PRODUCTDOC].[nProductTransacType], " +
				"  [T_PRODUCTDOC].[fAmount], " +
				"  [T_PRODUCTDOC].[nStcokDirection], " +
				"  [T_PRODUCTDOC].[sRefNo], " +
				"  [T_PRODUCTDOC].[sOrderNo], " +
				"  [T_STRING].[sFieldName] " +
				"  From  [T_PRODUCTDOC] " +
				"  Left Join [T_STRING] " +
				"  On [T_PRODUCTDOC].[nProductTransacType] = [T_STRING].[_id] " +
				"  Where sRefNo = ? " +
				"  And nProductTransacType > 200000" +
				"  And [T_PRODUCTDOC].[nShopID] = ? " +
				"  And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		// A static method cannot read the instance field shopId, so the shop id comes from
		// getShopId(). The static database handle is used.
		return database.rawQuery(Sql, new String[] { ref, getShopId() });
	}
	
	/**
	 * The itemName argument is bound to the first transaction-type placeholder, not to a product
	 * column. With a null type, rows of that one type are returned. Otherwise rows of either
	 * itemName or type are returned. Lines whose sProductName is null are dropped.
	 */
	public final Cursor getOrderItems(String orderNo, String itemName, String type){
		String Sql = " Select " +
				" [T_PRODUCTDOC].[_id] as _id, " +
				" [T_PRODUCTDOC].[nProductTransacType] as nProductTransacType, " +
				" [T_PRODUCTDOC].[nProductID] as nProductID, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				" [T_PRODUCTDOC].[nProductQty] as nProductQty, " +
				" [T_PRODUCTDOC].[nProductUnit] as nProductUnit, " +
				" [T_PRODUCTDOC].[fPrice] as fPrice, " +
				" [T_PRODUCTDOC].[fAmount] as fAmount, " +
				" [T_PRODUCTDOC].[fReceived] as fReceived, " +
				" [T_PRODUCTDOC].[sItemText] as sItemText, " +
				" [T_PRODUCTDOC].[nBPartnerID] as nBPartnerID, " +
				" [T_PRODUCTDOC].[sText] as sText, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_STRING].[sFieldName] as sFieldName, "+ 
				" [T_WAREHOUSE].[sName] as sWarehouseName "+ 
				" from [T_PRODUCTDOC] " +
				" Left Join [T_STRING] on [T_STRING].[_id] = [T_PRODUCTDOC].[nProductUnit] " +
				" And ([T_STRING].[nShopID] = [T_PRODUCTDOC].[nShopID] or [T_STRING].[nShopID] is null) " +
				" And ([T_STRING].[sText] = '" + languageCode + 
				"'  or trim([T_STRING].[sText]) = '' or [T_STRING].sText is null) "+
				" Left Join [T_WAREHOUSE] on [T_WAREHOUSE].[_id] = [T_PRODUCTDOC].[nWarehouseID] "+
				" where [T_PRODUCTDOC].[sOrderNo] = ? ";
		// The number of placeholders depends on type, so the argument array at the end must be
		// chosen by the same null test.
		Sql += type==null ? " AND [T_PRODUCTDOC].[nProductTransacType] = ? " : 
			" AND ([T_PRODUCTDOC].[nProductTransacType] = ? Or [T_PRODUCTDOC].[nProductTransacType] = ? )";
		Sql += " AND [T_PRODUCTDOC].[nShopID] = ? " +
				" And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) " +
				" And [T_PRODUCTDOC].[sProductName] is not null";
		
		if(type == null)
			return database.rawQuery(Sql, new String[] { orderNo, itemName, shopId });
		else 
			return database.rawQuery(Sql, new String[] { orderNo, itemName, type, shopId });
	}
	
	/**
	 * The sums have no GROUP BY, so SQLite returns exactly one row. When nothing matches, both
	 * sums are null. The bare columns are taken from one of the matched rows.
	 */
	public final Cursor getOrderSummary(String id, String orderType){
		String Sql = " Select " +
				" [T_ORDER].[_id], " +
				" sum([T_ORDER].[fReceived]) as fReceived, " +
				" sum([T_ORDER].[fAmount]) as fRequired, " +
				" [T_ORDER].[fDiscount], " +
				" [T_ORDER].[sText], " +
				" [T_ORDER].[nDateTime], " +
				" [T_ORDER].[nBPartnerID], " +
				" [T_ORDER].[nWarehouseID], " +
				" [T_ORDER].[sOrderStatus] " +
				" From [T_ORDER] " +
				" Where [T_ORDER].[sOrderTypeName] = ? " +
				" And [T_ORDER].[sOrderNo] = ? " +
				" And [T_ORDER].[nShopID] = ? "+ 
				" And ([T_ORDER].[nDeletionFlag] is null Or [T_ORDER].[nDeletionFlag] <> 1) ";
		// String.valueOf of a null String gives the text "null". A null id or orderType therefore
		// matches only rows holding that text, and does not throw.
		return database.rawQuery(Sql, new String[] {String.valueOf(orderType), String.valueOf(id), shopId});
	}
	
	public final Cursor getProductDocItems(String id, String itemName, String type){
		String Sql = " Select " +
				" [T_PRODUCTDOC].[_id] as _id, " +
				" [T_PRODUCTDOC].[nProductTransacType] as nProductTransacType, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				" [T_PRODUCTDOC].[nProductUnit] as nProductUnit, " +
				" [T_PRODUCTDOC].[fPrice] as fPrice, " +
				" [T_PRODUCTDOC].[fAmount] as fAmount, " +
				" [T_PRODUCTDOC].[sItemText] as sItemText, " +
				" [T_PRODUCTDOC].[nProductQty] as nProductQty, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_STRING].[sFieldName] as sFieldName "+
				" from [T_PRODUCTDOC] " +
				" Left Join [T_STRING] " +
				" On [T_STRING].[_id] = [T_PRODUCTDOC].[nProductUnit] " +
				" And ([T_STRING].[nShopID] = [T_PRODUCTDOC].[nShopID] or [T_STRING].[nShopID] is null) " +
				" And ([T_STRING].[sText] = '" + languageCode + 
				"'  or trim([T_STRING].[sText]) = '' or [T_STRING].sText is null) "+ 
				" where  [T_PRODUCTDOC].[sOrderNo] = ? " +
				" And [T_PRODUCTDOC].[nProductID] = ? " +
				" And [T_PRODUCTDOC].[nShopID] = ? " +
				"and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) "; 

		if(type != null) {
			Sql += " And [T_PRODUCTDOC].[nProductTransacType] = ? ";
			return database.rawQuery(Sql, new String[] { id, itemName, shopId,type });
		} else {
			return database.rawQuery(Sql, new String[] { id, itemName, shopId });
		}
	}
	
	
	/**
	 * Works like getOrderSummary, but adds customer and delivery columns and exposes sSpareField3
	 * as sOpenID.
	 */
	public final Cursor getOrderDetail(String id, String orderType){
		String Sql = " Select " +
					" [T_ORDER].[_id], " +
					" sum(ifnull([T_ORDER].[fReceived], 0)) as fReceived, " +
					" sum([T_ORDER].[fAmount]) as fRequired, " +
					" [T_ORDER].[fDiscount], " +
					" [T_ORDER].[sText], " +
					" [T_ORDER].[nDateTime], " +
					" [T_ORDER].[nBPartnerID], " +
					" [T_ORDER].[sSpareField3] sOpenID, " +
					" sBPartnerName, " +
					" sBPartnerMobile, " +
					" sHeaderText, " +
					" nDeliveryTime, " +
					" nWarehouseID, " +
					" [T_ORDER].[sOrderStatus] " +
					" From [T_ORDER] " +
					" Where [T_ORDER].[sOrderTypeName] = ? " +
					" And [T_ORDER].[sOrderNo] = ? " +
					" And [T_ORDER].[nShopID] = ? "+ 
					" And ([T_ORDER].[nDeletionFlag] is null Or [T_ORDER].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] {String.valueOf(orderType), String.valueOf(id), shopId});
	}
	
	/**
	 * The orderType argument is bound to sOrderNo and id to nProductID. Every non-deleted row of
	 * that product within the order and shop gets the new text.
	 */
	public final void updateItemText(String orderType, String id, String text) {
		String Sql = " Update " +				
				"  [T_PRODUCTDOC] "  +
				" set sItemText = ?" +
				" where sOrderNo = ? " +
				" And nProductID = ? " +
				" And [T_PRODUCTDOC].[nShopID] = ? " +
				" And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		database.execSQL(Sql, new String[] {text, orderType, id, shopId} ); 	
	}
	
	
	/**
	 * Returns one row for the document refNo of the given type. fRequired and fReceived are summed
	 * over rows of exactly that type. fTotalReceived also counts rows of the two related types,
	 * and rows of type 100015 or 100016 count as negative.
	 */
	public final Cursor getReceivableSummary(String refNo, String type){
		
		// the two further transaction types counted together with the given one
		String productTransTypeForSales = "";
		String productTransTypeForRetailSales = "";
		// A null type throws NullPointerException here. A type outside the four listed leaves both
		// related types empty, so the second subquery only adds rows whose type equals the empty
		// string.
		if(type.equals("100001")) {
			productTransTypeForSales = "100025";
			productTransTypeForRetailSales = "100017";
		}else if(type.equals("100002")){
			productTransTypeForSales = "100026";
			productTransTypeForRetailSales = "100018";
		}else if(type.equals("100015")){
			productTransTypeForSales = "100025";
			productTransTypeForRetailSales = "100017";
		}else if (type.equals("100016")) {
			productTransTypeForSales = "100026";
			productTransTypeForRetailSales = "100018";
		}
		// Both subqueries are aggregates without GROUP BY, so each yields exactly one row. The
		// left join has no ON clause and pairs them into a single result row. Example: with type
		// 100001, a 100001 row with fAmount 500 and fReceived 200, and a 100017 row with fReceived
		// 100, the result is fRequired 500, fTotalReceived 300 and fDue 200. fDue is null if
		// either side is null, and a null fDiscount is shown as 100.
		String Sql = " Select " +
				" fRequired, " + 
				" fReceived, " + 
				" fTotalReceived, " + 
				" ifnull(fDiscount, 100) as fDiscount, " + 
				" sText, " + 
				" nDateTime, " +
				" nBpartnerID, " +
				" nWarehouseID, " +
				" (fRequired - fTotalReceived) as fDue "+
				" From "+
				" (Select " + 
				" 	sum(fAmount) as fRequired, " + 
				" 	sum(fReceived) as fReceived, " + 
				" 	fDiscount, " + 
				" 	sText, " + 
				" 	nDateTime, " +
				" 	nWarehouseID, " +
				" 	nBpartnerID"+
				"	From [T_PRODUCTDOC] " + 
				"	where sOrderNo = ? " + 
				" 	And nShopID = " + shopId +
				" 	And nProductTransacType = ? " + 
				" 	And ([T_PRODUCTDOC].[nDeletionFlag] is null Or [T_PRODUCTDOC].[nDeletionFlag] <> 1)) "+
				" Left Join "+
				" (Select "+
				" 	sum(case " +
				"	when"+
				" 	(nProductTransacType = 100015 " + 
				"   or nProductTransacType = 100016" +
				")" +
				"	then -fReceived "+
				"	else fReceived " +
				"	end "+
				"	) as fTotalReceived "+
				"	From [T_PRODUCTDOC] " +
				"	where sOrderNo = ? " + 
				" 	And nShopID = " + shopId +
				"	And (nProductTransacType = ? " + 
				" Or nProductTransacType ='" + productTransTypeForRetailSales +
				"' Or nProductTransacType ='" + productTransTypeForSales +
				"') 	And ([T_PRODUCTDOC].[nDeletionFlag] is null Or [T_PRODUCTDOC].[nDeletionFlag] <> 1))";
				
			// The argument order follows the placeholders: order number and type for the first
			// subquery, then again for the second.
			return database.rawQuery(Sql, new String[] { String.valueOf(refNo), type, String.valueOf(refNo), type });   
	}
	
	/**
	 * Lists the rows of the two related types only, not rows of the given type itself. For
	 * example, 100002 selects the order's 100018 and 100026 rows. An unknown type selects rows
	 * whose type equals the empty string, and a null type throws NullPointerException.
	 */
	public final Cursor getProductDocsByType(String orderNo, String type) {

		String productTransTypeForSales = "";
		String productTransTypeForRetailSales = "";
		if(type.equals("100001")) {
			productTransTypeForSales = "100025";
			productTransTypeForRetailSales = "100017";
		}else if(type.equals("100002")){
			productTransTypeForSales = "100026";
			productTransTypeForRetailSales = "100018";
		}else if(type.equals("100015")){
			productTransTypeForSales = "100025";
			productTransTypeForRetailSales = "100017";
		}
		else if (type.equals("100016")) {
			productTransTypeForSales = "100026";
			productTransTypeForRetailSales = "100018";
		}
		String Sql = " Select * "+
					 " From  [T_PRODUCTDOC] " +
					 " Where "+
					 " (nProductTransacType = '"+ productTransTypeForRetailSales +
					 "' Or nProductTransacType = '"+ productTransTypeForSales +
					 "') "+
					 " And [T_PRODUCTDOC].[sOrderNo] = ? " +
					 " And [T_PRODUCTDOC].[nShopID] = ? " +
					 " And ([T_PRODUCTDOC].[nDeletionFlag] is null Or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { orderNo, shopId }); 
	}
	
	/**
	 * Matches on sRefNo, not on sOrderNo. With no GROUP BY it returns one row: the summed
	 * fReceived plus the date, text and partner of one of the matched rows, or nulls when none
	 * match.
	 */
	public final Cursor getReceivedSummary(String ref,String type){
		String Sql = " Select " +
				" sum([T_PRODUCTDOC].[fReceived]) as fReceived, " +
				" [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
				" [T_PRODUCTDOC].[sText] as sText, " +
				" [T_PRODUCTDOC].[nBpartnerID] as nBpartnerID " +
				" from [T_PRODUCTDOC] " +
				" where  [T_PRODUCTDOC].[sRefNo] = ? " +
				" AND [T_PRODUCTDOC].[nProductTransacType] = ? " +
				" AND [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { ref, type, shopId });
	}
	
	/**
	 * Despite the parameter name, refNo is matched against sOrderNo. The unit label is joined with
	 * the same shop and language rules as getOrderItems.
	 */
	public final Cursor getProductDocDetails(String refNo,String type ){
		String Sql = " Select [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				" [T_PRODUCTDOC].[nProductQty] as nProductQty, " +
				" [T_PRODUCTDOC].[fPrice] as fPrice, " +
				" [T_PRODUCTDOC].[sText] as sText, " +
				" [T_PRODUCTDOC].[fAmount] as fAmount, " +
				" [T_PRODUCTDOC].[nProductID] as nProductID, " +
				" [T_PRODUCTDOC].[nProductUnit] as nProductUnit, " +
				" [T_STRING].[sFieldName] as sFieldName " +
				" From [T_PRODUCTDOC] " +
				" Left Join [T_STRING] on [T_STRING].[_id] = [T_PRODUCTDOC].[nProductUnit] "+
				" And ([T_STRING].[nShopID] = [T_PRODUCTDOC].[nShopID] or [T_STRING].[nShopID] is null) And ([T_STRING].[sText] = '" + languageCode + 
				"'  or trim([T_STRING].[sText]) = '' or [T_STRING].sText is null) "+ 
				" where  [T_PRODUCTDOC].[sOrderNo] = ? "+
				" AND [T_PRODUCTDOC].[nProductTransacType] = ? "+
				" AND [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { refNo,type, shopId }); 
	}
	
	/**
	 * Lists the lines of one order number and one transaction type, without unit labels or prices.
	 */
	public final Cursor getDocItemsByType(String refNo,String type){

		String Sql = " Select " +
				" [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
				" [T_PRODUCTDOC].[_id] as _id, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_PRODUCTDOC].[nProductQty] as nProductQty, " +
				" [T_PRODUCTDOC].[sText] as sText " +
				" from [T_PRODUCTDOC] " +
				" where  [T_PRODUCTDOC].[sOrderNo] = ? "+
				" AND [T_PRODUCTDOC].[nProductTransacType] = ? "+
				" AND [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { refNo, type, shopId });
	}
	
	public final Cursor getFirstDocsByType(String refNo,String type){
		// Reads the shop id again and shadows the field, so this method sees a shop change made
		// after construction. A missing value gives "-1".
		AppPreferences settings = new AppPreferences(ownerContext);
		String shopId = settings.getShopId("-1");
		settings.clearCachedPrefs();
		
		String typeForEarliestDoc1 = "";
		String typeForEarliestDoc2 = "";
		// The same type mapping as getProductDocsByType. An unknown type matches only rows typed
		// as the empty string, and a null type throws NullPointerException.
		if(type.equals("100001")) {
			typeForEarliestDoc1 = "100017";
			typeForEarliestDoc2 = "100025";
		}else if(type.equals("100002")){
			typeForEarliestDoc1 = "100018";
			typeForEarliestDoc2 = "100026";
		}else if(type.equals("100015")){
			typeForEarliestDoc1 = "100017";
			typeForEarliestDoc2 = "100025";
		}else if(type.equals("100016")) {
			typeForEarliestDoc1 = "100018";
			typeForEarliestDoc2 = "100026";
		}
		
		// The ascending nDateTime order makes the first cursor row the earliest related document.
		String Sql = " Select * "+
				" from [T_PRODUCTDOC] " +
				" where [T_PRODUCTDOC].[sOrderNo] = ? "+
				" AND ([T_PRODUCTDOC].[nProductTransacType] = '"+ typeForEarliestDoc1 +
				"' or "+
				"[T_PRODUCTDOC].[nProductTransacType] = '"+ typeForEarliestDoc2 +
				"') "+
				" AND [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) "+
				" Order By [T_PRODUCTDOC].[nDateTime] asc";
		return database.rawQuery(Sql, new String[] { refNo, shopId});
	}
	
	/**
	 * Type is bound to sOrderNo and orderType to sOrderTypeName, following the placeholder order
	 * at the end.
	 */
	public final Cursor getOrderItemsByType(String Type,String orderType){
		String Sql = " Select "+
					 " [T_ORDER].[_id] as _id, "+
					 " [T_ORDER].[nProductTransacType] as nProductTransacType, "+
					 " [T_ORDER].[nProductID] as nProductID, "+
					 " [T_ORDER].[sProductName] as sProductName, "+
					 " [T_ORDER].[nProductQty] as nProductQty, "+
					 " [T_ORDER].[nProductUnit] as nProductUnit, "+
					 " [T_ORDER].[fPrice] as fPrice, "+
					 " [T_ORDER].[fAmount] as fAmount, "+
					 " [T_ORDER].[fReceived] as fReceived, "+
					 " [T_ORDER].[sItemText] as sItemText, "+
					 " [T_ORDER].[nBPartnerID] as nBPartnerID, "+
					 " [T_ORDER].[sText] as sText, "+
					 " [T_ORDER].[nWarehouseID] as nWarehouseID, "+
					 " [T_STRING].[sFieldName] as sFieldName, "+ 
					 " [T_WAREHOUSE].[sName] as sWarehouseName "+ 
					 " From [T_ORDER] " +
					 " Left Join [T_STRING] On [T_STRING].[_id] = [T_ORDER].[nProductUnit] "+
					 " And ([T_STRING].[nShopID] = [T_ORDER].[nShopID] Or [T_STRING].[nShopID] is null) "+
					 " And ([T_STRING].[sText] = '" + languageCode + 
					 "'  or trim([T_STRING].[sText]) = '' or [T_STRING].sText is null) "+ 
					 " Left Join [T_WAREHOUSE] On [T_WAREHOUSE].[_id] = [T_ORDER].[nWarehouseID] "+
					 " Where "+
					 " [T_ORDER].[sOrderNo] = ? "+
					 " And [T_ORDER].[nShopID] = ? "+
					 " And ([T_ORDER].[nDeletionFlag] is null Or [T_ORDER].[nDeletionFlag] <> 1) "+
					 " And [T_ORDER].[sProductName] is not null "+
					 " And [T_ORDER].[sOrderTypeName] = ?";
		return database.rawQuery(Sql, new String[] {Type, shopId, orderType});
	}
	
	
	/**
	 * For each order that has any row with sRefNo equal to id, returns one row. fAmount and
	 * fReceived sum the order's first-document and total types. fAfterReceived sums fReceived of
	 * rows of the given type whose sRefNo is id. Example: order B has a 100001 row with fAmount
	 * 300 and fReceived 100, and a 100017 row referring to id with fReceived 50. With type 100017
	 * the result is fAmount 300, fReceived 100 and fAfterReceived 50.
	 */
	public final Cursor getOrderTotals(String id, String type){
		String typeForTotal = null;
		String typeForFirstDoc;
		if(type.equals("100017") || type.equals("100025")){
			typeForTotal = "100015";
			typeForFirstDoc = "100001";
		}
		else if(type.equals("100018") || type.equals("100026")){
			typeForTotal = "100016";
			typeForFirstDoc = "100002";
		}
		else {
			// For any type besides the four listed, both mapped types stay null and are
			// concatenated as the text null. The two case tests then only match rows typed with
			// that text.
			typeForFirstDoc = null;
		}
		
		// _id, nDateTime and nProductTransacType are not aggregated, so each comes from one row of
		// its sOrderNo group.
		String sql = " Select " +
					" [T_PRODUCTDOC].[_id] as _id, " +
					" [T_PRODUCTDOC].[sOrderNo] as sOrderNo, " +
					" [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
					" [T_PRODUCTDOC].[nProductTransacType] as nProductTransacType," +
					" sum( " +
					"     case " +
					"          when [T_PRODUCTDOC].[nProductTransacType] = '"+typeForFirstDoc+"' then [T_PRODUCTDOC].[fAmount]" +
					"  when [T_PRODUCTDOC].[nProductTransacType] = '"+typeForTotal+"' then [T_PRODUCTDOC].[fAmount]" +
					"  else 0 " +
					"  end) as fAmount," +
					"  sum( " +
					" 	 case " +
					" 	  when [T_PRODUCTDOC].[nProductTransacType] = '"+typeForFirstDoc+"' then [T_PRODUCTDOC].[fReceived]" +
					" 	  when [T_PRODUCTDOC].[nProductTransacType] = '"+typeForTotal+"' then [T_PRODUCTDOC].[fReceived]" +
					" 	  else 0 " +
					" 	  end) as fReceived, " +
					"  sum(" +
					"     case" +
					"      when [T_PRODUCTDOC].[nProductTransacType] = ?  And [T_PRODUCTDOC].[sRefNo] = ?" +
					"      then [T_PRODUCTDOC].[fReceived]" +
					"      else 0 " +
					"      end) as fAfterReceived " +
					"  from [T_PRODUCTDOC] " +
					"  where [T_PRODUCTDOC].[nShopID] = ? " +
					"  And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) "+
					"  And [T_PRODUCTDOC].[sOrderNo] in  " +
					"	 (Select [T_PRODUCTDOC].[sOrderNo] " +
					"  From [T_PRODUCTDOC] " +
					"  Where " +
					"  [T_PRODUCTDOC].[sRefNo] = ?" +
					"  And [T_PRODUCTDOC].[nShopID] = '"+shopId+"' " +
					"  And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) " +
					"  Group By [T_PRODUCTDOC].[sOrderNo] ) " +
					"  Group By [T_PRODUCTDOC].[sOrderNo] ";
		// Arguments follow the placeholder order: the type and id for the fAfterReceived case, the
		// shop for the outer filter, and the id for the subquery. The subquery's shop is
		// concatenated into the SQL, not bound.
		return database.rawQuery(sql, new String[]{type, String.valueOf(id), shopId, String.valueOf(id)});
	}
	
	/**
	 * Reads order lines from T_ORDER but aliases them to the same column names and order as
	 * getProductDocItems: sOrderTypeName becomes nProductTransacType, fQuantity becomes
	 * nProductQty, and sItemText is always empty.
	 */
	public final Cursor getOrderLines(String id,String itemName){
		String Sql = " Select "+
					" [T_ORDER].[_id] as _id, "+
					" [T_ORDER].[sOrderTypeName] nProductTransacType, "+
					" [T_ORDER].[sProductName] as sProductName, "+
					" [T_ORDER].[nProductUnit] nProductUnit, "+
					" [T_ORDER].[fPrice] as fPrice, "+
					" [T_ORDER].[fAmount] as fAmount, "+
					" '' as sItemText, "+
					" [T_ORDER].[fQuantity] as nProductQty, "+
					" [T_ORDER].[nWarehouseID] nWarehouseID, "+
					" [T_STRING].[sFieldName] as sFieldName "+
					" from [T_ORDER] " +
					" Left Join [T_STRING] " +
					" On [T_STRING].[_id] = [T_ORDER].[nProductUnit] " +
					" And [T_STRING].[nShopID] = [T_ORDER].[nShopID] " +
					" where [T_ORDER].[sOrderNo] = ? "+
					" And [T_ORDER].[nProductID] = ? "+
					" And [T_ORDER].[nShopID] = ? "+
					" and ([T_ORDER].[nDeletionFlag] is null or [T_ORDER].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { id, itemName, shopId });
	}
	
	/**
	 * The orderType argument is bound to sOrderNo. Unlike getOrderLines, this takes
	 * nProductTransacType, sItemText and nProductQty straight from T_ORDER columns.
	 */
	public final Cursor getOrderItemsByProduct(String orderType, String itemName){
		String Sql = " Select "+
					" [T_ORDER].[_id] as _id, " +
					" [T_ORDER].[nProductTransacType] as nProductTransacType, "+
					" [T_ORDER].[sProductName] as sProductName, "+
					" [T_ORDER].[nProductUnit] as nProductUnit, "+
					" [T_ORDER].[fPrice] as fPrice, "+
					" [T_ORDER].[fAmount] as fAmount, "+
					" [T_ORDER].[sItemText] as sItemText, "+
					" [T_ORDER].[nProductQty] as nProductQty, "+ 
					" [T_ORDER].[nWarehouseID] as nWarehouseID, "+
					" [T_STRING].[sFieldName] as sFieldName "+
					" from [T_ORDER] "+
					" Left Join [T_STRING] " +
					" On [T_STRING].[_id] = [T_ORDER].[nProductUnit] " +
					" And [T_STRING].[nShopID] = [T_ORDER].[nShopID] " +
					" where  [T_ORDER].[sOrderNo] = ? "+
					" And [T_ORDER].[nProductID] = ? "+
					" And [T_ORDER].[nShopID] = ? "+
					"and ([T_ORDER].[nDeletionFlag] is null or [T_ORDER].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[] { orderType, itemName, shopId });
	}
	
	/**
	 * Returns every non-deleted row of the order number in the shop, whatever its transaction
	 * type. The orderType argument is bound to sOrderNo.
	 */
	public final Cursor getProductDocsByOrderNo(String orderType){
		String Sql = " Select " +
				" [T_PRODUCTDOC].[_id] as _id, " +
				" [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				"[T_PRODUCTDOC].[fPrice] as fPrice, "+
				" [T_PRODUCTDOC].[sText] as sText " +
				" from [T_PRODUCTDOC] " +
				" where  [T_PRODUCTDOC].[sOrderNo] = ? "+
				" And [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[]{orderType, shopId});
	}
	
	/**
	 * Uses the same filter as getProductDocsByOrderNo but returns quantity instead of id and
	 * price.
	 */
	public final Cursor getProductDocSummaries(String orderType){
		String Sql = " Select " +
				" [T_PRODUCTDOC].[nDateTime] as nDateTime, " +
				" [T_PRODUCTDOC].[nWarehouseID] as nWarehouseID, " +
				" [T_PRODUCTDOC].[sProductName] as sProductName, " +
				" [T_PRODUCTDOC].[nProductQty] as nProductQty, " +
				" [T_PRODUCTDOC].[sText] as sText " +
				" from [T_PRODUCTDOC] " +
				" where  [T_PRODUCTDOC].[sOrderNo] = ? "+
				" And [T_PRODUCTDOC].[nShopID] = ? "+
				" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[]{orderType, shopId});
	}
	
	/**
	 * Like getOrderItemsByType without the sOrderTypeName filter, so lines of every order type
	 * with this number are listed. sOrderTypeName is exposed as nProductTransacType, and fQuantity
	 * as nProductQty.
	 */
	public final Cursor getOrderItemsByRef(String orderType){
		String Sql = " Select "+
					 " [T_ORDER].[_id] as _id, "+
					 " [T_ORDER].[sOrderTypeName] nProductTransacType, "+
					 " [T_ORDER].[nProductID] as nProductID, "+
					 " [T_ORDER].[sProductName] as sProductName, "+
					 " [T_ORDER].[fQuantity] as nProductQty, "+
					 " [T_ORDER].[nProductUnit] as nProductUnit, "+
					 " [T_ORDER].[fPrice] as fPrice, "+
					 " [T_ORDER].[fAmount] as fAmount, "+
					 " [T_ORDER].[fReceived] as fReceived, "+
					 " [T_ORDER].[nBPartnerID] as nBPartnerID, "+
					 " [T_ORDER].[sText] as sText, "+
					 " [T_ORDER].[nWarehouseID] as nWarehouseID, "+
					 " [T_STRING].[sFieldName] as sFieldName, "+ 
					 " [T_WAREHOUSE].[sName] as sWarehouseName "+ 
					 " From [T_ORDER] " +
					 " Left Join [T_STRING] On [T_STRING].[_id] = [T_ORDER].[nProductUnit] "+
					 " And ([T_STRING].[nShopID] = [T_ORDER].[nShopID] Or [T_STRING].[nShopID] is null) "+
					 " And ([T_STRING].[sText] = '" + languageCode + 
					 "'  or trim([T_STRING].[sText]) = '' or [T_STRING].sText is null) "+ 
					 " Left Join [T_WAREHOUSE] On [T_WAREHOUSE].[_id] = [T_ORDER].[nWarehouseID] "+
					 " Where "+
					 " [T_ORDER].[sOrderNo] = ? "+
					 " And [T_ORDER].[nShopID] = ? "+
					 " And ([T_ORDER].[nDeletionFlag] is null Or [T_ORDER].[nDeletionFlag] <> 1) "+
					 " And [T_ORDER].[sProductName] is not null ";
		return database.rawQuery(Sql, new String[] {orderType, shopId});
	}
	
	/**
	 * Returns only rows of the four types the other methods map from: 100001, 100002, 100015 and
	 * 100016. The orderType argument is bound to sOrderNo.
	 */
	public final Cursor getSalesDocs(String orderType){
		String Sql = " Select * "+
					 " From [T_PRODUCTDOC] " +
					 " where  [T_PRODUCTDOC].[sOrderNo] = ? "+
					 " And ([T_PRODUCTDOC].[nProductTransacType] = '100001'   "+ 
					 " Or [T_PRODUCTDOC].[nProductTransacType] = '100002' " +
					 "   Or [T_PRODUCTDOC].[nProductTransacType] = '100015' " +
					 "   Or [T_PRODUCTDOC].[nProductTransacType] = '100016')" +
					 " And [T_PRODUCTDOC].[nShopID] = ? and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		return database.rawQuery(Sql, new String[]{orderType, shopId});	
	}
	
	/**
	 * The type argument is matched against sRefNo. The value comes from the first matching row,
	 * and is null when no row matches or the stored value is null.
	 */
	public final String getSpareField1(String type){
		String spare1 = null;
		String Sql = " Select sSpareField1 "+
				 " From [T_PRODUCTDOC] " +
				 " Where sRefNo = ? "+
				 " And [T_PRODUCTDOC].[nShopID] = ? And ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";
		Cursor cursor = database.rawQuery(Sql,new String[]{type, shopId});
		
		if(cursor.moveToFirst())
			spare1 = cursor.getString(cursor.getColumnIndex("sSpareField1"));
		
		// The cursor is closed here, so only the string leaves the method.
		cursor.close();
		
		return spare1;
	}
}
