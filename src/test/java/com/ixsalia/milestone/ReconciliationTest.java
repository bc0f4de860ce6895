/*
 * Checks the reconciliation and income-summary screens against fixed documents. Each test logs in
 * to the demo shop and inserts four documents dated now or 40 days back. The date ranges are
 * chosen through the real date-picker dialogs. Each test then compares the sums shown in the text
 * views with totals worked out from the seeded amounts, received amounts and stock amounts.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.ixsalia.RunApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReconciliationTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Milliseconds in one day, used to date one sale 40 days back.
	 */
	private static final long DAY = 86400000L;

	/** Sales today (100 received 60, 50 received 50), one sale 40 days ago, one purchase today. */
	private static void seedDocuments() {
		String shop = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		long now = System.currentTimeMillis();
		// Each row holds transaction type, amount, received amount, stock amount and time. Type
		// 100001 marks the three sales and 100002 the purchase. Stock amounts 70 and 30 make
		// today's cost 100.
		Object[][] docs = { { 100001, 100, 60, 70, now }, { 100001, 50, 50, 30, now }, { 100001, 999, 0, 1, now - 40 * DAY },
				{ 100002, 200, 200, 200, now } };
		for (Object[] d : docs) {
			// The order number joins the time and the amount, so each seeded row gets its own
			// number.
			db.execSQL("insert into T_PRODUCTDOC (nShopID, nProductTransacType, sOrderNo, sProductName, nProductQty, fAmount, fReceived,"
					+ " fStockAmount, nDateTime) values (?,?,?,'矿泉水',1,?,?,?,?)", new Object[] { shop, d[0], "NO-" + d[4] + d[1], d[1], d[2], d[3], d[4] });
		}
		db.close();
	}

	private static void pickDate(android.app.Activity activity, int button, Calendar day) {
		RunApp.click(activity, button);
		// The click on the date button shows a DatePickerDialog, which is the latest dialog at
		// this point.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, the same as DatePickerDialog.updateDate expects.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void reconciliationSumsTheSalesOfTheChosenDays() throws Exception {
		RunApp.loginDemo();
		seedDocuments();
		ReconciliateActivity r = RunApp.open(new Intent(RunApp.app(), ReconciliateActivity.class));
		Calendar today = Calendar.getInstance();
		pickDate(r, R.id.fromDataButton, today);
		pickDate(r, R.id.toDataButton, today);
		RunApp.click(r, R.id.r_receivableButton);

		// With today to today, only today's two sales count: 100 + 50 = 150 receivable and 60 + 50
		// = 110 received. The old sale and the purchase are left out, so the list has 2 rows.
		assertEquals("150.00", text(r, R.id.r_sum_receivableValue));
		assertEquals("110.00", text(r, R.id.r_sum_receivedValue));
		assertEquals(2, ((android.widget.ListView) r.findViewById(R.id.reconciliateLv)).getAdapter().getCount());
	}

	@Test
	public void incomeSummaryShowsLastMonthsSalesCostMarginAndPurchases() throws Exception {
		RunApp.loginDemo();
		seedDocuments();
		incomeSumActivity income = RunApp.open(new Intent(RunApp.app(), incomeSumActivity.class));

		// Without picking any dates, the 40-day-old sale falls outside the range shown. Income is
		// 150, cost 70 + 30 = 100, margin 150 − 100 = 50, and the purchase adds 200 of expense.
		// All of it lands on one day row.
		assertEquals("150.00", text(income, R.id.i_incomeSumTxt));
		assertEquals("100.00", text(income, R.id.i_costSumTxt));
		assertEquals("50.00", text(income, R.id.i_marginSumTxt));
		assertEquals("200.00", text(income, R.id.i_expenseSumTxt));
		android.widget.ListView days = income.findViewById(R.id.i_incomeLv);
		assertEquals(1, days.getAdapter().getCount());
		android.view.View today = days.getAdapter().getView(0, null, days);
		assertEquals("150", ((TextView) today.findViewById(R.id.i_incomeTxt)).getText().toString());
		assertEquals("200", ((TextView) today.findViewById(R.id.i_expenseTxt)).getText().toString());
	}

	@Test
	public void reconciliationRefusesARangeThatEndsBeforeItStarts() throws Exception {
		RunApp.loginDemo();
		seedDocuments();
		ReconciliateActivity r = RunApp.open(new Intent(RunApp.app(), ReconciliateActivity.class));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(r, R.id.fromDataButton, Calendar.getInstance());
		pickDate(r, R.id.toDataButton, yesterday);
		RunApp.click(r, R.id.r_receivableButton);
		// The refusal is a plain AlertDialog, not another date picker, and the receivable sum
		// stays empty.
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
		assertEquals("", text(r, R.id.r_sum_receivableValue));
	}

	@Test
	public void incomeSummaryFollowsTheChosenDays() throws Exception {
		RunApp.loginDemo();
		seedDocuments();
		incomeSumActivity income = RunApp.open(new Intent(RunApp.app(), incomeSumActivity.class));
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, -45);
		pickDate(income, R.id.i_FromDateLayout, from);
		pickDate(income, R.id.i_ToDateLayout, Calendar.getInstance());
		RunApp.click(income, R.id.i_searchButton);

		// A 45-day range takes in the old sale: 100 + 50 + 999 = 1149. The expense is still the
		// single purchase of 200.
		assertEquals("1149.00", text(income, R.id.i_incomeSumTxt));
		assertEquals("200.00", text(income, R.id.i_expenseSumTxt));
	}
}
