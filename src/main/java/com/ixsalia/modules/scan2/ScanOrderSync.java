/*
 * Data access object for the t_ordernumber table, with upload, download, delete and save all
 * turned off; its real work is moving scan JSON through AppPreferences. saveProduct and loadJson
 * write and read JSON text under a key. saveScanOrder parses the JSON kept under "scanOrder" and
 * imports it through ProductDocDao inside one database transaction. The static helpers either
 * query the shared BaseDao.database or sum a field across numbered entries.
 */
package com.ixsalia.modules.scan2;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanOrderSync extends BaseDao{

	private Context context;
	private ProductDocDao orderTable;
	private ProductManager productTable;


	public ScanOrderSync(Context context) {
		super(context);
		this.context = context;
		productTable = new ProductManager(context);
		orderTable = new ProductDocDao(context);
		store = new AppPreferences(context);
	}

	/** The order-number table, read for business type descriptions. */
	@Override
	protected final void initTable() {
		setTableName("t_ordernumber");
		setPrimaryKey("_id");
	}

	// Sums a numeric field over the entries keyed "0", "1", ... in the given object
	public static double sumField(JSONObject data, String fieldName) {
		double amount = 0;
		try {
			for (int orderIndex = 0; orderIndex < data.length(); orderIndex++) {
				JSONObject product = (JSONObject) data.get(orderIndex + "");
				amount += Double.parseDouble(product.getString(fieldName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return amount;
	}

	private final String productKey = "scanProduct";
	private final String headerKey = "header";
	
	/**
	 * Returns the same text as productKey, so the two must stay in step.
	 */
	public static String getProductKey()
	{
		return "scanProduct";
	}
	
	public static String getBusinessTypeDescription(String businessType) {
		// Returns "" when no row has that business type.
		Cursor	c	= BaseDao.database.rawQuery("select sBusinessTypeDescription from t_ordernumber where nBusinessType=? ;", new String[]{businessType});
		String result="";
		if (c.moveToFirst()) {
			result = c.getString(c.getColumnIndex("sBusinessTypeDescription"));
		} 
		c.close();
		return result;
	}
		
	public static String getHeaderKey()
	{
		return "header";
	}

	public AppPreferences store;

	/**
	 * Returns null when nothing is stored under the key or the stored text is not a valid JSON
	 * object.
	 */
	public final JSONObject loadJson(String key) {
		String json = store.getJson(key);
		JSONObject out = null;
		if (json != null) {
			try {
				out = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return out;
	}

	public final boolean saveProduct(JSONObject data) {
		boolean out = store.saveJson(productKey, data.toString());
		store.clearCachedPrefs();
		return out;
	}

	
	protected final boolean canSave() {
		return false;
	}

	@Override
	protected final boolean isUploadEnabled() {
		return false;
	}

	@Override
	protected final boolean isDownloadEnabled() {
		return false;
	}

	
	protected final boolean isDeleteEnabled() {
		return false;
	}

	public final boolean saveScanOrder() {
		String scanOrderJson = store.getJson("scanOrder");
		boolean out = false;
		// A false result from importJson still commits. Only an exception skips
		// setTransactionSuccessful, in which case endTransaction in the finally block rolls the
		// import back and the method returns false.
		BaseDao.database.beginTransaction();
		try {
			JSONObject data = new JSONObject(scanOrderJson);
			out = orderTable.importJson(data);
			BaseDao.database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){e.printStackTrace();}
		finally
		{
			BaseDao.database.endTransaction();
		}
		return out;
	}
}
