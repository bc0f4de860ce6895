/*
 * Shows the payment document whose number arrives in the "sRefNo" extra. onCreate runs one query
 * for every non-deleted T_PRODUCTDOC row in the current shop with that sRefNo and type 100017 or
 * 100018, joined to the partner name. The header is filled from the first row, and the list gets
 * one numbered item per row. showItemList and showItemDetail switch between a header panel and an
 * item panel, always hiding one and showing the other. The return, update, delete and item-click
 * actions go to listeners that receive this activity.
 */
package com.ixsalia.incomingofpayment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改收（付）款单：显示单据号（extra "sRefNo"）下的各笔明细，可改单据备注或删除整张单据。
 */
public class IncomingOfPayment_change extends MainRootActivity {

	TextView orderNoText, docIdText, bpartnerText;
	EditText headerTextEdit;
	ListView itemListView;
	SimpleAdapter itemAdapter;
	View headerLayout, itemLayout;
	TextView itemNoText, receivedText, refOrderNoText;
	EditText commentEdit;

	final void showItemDetail() {
		headerLayout.setVisibility(View.GONE);
		itemLayout.setVisibility(View.VISIBLE);
	}

	final void showItemList() {
		itemLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_of_payment_change);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		TextView helpButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		backButton.setOnClickListener(new ChangeReturnClickListener(this));
		helpButton.setText(R.string.po_submitButton);
		helpButton.setOnClickListener(new ChangeUpdateClickListener(this));
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
		headerLayout = findViewById(R.id.header_l);
		itemLayout = findViewById(R.id.item_l);
		orderNoText = (TextView) findViewById(R.id.orderno);
		docIdText = (TextView) findViewById(R.id.doc_id);
		bpartnerText = (TextView) findViewById(R.id.bpartner);
		headerTextEdit = (EditText) findViewById(R.id.header_text);
		itemListView = (ListView) findViewById(R.id.item_list);
		itemNoText = (TextView) findViewById(R.id.item_no);
		receivedText = (TextView) findViewById(R.id.item_received);
		refOrderNoText = (TextView) findViewById(R.id.item_ref_orderno);
		commentEdit = (EditText) findViewById(R.id.item_comment);
		findViewById(R.id.delete).setOnClickListener(new ChangeDeleteClickListener(this));
		itemListView.setOnItemClickListener(new ChangeItemClickListener(this));

		String refNo = getIntent().getStringExtra("sRefNo");
		DatabaseHelper helper = new DatabaseHelper(this);
		// The left join keeps rows whose partner record is missing, with sName then null; ordering
		// by _id keeps the item numbers stable between openings.
		Cursor cursor = helper.db.rawQuery("select T_PRODUCTDOC._id _id, nProductTransacType, sOrderNo, fReceived, T_PRODUCTDOC.sText sText,"
				+ " sHeaderText, T_BPARTNER.sName sName from T_PRODUCTDOC left join T_BPARTNER on T_PRODUCTDOC.nBPartnerID=T_BPARTNER._id"
				+ " where sRefNo=? and T_PRODUCTDOC.nShopID=? and (nDeletionFlag is null or nDeletionFlag<>1)"
				+ " and nProductTransacType in (100017,100018) order by T_PRODUCTDOC._id",
				new String[] { refNo, String.valueOf(helper.shopId) });
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// The title defaults to collection and switches to payment only when the first row's type
		// is 100018.
		int titleRes = R.string.order_type_incoming_of_payment;
		while (cursor.moveToNext()) {
			// All rows share the same sRefNo, so the header fields are taken from the first row
			// only.
			if (cursor.isFirst()) {
				docIdText.setText(cursor.getString(cursor.getColumnIndex("_id")));
				bpartnerText.setText(cursor.getString(cursor.getColumnIndex("sName")));
				headerTextEdit.setText(cursor.getString(cursor.getColumnIndex("sHeaderText")));
				// getString on the integer type column returns its decimal text, so the comparison
				// with "100018" works.
				if ("100018".equals(cursor.getString(cursor.getColumnIndex("nProductTransacType")))) {
					titleRes = R.string.order_type_payment;
				}
			}
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Cursor positions start at 0, so the item numbers shown start at 1.
			item.put("itemNo", String.valueOf(cursor.getPosition() + 1));
			// The raw amount string is formatted for display; the map keeps only the formatted
			// form.
			item.put("Received", CommonUtil2.formatNumber(this, cursor.getString(cursor.getColumnIndex("fReceived")), true));
			item.put("ref_OrderNo", cursor.getString(cursor.getColumnIndex("sOrderNo")));
			// Kept in the map even though the adapter binds only itemNo, ref_OrderNo and Received.
			item.put("sText", cursor.getString(cursor.getColumnIndex("sText")));
			items.add(item);
		}
		// The cursor and helper are closed before the adapter is built, because the list works
		// from the copied maps.
		cursor.close();
		helper.close();
		// The document number is shown even when the query found no rows, in which case the header
		// fields and the list stay empty.
		orderNoText.setText(refNo);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(titleRes);
		itemAdapter = new SimpleAdapter(this, items, R.layout.ui201408_incoming_of_payment_change_item,
				new String[] { "itemNo", "ref_OrderNo", "Received" }, new int[] { R.id.tv_no, R.id.tv_order_no, R.id.tv_received });
		itemListView.setAdapter(itemAdapter);
		// The screen always opens on the header panel.
		showItemList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
