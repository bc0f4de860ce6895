/*
 * Reads and writes saved sales-order templates. saveOrderList hands a list of item maps to
 * ProductTransactionDb. getOrderFields takes header values from the first template row and adds
 * the partner's name. getTemplateItems turns every template row into an item map. The static
 * methods and the instance method all use the context field inherited through OrderTypeHelper.
 * getTemplateItems also leaves the template name of the rows it read in the public templateName
 * field.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.sales.ProductTransactionDb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * helper class for template(sales order)
 */
public final class OrderTemplateList extends OrderTypeHelper {
	/**
	 * Set by getTemplateItems to the template name of the last row it read. It is left unchanged
	 * when the query returns no rows.
	 */
	public String templateName;

	public OrderTemplateList(Context context) {
		super(context);
	}

	/**
	 * Save a order list.
	 */
	public static void saveOrderList(ArrayList<HashMap<String, Object>> items, String templateName, long partnerId, String orderTypeId, boolean editIfExists) {
		// Opens a ProductTransactionDb for this one save and closes it afterwards. editIfExists is
		// passed through unchanged, so whether an existing template is overwritten is decided by
		// saveTemplate.
		ProductTransactionDb oper = new ProductTransactionDb(context);
		oper.saveTemplate(context, items, templateName, partnerId, orderTypeId, editIfExists);
		oper.close();
	}

	/**
	 * return fields of the specified order
	 */
	public static String[] getOrderFields(String orderNo) {
		// Slots: 0 partner id, 1 partner mobile, 2 discount, 3 text, 4 partner name, 5 order
		// number. If the template query has no rows, every slot stays null.
		String[] fields = new String[6];
		
		DatabaseHelper db = new DatabaseHelper(context);
		Cursor item = db.queryTemplate(orderNo);
		if (item.moveToFirst()) {
			fields[0] = item.getString(item
					.getColumnIndex("nBPartnerID"));
			// An empty or missing partner id becomes "0", so the Long.valueOf call below always
			// gets a parseable number.
			if ((fields[0] == null) || fields[0].equals("")) {
				fields[0] = "0";
			}
			
			fields[1] = item.getString(item
					.getColumnIndex("sBPartnerMobile"));
			fields[2] = item.getString(item
					.getColumnIndex("fDiscount"));
			fields[3] = item.getString(item
					.getColumnIndex("sText"));
			
			ProductTransactionDb oper = new ProductTransactionDb(context);	
			Cursor partner = oper.getPartnerCursor(Long.valueOf(fields[0])
							.longValue());
			// When no partner row matches the id, fields[4] stays null.
			if (partner.getCount() > 0) {
				partner.moveToFirst();
				// fields[4] is the partner name
				fields[4] = partner.getString(partner.getColumnIndex("sName"));
			}
			// The partner cursor and its ProductTransactionDb are closed here, before the template
			// cursor is read again for the order number.
			partner.close();
			oper.close();
			// fields[5] is the orderNo
			fields[5] = item.getString(item
					.getColumnIndex("sOrderNo"));
		}
		
		item.close();
		return fields;
	}

	/**
	 * 返回指定订单号下的单品列表
	 */
	public final ArrayList<HashMap<String, Object>> getTemplateItems(
			String orderNo) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		DatabaseHelper db = new DatabaseHelper(context);
		Cursor item = db.queryTemplate(orderNo);
		// moveToNext from the starting position visits every row, beginning with the first. Each
		// row becomes one map, so an empty result gives an empty list.
		while (item.moveToNext()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// These three keys are stored with null values, so containsKey is true for them even
			// though the template supplies nothing.
			row.put("sBPartnerContact", null);
			row.put("sBPartnerMobile", null);
			row.put("fDiscount", null);

			// 模板名称
			templateName = item.getString(item
					.getColumnIndex("sTemplateName"));

			// _id and nProductID both carry the same product id column.
			row.put("_id",
					item.getString(item.getColumnIndex("nProductID")));
			row.put("sOrderNo",
					item.getString(item.getColumnIndex("sOrderNo")));
			row.put("nProductTransacType", item.getString(item
					.getColumnIndex("nProductTransacType")));
			row.put("nBPartnerID",
					item.getString(item.getColumnIndex("nBPartnerID")));
			row.put("nDateTime",
					item.getString(item.getColumnIndex("nDateTime")));
			row.put("sText", item.getString(item.getColumnIndex("sText")));
			row.put("sItemNo",
					item.getString(item.getColumnIndex("sItemNo")));
			row.put("nProductID", item.getString(item
					.getColumnIndex("nProductID")));
			row.put("nWarehouseID", item.getString(item
					.getColumnIndex("nWarehouseID")));
			row.put("sWarehouseName", item.getString(item
					.getColumnIndex("sWarehouseName")));
			row.put("sProductName", item.getString(item
					.getColumnIndex("sProductName")));
			// No barcode is read from the template; the key is always set to an empty string.
			row.put("sBarcode", "");
			row.put("nProductQty", item.getString(item
					.getColumnIndex("nProductQty")));
			row.put("nProductUnit", item.getString(item
					.getColumnIndex("nProductUnit")));
			row.put("fPrice", item.getString(item.getColumnIndex("fPrice")));
			row.put("fAmount",
					item.getString(item.getColumnIndex("fAmount")));
			row.put("fReceived", item.getString(item
					.getColumnIndex("fReceived")));
			row.put("sItemText", item.getString(item
					.getColumnIndex("sItemText")));

			items.add(row);
		}
		return items;
	}
}
