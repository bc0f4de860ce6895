/*
 * Shows the prefix, auto-numbering flag and order number for one business type. On save it stores
 * the prefix and flag through OrderNoSettings and the number in AppPreferences, then returns the
 * number. The business type comes from the launching Intent or else from saved settings, and every
 * read and write uses it. Ticking the auto box refills the number from the typed prefix, today's
 * date and the stored sequence.
 */
package com.ixsalia.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.Date;

/**
 * 单号输入：显示并保存该业务类型的单号前缀和是否自动编号，返回输入的单号（extra sOrderNo，
 * 同时存入 settings 的 sOrderNo）
 */
public class OrderNoInput extends Activity {
	String businessType;
	EditText prefixEdit;
	CheckBox autoCheck;
	EditText orderNoEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.order_no_input);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.orderno_title);
		findViewById(R.id.ui_titlebar_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		businessType = intent.getStringExtra("BusinessType");
		// Falls back from BusinessType to sProductTransacType, then to the saved
		// nProductTransacType, and to "100001" when none is stored.
		if (businessType == null) {
			businessType = intent.getStringExtra("sProductTransacType");
		}
		if (businessType == null) {
			businessType = getSharedPreferences("settings", MODE_PRIVATE).getString("nProductTransacType", "100001");
		}

		prefixEdit = (EditText) findViewById(R.id.orderno_prefix);
		autoCheck = (CheckBox) findViewById(R.id.orderno_auto);
		orderNoEdit = (EditText) findViewById(R.id.orderno_value);

		prefixEdit.setText(OrderNoSettings.getOrderNoPrefix(this, businessType));
		autoCheck.setChecked(OrderNoSettings.isSequenceEnabled(this, businessType));
		String orderNo = intent.getStringExtra("sOrderNo");
		// A number passed in is kept; otherwise one is generated only when auto-numbering is on,
		// and the field is left blank when it is off.
		if (orderNo == null || orderNo.length() == 0) {
			orderNo = autoCheck.isChecked() ? OrderNoSettings.getOrderNo(this, businessType) : "";
		}
		orderNoEdit.setText(orderNo);

		autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unticking leaves the field as it is.
				if (isChecked) {
					orderNoEdit.setText(nextOrderNo());
				}
			}
		});
		findViewById(R.id.orderno_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** 按输入的前缀生成的下一个自动单号 */
	final String nextOrderNo() {
		// Uses the prefix as typed, even before it is saved; prefix "A" and sequence 7 give A,
		// today's yyyyMMdd, then 007.
		return prefixEdit.getText().toString().trim() + DateFormat.format("yyyyMMdd", new Date())
				+ String.format("%03d", OrderNoSettings.getSequence(this, businessType));
	}

	final void save() {
		String orderNo = orderNoEdit.getText().toString().trim();
		// A blank or whitespace-only number is refused with a toast, and nothing is saved.
		if (orderNo.length() == 0) {
			Toast.makeText(this, R.string.orderno_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the prefix and the flag are stored; the day's sequence is not advanced here.
		OrderNoSettings.saveSettings(this, businessType, prefixEdit.getText().toString().trim(), autoCheck.isChecked());
		AppPreferences prefs = new AppPreferences(this);
		prefs.setOrderNo(orderNo);
		prefs.clearCachedPrefs();
		Intent data = new Intent();
		data.putExtra("sOrderNo", orderNo);
		setResult(RESULT_OK, data);
		finish();
	}
}
