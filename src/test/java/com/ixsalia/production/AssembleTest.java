/*
 * Drives the assembly and dismantling screens under Robolectric and checks what they write to the
 * shop database. Each test logs into the demo shop, seeds products through ShopData, fills a form
 * with the shared fill helper, taps a title-bar button and then reads T_PRODUCTDOC, T_TEMPLATE and
 * T_STOCK rows directly. The qty helper reads a product's stock level, so most checks are plain
 * arithmetic on the seeded stock. The form must be opened before fill runs, and fill must finish
 * before the save tap. tearDown closes the database after every test.
 */
package com.ixsalia.production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssembleTest {

	/**
	 * Runs after each test, whether it passed or failed, and closes the database through RunApp.
	 */
	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Returns nQuantity of the first T_STOCK row for the product, parsed as a double. ShopData.row
	 * gives null when nothing matches, as the assertNull checks in these tests rely on, so calling
	 * this for a product with no stock row throws NullPointerException.
	 */
	static double qty(long productId) {
		return Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=?", productId + "")[0]);
	}

	/** Fills the form: the default warehouse, the finished good with its qty and price, then each component and its qty. */
	private static void fill(Activity create, String good, String qty, String price, String... componentsAndQty) throws Exception {
		ShopData.pickWarehouse(create, R.id.assemble_create_warehouseLayout, "默认仓库");
		ShopData.pickProduct(create, R.id.assemble_create_finishedgoodsLayout, good);
		RunApp.type(create, R.id.assemble_create_finishedgoodsQtyEdt, qty);
		RunApp.type(create, R.id.assemble_create_FG_netPriceEdt, price);
		// The varargs are read in pairs, component name then its quantity, and each pair is added
		// with its own add click and closed with the second title-bar button. An odd count throws
		// ArrayIndexOutOfBoundsException at i + 1. No pairs adds no component row, which the
		// component-quantity test uses before adding its own row by hand.
		for (int i = 0; i < componentsAndQty.length; i += 2) {
			RunApp.click(create, R.id.assemble_create_AddItemLayout);
			ShopData.pickProduct(create, R.id.assemble_create_componentLayout, componentsAndQty[i]);
			RunApp.type(create, R.id.assemble_create_componentQtyEdt, componentsAndQty[i + 1]);
			RunApp.click(create, R.id.ui_titlebar_help_btn2);
		}
	}

	@Test
	public void assembleOrderTakesComponentsOutAndPutsTheFinishedGoodIn() throws Exception {
		RunApp.loginDemo();
		// The third argument of ShopData.product is the starting stock, as the qty checks below
		// show: 7602 and 7603 start at 10, the finished good 7601 at 0.
		ShopData.product(7601, "水果礼盒", 0, 0);
		ShopData.product(7602, "苹果", 10, 2);
		ShopData.product(7603, "梨", 10, 3);
		// Gives the finished good a unit value of its own, so the check on its document row can
		// tell its unit from one taken over from a component.
		ShopData.exec("update T_PRODUCT set nProductUnit=400003 where _id=7601");
		Assemble_create create = ShopData.openFromList("1235", Assemble_list.class, R.id.ui_titlebar_help_btn);
		// Two finished goods made from 3 of product 7602 and 4 of product 7603, at a price of 10.
		fill(create, "水果礼盒", "2", "10", "苹果", "3", "梨", "4");
		// The same first title-bar button that opened the create screen from the list now saves
		// the order.
		RunApp.click(create, R.id.ui_titlebar_help_btn);

		// The finished good gets a document row of transaction type 100021 holding the typed
		// quantity 2.
		assertEquals(2, Double.parseDouble(ShopData.row("select nProductQty from T_PRODUCTDOC where nProductID=7601 and nProductTransacType=100021")[0]), 0.001);
		// the finished good keeps its own unit, not the last component's
		assertEquals("400003", ShopData.row("select nProductUnit from T_PRODUCTDOC where nProductID=7601 and nProductTransacType=100021")[0]);
		// The component row, of type 100022, holds the typed 3 unchanged, not 3 × 2, so component
		// quantities are totals for the whole order.
		assertEquals(3, Double.parseDouble(ShopData.row("select nProductQty from T_PRODUCTDOC where nProductID=7602 and nProductTransacType=100022")[0]), 0.001);
		// Stock traced: 7602 goes 10 − 3 = 7, 7603 goes 10 − 4 = 6, and the finished good 7601
		// goes 0 + 2 = 2.
		assertEquals(7, qty(7602), 0.001);
		assertEquals(6, qty(7603), 0.001);
		assertEquals(2, qty(7601), 0.001);

		// Only the comment is edited on the reopened order; it must land in sText of the document
		// row whose id the change screen shows in docIdText.
		Assemble_change change = ShopData.openFirstOrder("1235", Assemble_list.class, R.id.assemble_list_lv);
		RunApp.type(change, R.id.assemble_change_commentEdt, "节日礼盒");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertEquals("节日礼盒", ShopData.row("select sText from T_PRODUCTDOC where _id=?", change.docIdText.getText().toString())[0]);

		// a component row of the listed order opens the order at that component
		Assemble_list list = ShopData.openWindow("1235", Assemble_list.class);
		android.widget.ExpandableListView orders = list.findViewById(R.id.assemble_list_lv);
		// getChild(0, 1) is the second component of the first listed order; its product name is
		// kept to compare with what the change screen shows.
		android.database.Cursor second = (android.database.Cursor) orders.getExpandableListAdapter().getChild(0, 1);
		String component = second.getString(second.getColumnIndex("sProductName"));
		// Flat position 2 counts the first group's header as 0, its first child as 1 and its
		// second child as 2, so this tap hits the same row as getChild(0, 1) only while the first
		// group is expanded.
		orders.performItemClick(null, 2, 0);
		Assemble_change item = RunApp.open(RunApp.nextActivity(list, 5000));
		assertEquals(component, item.componentText.getText().toString());
		assertEquals(android.view.View.VISIBLE, item.itemsLayout.getVisibility());
	}

	@Test
	public void assembleTemplateIsCreatedFromTheTemplateListAndFillsTheNextOrder() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7801, "果篮", 0, 0);
		ShopData.product(7802, "香蕉", 10, 3);
		Assemble_create order = ShopData.openFromList("1235", Assemble_list.class, R.id.ui_titlebar_help_btn);
		// The template chooser is started for a result, with BusinessType "100021", the same code
		// the finished-good rows carry; the intent is kept to reopen the list and to hand its
		// result back later.
		RunApp.click(order, R.id.ll_assemble_template_choose);
		Intent templatesIntent = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals("100021", templatesIntent.getStringExtra("BusinessType"));
		com.ixsalia.template.AllTemplateList templates = RunApp.open(templatesIntent);
		// The template list's first title-bar button opens Assemble_Template_Create, which shares
		// the form ids that fill uses.
		RunApp.click(templates, R.id.ui_titlebar_help_btn);
		Assemble_Template_Create create = RunApp.open(RunApp.nextActivity(templates, 5000));
		fill(create, "果篮", "1", "20", "香蕉", "4");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// Saving asks for the template name in a dialog; the name is typed straight into it, OK is
		// tapped and RunApp.settle runs before the checks.
		android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.TextView) name.findViewById(R.id.et_template_name)).setText("果篮");
		name.findViewById(R.id.bt_ok).performClick();
		RunApp.settle(100);

		// The stored template name is the typed name with ZZ put in front.
		assertEquals("ZZ果篮", ShopData.row("select sTemplateName from T_TEMPLATE where nProductID=7801 and nProductTransacType=100021")[0]);
		assertEquals(4, Double.parseDouble(ShopData.row("select nProductQty from T_TEMPLATE where nProductID=7802 and nProductTransacType=100022")[0]), 0.001);
		// Saving a template moves no stock: 7802 stays at 10.
		assertEquals(10, qty(7802), 0.001);

		// A fresh list from the same intent; tapping the row sets its result, which receiveResult
		// then hands to the waiting order as if the list had closed.
		templates = RunApp.open(templatesIntent);
		ShopData.tapRow(templates, R.id.lv_template, R.id.tv_template_name, "ZZ果篮");
		shadowOf(order).receiveResult(templatesIntent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		assertEquals("果篮", order.finishedGoodsText.getText().toString());
		RunApp.click(order, R.id.ui_titlebar_help_btn);
		// Saving the order filled from the template uses the template's quantities: 7802 goes 10 −
		// 4 = 6 and 7801 goes 0 + 1 = 1.
		assertEquals(6, qty(7802), 0.001);
		assertEquals(1, qty(7801), 0.001);
	}

	@Test
	public void assembleTemplateScreenSavesNoOrderWhenThePriceOfTheGoodIsNoNumber() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7611, "礼盒", 0, 0);
		ShopData.product(7612, "苹果", 10, 2);
		Assemble_Template screen = ShopData.openWindow("1235", Assemble_Template.class);
		// A lone "." as the price is no number; the screen closes, writes no document row for
		// either product and leaves the 10 units of 7612 in stock.
		fill(screen, "礼盒", "1", ".", "苹果", "2");
		RunApp.click(screen, R.id.ui_titlebar_help_btn);

		assertTrue(screen.isFinishing());
		assertNull(ShopData.row("select _id from T_PRODUCTDOC where nProductID in (7611, 7612)"));
		assertEquals(10, qty(7612), 0.001);
	}

	@Test
	public void assembleTemplateScreenClosesWithoutCrashWhenAComponentQtyIsNoNumber() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7612, "苹果", 10, 2);
		Assemble_Template screen = ShopData.openWindow("1235", Assemble_Template.class);
		// Only the good is set by fill; the component is added by hand so that its quantity can be
		// "." when the second title-bar button is pressed. The only check is that the screen
		// closes.
		fill(screen, "苹果", "1", "5");
		RunApp.click(screen, R.id.assemble_create_AddItemLayout);
		ShopData.pickProduct(screen, R.id.assemble_create_componentLayout, "苹果");
		RunApp.type(screen, R.id.assemble_create_componentQtyEdt, ".");
		RunApp.click(screen, R.id.ui_titlebar_help_btn2);

		assertTrue(screen.isFinishing());
	}

	@Test
	public void dismantleTemplateScreenRefusesAQtyOfTheGoodThatIsNoNumber() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7621, "礼盒", 1, 5);
		ShopData.product(7622, "苹果", 0, 2);
		Assemble_Template screen = ShopData.openWindow("1236", Assemble_Template.class);
		// Under window "1236" a lone "-" as the good's quantity keeps the screen open and shows
		// the assemble_create_noNecessaryinfo toast.
		fill(screen, "礼盒", "-", "5", "苹果", "2");
		RunApp.click(screen, R.id.ui_titlebar_help_btn);

		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.assemble_create_noNecessaryinfo), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dismantleIsRefusedBeyondTheStockOfTheGoodAndOtherwiseReturnsItsComponents() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7901, "茶叶礼包", 1, 50);
		ShopData.product(7902, "茶叶罐", 0, 10);
		Dismantle_create create = ShopData.openFromList("1236", Assemble_list.class, R.id.ui_titlebar_help_btn);
		fill(create, "茶叶礼包", "2", "50", "茶叶罐", "3");

		// Asking for 2 when only 1 is in stock writes no document row for 7901 and keeps the
		// screen open, so the same form can be corrected and saved again.
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertNull(ShopData.row("select _id from T_PRODUCTDOC where nProductID=7901"));
		assertFalse(create.isFinishing());

		RunApp.type(create, R.id.assemble_create_finishedgoodsQtyEdt, "1");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// With quantity 1 the row gets type 100023 and direction 300002, the value the purchase
		// return in PurchasesTest writes; 7901 goes 1 − 1 = 0 and component 7902 goes 0 + 3 = 3.
		assertEquals("300002", ShopData.row("select nStcokDirection from T_PRODUCTDOC where nProductID=7901 and nProductTransacType=100023")[0]);
		assertEquals(0, qty(7901), 0.001);
		assertEquals(3, qty(7902), 0.001);
	}

	@Test
	public void clearingTheTemplateSearchListsOnlyAssemblyTemplatesAgain() throws Exception {
		RunApp.loginDemo();
		// Two active templates of different types, 100021 and 100001, with the test shop's id
		// bound to both placeholders.
		ShopData.exec("insert into T_TEMPLATE(_id, nShopID, nTemplateNo, sTemplateName, sProductTransacType, nProductTransacType, sIsActive, nUsedTimes)"
				+ " values (7701, ?, 7701, 'ZZ果篮', '组装', 100021, 'Y', 0), (7702, ?, 7702, 'XS果汁', '销售', 100001, 'Y', 0)", ShopData.SHOP, ShopData.SHOP);
		Assemble_create order = ShopData.openFromList("1235", Assemble_list.class, R.id.ui_titlebar_help_btn);
		RunApp.click(order, R.id.ll_assemble_template_choose);
		com.ixsalia.template.AllTemplateList templates = RunApp.open(shadowOf(order).getNextStartedActivityForResult().intent);
		// Typing and then clearing the search must bring back the list filtered by the order's
		// type, so only the 100021 template shows, not both.
		RunApp.type(templates, R.id.auto_tv_search_template, "果");
		RunApp.type(templates, R.id.auto_tv_search_template, "");

		android.widget.ListView list = templates.findViewById(R.id.lv_template);
		assertEquals(1, list.getAdapter().getCount());
		// getView builds the single row outside a layout pass so its name view can be read.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("ZZ果篮", ((android.widget.TextView) row.findViewById(R.id.tv_template_name)).getText().toString());
	}
}
