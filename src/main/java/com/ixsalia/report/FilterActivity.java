/*
 * Lets the user set a date range, a product, a partner and a staff member, then hands them back as
 * the result when search is submitted. The range starts at one month before now and ends now. Date
 * dialogs edit either end, and three pickers return ids and names through onActivityResult under
 * codes 0, 1 and 2. The choices live in fields that submitFilter reads, so unchosen ids stay 0 and
 * names are whatever the views show.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.userDisplay;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.product.ProductList;

import java.util.Calendar;

/**
 * 旧版统计界面的筛选：日期范围、商品、往来单位、员工。提交时把条件放进结果返回
 * （nFromDate、nToDate、nProductID、sProductName、nBpartnerID、sBpartnerName、clientName、nUserID、sUserName）。
 */
public class FilterActivity extends Activity {

	/**
	 * Set just before a date dialog opens: true when the start date is being picked, false for the
	 * end date; both dialogs use the same listener class.
	 */
	boolean pickingFrom;
	/**
	 * Months are zero-based as Calendar gives them; the shown text adds 1, so January shows as 1.
	 */
	int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
	long fromMillis, toMillis;
	final Calendar calendar = Calendar.getInstance();
	TextView fromDateText, toDateText, chargeBackTitle, editIndex;
	/** 选择往来单位的一栏 */
	View CardTypeSelectListener;
	TextView productText, partnerText, userText;
	/**
	 * Ids of the chosen product, partner and user; 0 until a picker returns one.
	 */
	long productId, partnerId, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_filter);
		fromDateText = (TextView) findViewById(R.id.i_fromDataTv);
		toDateText = (TextView) findViewById(R.id.i_toDataTv);
		chargeBackTitle = (TextView) findViewById(R.id.filter_charge_back_title);
		editIndex = (TextView) findViewById(R.id.filter_receive_title);
		productText = (TextView) findViewById(R.id.i_productTv);
		partnerText = (TextView) findViewById(R.id.i_clientEdit);
		userText = (TextView) findViewById(R.id.i_staffTv);
		CardTypeSelectListener = findViewById(R.id.i_clientLayout);

		// The end of the range is read before the calendar moves back, so toMillis is the moment
		// the screen opened.
		toMillis = calendar.getTimeInMillis();
		toYear = calendar.get(Calendar.YEAR);
		toMonth = calendar.get(Calendar.MONTH);
		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.add clamps the day, so from the 31st the start lands on the last day of a
		// shorter previous month; from January the year also drops by one.
		calendar.add(Calendar.MONTH, -1);
		fromMillis = calendar.getTimeInMillis();
		fromYear = calendar.get(Calendar.YEAR);
		fromMonth = calendar.get(Calendar.MONTH);
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		fromDateText.setText(fromYear + "-" + (fromMonth + 1) + "-" + fromDay);
		toDateText.setText(toYear + "-" + (toMonth + 1) + "-" + toDay);

		findViewById(R.id.i_FromDateLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingFrom = true;
				new DatePickerDialog(FilterActivity.this, new FilterDateSetListener(FilterActivity.this), fromYear, fromMonth, fromDay).show();
			}
		});
		findViewById(R.id.i_ToDateLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingFrom = false;
				new DatePickerDialog(FilterActivity.this, new FilterDateSetListener(FilterActivity.this), toYear, toMonth, toDay).show();
			}
		});
		findViewById(R.id.i_productLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FilterActivity.this, ProductList.class), 0);
			}
		});
		CardTypeSelectListener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FilterActivity.this, BusinessPartner.class), 1);
			}
		});
		findViewById(R.id.i_staffLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FilterActivity.this, userDisplay.class), 2);
			}
		});
		findViewById(R.id.i_searchButton).setOnClickListener(new FilterSubmitClickListener(this));
		findViewById(R.id.filter_return_btn).setOnClickListener(new FilterReturnListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing Intent leaves the current choice untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 0) {
			productId = data.getLongExtra("_id", 0);
			productText.setText(data.getStringExtra("name"));
		} else if (requestCode == 1) {
			partnerId = data.getLongExtra("bpartnerID", 0);
			partnerText.setText(data.getStringExtra("bpartnerName"));
		} else {
			userId = data.getLongExtra("id", 0);
			userText.setText(data.getStringExtra("name"));
		}
	}

	/** 把筛选条件交回调用的界面 */
	final void submitFilter() {
		Intent result = new Intent();
		result.putExtra("nFromDate", fromMillis);
		result.putExtra("nToDate", toMillis);
		result.putExtra("nProductID", productId);
		// Names are read from the text views, so they are whatever those views show when nothing
		// was picked, while the ids stay 0.
		result.putExtra("sProductName", productText.getText().toString());
		result.putExtra("nBpartnerID", partnerId);
		result.putExtra("sBpartnerName", partnerText.getText().toString());
		result.putExtra("clientName", partnerText.getText().toString());
		result.putExtra("nUserID", userId);
		result.putExtra("sUserName", userText.getText().toString());
		// RESULT_OK plus finish delivers this Intent to the caller's onActivityResult.
		setResult(RESULT_OK, result);
		finish();
	}
}
