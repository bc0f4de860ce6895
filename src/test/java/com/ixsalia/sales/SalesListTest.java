/*
 * Drives the sales list screens under Robolectric against order lines written straight into the
 * demo shop's database through SalesFixture. Each test logs in, seeds products, customers and
 * order lines, and opens a window by its menu id through ShopData or MenuWindows. It then checks
 * what the adapters show and which activity each tap starts, read from the next started intent.
 * tearDown runs SalesFixture.reset after every test, so the static screen state and the open
 * database do not carry into the next test.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.BusinessTypeSelector;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.orderList;
import com.ixsalia.milestone.orderQuery;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesListTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void orderListGroupsLinesSearchesAndOpensDetailOrNewOrder() throws Exception {
		SalesFixture.loginDemo();
		// Both products start with stock 10; their ids link the order lines below to them.
		long apple = SalesFixture.product("苹果", 5, 10);
		long pear = SalesFixture.product("梨", 4, 10);
		long partner = SalesFixture.partner("张三", "13800000001");
		long now = System.currentTimeMillis();
		// XS-001 is two lines sharing one order number and time, so it must come back as one group
		// with two children. XS-002 is a minute newer, so it sorts first. XT-001 uses the other
		// transaction type, for which orderLine writes the opposite stock direction, and it stays
		// out of this list: that is why the group count is 2, not 3.
		SalesFixture.orderLine("XS-001", "100001", apple, "苹果", 2, 5, partner, now - 60000);
		SalesFixture.orderLine("XS-001", "100001", pear, "梨", 1, 4, partner, now - 60000);
		SalesFixture.orderLine("XS-002", "100001", pear, "梨", 3, 4, 0, now);
		SalesFixture.orderLine("XT-001", "100015", pear, "梨", 1, 4, 0, now);

		Sales sales = ShopData.openWindow("1251", Sales.class);
		ExpandableListView list = sales.findViewById(R.id.sales_lv);
		ExpandableListAdapter orders = list.getExpandableListAdapter();
		assertEquals(2, orders.getGroupCount());
		View newest = orders.getGroupView(0, false, null, list);
		assertEquals("XS-002", ((TextView) newest.findViewById(R.id.sales_smt_orderNoValue)).getText().toString());
		View older = orders.getGroupView(1, false, null, list);
		assertEquals("张三", ((TextView) older.findViewById(R.id.sales_smt_CustomerValue)).getText().toString());
		assertEquals(2, orders.getChildrenCount(1));

		// Typing a product name refilters the list; only XS-001 holds an apple line, so one group
		// remains.
		RunApp.type(sales, R.id.sales_ListSearchValue, "苹果");
		orders = list.getExpandableListAdapter();
		assertEquals(1, orders.getGroupCount());
		TextView found = orders.getGroupView(0, false, null, list).findViewById(R.id.sales_smt_orderNoValue);
		assertEquals("XS-001", found.getText().toString());

		// Clicking the group starts the detail screen with the order number and transaction type
		// as extras; nextActivity waits up to 2000 for that intent.
		list.performItemClick(orders.getGroupView(0, false, null, list), 0, 0);
		Intent detail = RunApp.nextActivity(sales, 2000);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("XS-001", detail.getStringExtra("sOrderNo"));
		assertEquals("100001", detail.getStringExtra("sProductTransacType"));

		// The new-order button starts SalesCreate, and opening the intent runs that screen's
		// start-up as well.
		RunApp.click(sales, R.id.sale_NewBtn);
		Intent create = RunApp.nextActivity(sales, 2000);
		assertEquals(SalesCreate.class.getName(), create.getComponent().getClassName());
		RunApp.open(create);
	}

	@Test
	public void salesHistoryShowsSavedOrdersAndOpensTheirDetail() throws Exception {
		SalesFixture.loginDemo();
		long apple = SalesFixture.product("苹果", 5, 10);
		// One line of 2 at 5, stamped with the wall clock so that it falls in the current month's
		// report.
		SalesFixture.orderLine("XS-003", "100001", apple, "苹果", 2, 5, 0, System.currentTimeMillis());

		// The framework's clock (android.text.format.Time, which picks the report's month) runs on
		// Robolectric's time; bring it to the wall clock the app stamps its orders with.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SalesHistoryActivity history = ShopData.openWindow("1249", SalesHistoryActivity.class);
		ListView list = history.findViewById(R.id.body);
		// The rows are awaited rather than read at once, for up to 10000, until the first row
		// holds an item.
		RunApp.await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("XS-003", ((TextView) row.findViewById(R.id.orderNo)).getText().toString());
		// The row view itself is clicked, not the list item, to start the detail for XS-003.
		row.performClick();
		Intent detail = RunApp.nextActivity(history, 2000);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("XS-003", detail.getStringExtra("sOrderNo"));
	}

	/** 单据列表 from the menu lists the orders; its query form, with 销售 picked, narrows the list to sales. */
	@Test
	public void orderListWindowListsOrdersAndFiltersThemThroughTheQueryForm() throws Exception {
		// The main screen is kept here because the order list is reached through its menu.
		MainActivity main = RunApp.open(RunApp.loginDemo());
		long pear = SalesFixture.product("梨", 4, 10);
		long apple = SalesFixture.product("苹果", 5, 10);
		long now = System.currentTimeMillis();
		// One line of each transaction type: the unfiltered list shows both, and the sales filter
		// must keep only the pear line.
		SalesFixture.orderLine("XS-004", "100001", pear, "梨", 2, 4, 0, now);
		SalesFixture.orderLine("XT-002", "100015", apple, "苹果", 1, 5, 0, now);

		orderList list = RunApp.open(MenuWindows.click(main, "1220"));
		ListView rows = list.findViewById(R.id.ol_lv);
		assertEquals(2, rows.getAdapter().getCount());

		// The query form is started for a result, and Robolectric does not deliver results on its
		// own. Each screen's result code and intent are therefore handed back with receiveResult,
		// innermost first: the type picker to the form, then the form to the list.
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
		orderQuery query = RunApp.open(asked);
		RunApp.click(query, R.id.oq_businessType);
		Intent pick = shadowOf(query).getNextStartedActivityForResult().intent;
		BusinessTypeSelector types = RunApp.open(pick);
		RunApp.click(types, R.id.business_type_salesLayout);
		shadowOf(query).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		// Pressing the form's title-bar button sets the result that is passed back to the list on
		// the next line.
		RunApp.click(query, R.id.ui_titlebar_help_btn);
		shadowOf(list).receiveResult(asked, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
		rows = list.findViewById(R.id.ol_lv);
		// With the sales type picked, only XS-004 remains.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("梨", ((TextView) row.findViewById(R.id.ol_sProductName)).getText().toString());
	}
}
