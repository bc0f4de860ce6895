/*
 * Collects filters for an order search (a date range, a product, a business partner and a business
 * type) and hands them back as the activity result. The date range lives in static fields, so it
 * persists across visits to this screen within the process; when it is unset it defaults to the
 * whole of today. Product, partner and type are each chosen in another activity started for result
 * with request codes 1, 2 and 3, and onActivityResult stores the returned id and shows its name.
 * The title bar's help button is relabelled as submit, which packs every filter into the result
 * and finishes.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 单据查询条件:起止日期、商品、往来单位、业务类型,确定后返回给单据列表
 */
public class orderQuery extends Activity {
	/**
	 * Static, and 0 means not yet chosen; if either bound is 0, onCreate resets both to today.
	 */
	static long fromTimeMillis = 0;
	static long toTimeMillis = 0;

	/**
	 * Both date fields share one DatePickerDialog listener; this records which field opened the
	 * picker.
	 */
	boolean isFromPicker;
	/**
	 * The months are Calendar's 0-based values, so they can be passed straight to
	 * DatePickerDialog.
	 */
	int fromYear, fromMonth, fromDay;
	int toYear, toMonth, toDay;
	TextView fromDateText, toDateText;
	TextView productText, partnerText, typeText;
	Calendar calendar = Calendar.getInstance();

	private long productId = 0;
	private long partnerId = 0;
	/**
	 * Stays empty, and the two ids stay 0, until the matching picker returns a result; these
	 * values are submitted as they are.
	 */
	private String transacType = "";

	private final DatePickerDialog.OnDateSetListener dateSetListener = new OrderQueryDateSetListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.order_query);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.oq_title);
		findViewById(R.id.ui_titlebar_back_btn).setOnClickListener(new OrderQueryBackClick(this));
		Button submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		submitButton.setText(R.string.oq_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		fromDateText = (TextView) findViewById(R.id.oq_fromDate);
		toDateText = (TextView) findViewById(R.id.oq_toDate);
		productText = (TextView) findViewById(R.id.oq_product);
		partnerText = (TextView) findViewById(R.id.oq_bpartner);
		typeText = (TextView) findViewById(R.id.oq_businessType);

		// 默认查询今天
		if (fromTimeMillis == 0 || toTimeMillis == 0) {
			// Truncates the current time to the start of today (hours, minutes and seconds are
			// cleared).
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			fromTimeMillis = calendar.getTimeInMillis();
			// 86399000 ms is 23 h 59 min 59 s, so the range ends one second before the next
			// midnight.
			toTimeMillis = fromTimeMillis + 86399000L;
		}
		// The same Calendar is reused to split each bound into year, month and day, both for
		// display and as the picker's starting date.
		calendar.setTimeInMillis(fromTimeMillis);
		fromYear = calendar.get(Calendar.YEAR);
		fromMonth = calendar.get(Calendar.MONTH);
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		// One is added because MONTH is 0-based; January (0) is shown as 1.
		fromDateText.setText(fromYear + "-" + (fromMonth + 1) + "-" + fromDay);
		calendar.setTimeInMillis(toTimeMillis);
		toYear = calendar.get(Calendar.YEAR);
		toMonth = calendar.get(Calendar.MONTH);
		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		toDateText.setText(toYear + "-" + (toMonth + 1) + "-" + toDay);

		fromDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFromPicker = true;
				new DatePickerDialog(orderQuery.this, dateSetListener, fromYear, fromMonth, fromDay).show();
			}
		});
		toDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFromPicker = false;
				new DatePickerDialog(orderQuery.this, dateSetListener, toYear, toMonth, toDay).show();
			}
		});
		productText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request codes 1, 2 and 3 select the branch in onActivityResult that reads
				// the returned extras.
				startActivityForResult(new Intent(orderQuery.this, productList.class), 1);
			}
		});
		partnerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(orderQuery.this, BusinessPartner.class), 2);
			}
		});
		typeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(orderQuery.this, BusinessTypeSelector.class), 3);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one without extras leaves the current filters unchanged.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		// One helper is opened per result and closed after the switch, whichever case runs.
		DatabaseHelper db = new DatabaseHelper(this);
		switch (requestCode) {
		case 1:
			productId = bundle.getLong("_id");
			// productId is updated even if no row comes back; in that case the displayed name
			// stays as it was.
			Cursor cursor = db.queryProduct(String.valueOf(productId));
			if (cursor.moveToFirst()) {
				productText.setText(cursor.getString(cursor.getColumnIndex("sProductName")));
			}
			cursor.close();
			break;
		case 2:
			// The partner picker returns its id under "bpartnerID"; the name is looked up from the
			// database.
			partnerId = bundle.getLong("bpartnerID");
			partnerText.setText(db.queryBusinessPartnerName(partnerId));
			break;
		case 3:
			// Both the type code and its display name come from the returned extras, with no
			// database lookup.
			transacType = bundle.getString("sProductTransacType");
			typeText.setText(bundle.getString("sProductTransacTypeName"));
			break;
		}
		db.close();
	}

	/**
	 * 返回查询条件
	 */
	final void submit() {
		Bundle bundle = new Bundle();
		bundle.putLong("nFromDate", fromTimeMillis);
		bundle.putLong("nToDate", toTimeMillis);
		// The date source is always sent as 0 from this screen.
		bundle.putInt("nDateSource", 0);
		bundle.putLong("nProductID", productId);
		bundle.putLong("nbPartnerID", partnerId);
		bundle.putString("sProductTransacType", transacType);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// Only the screen that started this one for result receives these filters.
		setResult(RESULT_OK, intent);
		finish();
	}
}
