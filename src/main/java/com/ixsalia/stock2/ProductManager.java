/*
 * Builds and runs product queries against the shared BaseDao database, and writes product rows
 * through the inherited helpers. The queries cover paged lookups joined to stock, unit-name
 * strings and warehouses, barcode lookup, counts and keyword searches, and return either raw
 * cursors or lists of column-to-value maps. Writes follow a fixed order: set a target selection,
 * put values, then call update or insert. listProducts reads and advances the shared pageIndex, so
 * repeated calls return successive pages of fifty rows. Deletion is soft: markDeleted writes the
 * deleted status, and the queries shown all exclude that status.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductManager extends ProductTable{
	
	/**
	 * 代表商品被删除的状态
	 */
	private final String DELETED_STATUS="600003";
	
	public ProductManager(Context context) {
		super(context);
	}
	
	/**
	 * 产生模糊匹配商品条件的语句，匹配商品名称、sText、描述、条码
	 * @param tablePrefix 表别名
	 * @param keyword 关键字
	 * @return String 语句
	 */
	public static String buildKeywordCondition(String tablePrefix, String keyword)
	{
		// A dot is added only when a non-empty alias lacks one, so "p" becomes "p." and an empty
		// prefix leaves the columns unqualified.
		if (tablePrefix.length()>0 && !tablePrefix.contains(".")) {
			tablePrefix+=".";
		}
		// A literal "?" is kept as a placeholder for the caller to bind, once per column below;
		// any other keyword is inlined as '%kw%' with single quotes doubled, so O'Neil becomes
		// '%O''Neil%'.
		if (!"?".equals(keyword)) {
			keyword = "'%"+keyword.replace("'", "''")+"%'";
		}
		// The parentheses let the four-way or be and-ed onto a larger where clause.
		return " ("
			+tablePrefix+"sProductName like "+keyword
			+" or "+tablePrefix+"sText like "+keyword
			+" or "+tablePrefix+"sProductDescription like "+keyword
			+" or "+tablePrefix+"sBarcode like "+keyword
			+") ";
	}
	
	
	/**
	 * listProducts increments this after each call; setting it back to 0 restarts from the first
	 * page.
	 */
	public int pageIndex=0;//SQL查询中的页码
	public final int PAGE_SIZE=50;//每页获取的商品数
	public String keyword;
	/**
	 * 商品分页查询
	 */
	public final Cursor queryProducts(String keyword,
			String prodType, String keyWarehouseId,
			int page, int pageSize, int prodSort) {

		// Bind arguments must be added in the order their ? markers appear in the final SQL: the
		// optional stock warehouse filter, then the warehouse join, then the four keyword
		// patterns.
		ArrayList<String> args = new ArrayList<String>();
		
		String shopId = getShopId();
		AppPreferences preferences = new AppPreferences(context);
		String currentLang = preferences.getDefaultLanguage();
		preferences.clearCachedPrefs();
		String sSQL = "";

		sSQL += "SELECT [T_PRODUCT].[_id] as _id";
		sSQL += ", [T_PRODUCT].[sProductName] as sProductName";
		sSQL += ", [T_PRODUCT].[fBuyPrice] as fBuyPrice";
		sSQL += ", [T_PRODUCT].[fSalePrice] as fSalePrice";
		sSQL += ", [T_PRODUCT].[nProductUnit] as nProductUnit";
		// Because of the left join, products with no matching stock row still appear, with
		// quantity shown as 0.
		sSQL += ", ifnull([T_STOCK].[nQuantity],0) as nQuantity";	
		sSQL += ", [T_PRODUCT].[sText] as sText";
		sSQL += ", [T_WAREHOUSE].[sName] as sWarehouseName";
		sSQL += ", [T_WAREHOUSE].[_id] as sWarehouseID";
		sSQL += ", " + " [T_STRING].[sFieldName] sFieldName";
		sSQL += " FROM [T_PRODUCT] ";

		sSQL += " Left JOIN [T_STOCK] ON [T_PRODUCT].[_id] = [T_STOCK].[nProductID] ";

		// A warehouse id of "0" adds no warehouse filter, so stock rows from every warehouse join
		// in and a product can appear once per stock row.
		if (!keyWarehouseId.equals("0")) {
			sSQL += " AND [T_STOCK].[nWarehouseID] = ?";
			args.add(keyWarehouseId);
		}
		sSQL += " Left Join [T_STRING] On [T_STRING].[_id] = [T_PRODUCT].[nProductUnit] ";

		// The unit label joins only if it is active or unset, in the current language or
		// language-neutral, and belongs to this shop or to none; otherwise the unit columns are
		// null.
		sSQL += " And ([T_STRING].[sIsActive] = 'Y' Or [T_STRING].[sIsActive] is null) ";

		sSQL += " And ([T_STRING].sText = '" + currentLang + "' Or [T_STRING].sText is null Or [T_STRING].sText = '') ";

		sSQL += " And ([T_STRING].[nShopID] is null Or [T_STRING].[nShopID] = '"
				+ shopId + "') ";

		sSQL += " Left Join [T_WAREHOUSE] ";

		// The warehouse is joined by id alone, independent of the product, so its name and id are
		// the same on every row of the result.
		sSQL += " On [T_WAREHOUSE].[_id] = ?";
		args.add(keyWarehouseId);
		

		sSQL += " where [T_PRODUCT].[nShopID] = " + shopId;

		// For a type other than "0", matching type ids are found first: string rows whose value
		// starts with prodType or whose id equals it. Their ids are then joined into an IN list.
		if (!prodType.equals("0")) {
			String sSQLType = "SELECT [T_STRING].[_id] as _id FROM [T_STRING] where ([T_STRING].[sFieldValue] like ? or [T_STRING].[_id] = ?) AND (nShopID = "
					+ shopId + " Or nShopID is null) AND sIsActive='Y'";

			Cursor c = BaseDao.database.rawQuery(sSQLType, new String[]{prodType+"%",prodType});
			StringBuilder sbInTypes = new StringBuilder();
			while (c.moveToNext()) {
				// isFirst puts a comma before every id except the first.
				if (!c.isFirst()) {
					sbInTypes.append(",");
				}
				sbInTypes.append(c.getString(c.getColumnIndex("_id")));
			}
			c.close();

			sSQL += " AND [T_PRODUCT].[nProductType] in ("
					+ sbInTypes.toString() + ") ";

		}

		sSQL += " AND [T_PRODUCT].[nProductStatus] <> 600003";

		// An empty keyword gives the pattern %%, which matches any non-null value, so only rows
		// whose four columns are all null are dropped.
		sSQL += " AND ([T_PRODUCT].[sProductName] like ?";
		sSQL += " or  [T_PRODUCT].[sProductDescription] like ? ";
		sSQL += " Or [T_PRODUCT].[sBarcode] like ? ";
		sSQL += " Or [T_PRODUCT].[sText] like ?) ";

		// Sort codes 1 and 2 order by search text and 3 and 4 by stock quantity; any other value
		// leaves the order to SQLite.
		switch (prodSort) {
		case 1:
			sSQL += " ORDER BY [T_PRODUCT].[sText] asc";
			break;
		case 2:
			sSQL += " ORDER BY [T_PRODUCT].[sText] desc";
			break;
		case 3:
			sSQL += " ORDER BY [T_STOCK].[nQuantity] asc";
			break;
		case 4:
			sSQL += " ORDER BY [T_STOCK].[nQuantity] desc";
			break;
		default:
			break;
		}
		// SQLite reads "LIMIT a, b" as offset a, count b, so page counts rows, not pages: page 100
		// with pageSize 50 skips 100 rows.
		sSQL += " LIMIT " + page + ", " + pageSize + " ";
		
		// The keyword patterns are bound last because their markers come after all the join
		// markers.
		String kw = "%"+keyword+"%";
		args.add(kw);
		args.add(kw);
		args.add(kw);
		args.add(kw);
		
		Cursor cursor = BaseDao.database.rawQuery(sSQL, args.toArray(new String[args.size()]));
		
		return cursor;

	}
	
	/**
	 * Returns one page of products as maps keyed by the SQL aliases. A non-empty warehouseId
	 * switches to a stock-based query: one row per active stock row in an active warehouse, with
	 * stock price and quantity. Otherwise the product's own nStockQty is used. The method is
	 * synchronized because each call reads and advances pageIndex.
	 */
	public final synchronized ArrayList<HashMap<String, String>> listProducts(
			String keyword, String productType, String warehouseId,
			String orderBy) {
		boolean isSearchBySpecifiedWarehouse = false;
		if (warehouseId != null && !"".equals(warehouseId)) {
			isSearchBySpecifiedWarehouse = true;
		}
		StringBuffer sbSQL = new StringBuffer();
		ArrayList<String> sqlArgs = new ArrayList<String>();
		sbSQL.append("select p._id productID, p.sProductName productName,p.fSalePrice salePrice,p.fBuyPrice buyPrice,u._id unitID,u.sFieldName unitName,");
		if (isSearchBySpecifiedWarehouse) {
			sbSQL.append("s.fStockPrice stockPrice,s.nWarehouseID warehouseID,w.sName warehouseName,s.nQuantity stockQty ");
			sbSQL.append("from t_stock s ");
			sbSQL.append("inner join t_warehouse w on w._id=s.nWarehouseID and w.sIsActive='Y' ");
			sbSQL.append("inner join t_product p on p._id=s.nProductID and p.nProductStatus<>600003 ");
			// In this branch the unit joins on the stock row's unit; in the other branch it joins
			// on the product's unit.
			sbSQL.append("left join t_string u on u._id=s.nProductUnit and (u.sText='" + getLanguage() + "' or u.sText is null) ");
			sbSQL.append("where s.sIsActive='Y' and s.nShopID=" + getShopId());
		} else {
			sbSQL.append("p.nStockQty stockQty ");
			sbSQL.append("from t_product p ");
			sbSQL.append("left join t_string u on u._id=p.nProductUnit and (u.sText='" + getLanguage() + "' or u.sText is null) ");
			sbSQL.append("where p.nProductStatus<>600003 and p.nShopID=" + getShopId());
		}
		// When productType matches one of the two listed codes, both types are selected together.
		// A comma list such as "1, 2" becomes in (?,?), bound with the trimmed values "1" and "2".
		// A single value becomes one bound equality, and an empty type adds no filter.
		if (CommonUtil2.containsString(productType, new String[]{"500000", "500100"})) {
			sbSQL.append(" and (p.nProductType=500000 or p.nProductType=500100) ");
		} else if (!"".equals(productType)) {
			if (productType.contains(",")) {
				String[] types = productType.split(",");
				sbSQL.append(" and p.nProductType in (");
				for (int i = 0; i < types.length; i++) {
					if (i > 0) {
						sbSQL.append(",");
					}
					sbSQL.append("?");
					sqlArgs.add(types[i].trim());
				}
				sbSQL.append(")");
			} else {
				sbSQL.append(" and p.nProductType=?");
				sqlArgs.add(productType.trim());
			}
		}
		// buildKeywordCondition inlines the keyword with its quotes doubled, so no bind argument
		// is added here.
		if (keyword != null && !"".equals(keyword)) {
			sbSQL.append(" and ");
			sbSQL.append(buildKeywordCondition("p", keyword));						
		}
		if (isSearchBySpecifiedWarehouse) {
			// Inside the stock branch, "0" means all warehouses.
			if (!"0".equals(warehouseId)) {
				sbSQL.append(" and s.nWarehouseID=?");
				sqlArgs.add(warehouseId);
			}
			
			AppPreferences preferences = new AppPreferences(context);
			// Unless the zero-stock preference is on, stock rows with quantity 0 or below are left
			// out.
			if (!preferences.isContainZeroStockConf()) {
				sbSQL.append(" and s.nQuantity>0 ");
			}
			preferences.clearCachedPrefs();
		}
		// orderBy is appended verbatim, so it must be a whole clause or empty. The offset is
		// pageIndex*50, so the third call (pageIndex 2) reads rows 100 to 149.
		sbSQL.append(" "+orderBy+" limit "+pageIndex*PAGE_SIZE+","+PAGE_SIZE);
		pageIndex++;
		new StringBuilder("查询商品列表的SQL语句:").append((Object) sbSQL);
		Cursor cursor = BaseDao.database.rawQuery(sbSQL.toString(), sqlArgs.toArray(new String[sqlArgs.size()]));
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		// index is the row position passed to getCursorValue along with the column index; the last
		// flag is false only for the stockQty column.
		int index = 0;
		while (cursor.moveToNext()) {
			HashMap<String, String> hmProduct = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String columnName = cursor.getColumnName(i);
				String value = CommonUtil2.getCursorValue(context, cursor, index, i, !"stockQty".equals(columnName));
				hmProduct.put(columnName, value);
			}
			result.add(hmProduct);
			index++;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Copies the averages from StockManager.loadAverageCost into this product. fStockPrice is
	 * written only when the average is positive, so a zero average keeps the old price; nStockQty
	 * is always written, as a double string such as "3.0". Values are staged, the row is targeted
	 * by shop and id, and update's result is returned.
	 */
	public final boolean updateStock(StockManager sm, String productId)
	{		
		sm.loadAverageCost(productId);
		double price = sm.avgPrice;
		double qty = sm.totalQuantity;
		if (price>0)
			super.putValue("fStockPrice", price+"");
		
		super.putValue("nStockQty", qty+"");		
		super.targetByIdString(productId);
		
		return super.update();		
	}
	
	/**
	 * 根据条码查找商品
	 */
	public final Cursor findByBarcode(String barcode, String warehouseId) {

		String sSQL = "";
		sSQL = " SELECT [T_PRODUCT].[_id] as _id, ";
		sSQL += " [T_PRODUCT].[sProductName] as sProductName, ";
		sSQL += " [T_PRODUCT].[fBuyPrice] as fBuyPrice, ";
		sSQL += " [T_PRODUCT].[fSalePrice] as fSalePrice, ";
		sSQL += " [T_STOCK].[nQuantity] as nQuantity, ";
		sSQL += " [T_PRODUCT].[sText] as sText,";
		sSQL += " [T_PRODUCT].[nProductUnit] as nProductUnit,";
		sSQL += " [T_WAREHOUSE].[_id] as sWarehouseID, [T_WAREHOUSE].[sName] as sWarehouseName ";

		sSQL += " FROM [T_PRODUCT] ";

		ArrayList<String> args = new ArrayList<String>();

		// As in queryProducts, "0" skips the stock warehouse filter and the warehouse join matches
		// by id alone; arguments bind as warehouse filter, warehouse join, then the exact barcode.
		sSQL += " Left join [T_STOCK] ON [T_PRODUCT].[_id] = [T_STOCK].[nProductID] ";

		if (!warehouseId.equals("0")) {
			sSQL += " AND [T_STOCK].[nWarehouseID] = ?";
			args.add(warehouseId);
		}

		sSQL += " Left Join [T_WAREHOUSE]";

		sSQL += " On [T_WAREHOUSE].[_id] = ?";
		args.add(warehouseId);
		sSQL += " where [T_PRODUCT].[nShopID] = " + getShopId();

		sSQL += " AND [T_PRODUCT].[sBarcode] = ?";

		sSQL += " AND [T_PRODUCT].[nProductStatus] <> 600003";

		Log.i("tag", sSQL + barcode);
		args.add(barcode);
		Cursor cursor = BaseDao.database.rawQuery(sSQL,
				args.toArray(new String[args.size()]));
		return cursor;
	}
	
	/**
	 * Runs before insert. It returns false, after showing a message, when another non-deleted
	 * product of this shop already has the staged name; it returns true when the name is free or
	 * no name is staged. selectByName sets the selection that super.query runs.
	 */
	@Override
	protected final boolean checkDuplicate()
	{
		String name = getValue(productNameColumn);
		boolean productExists = false;
		
		if (name==null)
			productExists = false;
		else 
		{
			selectByName(name);
			
			Cursor cursor = super.query();	
			productExists = cursor.moveToFirst();
			cursor.close();
		}
		
		boolean result;
		if (productExists)
		{
			showMessage(name+" 已经存在. ");
			result = false;
		}
		else
		{
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * 获得一共有多少条符合查询的商品数
	 * @param keyword 关键字
	 * @param productType  商品类型
	 * @return 查询到商品的条数
	 */
	public final int countProducts(String keyword,
			String productType)
	{
		String shopId = getShopId();
		String sSQL = "";

		sSQL = "SELECT COUNT([T_PRODUCT].[_id]) as count FROM [T_PRODUCT] ";
		
		sSQL += " where [T_PRODUCT].[nShopID] = " + shopId;

		// Uses the same type resolution and four-column keyword filter as queryProducts, but with
		// no joins, so it counts products rather than joined rows.
		if (!productType.equals("0")) {
			String sSQLType = "SELECT [T_STRING].[_id] as _id FROM [T_STRING] where ([T_STRING].[sFieldValue] like ? or [T_STRING].[_id] = ?) AND (nShopID = "
					+ shopId + " Or nShopID is null) AND sIsActive='Y'";

			Cursor c = BaseDao.database.rawQuery(sSQLType, new String[]{productType+"%",productType});
			StringBuilder sbInTypes = new StringBuilder();
			while (c.moveToNext()) {
				if (!c.isFirst()) {
					sbInTypes.append(",");
				}
				sbInTypes.append(c.getString(c.getColumnIndex("_id")));
			}
			c.close();

			sSQL += " AND [T_PRODUCT].[nProductType] in ("
					+ sbInTypes.toString() + ") ";

		}

		sSQL += " AND [T_PRODUCT].[nProductStatus] <> 600003";

		sSQL += " AND ([T_PRODUCT].[sProductName] like ?";
		sSQL += " or  [T_PRODUCT].[sProductDescription] like ? ";
		sSQL += " Or [T_PRODUCT].[sBarcode] like ? ";
		sSQL += " Or [T_PRODUCT].[sText] like ?) ";
		
		String kw = "%"+keyword+"%";
		
		Cursor cursor = BaseDao.database.rawQuery(sSQL, new String[]{kw,kw,kw,kw});
		
		int count;
		
		// A null cursor is reported as -1; otherwise the single COUNT row is read.
		if (cursor==null)
		{
			count = -1;
		}
		else
		{
			cursor.moveToFirst();			
			count=cursor.getInt(0);
			cursor.close();
		}
		
		return count;
	}
	
	/**
	 * The cursor is returned open and is empty for a deleted product or one from another shop; the
	 * caller must close it.
	 */
	public final Cursor findById(long id)
	{
		selectById(id);
		return super.query();
	}
	
	/**
	 * Works like checkDuplicate but skips the row with the staged _id, so saving a product under
	 * its own name passes; with no name or no id staged, the check passes.
	 */
	@Override
	public final boolean checkDuplicateOnUpdate()
	{
		String name = super.getValue(productNameColumn);
		String id = getValue("_id");		
		boolean productExists = false;
		
		if (name==null)
			productExists = false;
		else if (id==null)
			productExists = false;
		else
		{
			selectByNameExcludingId(name, id);
			Cursor cursor = super.query();
			
			productExists = cursor.moveToFirst();
			cursor.close();
		}
		
		boolean result;
		if (productExists)
		{
			showMessage(name+" 已经存在. ");
			result = false;
		}
		else
		{
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * 获取商品的库存价格
	 * @param productId 商品Id
	 * @return double类型 库存价格，查不到时为0
	 */
	public final double getStockPrice(long productId) {

		Cursor cursor = findById(productId);

		double stockPrice = 0;
		if (cursor.moveToFirst()) {
			stockPrice = cursor.getDouble(cursor.getColumnIndex("fStockPrice"));
		}

		// 关闭cursor
		cursor.close();
		return stockPrice;
	}
	
	/**
	 * 根据关键字查询商品信息
	 * @param keywords 关键字
	 * @return Cursor 进行查询
	 * 
	 */
	public final Cursor searchProducts(String keywords)
	{
		// searchByKeyword matches name, sText and barcode but not description, unlike
		// buildKeywordCondition.
		this.searchByKeyword(keywords);
		return super.query();
	}
	
	/**
	 * Sends the staged nProductID, unit and name to StockManager.updateProductUnitAndName and
	 * returns true whatever that call does.
	 */
	@Override
	public final boolean saveStock()
	{
		StockManager sm = new StockManager(context);
		String prodName = getValue("sProductName");
		sm.updateProductUnitAndName(getValue("nProductID"), getValue("nProductUnit"), prodName);
		sm.close();
		
		return true;
	}
	
	
	/**
	 * The staged values are inserted only when checkDuplicate passes; otherwise nothing is
	 * written.
	 */
	public final boolean insertIfUnique()
	{
		boolean result;
		if (checkDuplicate())
			result = super.insert();
		else
			result = false;
		
		return result;
	}
	
	/**
	 * Reads the sImage column and tests it with containsFlag for bFixedPriceFlag; a missing or
	 * deleted product gives false, and a non-numeric productId throws NumberFormatException.
	 */
	public final boolean isFixedPrice(String productId)
	{
		boolean isFixedPrice = false;
		
		Cursor cursor = findById(Long.parseLong(productId));		
		if (cursor!=null)
		{
			if (cursor.moveToFirst())
			{
				String extraFromDb = cursor.getString(cursor.getColumnIndex("sImage"));
				isFixedPrice = containsFlag("bFixedPriceFlag", extraFromDb);
			}
			cursor.close();
		}

		return isFixedPrice;
	}
	/**
	 * 将商品标记为已删除
	 */
	public boolean markDeleted(long id) {
		// Deactivates the id's stock rows, then sets the product status, all inside one
		// transaction. An exception ends the transaction without marking it successful, which
		// rolls back what it covers; the method returns true either way.
		try {
			database.beginTransaction();
			ProductDocDao pdd = new ProductDocDao(context);
			pdd.release();
			StockManager sm = new StockManager(context);
			sm.deactivateById(id);
			sm.close();
			// Because the target selection excludes rows already deleted, calling this again on
			// the same id updates nothing.
			targetById(id);
			putValue("nProductStatus", DELETED_STATUS);
			super.update();

			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
			database.endTransaction();
		}
		
		return true;
	}
	
	/**
	 * 为sText为空的商品重新生成sText
	 * @return boolean true 表示成功，false表示不成功
	 */
	public final boolean regenerateSearchText() {
		// Sets sText to PinyinUtils.toPinyin of the name for this shop's non-deleted products
		// whose sText is null or empty, all in one transaction. Any exception rolls back every row
		// and returns false.
		boolean result = true;
		findWithoutText();

		Cursor cursor = super.query();
		long belowCommoditiesCursor = cursor.getCount();
		// With no matching rows, it returns true without opening a transaction.
		if (belowCommoditiesCursor == 0) {
			cursor.close();
			return true;
		} else {
			cursor.moveToFirst();
			database.beginTransaction();

			try {
				for (long i = 0; i < belowCommoditiesCursor; i++) {

					long productId = cursor.getLong(cursor
							.getColumnIndex("_id"));
					String productName = cursor.getString(cursor
							.getColumnIndex("sProductName"));
					
					// Each pass stages the new sText, narrows the update to this product, then
					// writes it.
					super.putValue("sText",
							PinyinUtils.toPinyin(context, productName));
					super.targetById(productId);
					super.update();

					// The loop counts up to getCount instead of testing moveToNext, so the cursor
					// is advanced at the end of each pass.
					cursor.moveToNext();//进行循环

				}
				//提交事务
				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				database.endTransaction();
				result = false;
			}

		}
		cursor.close();
		return result;
	}
		
}
