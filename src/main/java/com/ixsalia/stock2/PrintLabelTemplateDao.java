/*
 * Stores and reads per-shop print label texts in t_html_print_label, keyed by template id and
 * position (0 for the six title labels, 1 for the header, 2 for the footer). Each save writes one
 * row per template id 1001 to 1006 inside one transaction, and canSave deletes any active row for
 * the same shop, template and position first, so a save replaces rows instead of adding
 * duplicates. Reads prefer the shop's own rows and fall back to rows whose nShopID is null;
 * missing title labels then fall back to print preferences and string resources.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

/**
 * 将收到的数据保存在t_html_print_label表里
 */

public final class PrintLabelTemplateDao extends BaseDao {

	public PrintLabelTemplateDao(Context pContext) {
		super(pContext);
	}

	/**
	 * Writes six rows, one per template id; pStrings, when given, must hold at least six entries
	 * in the same order as nTemplateIds, otherwise pDefaultVal goes into every row.
	 */
	private boolean saveTemplates(String pLabel, String pDefaultVal, String pPositionType, String[] pStrings) {
		String[] nTemplateIds = new String[] { "1001", "1002", "1003", "1004", "1005", "1006" };
		boolean result = true;
		database.beginTransaction();
		AppPreferences appPreferences = new AppPreferences(context);
		// Ids are generated once and incremented per row, so the six rows get consecutive _id
		// values.
		long dataIds = appPreferences.generateAddDataId();
		appPreferences.clearCachedPrefs();
		for (int i = 0; i < nTemplateIds.length; i++) {
			super.putValue("nTemplateID", nTemplateIds[i]);
			super.putValue("nPositonID", pPositionType);
			super.putValue("sLabelValue", pLabel);
			if (pStrings == null) {
				super.putValue("sLabelName", pDefaultVal);
			} else {
				super.putValue("sLabelName", pStrings[i]);
			}

			// canSave reads the template and position just staged above, so these putValue calls
			// must come first; it also deletes an existing row inside this transaction.
			if (canSave()) {
				super.putValue("_id", String.valueOf(dataIds++));
				result = super.save();
			} else {
				super.putValue("_id", null);
				result = super.insert();
			}
			// The first failed write stops the loop, and endTransaction without
			// setTransactionSuccessful rolls back every row written so far, including the
			// deletions.
			if (!result) {
				break;
			}
		}
		if (result) {
			database.setTransactionSuccessful();
		}
		database.endTransaction();
		return result;
	}

	/**
	 * Returns the sLabelName of the first active shop row for the position with a nonzero template
	 * id, or the shop-less default row's name when that is null; returns null when neither exists.
	 */
	private String queryLabelName(String pPositionType) {
		setSelection("nShopID=? and nPositonID=? and sIsActive='Y' and nTemplateID is not null and nTemplateID !=0", new String[] { getShopId(), pPositionType });
		setColumns("sLabelName,sLabelValue");
		Cursor cursor = query();
		String result = null;
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		if (result == null) {
			setSelection("nShopID is null and nPositonID=? and sIsActive='Y'", new String[] { pPositionType });
			Cursor defaultResultCursor = query();
			if (defaultResultCursor.moveToFirst()) {
				result = defaultResultCursor.getString(0);
			}
			defaultResultCursor.close();
		}
		return result;
	}

