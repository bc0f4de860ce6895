/*
 * Covers the cash-flow report, whose list mixes product documents with cost entries, adds a sum
 * bar and opens each row in the screen that made it. The tests create cost types through
 * CostDatabase. They add entries through CostStreamManager, through the StreamCreateUpdate form,
 * or by writing a fee row straight into T_PRODUCTDOC. Each test then opens ReportStream and reads
 * its rows.
 */
package com.ixsalia.report;

import static com.ixsalia.purchases.ShopData.db;
import static com.ixsalia.report.ReportFixtures.addDoc;
import static com.ixsalia.report.ReportFixtures.clickRow;
import static com.ixsalia.report.ReportFixtures.loginDemo;
import static com.ixsalia.report.ReportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.cost.StreamCreateUpdate;
import com.ixsalia.cost.data.CostDatabase;
import com.ixsalia.cost.data.CostStreamManager;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.report.ui.ReportStream;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportStreamTest {

	@Before
	public void setUp() {
		ReportFixtures.syncClock();
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void cashFlowListsReceiptsAndCostsWithBalanceAndOpensThem() throws Exception {
		String shopId = loginDemo();
		long now = System.currentTimeMillis();
		SQLiteDatabase db = db();
		// A sale of 30, one minute old, so the cost entry stamped now sorts ahead of it.
		addDoc(db, shopId, 100001, "XS001", now - 60000, 3, 30, 18);
		db.close();
		String costId = newCostType("运费");
		// The 12 given here is what the sum bar later reports as 12.00.
		new CostStreamManager(RunApp.app()).insert("12", "300001", costId, now, "运费", "0");

		new AppPreferences(RunApp.app()).setWindowId("2251");
		ReportStream stream = RunApp.open(new Intent(RunApp.app(), ReportStream.class));
		List<HashMap<String, String>> rows = rows(stream);
		assertEquals(2, rows.size());
		assertEquals(costId, rows.get(0).get("typeID"));
		// The cost row reads 300001 and the sale 300002, although addDoc stored 0 in the sale's
		// nStcokDirection.
		assertEquals("300001", rows.get(0).get("nStcokDirection"));
		assertEquals("XS001", rows.get(1).get("orderNo"));
		assertEquals("300002", rows.get(1).get("nStcokDirection"));
		RunApp.await(() -> stream.findViewById(R.id.sum_l).isShown(), 10000);
		assertEquals("30.00", ((TextView) stream.findViewById(R.id.qty_volume_sum_value)).getText().toString());
		assertEquals("12.00", ((TextView) stream.findViewById(R.id.profit_volume_sum_value)).getText().toString());
		// 18.00 is the sale's 30 less the cost's 12.
		assertEquals("18.00", ((TextView) stream.findViewById(R.id.sales_volume_sum_value)).getText().toString());

		clickRow(stream, 0);
		Intent cost = shadowOf(stream).getNextStartedActivity();
		assertEquals(StreamCreateUpdate.class.getName(), cost.getComponent().getClassName());
		// A cost row opens the entry form with the row's own _id as a string extra.
		assertEquals(rows.get(0).get("_id"), cost.getStringExtra("id"));
		clickRow(stream, 1);
		Intent order = shadowOf(stream).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("XS001", order.getStringExtra("sOrderNo"));
		RunApp.click(stream, R.id.addCost);
		assertEquals(StreamCreateUpdate.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * 记一笔 twice in one minute with the cost type the form offers (a seeded one): each entry gets a row of
	 * its own that opens it again.
	 */
	@Test
	public void entryOfTheDefaultCostTypeOpensFromTheCashFlow() throws Exception {
		loginDemo();
		new AppPreferences(RunApp.app()).setWindowId("2251");
		ReportStream stream = RunApp.open(new Intent(RunApp.app(), ReportStream.class));
		for (String amount : new String[] { "100", "50" }) {
			RunApp.click(stream, R.id.addCost);
			// Each pass opens a fresh form from addCost, which must already offer the seeded type
			// 房租.
			StreamCreateUpdate entry = RunApp.open(RunApp.nextActivity(stream, 5000));
			assertEquals("房租", ((TextView) entry.findViewById(R.id.cost_type)).getText().toString());
			RunApp.type(entry, R.id.amount, amount);
			RunApp.click(entry, R.id.ui_titlebar_help_btn);
			// Saving finishes the form; waiting for that keeps the two saves apart before the next
			// click.
			RunApp.await(entry::isFinishing, 5000);
		}

		// A fresh screen reloads the list, so both saved entries show as separate rows.
		ReportStream again = RunApp.open(new Intent(RunApp.app(), ReportStream.class));
		List<HashMap<String, String>> rows = rows(again);
		assertEquals(2, rows.size());
		// The older entry, at position 1, must open with its own _id, not with the other entry's.
		clickRow(again, 1);
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(StreamCreateUpdate.class.getName(), open.getComponent().getClassName());
		assertEquals(rows.get(1).get("_id"), open.getStringExtra("id"));
	}

	/** A fee saved with a sale (its own document, referring to the sale's number) shows the sale beside its cost type. */
	@Test
	public void feeOfASaleNamesTheSaleBesideItsCostType() throws Exception {
		String shopId = loginDemo();
		String costId = newCostType("运费");
		SQLiteDatabase db = db();
		ContentValues fee = new ContentValues();
		fee.put("nShopID", shopId);
		// The fee stores the cost type's id as its transaction type and carries the sale's number
		// in sRefNo.
		fee.put("nProductTransacType", costId);
		fee.put("nStcokDirection", 300001);
		fee.put("fAmount", 5);
		fee.put("nDateTime", System.currentTimeMillis() - 60000);
		fee.put("sOrderNo", "FY001");
		fee.put("sRefNo", "XS001");
		fee.put("nBPartnerID", 0);
		db.insert("T_PRODUCTDOC", null, fee);
		db.close();

		new AppPreferences(RunApp.app()).setWindowId("2251");
		ReportStream stream = RunApp.open(new Intent(RunApp.app(), ReportStream.class));
		List<HashMap<String, String>> rows = rows(stream);
		assertEquals(1, rows.size());
		// The row is named after the referred sale, not after the fee's own FY001.
		assertEquals("XS001", rows.get(0).get("name"));
		assertEquals("运费(" + RunApp.app().getString(R.string.ui_201412_order_type_XS)
				+ RunApp.app().getString(R.string.ui_201412_order_type_about)
				+ RunApp.app().getString(R.string.ui_201412_order_type_pay) + ")", rows.get(0).get("typeName"));
	}

	/** Creates a cost type of 300001 through the cost screens' own store and returns its id. */
	private static String newCostType(String name) {
		// The last row whose column 1 equals name supplies the id from column 0; with no match the
		// result is null.
		CostDatabase costs = new CostDatabase(RunApp.app());
		costs.createCost(name, "300001");
		Cursor c = costs.queryAll();
		String costId = null;
		while (c.moveToNext()) {
			if (name.equals(c.getString(1))) {
				costId = c.getString(0);
			}
		}
		c.close();
		return costId;
	}
}
