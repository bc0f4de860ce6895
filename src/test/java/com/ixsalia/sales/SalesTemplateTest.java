/*
 * Saves a two-product sale as a named template from the settlement screen, then loads it back
 * through the template list. It checks that the reopened settlement shows the same total and
 * received amount. The template rows are read straight from t_template, and the template number in
 * the list's result intent must match the stored one. The result is handed back to the sales
 * screen with receiveResult, because Robolectric leaves that to the test.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SalesTemplateTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void orderSavedAsTemplateOpensAgainWithItsItems() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("牛奶", 6, 10);
		SalesFixture.product("面包", 9, 10);

		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		// 2 × 6 + 2 × 9 = 12 + 18 = 30, the total expected on reload.
		SalesOrderTest.pickProduct(sales, 0, "2");
		SalesOrderTest.pickProduct(sales, 1, "2");
		RunApp.click(sales, R.id.ui_titlebar_help_btn);
		SalesMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(sales, 5000));
		// 29 is received, a value distinct from the total, so the reload check can tell the two
		// fields apart.
		SalesOrderTest.enter(settlement.findViewById(R.id.row_realcost_et), "29");
		RunApp.click(settlement, R.id.row_button_template);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((TextView) nameDialog.findViewById(R.id.et_template_name)).setText("早餐");
		nameDialog.findViewById(R.id.bt_ok).performClick();
		RunApp.settle(100);

		// The like pattern allows text before the entered name.
		String templateNo = SalesFixture.value("select nTemplateNo from t_template where nProductID=? and nProductTransacType=100001"
				+ " and sTemplateName like '%早餐' and sIsActive='Y'", "" + productId);
		assertNotNull(templateNo);
		// the row of item 1, which holds the received amount, gets the highest id
		SQLiteDatabase db = ShopData.db();
		db.execSQL("update t_template set _id=(select max(_id)+1 from t_template) where nTemplateNo=? and sItemNo='1'", new Object[] { templateNo });
		db.close();

		// The template button on the still-open sales screen starts the template list.
		RunApp.click(sales, R.id.multiselection_top_bar_button_template);
		Intent pick = RunApp.nextActivity(sales, 5000);
		SalesTemplateList templates = RunApp.open(pick);
		ListView list = templates.findViewById(R.id.lv_template);
		// Exactly one template is stored in this fresh shop.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(templateNo, shadowOf(templates).getResultIntent().getStringExtra("templateNo"));

		// Handing the result back makes the sales screen start a settlement prefilled from the
		// template.
		shadowOf(sales).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		SalesMultiselectionSettlementActivity again = RunApp.open(RunApp.nextActivity(sales, 5000));
		TextView total = again.findViewById(R.id.row_total_tv);
		// Commas are stripped before parsing so that grouped digits still parse.
		assertEquals(30, Double.parseDouble(total.getText().toString().replace(",", "")), 0.001);
		TextView received = again.findViewById(R.id.row_realcost_et);
		assertEquals(29, Double.parseDouble(received.getText().toString().replace(",", "")), 0.001);
	}
}
