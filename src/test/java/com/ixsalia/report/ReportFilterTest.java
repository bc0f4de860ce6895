/*
 * Drives the report filter screens end to end under Robolectric. Each test seeds T_PRODUCTDOC rows
 * for the demo shop, opens a report, and starts a picker from it, either the date bar or the
 * title's query button. It then acts on the picker, delivers the picker's result back and reads
 * the report's rows again. openPicked only peeks at the started intent, so the later returnResult
 * can still find and consume it; the two must be called in that order for each picker. tickOnly
 * chains the usual type-box steps for the last two tests.
 */
package com.ixsalia.report;

import static com.ixsalia.purchases.ShopData.db;
import static com.ixsalia.report.ReportFixtures.addDoc;
import static com.ixsalia.report.ReportFixtures.loginDemo;
import static com.ixsalia.report.ReportFixtures.openWindow;
import static com.ixsalia.report.ReportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.report.ui.ReportFilter2;
import com.ixsalia.report.ui.ReportRoot;
import com.ixsalia.report.ui.ReportSelectDate;
import com.ixsalia.report.ui.ReportStream;
import com.ixsalia.report.ui.ReportSummary;
import com.ixsalia.sales.SalesHistoryActivity;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportFilterTest {

	@Before
	public void setUp() {
		ReportFixtures.syncClock();
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** Opens the screen that the report started, lets the user act on it, and hands its result back. */
	private static <T extends Activity> T openPicked(Activity report, Class<T> cls) throws Exception {
		// Peeks rather than takes the intent, so returnResult can fetch and consume this same
		// intent after the picker has finished.
		Intent started = shadowOf(report).peekNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return RunApp.open(started);
	}

	private static void returnResult(Activity report, Activity picker) {
		// Consumes the intent that openPicked peeked at; receiveResult needs the very intent the
		// report started with.
		ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
		// The picker must have confirmed with RESULT_OK, so a cancelled picker fails here instead
		// of silently leaving the report unchanged.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(report).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Unticks 全部, ticks only the given box, confirms, and gives the rows that the report then lists. */
	private static List<HashMap<String, String>> tickOnly(ReportRoot report, ReportFilter2 filter, int box) {
		// Clicking 全部 first clears it, so only the box clicked next stays ticked when the title
		// button confirms.
		RunApp.click(filter, R.id.type_all);
		RunApp.click(filter, box);
		RunApp.click(filter, R.id.ui_titlebar_help_btn);
		returnResult(report, filter);
		return rows(report);
	}

	@Test
	public void dateRangeAndOrderNumberFilterNarrowTheSalesSummary() throws Exception {
		String shopId = loginDemo();
		SQLiteDatabase db = db();
		long now = System.currentTimeMillis();
		// XS001 and XS002 fall on today, so 30 + 20 gives the single day row of 50.00. XS003 lies
		// 400 days back (400 × 86400000 ms), outside the range the summary opens with.
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		addDoc(db, shopId, 100001, "XS002", now, 2, 20, 12);
		addDoc(db, shopId, 100001, "XS003", now - 400L * 86400000L, 1, 70, 50);
		db.close();

		// Goes through the menu's target class and returns the ReportSummary it forwards to.
		ReportSummary summary = openWindow(1214, StatisticsByTimeActivity.class);
		List<HashMap<String, String>> days = rows(summary);
		assertEquals(1, days.size());
		assertEquals("50.00", days.get(0).get("Amount"));

		// the date bar: "all" takes in last year's sale
		RunApp.click(summary, R.id.date_top_l);
		ReportSelectDate selectDate = openPicked(summary, ReportSelectDate.class);
		// nowAll finishes the picker at once; once its result is back, last year's sale adds a
		// second day row.
		RunApp.click(selectDate, R.id.nowAll);
		assertEquals(true, selectDate.isFinishing());
		returnResult(summary, selectDate);
		days = rows(summary);
		assertEquals(2, days.size());

		// the title's query button: an order number keeps only that order's day
		RunApp.click(summary, R.id.ui_titlebar_help_btn);
		ReportFilter2 filter = openPicked(summary, ReportFilter2.class);
		// Only XS003 matches this number, so a single day row remains with its 70.00.
		RunApp.type(filter, R.id.order, "XS003");
		RunApp.click(filter, R.id.ui_titlebar_help_btn);
		returnResult(summary, filter);
		days = rows(summary);
		assertEquals(1, days.size());
		assertEquals("70.00", days.get(0).get("Amount"));
	}

	/** 销售记录's 查询条件: 全部 unticked, 销售 ticked: the type boxes carry their type codes, only sales stay. */
	@Test
	public void salesHistoryTypeFilterKeepsOnlySales() throws Exception {
		String shopId = loginDemo();
		SQLiteDatabase db = db();
		long now = System.currentTimeMillis();
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		// A second document under a different type code, one minute older, so the unfiltered
		// history shows two orders.
		addDoc(db, shopId, 100015, "XT001", now - 60000, 1, 10, 6);
		db.close();

		// The history screen reads the window id from preferences, so it is stored before the
		// screen is opened directly, without the menu step.
		new AppPreferences(RunApp.app()).setWindowId("1249");
		SalesHistoryActivity history = RunApp.open(new Intent(RunApp.app(), SalesHistoryActivity.class));
		assertEquals(2, rows(history).size());
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		ReportFilter2 filter = openPicked(history, ReportFilter2.class);
		List<HashMap<String, String>> orders = tickOnly(history, filter, R.id.type_sell);
		assertEquals(1, orders.size());
		assertEquals("XS001", orders.get(0).get("orderNo"));
	}

	/** 流水账's 查询条件 shows its own eight type boxes only; 全部 unticked, 进货 ticked: only the purchase stays. */
	@Test
	public void cashFlowShowsOnlyItsTypeBoxesAndTheyFilter() throws Exception {
		String shopId = loginDemo();
		SQLiteDatabase db = db();
		long now = System.currentTimeMillis();
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		addDoc(db, shopId, 100002, "JH001", now - 60000, 2, 20, 20);
		db.close();

		ReportStream stream = ShopData.openWindow("2251", ReportStream.class);
		assertEquals(2, rows(stream).size());
		RunApp.click(stream, R.id.ui_titlebar_help_btn);
		ReportFilter2 filter = openPicked(stream, ReportFilter2.class);
		// The type boxes are siblings of 全部 in one container. The loop starts at child 1, skipping
		// the first child, and records the tag of each visible box in layout order.
		ViewGroup boxes = (ViewGroup) filter.findViewById(R.id.type_all).getParent();
		List<String> shown = new ArrayList<String>();
		for (int i = 1; i < boxes.getChildCount(); i++) {
			if (boxes.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add("" + boxes.getChildAt(i).getTag());
			}
		}
		// Exactly these eight tags, in this order, must be the visible boxes for the cash-flow
		// report.
		assertEquals(Arrays.asList("100001", "100015", "100017", "100002", "100016", "100018", "300002", "300001"), shown);
		// Ticking only the 进货 box drops the sale and keeps JH001.
		List<HashMap<String, String>> orders = tickOnly(stream, filter, R.id.type_buy);
		assertEquals(1, orders.size());
		assertEquals("JH001", orders.get(0).get("orderNo"));
	}
}
