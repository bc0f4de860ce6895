/*
 * Supplies the sale-return flavour of the multi-selection product picker, as a lazily created
 * shared handler. Products are listed and found through ProductManager rather than stock rows, and
 * the minus-stock preference is not consulted. Items found by barcode are stamped with the chosen
 * warehouse ID and name. New products are created the same way as in SaleItemType, with rows
 * tagged by this class's transaction and stock-direction codes. Lines are saved through
 * SalesOrderDoc, and labels and hints come from sale-return strings.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.ProductIdentifier;
import com.ixsalia.modules.multiselection.SelectionItemList;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class SaleReturnItemType extends MultiSelectionHandler {
	/**
	 * Long-lived DAO used only by queryItems; release() closes it.
	 */
	protected ProductManager saleReturnDao = null;
	
	/**
	 * Private so that instances come only from getInstance. The return codes set here are copied
	 * into every row that createItem builds.
	 */
	private SaleReturnItemType(Context context) {
		transacType = "100015";
		stockDirection = "300001";
		searchHistoryKey = "sSalesReturnSearchHistoryKey";
		priceFormatKey = "sFormatSalePrice";
		displayQtyKey = "sDisplayQty";
		qtyDisplayKey = "sDisplayQty";
		priceKey = "fSalePrice";
		items = new ArrayList<HashMap<String, Object>>();
		selectionItems = new SelectionItemList();
		saleReturnDao = new ProductManager(context);
	}
	
	/**
	 * instance is the static field inherited from the base handler. Any value already there is
	 * returned unchanged, so release() must run before a new SaleReturnItemType can be built.
	 */
	public static MultiSelectionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SaleReturnItemType(context);
		}
		return instance;
	}

	@Override
	protected final int countItems(Context context, String keyword, String sWarehouseID, String categoryFilter) {
		ProductManager productManager = new ProductManager(context);
		// The count takes only the keyword and category. The warehouse argument plays no part in
		// it.
		int rvData = productManager.countProducts(keyword, categoryFilter);
		productManager.close();

		return rvData;
	}
	
	@Override
	public final Cursor queryItems(Context context, String keyword, String sWarehouseID,
			String categoryFilter, int limitStartIndex, int displayItemCount, int queryMinOffset) {
		// Uses the shared DAO. The caller owns the returned Cursor and must close it.
		return saleReturnDao.queryProducts(keyword, categoryFilter, sWarehouseID, limitStartIndex, displayItemCount, queryMinOffset);
	}
	
	@Override
	public final String getPriceLabel(Context context) {
		return context.getString(R.string.sale_return_price);
	}

	@Override
	public final HashMap<String, Object> findItem(Context context, String barcode, String sWarehouseID) {
		// The warehouse name is looked up before the barcode search, even if no product then
		// matches. sWarehouseID must parse as a long.
		WarehouseDao dbHelper = new WarehouseDao(context);
		String warehouseName = dbHelper.getNameById(Long.parseLong(sWarehouseID));
		dbHelper.close();
		
		ProductManager productManager = new ProductManager(context);
		
		Cursor cursor = productManager.findByBarcode(barcode, sWarehouseID);

		HashMap<String, Object> itemDetail = new HashMap<String, Object>();
		// A missing or empty cursor leaves an empty map, never null. A match maps only the first
		// row.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			itemDetail = this.cursorToMap(context, cursor);
			// The warehouse ID and name are added here because the product query does not supply
			// them.
			itemDetail.put("nWarehouseID", sWarehouseID);
			itemDetail.put("sWarehouseName", warehouseName);
		}
		if (cursor != null) {
			cursor.close();
		}
		productManager.close();
		return itemDetail;
	}

	@Override
	public final HashMap<String, Object> createItem(Context context, String productName, String productType, String sWarehouseID,
			String sStockSale, String sStockPrice, String productQty, String sStockQty, String productUnit) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ProductStockOperation productStockOperation = new ProductStockOperation(context);
	
		// The ID is the current millisecond count in decimal. For example, 12345 becomes "12345",
		// used for both _id and nProductID.
		String productID = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
		
		productStockOperation.putValue("_id", productID);
		productStockOperation.putValue("nProductID", productID);
		productStockOperation.putValue("sProductName", productName);
		// A product type of "0" means nProductType is not stored.
		if (!productType.equals("0")) {
			productStockOperation.putValue("nProductType", productType);
		}
		productStockOperation.putValue("nProductStatus", "600001");
		productStockOperation.putValue("nStockQty", sStockQty);
		productStockOperation.putValue("nProductUnit", productUnit);
		productStockOperation.putValue("fStockPrice", sStockPrice);
		productStockOperation.putValue("fBuyPrice", sStockPrice);
		productStockOperation.putValue("fSalePrice", sStockSale);
		productStockOperation.putValue("nCurrency", "200001");
		productStockOperation.putValue("nWarehouseID", sWarehouseID);
		productStockOperation.putValue("sText", PinyinUtils.toPinyin(context, productName));
		
		boolean createSuccess = productStockOperation.createStockOrder();
		
		// lastInsertedId is recorded whether or not the insert succeeded.
		lastInsertedId = productStockOperation.getValue("_id");
		productStockOperation.close();
		
		if (createSuccess) {
			WarehouseDao dbHelper = new WarehouseDao(context);
			String warehouseName = dbHelper.getNameById(Long.parseLong(sWarehouseID));
			dbHelper.close();
			// The amount is the price times the line quantity. For example, "3" and "2" give 6.0,
			// stored as "6.0".
			double dblAmount = Double.parseDouble(sStockSale) * Double.parseDouble(productQty);
			map.put("fAmount", dblAmount + "");
			map.put("nProductID", productID);
			map.put("sProductName", productName);
			map.put("fBuyPrice", sStockPrice);
			map.put("fSalePrice", sStockSale);
			map.put("nQuantity", sStockQty);
			map.put("fPrice", sStockSale);
			map.put("nProductQty", productQty);
			map.put("nProductUnit", productUnit);
			map.put("nWarehouseID", sWarehouseID);
			map.put("nProductTransacType", transacType);
			map.put("nStockDirection", stockDirection);
			
			map.put("sWarehouseName", warehouseName);
			// The product and warehouse together identify the selection entry.
			map.put("sIdentifier", new ProductIdentifier(productID, sWarehouseID));
		} else {
			// Failure yields null, not an empty map.
			map = null;
		}
		return map;
	}
	
	@Override
	public final void release() {
		// Closes the DAO and clears the shared slot, so getInstance will build a new handler
		// afterwards.
		saleReturnDao.close();
		instance = null;
	}
	
	@Override
	public final boolean saveItems(Context context, ArrayList<HashMap<String, Object>> items) {
		// A fresh SalesOrderDoc is used for the save and released right after.
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
		boolean success = salesOrderDoc.saveOrder(items);
		salesOrderDoc.release();
		return success;
	}
	
	@Override
	public final boolean updatePrice(Context context, HashMap<String, Object> itemDetail, long userID) {
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
		String oldPrice = (String) itemDetail.get("fPrice");
		// nProductID must be a numeric string. The result replaces fPrice.
		String price = SalesOrderDoc.resolveLastPrice(oldPrice, Long.parseLong((String) itemDetail.get("nProductID")), userID);
		salesOrderDoc.release();
		
		// Only fPrice is updated here; no formatted price is written.
		itemDetail.put("fPrice", price);
		
		// True only when the resolved price differs from the old one.
		return !price.equals(oldPrice);
	}

	@Override
	public final String getStockQtyLabel(Context context) {
		return context.getString(R.string.stock_qty);
	}

	@Override
	public final String getInputPriceHint(Context context) {
		return context.getString(R.string.input_sale_return_price);
	}

	@Override
	public final String getInputQtyHint(Context context) {
		return context.getString(R.string.input_sale_return_qty);
	}
	
	@Override
	public final String getCurrentQtyLabel(Context context) {
		return context.getString(R.string.current_qty);
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_sales_return);
	}

	@Override
	public final String getAmountLabel(Context context) {
		return context.getString(R.string.amount);
	}
	
	@Override
	public final String getPriceDialogLabel(Context context) {
		return context.getString(R.string.sales_return_dialog_price_label);
	}

}
