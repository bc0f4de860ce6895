/*
 * Maps the t_product table onto the generic BaseDao. The constructor names the table, primary key
 * and field list, and the helpers set read or update selections that later query or update calls
 * use. Every selection is scoped to the current shop and excludes status 600003. The duplicate
 * checks and saveStock return false here; ProductManager overrides them.
 */
package com.ixsalia.stock2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductTable extends BaseDao
{
	protected final String fixedPriceFlagJson = "{\"bFixedPriceFlag\":\"TRUE\"}";
	protected final String movingAveragePriceFlagJson = "{\"bMovedAveragePriceFlag\":\"TRUE\"}";
	protected final int kindZero = 0;
	protected final int kindOne = 1;
	protected final int kindTwo = 2;
	protected final int kindThree = 3;
	/**
	 * Column compared by the name-based selections; it is set before initTable runs.
	 */
	protected String productNameColumn;
	
	public ProductTable(Context context) 
	{
		super(context);
		productNameColumn = "sProductName";
		initTable();
	}
	
	@Override
	protected final void initTable()
	{
		setTableName("t_product");
		setPrimaryKey("_id");		
		try
		{
			// 设置表的字段名
			JSONArray arr = new JSONArray("["
						+ "_id"
						+ ",nShopID"
						+ ",sProductName"
						+ ",sProductDescription"
						+ ",nProductType"
						+ ",nProductStatus"					
						+ ",fShowPrice"
						+ ",fBuyPrice"
						+ ",fStockPrice"
						+ ",fSalePrice"
						+ ",sBarcode"
						+ ",sImage"
						+ ",nProductUnit"
						+ ",nStockQty"
						+ ",nCurrency"					
						+ ",nUserID"
						+ ",sText"
						+ ",nUpdateFlag"
						+ ",nIsUpdated"
						+ ",nOperationTime"					
						+ ",sPlatform"
						+ "]");
			tableInfo.put("IXSALIA_FIELD_NAMES", arr);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	protected final boolean selectById(long productId)
	{
		return super.setSelection(
				" nShopID=? and _id=? and nProductStatus<>600003", 
				new String[]{getShopId(), productId+""});
	}
	
	protected final boolean selectByName(String productName)
	{
		return super.setSelection(
				" nShopID=? and "+productNameColumn+"=? and nProductStatus<>600003", 
				new String[]{getShopId(), productName+""});
	}
	
	protected final boolean selectByNameExcludingId(String productName, String productId)
	{
		return super.setSelection(
				" nShopID=? and "+productNameColumn+"=? and _id<>? and nProductStatus<>600003", 
				new String[]{getShopId(), productName+"", productId});
	}
	
	
	protected boolean checkDuplicate()
	{
		return false;
	}
	
	/**
	 * Sets the where clause for the next update rather than for a query, so putValue and update
	 * must follow it.
	 */
	public final boolean targetById(long productId)
	{
		return super.setUpdateSelection(
				" nShopID=? and _id=? and nProductStatus<>600003", 
				new String[]{getShopId(), productId+""});
	}
	
	protected final boolean targetByIdString(String productId)
	{
		return super.setUpdateSelection(
				" nShopID=? and _id=? and nProductStatus<>600003", 
				new String[]{getShopId(), productId});
	}
	
	
	protected boolean checkDuplicateOnUpdate()
	{
		return false;
	}
	
	/**
	 * Unlike the other helpers, this one inlines the shop id and matches only three columns; an
	 * empty keyword gives %% and matches any non-null value.
	 */
	public final boolean searchByKeyword(String keyword)
	{
		return super.setSelection(
				"nShopID="+getShopId()+"  and "
				+ "(sProductName like ?  or sText like ? or sBarCode like ?) and nProductStatus<>600003 "
				, new String[]{"%"+keyword+"%", "%"+keyword+"%", "%"+keyword+"%"});
	}
	
	
	protected boolean saveStock()
	{
		return false;
	}
	
	protected final boolean findWithoutText()
	{
		// regenerateSearchText uses this to find the rows that need search text.
		return super.setSelection(
				" nShopID=? and (sText is null or sText='') and nProductStatus<>600003"
				, new String[]{getShopId()});
	}
}