	@Override
	protected final void initTable() {
		setTableName("t_html_print_label");
		setPrimaryKey("_id");
		String sFieldList = "[_id,nShopID,nUserID,nTemplateID,nPositonID,sLabelName,sLabelValue,sText,sIsActive,"
				+ "nUpdateFlag,nIsUpdated,nOperationTime,sPlatform]";
		try {
			JSONArray arrField = new JSONArray(sFieldList);
			tableInfo.put("IXSALIA_FIELD_NAMES", arrField);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a template-id-to-name map from the shop's active title rows, replacing a null name
	 * with the shop-less row for the same template, then renames the keys for callers.
	 */
	public final HashMap<String, String> getTitleLabels() {
		setSelection("nShopID=? and nPositonID=0 and sIsActive='Y'", new String[] { getShopId() });
		setColumns("nTemplateID,sLabelName,sLabelValue");
		Cursor cursor = query();
		HashMap<String, String> nTypeNameMap = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			String nTypeId = cursor.getString(0);
			String sLabelName = cursor.getString(1);
			if (sLabelName == null) {
				setSelection("nShopID is null and nTemplateID=? and nPositonID=0 and sIsActive='Y'", new String[] { nTypeId });
				Cursor defaultCursor = query();
				if (defaultCursor.moveToFirst()) {
					// Column 1 is sLabelName because the columns set above are still in effect for
					// this query.
					sLabelName = defaultCursor.getString(1);
				}
				defaultCursor.close();
			}
			nTypeNameMap.put(nTypeId, sLabelName);
		}
		cursor.close();
		HashMap<String, String> result = new HashMap<String, String>();
		// This key-to-template order must match the array order in saveTitles, so that a saved
		// title reads back under the same key.
		result.put("100015", nTypeNameMap.get("1001"));
		result.put("100002", nTypeNameMap.get("1002"));
		result.put("100001", nTypeNameMap.get("1003"));
		result.put("100016", nTypeNameMap.get("1004"));
		result.put("100017", nTypeNameMap.get("1005"));
		result.put("100018", nTypeNameMap.get("1006"));
		AppPreferences appPreferences = new AppPreferences(context);
		Set<String> keySet = result.keySet();
		for (String key : keySet) {
			// For example, with no row for template 1002, key 100002 is looked up in printPrefs
			// under "100002", then in the string resource print_typeName_100002; only values
			// change, so the loop does not alter the key set.
			if (result.get(key) == null) {
				String defaultValue = appPreferences.printPrefs.getString(key, null);
				if (defaultValue == null) {
					defaultValue = context.getString(ResourceLookup.getResourceId(context, "string", "print_typeName_" + key));
				}
				result.put(key, defaultValue);
			}
		}
		appPreferences.clearCachedPrefs();
		return result;
	}

	/**
	 * Title rows use position "0", and strings missing from the map are stored as null names.
	 */
	public final boolean saveTitles(Map<String, String> strings) {
		return saveTemplates("标题", null, "0",
				new String[] { strings.get("100015"), strings.get("100002"), strings.get("100001"), strings.get("100016"), strings.get("100017"),
						strings.get("100018") });
	}

	/**
	 * The same header text goes into all six template rows at position "1"; the footer uses
	 * position "2".
	 */
	public final boolean saveHeader(String pHeader) {
		return saveTemplates("页眉", pHeader, "1", null);
	}

	public final boolean saveFooter(String pFooter) {
		return saveTemplates("页脚", pFooter, "2", null);
	}

	public final String getHeaderText() {
		return queryLabelName("1");
	}

	public final String getFooterText() {
		return queryLabelName("2");
	}

	
	/**
	 * Returns true only when no active row exists for the shop and the staged template and
	 * position; when one exists it is deleted by _id and false is returned.
	 */
	protected final boolean canSave() {
		setSelection("nShopID=? and nTemplateID=? and nPositonID=? and sIsActive='Y'", new String[] { getShopId(), getValue("nTemplateID"), getValue("nPositonID") });
		Cursor cursor = query();
		boolean exist = cursor.moveToFirst();
		if (exist) {// 删除
			super.setUpdateSelection("_id=?", new String[] { cursor.getString(cursor.getColumnIndex("_id")) });
			super.delete();
		}
		cursor.close();
		return !exist;
	}

	@Override
	protected final boolean isDownloadEnabled() {
		return true;
	}

	@Override
	protected final boolean isUploadEnabled() {
		return true;
	}
}
