/*
 * Handles a tap on a row of AllTemplateList in one of two modes. When the list has a businessType,
 * it acts as a picker: it bumps the template's use count, returns its number with RESULT_OK and
 * closes the list. Without one, it opens the edit screen matching the row's transacType, and the
 * list reloads when that screen returns.
 */
package com.ixsalia.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.production.Assemble_Template_edit;
import com.ixsalia.production.Dismantle_Template_Edit;
import com.ixsalia.purchases.PurchasesReturnTemplateMultiselectionActivity;
import com.ixsalia.purchases.PurchasesTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesReturnTemplateMultiselectionActivity;
import com.ixsalia.sales.SalesTemplateMultiselectionActivity;

final class TemplateItemClickListener implements AdapterView.OnItemClickListener {

	TemplateItemClickListener(final AllTemplateList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View item, final int position, final long rowId) {
		SharedPreferences windowIdPrefs = list.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Read from the "settings" preferences on every tap, with "1203" used when no value is
		// stored.
		list. windowId = windowIdPrefs.getString("sWindowID", "1203");
		// position indexes templates in the order the adapter shows it.
		final TemplateItem info = list.templates.get(position);
		String templateNo = info.templateNo;
		if (!TextUtils.isEmpty(list.businessType)) {
			Log.e("AllTemplateList", new StringBuilder(String.valueOf(position)).toString());
			final DatabaseHelper dbHelper = list.dbHelper;
			// Every active row of this shop with that template number is incremented, which moves
			// it up in the next query sorted by nUsedTimes.
			final String sql = "update t_template set nUsedTimes=nUsedTimes+1 where  nTemplateNo=? and nShopID=? and sIsActive=? ";
			String[] bindArgs = { templateNo, (String.valueOf(dbHelper.shopId)), "Y"};
			dbHelper.database.execSQL(sql, bindArgs);
			final Intent intent = new Intent();
			intent.putExtra("templateNo", templateNo);
			// The result is set before finish so the caller receives templateNo.
			list.setResult(Activity.RESULT_OK, intent);
			list.finish();
		} else {
			// Request codes 2, 3 and 4 all lead to the same reload in
			// AllTemplateList.onActivityResult; a transacType matching none of the branches opens
			// nothing.
			if (info.transacType.equals("100022") || info.transacType.equals("100021")) {
				Intent intent = new Intent(list, Assemble_Template_edit.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 2);
			} else if (info.transacType.equals("100023") || info.transacType.equals("100024")) {
				Intent intent = new Intent(list, Dismantle_Template_Edit.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 3);
			} else if (info.transacType.equals("100001")) {
				Intent intent = new Intent(list, SalesTemplateMultiselectionActivity.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 4);
			} else if (info.transacType.equals("100015")) {
				Intent intent = new Intent(list, SalesReturnTemplateMultiselectionActivity.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 4);
			} else if (info.transacType.equals("100002")) {
				Intent intent = new Intent(list, PurchasesTemplateMultiselectionActivity.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 4);
			} else if (info.transacType.equals("100016")) {
				Intent intent = new Intent(list, PurchasesReturnTemplateMultiselectionActivity.class);
				intent.putExtra("templateNo", templateNo);
				list.startActivityForResult(intent, 4);
			}
		}
	}

	private final AllTemplateList list;

}
