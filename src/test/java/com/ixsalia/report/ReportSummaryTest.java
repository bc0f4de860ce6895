/*
 * Robolectric tests for the summary report windows. Each test logs in to the demo shop, writes
 * documents straight into the database through ReportFixtures, closes that connection, then opens
 * a window by its number and reads the rows the ReportSummary lists. Each row click is followed
 * through the intent it starts. The tests therefore check both the figures and the screen each
 * level drills into, down to OrderDetailActivity.
 */
package com.ixsalia.report;

import static com.ixsalia.purchases.ShopData.db;
import static com.ixsalia.report.ReportFixtures.addDoc;
import static com.ixsalia.report.ReportFixtures.addPartner;
import static com.ixsalia.report.ReportFixtures.addProduct;
import static com.ixsalia.report.ReportFixtures.clickRow;
import static com.ixsalia.report.ReportFixtures.loginDemo;
import static com.ixsalia.report.ReportFixtures.openWindow;
import static com.ixsalia.report.ReportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.report.ui.ReportDetailed2;
import com.ixsalia.report.ui.ReportSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReportSummaryTest {

	@Before
	public void setUp() {
		// Runs before every test; the documents below are dated with System.currentTimeMillis(),
		// and the assertions expect them in the current day and month.
		ReportFixtures.syncClock();
	}

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		RunApp.closeDatabase();
	}

	@Test
	public void salesByTimeShowsTheDayWithTotalsAndDrillsDownToItsOrders() throws Exception {
		String shopId = loginDemo();
		SQLiteDatabase db = db();
		long now = System.currentTimeMillis();
		// The expected figures follow from these rows. Amount 40.00 = 30 + 20 − 10: the 100015
		// document is taken away and the 100002 one is left out. Margin 16.00 = (30 − 18) + (20 −
		// 12) − (10 − 6).
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		addDoc(db, shopId, 100001, "XS002", now, 2, 20, 12);
		addDoc(db, shopId, 100015, "XT001", now, 1, 10, 6);
		addDoc(db, shopId, 100002, "JH001", now, 9, 90, 90);
		// The fixture connection is closed before the window opens and reads the same data.
		db.close();

		ReportSummary summary = openWindow(1214, StatisticsByTimeActivity.class);
		List<HashMap<String, String>> days = rows(summary);
		// All four documents share one timestamp, so the by-time view gives a single day row.
		assertEquals(1, days.size());
		assertEquals("40.00", days.get(0).get("Amount"));
		assertEquals("16.00", days.get(0).get("Margin"));
		// The sum is read only once sum_l is shown, so the check waits for the footer rather than
		// reading it as soon as the window opens; the timeout is 10000.
		RunApp.await(() -> summary.findViewById(R.id.sum_l).isShown(), 10000);
		assertEquals("40.00", ((TextView) summary.findViewById(R.id.sales_volume_sum_value)).getText().toString());

		clickRow(summary, 0);
		// The started activity is taken from the shadow, not run, then opened with RunApp.open so
		// its own rows can be read.
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(ReportDetailed2.class.getName(), next.getComponent().getClassName());
		ReportDetailed2 detail = RunApp.open(next);
		// A set is used because the test does not fix the order of the detail rows.
		Set<String> orders = new HashSet<String>();
		for (HashMap<String, String> row : rows(detail)) {
			orders.add(row.get("orderNo"));
		}
		// The day's drill-down lists exactly the two sales and the subtracted document; JH001 must
		// not appear.
		assertEquals(new HashSet<String>(Arrays.asList("XS001", "XS002", "XT001")), orders);

		clickRow(detail, 0);
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// Because the row order is unknown, the test only checks that the opened order number is
		// one of the three.
		assertTrue(orders.contains(order.getStringExtra("sOrderNo")));

		// by month: the month's row opens a summary of its days
		RunApp.click(summary, R.id.showType);
		// Index 1 of the show-type dialog is the choice the next lines expect, with row names in
		// yyyy-MM form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		List<HashMap<String, String>> months = rows(summary);
		assertEquals(1, months.size());
		// Formatted in the default time zone from the same now the documents carry.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date(now)), months.get(0).get("name"));
		clickRow(summary, 0);
		Intent middle = shadowOf(summary).getNextStartedActivity();
		assertEquals(ReportSummary.class.getName(), middle.getComponent().getClassName());
		// The intent is checked for the ReportSummary class and the isMiddleReport flag, and the
		// summary it opens lists one day with the same 40.00.
		assertTrue(middle.getBooleanExtra("isMiddleReport", false));
		List<HashMap<String, String>> monthDays = rows(RunApp.open(middle));
		assertEquals(1, monthDays.size());
		assertEquals("40.00", monthDays.get(0).get("Amount"));
	}

	@Test
	public void eachOtherSummaryWindowListsItsRowsAndOpensTheirOrders() throws Exception {
		String shopId = loginDemo();
		SQLiteDatabase db = db();
		long now = System.currentTimeMillis();
		addProduct(db, shopId, 2, "苹果");
		addPartner(db, shopId, 501, "张三", true);
		addPartner(db, shopId, 502, "李四", false);
		// The extra arguments give the documents partner ids 501 and 502, matching the two
		// partners added above.
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18, 10, 501, 300002);
		addDoc(db, shopId, 100002, "JH001", now, 5, 50, 50, 20, 502, 300001);
		db.close();

		// One pass per entry: window number, activity class, the report_type extra the window must
		// carry, a value its single row must contain, and the order number its drill-down must
		// show.
		Object[][] windows = { { 1217, StatisticsByPurchaseActivity.class, 2, "50.00", "JH001" },
				{ 1215, StatisticsByPartnerActivity.class, 3, "张三", "XS001" },
				{ 1216, StatisticsByProductActivity.class, 4, "苹果", "XS001" },
				{ 1218, StatisticsByReceivedActivity.class, 5, "20.00", "XS001" },
				{ 1219, StatisticsByPaidActivity.class, 6, "30.00", "JH001" } };
		for (Object[] w : windows) {
			@SuppressWarnings("unchecked")
			ReportSummary summary = openWindow((Integer) w[0], (Class<? extends Activity>) w[1]);
			assertEquals(w[2], summary.getIntent().getIntExtra("report_type", 0));
			List<HashMap<String, String>> rows = rows(summary);
			assertEquals("window " + w[0], 1, rows.size());
			// containsValue is used because the column holding the checked value differs per
			// window; on failure the message prints the rows.
			assertTrue("window " + w[0] + ": " + rows, rows.get(0).containsValue(w[3]));

			clickRow(summary, 0);
			ReportDetailed2 detail = RunApp.open(shadowOf(summary).getNextStartedActivity());
			List<HashMap<String, String>> orders = rows(detail);
			assertEquals("window " + w[0], 1, orders.size());
			// Every window drills down to exactly one order, so each window's filter picks one of
			// the two documents.
			assertEquals(w[4], orders.get(0).get("orderNo"));
		}
	}
}
