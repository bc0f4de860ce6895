/*
 * Checks which documents the summary reports take in and how the receivable detail adds up. The
 * first test seeds one live sale of the demo shop, one sale of another shop and one flagged
 * deleted. It then reads the by-time, by-product and by-category summaries, in which only the
 * 30.00 sale may show. The second test seeds a customer with two sales, one part paid. It reads
 * the receivable summary, then the detail screen opened with the extras the partner screens pass.
 */
package com.ixsalia.report;

import static com.ixsalia.purchases.ShopData.db;
import static com.ixsalia.report.ReportFixtures.addDoc;
import static com.ixsalia.report.ReportFixtures.addPartner;
import static com.ixsalia.report.ReportFixtures.addProduct;
import static com.ixsalia.report.ReportFixtures.loginDemo;
import static com.ixsalia.report.ReportFixtures.openWindow;
import static com.ixsalia.report.ReportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportDetailed2;
import com.ixsalia.report.ui.ReportSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

	@Before
	public void setUp() {
		ReportFixtures.syncClock();
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void summariesCountOnlyTheShopsOwnLiveDocumentsAndProducts() throws Exception {
		String shopId = loginDemo();
		long now = System.currentTimeMillis();
		SQLiteDatabase db = db();
		addProduct(db, shopId, 2, "苹果");
		ContentValues type = new ContentValues();
		type.put("nProductType", 500000);
		// The apple gets this product type, and the by-category view is expected to list it under
		// 默认类别.
		db.update("T_PRODUCT", type, "_id=2", null);
		addProduct(db, "42", 3, "别家的梨");
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		// Shop 42's sale of 70 and XS002 (flagged deleted below) must both be left out, leaving
		// only 30.00.
		addDoc(db, "42", 100001, "XS900", now, 7, 70, 40);
		addDoc(db, shopId, 100001, "XS002", now, 5, 50, 30);
		ContentValues deleted = new ContentValues();
		deleted.put("nDeletionFlag", 1);
		db.update("T_PRODUCTDOC", deleted, "sOrderNo=?", new String[] { "XS002" });
		db.close();

		List<HashMap<String, String>> days = rows(openWindow(1214, StatisticsByTimeActivity.class));
		assertEquals(1, days.size());
		assertEquals("30.00", days.get(0).get("Amount"));

		ReportSummary byProduct = openWindow(1216, StatisticsByProductActivity.class);
		List<HashMap<String, String>> products = rows(byProduct);
		assertEquals(1, products.size());
		assertEquals("苹果", products.get(0).get("name"));
		assertEquals("30.00", products.get(0).get("Amount"));

		// by category: the shop's default category holds the apple
		RunApp.click(byProduct, R.id.showType);
		// Picks the second entry of the dialog that showType opens, the by-category view.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		HashMap<String, String> sold = null;
		for (HashMap<String, String> row : rows(byProduct)) {
			// Categories with no sales still come back as 0.00 rows; the null check lets only one
			// row carry an amount.
			if (!"0.00".equals(row.get("Amount"))) {
				assertEquals(null, sold);
				sold = row;
			}
		}
		assertEquals("默认类别", sold.get("name"));
		assertEquals("30.00", sold.get("Amount"));
	}

	@Test
	public void receivableDetailNamesEachDocumentsTypeAndTotalsWhatIsOwed() throws Exception {
		String shopId = loginDemo();
		long now = System.currentTimeMillis();
		SQLiteDatabase db = db();
		addPartner(db, shopId, 501, "张三", true);
		// 30 with 10 received leaves 20 owed; XS002's 15 is fully received, so the receivable
		// summary reads 20.00.
		addDoc(db, shopId, 100001, "XS001", now - 60000, 3, 30, 18, 10, 501, 300002);
		addDoc(db, shopId, 100001, "XS002", now, 1, 15, 9, 15, 501, 300002);
		db.close();

		ReportSummary receivables = openWindow(1218, StatisticsByReceivedActivity.class);
		assertEquals("20.00", rows(receivables).get(0).get("Amount"));

		// as the partner screen and the call popup open it
		Intent intent = new Intent(RunApp.app(), ReportDetailed2.class).putExtra("report_type", 5)
				.putExtra("id", "501").putExtra("name", "张三").putExtra("showTypeIndex", 1);
		ReportDetailed2 detail = RunApp.open(intent);
		List<HashMap<String, String>> docs = rows(detail);
		assertEquals(2, docs.size());
		assertEquals("销售出库", docs.get(0).get("name"));
		// The sum bar appears only once the totals have loaded, so the test waits for it before
		// reading its values.
		RunApp.await(() -> detail.findViewById(R.id.sum_l).isShown(), 10000);
		// 45.00 is 30 + 15 in amounts, 25.00 is 10 + 15 received, and 20.00 is their difference.
		assertEquals("45.00", ((TextView) detail.findViewById(R.id.qty_volume_sum_value)).getText().toString());
		assertEquals("20.00", ((TextView) detail.findViewById(R.id.sales_volume_sum_value)).getText().toString());
		assertEquals("25.00", ((TextView) detail.findViewById(R.id.profit_volume_sum_value)).getText().toString());
	}
}
