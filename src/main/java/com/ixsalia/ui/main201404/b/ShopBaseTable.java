package com.ixsalia.ui.main201404.b;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.ixsalia.stock2.BaseDao;

public class ShopBaseTable extends BaseDao {

	ShopBaseTable(Context context) {
		super(context);

		// This runs during construction, before any subclass constructor body, so it cannot use
		// subclass fields.
		initTable();
	}

	@Override
	protected final void initTable() {
		setTableName("t_shop");
		setPrimaryKey("_id");

		/*
		 * _id             商家id
		 * sShopName       商家名称
		 * sShopContact    商家联系人
		 * sShopPassword   商家密码
		 * nShopIndustry   商家行业ID
		 * nShopCurrency   商家币种ID
		 * sShopAddress    商家地址
		 * nShopType       商家类型
		 * nShopStatus     商家状态
		 * sShopDescription  备注
		 */
		try {
			// The names are unquoted. org.json's tokenizer reads them as strings. If parsing
			// fails, IXSALIA_FIELD_NAMES stays unset.
			JSONArray array = new JSONArray("[_id,sShopName,sShopContact,sShopPassword,nShopIndustry," +
					"nShopCurrency,sShopAddress,nShopType,nShopStatus,sShopDescription," +
					"sText,nUpdateFlag,nShopID,nUserID,nDbTemplateID," +
					"nIsUpdated,nOperationTime,sPlatform]");

			tableInfo.put("IXSALIA_FIELD_NAMES", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected final boolean existsById(String shopId) {
		// Only sets the _id selection for the next query. It reads no rows.
		return super.setSelection(" _id=? ", new String[] { shopId });
	}

	public final boolean updateAll(Map<String, String> map) {
		// Stops at the first value putValue rejects. Values put before it stay put.
		for (String key : map.keySet()) {
			if (!super.putValue(key, map.get(key))) {
				return false;
			}
		}

		return true;
	}

	
	protected final boolean isCacheable() {
		// Shop rows are never cached, synced or deleted through this DAO.
		return false;
	}

	
	protected final boolean isSyncable() {
		return false;
	}

	
	protected final boolean isDeletable() {
		return false;
	}
}
