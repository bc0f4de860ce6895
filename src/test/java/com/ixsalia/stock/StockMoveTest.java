/*
 * Robolectric tests of moving stock between warehouses. One product can be moved through
 * StockMove_details, or several in a batch through StockMoveProductSelection. Each test starts
 * from openStockMove, drives the pickers, the quantity field or the Keypad helper, and saves with
 * the title-bar button. It then reads T_STOCK and T_PRODUCTDOC through StockData.
 */
package com.ixsalia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.stockmove.StockMoveProductSelection;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockMoveTest {
	/**
	 * The id of the warehouse 二号库. SECOND − 1 = 2000 serves as a third warehouse in the last two
	 * tests.
	 */
	static final long SECOND = 2001;

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** The stock-move window of the main menu, with stock of two products in the default warehouse. */
	private static StockMove openStockMove() throws Exception {
		Intent intent = MenuWindows.click("1212");
		assertEquals(StockMove.class.getName(), intent.getComponent().getClassName());
		StockData.warehouse(SECOND, "二号库");
		StockData.product(11, "苹果", 5);
		StockData.product(12, "香蕉", 3);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		StockData.stock(12, "香蕉", StockData.DEFAULT_WAREHOUSE, 4, 1.5);
		return RunApp.open(intent);
	}

	@Test
	public void singleStockMoveTakesStockOutOfOneWarehouseIntoTheOther() throws Exception {
		StockMove history = openStockMove();
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		// The source warehouse defaults to 默认仓库.
		assertEquals("默认仓库", details.sourceText.getText().toString());
		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		ShopData.pickProduct(details, R.id.smd_product, "苹果");
		// Once a product is picked, its stock in the source warehouse is shown.
		assertEquals("10.0", details.stockQtyText.getText().toString());
		RunApp.type(details, R.id.smd_qty, "4");
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertTrue(details.isFinishing());
		// Moving 4 of 10 leaves 6 in the default warehouse and creates 4 in 二号库.
		assertEquals(6, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(4, StockData.qty(11, SECOND), 0.001);
		// A move books two rows, read in nDateTime order. The first takes the goods out of the
		// source with type 100013 and direction 300002. The second puts them into the target with
		// type 100014 and direction 300001.
		assertEquals(Arrays.asList("nProductTransacType=100013,nStcokDirection=300002,nWarehouseID=" + StockData.DEFAULT_WAREHOUSE,
				"nProductTransacType=100014,nStcokDirection=300001,nWarehouseID=" + SECOND),
				StockData.rows("select nProductTransacType, nStcokDirection, nWarehouseID from T_PRODUCTDOC order by nDateTime"));
		List<String> orderNos = StockData.rows("select distinct sOrderNo from T_PRODUCTDOC");
		// Both rows share one order number starting with "YK". The list is the failure message, so
		// a mismatch shows every number found.
		assertTrue(orderNos.toString(), orderNos.size() == 1 && orderNos.get(0).startsWith("sOrderNo=YK"));
		// A fresh history window reads the moves again after the save.
		history = RunApp.open(new Intent(RunApp.app(), StockMove.class));
		assertEquals(2, ((ListView) history.findViewById(R.id.sm_lv)).getAdapter().getCount());
	}

	@Test
	public void batchStockMoveMovesEachChosenProductCappedAtItsStock() throws Exception {
		StockMove history = openStockMove();
		// The batch path starts from sm_moveStockButton, not from the title-bar button.
		RunApp.click(history, R.id.sm_moveStockButton);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		RunApp.click(details, R.id.smd_batch);
		StockMoveProductSelection batch = RunApp.open(shadowOf(details).getNextStartedActivity());
		// The selection lists both products that have stock in the source warehouse.
		assertEquals(2, batch.adapter.getCount());

		for (int i = 0; i < batch.adapter.getCount(); i++) {
			// getView builds each row from the adapter directly, so its views can be read and
			// clicked without laying out the ListView.
			View row = batch.adapter.getView(i, null, batch.listView);
			String name = ((TextView) row.findViewById(R.id.stock_productNameValue)).getText().toString();
			row.findViewById(R.id.checktextview_parent).performClick();
			// Checking a row opens batch.progressDialog for its quantity. 苹果 gets 3, and 香蕉 gets
			// 9, which is more than its 4.
			Keypad.enter(batch.progressDialog, "苹果".equals(name) ? "3" : "9");
		}
		RunApp.click(batch, R.id.ui_titlebar_help_btn);
		// The save is awaited for up to 10000 ms until the selection screen finishes.
		RunApp.await(batch::isFinishing, 10000);

		assertEquals(7, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(3, StockData.qty(11, SECOND), 0.001);
		// 香蕉's request of 9 is capped at its stock of 4, which empties the default warehouse. 苹果
		// moves its full 3, leaving 7.
		assertEquals(0, StockData.qty(12, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(4, StockData.qty(12, SECOND), 0.001);
		// Two products give four rows, an out-row and an in-row for each, under a single order
		// number.
		assertEquals(4, StockData.rows("select _id from T_PRODUCTDOC where nProductTransacType in (100013,100014)").size());
		assertEquals(1, StockData.rows("select distinct sOrderNo from T_PRODUCTDOC").size());
	}

	/** A negative quantity is refused with a toast; the quantity then typed into the same dialog is taken. */
	@Test
	public void batchQuantityCorrectedAfterANegativeOneIsKept() throws Exception {
		StockMove history = openStockMove();
		RunApp.click(history, R.id.sm_moveStockButton);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		RunApp.click(details, R.id.smd_batch);
		StockMoveProductSelection batch = RunApp.open(shadowOf(details).getNextStartedActivity());
		batch.adapter.getView(0, null, batch.listView).findViewById(R.id.checktextview_parent).performClick();
		((TextView) batch.progressDialog.findViewById(R.id.qtyEdt)).setText("-1");
		batch.uiHandler.sendEmptyMessage(0);
		RunApp.settle(100);
		// The same dialog stays open, so the keypad can enter the corrected 2.
		Keypad.enter(batch.progressDialog, "2");

		assertEquals(1, batch.selectedItems.length());
		// The refused −1 adds no second entry and is not counted, so the one selected item carries
		// a total of 2.
		assertEquals(2, batch.totalAmount, 0.001);
	}

	@Test
	public void stockMoveIsRefusedWithinOneWarehouseOrBeyondTheStock() throws Exception {
		StockMove history = openStockMove();
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		// The target is the same as the source, so the save is refused and the screen stays open.
		ShopData.pickWarehouse(details, R.id.smd_target, "默认仓库");
		ShopData.pickProduct(details, R.id.smd_product, "香蕉");
		RunApp.type(details, R.id.smd_qty, "1");
		RunApp.click(details, R.id.ui_titlebar_help_btn);
		assertEquals(false, details.isFinishing());

		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		// Asking for 5 against 香蕉's stock of 4 is refused with the 库存不足 toast. The stock and
		// T_PRODUCTDOC stay untouched.
		RunApp.type(details, R.id.smd_qty, "5");
		RunApp.click(details, R.id.ui_titlebar_help_btn);
		assertEquals(false, details.isFinishing());
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(4, StockData.qty(12, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(0, StockData.rows("select _id from T_PRODUCTDOC").size());
	}

	/** The new stock row of 苹果 (11) in 二号库 (2001) must not take over 香蕉's (12) row in a warehouse 2000. */
	@Test
	public void batchStockMoveKeepsTheStockOfAnotherProductAndWarehouse() throws Exception {
		StockMove history = openStockMove();
		StockData.warehouse(SECOND - 1, "三号库");
		// This row gets the _id SHOP + 12 + 2000, the same sum as 苹果 (11) would give in 二号库
		// (2001).
		StockData.stock(12, "香蕉", SECOND - 1, 5, 1.5);
		RunApp.click(history, R.id.sm_moveStockButton);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		RunApp.click(details, R.id.smd_batch);
		StockMoveProductSelection batch = RunApp.open(shadowOf(details).getNextStartedActivity());
		for (int i = 0; i < batch.adapter.getCount(); i++) {
			View row = batch.adapter.getView(i, null, batch.listView);
			if ("苹果".equals(((TextView) row.findViewById(R.id.stock_productNameValue)).getText().toString())) {
				row.findViewById(R.id.checktextview_parent).performClick();
				Keypad.enter(batch.progressDialog, "3");
			}
		}
		RunApp.click(batch, R.id.ui_titlebar_help_btn);
		RunApp.await(batch::isFinishing, 10000);

		assertEquals(3, StockData.qty(11, SECOND), 0.001);
		// 苹果 arrives in 二号库 while 香蕉 keeps its 5 in the other warehouse.
		assertEquals(5, StockData.qty(12, SECOND - 1), 0.001);
	}

	/** As above, through the single move. */
	@Test
	public void singleStockMoveKeepsTheStockOfAnotherProductAndWarehouse() throws Exception {
		StockMove history = openStockMove();
		StockData.warehouse(SECOND - 1, "三号库");
		StockData.stock(12, "香蕉", SECOND - 1, 5, 1.5);
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		StockMove_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		ShopData.pickWarehouse(details, R.id.smd_target, "二号库");
		ShopData.pickProduct(details, R.id.smd_product, "苹果");
		RunApp.type(details, R.id.smd_qty, "4");
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertEquals(4, StockData.qty(11, SECOND), 0.001);
		// 苹果's 4 arrives in 二号库, and 香蕉 keeps its 5 in warehouse 2000.
		assertEquals(5, StockData.qty(12, SECOND - 1), 0.001);
	}
}
