/*
 * Writes cost flow rows into T_PRODUCTDOC: a cost type id as nProductTransacType, an amount stored
 * as both fAmount and fReceived, a time, a remark and a business partner. Each method clears the
 * base value buffer, fills it and calls the base insert or update; deletion sets nDeletionFlag
 * instead of removing the row.
 */
package com.ixsalia.cost.data;

import android.content.Context;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ProductDocDao;

/**
 * 帐务流水：T_PRODUCTDOC 中业务类型为费用类型（T_STRING 52）的行
 */
public final class CostStreamManager extends ProductDocDao {

	public CostStreamManager(Context context) {
		super(context);
	}

	/** 记一笔流水，direction 为 300001 支出或 300002 收入 */
	public boolean insert(String amount, String direction, String costTypeId, long time, String remark, String partnerId) {
		clearValues();
		putValue("nProductTransacType", costTypeId);
		// The column name nStcokDirection is used exactly as written here.
		putValue("nStcokDirection", direction);
		putValue("fAmount", amount);
		// The received amount is always set equal to the amount.
		putValue("fReceived", amount);
		putValue("nDateTime", String.valueOf(time));
		putValue("sText", remark);
		putValue("nBPartnerID", partnerId);
		// The order number is the current time in milliseconds.
		putValue("sOrderNo", String.valueOf(System.currentTimeMillis()));
		boolean ok = super.insert();
		showMessage(context.getString(ok ? R.string.cost_save_success : R.string.cost_save_fail));
		return ok;
	}

	/** 修改流水的金额、类型、时间、备注和往来单位 */
	public boolean update(String id, String amount, String costTypeId, long time, String remark, String partnerId) {
		// The direction is not changed on update; only a new insert sets it.
		clearValues();
		putValue("nProductTransacType", costTypeId);
		putValue("fAmount", amount);
		putValue("fReceived", amount);
		putValue("nDateTime", String.valueOf(time));
		putValue("sText", remark);
		putValue("nBPartnerID", partnerId);
		setUpdateSelection("_id=?", new String[] { id });
		boolean ok = super.update();
		showMessage(context.getString(ok ? R.string.cost_save_success : R.string.cost_save_fail));
		return ok;
	}

	/** 关联单据修改后，把流水标记为待上传 */
	public boolean update(String id) {
		// No column is put before the update; what changes depends on super.update.
		clearValues();
		setUpdateSelection("_id=?", new String[] { id });
		return super.update();
	}

	/** 删除流水（删除标记） */
	public boolean delete(String id) {
		clearValues();
		// A soft delete: the row stays with nDeletionFlag 1, which deleteCost's in-use check
		// ignores.
		putValue("nDeletionFlag", "1");
		setUpdateSelection("_id=?", new String[] { id });
		boolean ok = super.update();
		showMessage(context.getString(ok ? R.string.cost_delete_success : R.string.cost_save_fail));
		return ok;
	}
}
