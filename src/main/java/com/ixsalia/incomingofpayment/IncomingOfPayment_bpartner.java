/*
 * Lists the current shop's active business partners for a payment document and lets the user pick
 * one. businessType comes from the "BusinessType" extra: "100018" selects vendors, and any other
 * value selects customers; it also picks the title. Each text change in the search box can call
 * loadPartners, which queries T_BPARTNER and swaps the new cursor into the same
 * SimpleCursorAdapter. onDestroy detaches the cursor before closing the database helper.
 */
package com.ixsalia.incomingofpayment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 收（付）款选往来单位：收款列客户，付款列供应商，按名称搜索，点选后把 bpartnerID 返回给调用方。
 */
public class IncomingOfPayment_bpartner extends MainRootActivity {

	ListView partnerListView;
	AutoCompleteTextView searchValueText;
	/** "100017" 收款，"100018" 付款 */
	static String businessType;
	private DatabaseHelper dbHelper;

	/** 按名称、电话模糊查找当前店铺的有效往来单位 */
	final void loadPartners(String condition) {
		// The column name is concatenated into the SQL, but only these two fixed names can result;
		// e.g. "100018" filters on bIsVendor='Y'.
		String flagColumn = "100018".equals(businessType) ? "bIsVendor" : "bIsCustomer";
		// The search text is trimmed and wrapped in % for a substring match on name, mobile or
		// sField1, so an empty condition lists every matching partner.
		String like = "%" + condition.trim() + "%";
		// A null bIsActive counts as active; results are ordered by sField1.
		Cursor cursor = dbHelper.db.rawQuery("select _id, sName, sContactMobilePhone from T_BPARTNER"
				+ " where nShopID=? and (bIsActive is null or bIsActive='Y') and " + flagColumn + "='Y'"
				+ " and (sName like ? or sContactMobilePhone like ? or sField1 like ?) order by sField1",
				new String[] { String.valueOf(dbHelper.shopId), like, like, like });
		// The first call creates the adapter, and later calls reuse it; changeCursor closes the
		// cursor it replaces.
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) partnerListView.getAdapter();
		if (adapter == null) {
			partnerListView.setAdapter(new SimpleCursorAdapter(this, R.layout.ui201408_incoming_of_payment_bpartner_item,
					cursor, new String[] { "sName", "sContactMobilePhone" }, new int[] { R.id.name, R.id.phone }));
		} else {
			adapter.changeCursor(cursor);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_of_payment_bpartner);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		Bundle extras = getIntent().getExtras();
		// Both missing extras and a missing key fall back to "100017", the collection case.
		businessType = extras == null || extras.getString("BusinessType") == null ? "100017" : extras.getString("BusinessType");
		Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		Button helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		backButton.setOnClickListener(new FinishClickListener(this));
		helpButton.setText(R.string.wh_newBtnLabel);
		helpButton.setOnClickListener(new BpartnerCreateClickListener(this));
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText("100018".equals(businessType)
				? R.string.bp_SupplierSearchLabel : R.string.bp_CustomerSearchLabel);
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_sign);
		searchValueText = (AutoCompleteTextView) findViewById(R.id.receivable_bpartner_SearchValue);
		searchValueText.addTextChangedListener(new BpartnerSearchTextWatcher(this));
		partnerListView = (ListView) findViewById(R.id.receivable_bpartner_lv);
		partnerListView.setOnItemClickListener(new BpartnerItemClickListener(this));
		// The helper must exist before loadPartners runs on the next line, since the query goes
		// through dbHelper.db and dbHelper.shopId.
		dbHelper = new DatabaseHelper(this);
		loadPartners("");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SimpleCursorAdapter adapter = (SimpleCursorAdapter) partnerListView.getAdapter();
		if (adapter != null) {
			// Passing null closes the current cursor before dbHelper closes the database it came
			// from.
			adapter.changeCursor(null);
		}
		dbHelper.close();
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
