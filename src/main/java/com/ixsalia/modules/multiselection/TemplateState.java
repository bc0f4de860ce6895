package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.sales.order.OrderTemplateList;
import com.ixsalia.sales.order.OrderTypeHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order template being edited (number, name, items), shared by the template pick and
 * settlement screens, and the T_TEMPLATE reads and writes they use.
 */
public final class TemplateState {
	private static TemplateState instance;

	public String templateNo;
	public String templateName;
	public ArrayList<HashMap<String, Object>> items;

	public static TemplateState getInstance() {
		if (instance == null) {
			instance = new TemplateState();
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	public static boolean exists(Context context, String templateNo) {
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.queryTemplate(templateNo);
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		helper.close();
		return exists;
	}

	public static String getName(Context context, String templateNo) {
		String name = "";
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.queryTemplate(templateNo);
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("sTemplateName"));
		}
		cursor.close();
		helper.close();
		return name;
	}

	/** The rows of a template as order items, keyed like picked products. */
	public static ArrayList<HashMap<String, Object>> getItems(Context context, String templateNo) {
		ArrayList<HashMap<String, Object>> items = new OrderTemplateList(context).getTemplateItems(templateNo);
		for (HashMap<String, Object> item : items) {
			item.put("sIdentifier", new ProductIdentifier((String) item.get("nProductID"), (String) item.get("nWarehouseID")));
		}
		return items;
	}

	public static void saveTemplate(Context context, ArrayList<HashMap<String, Object>> items, String name,
			long templateNo, String businessCode, boolean isEdit) {
		ProductTransactionDb db = new ProductTransactionDb(context);
		db.saveTemplate(context, items, name, templateNo, businessCode, isEdit);
		db.close();
	}

	/** The template type (T_TEMPLATE.sProductTransacType) of a transaction type: the name of its type. */
	public static String getBusinessCode(Context context, String businessType) {
		return OrderTypeHelper.getTypeName(businessType);
	}

	/** The start of a new template's name: the abbreviation of its type, which the template list filters on. */
	public static String defaultTemplateName(Context context, String businessType) {
		return OrderTypeHelper.getTypeAbbr(businessType);
	}
}
