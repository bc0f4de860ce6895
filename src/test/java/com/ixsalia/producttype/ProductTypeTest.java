/*
 * Tests the product type screens against T_STRING: top-level types are rows with nFieldType 5, and
 * a child row holds its parent's id in nFieldType and a "parent->child" path in sFieldValue. Each
 * test logs in, opens a list or form through ShopData, acts through RunApp and then reads the
 * T_STRING and T_PRODUCT rows directly. deleteAndConfirm is shared by the delete tests and picks
 * the dialog button by its label, not by its side. tearDown closes the database after each test.
 */
package com.ixsalia.producttype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductTypeTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void productTypeIsCreatedRenamedAndDeleted() throws Exception {
		RunApp.loginDemo();
		ProductTypeCreate create = ShopData.openFromList("1242", AllTypeList.class, R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.pt_productTypeValue, "饮料");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// The new type's id is read back once and reused to follow that same row through the
		// rename and the delete.
		String id = ShopData.row("select _id from T_STRING where nFieldType=5 and sFieldName='饮料' and nShopID=? and sIsActive='Y'", ShopData.SHOP)[0];

		AllTypeList list = ShopData.openWindow("1242", AllTypeList.class);
		View row = ShopData.rowNamed(list, "饮料");
		assertNotNull(row);
		row.performClick();
		// The row click starts ProductTypeChange; the intent is opened as a live screen so the
		// rename goes through the screen's own save button.
		Intent edit = RunApp.nextActivity(list, 5000);
		ProductTypeChange change = RunApp.open(edit);
		RunApp.type(change, R.id.pt_productTypeValue, "酒水");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertEquals("酒水", ShopData.row("select sFieldName from T_STRING where _id=?", id)[0]);

		list = ShopData.openWindow("1242", AllTypeList.class);
		ShopData.rowNamed(list, "酒水").performClick();
		deleteAndConfirm(RunApp.open(RunApp.nextActivity(list, 5000)), R.string.ui_201404_dialog_delete);
		// The query asks only for an active row, so the check passes whether the delete marks the
		// row inactive or removes it.
		assertNull(ShopData.row("select _id from T_STRING where _id=? and sIsActive='Y'", id));
	}

	@Test
	public void newTypeButtonOfTheTypePickerOpensTheCreateScreen() throws Exception {
		RunApp.loginDemo();
		// ProductType_Create in the milestone package is reached from productTypeList through that
		// list's first title-bar button.
		com.ixsalia.milestone.ProductType_Create create = ShopData.openFromList("1242", com.ixsalia.milestone.productTypeList.class,
				R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.pt_productTypeValue, "调料");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertNotNull(ShopData.row("select _id from T_STRING where nFieldType=5 and sFieldName='调料' and nShopID=? and sIsActive='Y'", ShopData.SHOP));
	}

	@Test
	public void descriptionOfATypeIsSavedWhenCreatedAndWhenChanged() throws Exception {
		RunApp.loginDemo();
		com.ixsalia.milestone.ProductType_Create create = ShopData.openFromList("1242", com.ixsalia.milestone.productTypeList.class,
				R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.pt_productTypeValue, "调料");
		RunApp.type(create, R.id.pt_productTypeDescTxt, "盐和酱油");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// No sIsActive filter here; the id is needed only to reopen the row.
		String id = ShopData.row("select _id from T_STRING where nFieldType=5 and sFieldName='调料' and nShopID=?", ShopData.SHOP)[0];

		// The change screen is opened directly with the row id as a long "_id" extra; the
		// description typed on create must show there, and the edited one must be saved to sText.
		android.app.Activity change = RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.ProductType_Change.class)
				.putExtra("_id", Long.parseLong(id)));
		assertEquals("盐和酱油", ((android.widget.TextView) change.findViewById(R.id.pt_productTypeDescTxt)).getText().toString());
		RunApp.type(change, R.id.pt_productTypeDescTxt, "盐、酱油和醋");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertEquals("盐、酱油和醋", ShopData.row("select sText from T_STRING where _id=?", id)[0]);
	}

	@Test
	public void typeScreenTurnedWhileOpenStillSaves() throws Exception {
		RunApp.loginDemo();
		AllTypeList list = ShopData.openWindow("1242", AllTypeList.class);
		ShopData.rowNamed(list, "食品").performClick();
		// setup().recreate() rebuilds the change screen as a configuration change does, before
		// anything is typed; the save must still reach row 500001, the row behind the tapped list
		// entry.
		ProductTypeChange change = org.robolectric.Robolectric.buildActivity(ProductTypeChange.class, RunApp.nextActivity(list, 5000))
				.setup().recreate().get();
		RunApp.type(change, R.id.pt_productTypeValue, "食品饮料");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertEquals("食品饮料", ShopData.row("select sFieldName from T_STRING where _id=500001")[0]);
	}

	@Test
	public void editingAGlobalTypeListedBeforeItsParentKeepsThatParent() throws Exception {
		RunApp.loginDemo();
		// Sets cf_showGlobalProductTypeConf in the default preferences file, then inserts a parent
		// and a child with no nShopID; sText gets the stored "language" setting, "zh" when none is
		// stored.
		RunApp.app().getSharedPreferences("com.ixsalia.milestone_preferences", 0).edit().putBoolean("cf_showGlobalProductTypeConf", true).commit();
		String language = RunApp.app().getSharedPreferences("settings", 0).getString("language", "zh");
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) values (1400000005201, 5, '水果', '1400000005201', ?, 'Y')",
				language);
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sText, sIsActive) values (1400000005202, 1400000005201, '柑橘', '1400000005201->1400000005202', ?, 'Y')",
				language);

		AllTypeList list = ShopData.openWindow("1242", AllTypeList.class);
		// The child is listed under its full path name; saving it without edits must leave its
		// parent id in nFieldType and its path in sFieldValue as inserted.
		ShopData.rowNamed(list, "水果->柑橘").performClick();
		ProductTypeChange change = RunApp.open(RunApp.nextActivity(list, 5000));
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		assertEquals("1400000005201", ShopData.row("select nFieldType from T_STRING where _id=1400000005202")[0]);
		assertEquals("1400000005201->1400000005202", ShopData.row("select sFieldValue from T_STRING where _id=1400000005202")[0]);
	}

	/** Taps the button with the given label in the dialog that the delete button shows. */
	static void deleteAndConfirm(ProductTypeChange change, int label) {
		RunApp.click(change, R.id.pt_deleteButton);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is checked before the negative one, so the label may sit on either
		// side; a missing button is skipped, and a neutral button is never looked at.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			Button button = confirm.getButton(which);
			if (button != null && button.getText().toString().equals(change.getString(label))) {
				// After the matching click RunApp.settle runs before returning, so the caller's
				// database checks come after the click has been handled.
				button.performClick();
				RunApp.settle(100);
				return;
			}
		}
		// Reached only when neither button carries the label; the message names the label text
		// that was looked for.
		fail("no button " + change.getString(label));
	}

	@Test
	public void typeWithChildrenIsKeptAndADeletedTypeHandsItsProductsToTheParent() throws Exception {
		RunApp.loginDemo();
		// A parent type with one child, and product 8101 placed in the child.
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, nShopID, sIsActive) values (1400000005101, 5, '干货', '1400000005101', ?, 'Y')",
				ShopData.SHOP);
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, nShopID, sIsActive) values (1400000005102, 1400000005101, '零食', '1400000005101->1400000005102', ?, 'Y')",
				ShopData.SHOP);
		ShopData.product(8101, "薯片", 5, 4);
		ShopData.exec("update T_PRODUCT set nProductType=1400000005102 where _id=8101");

		AllTypeList list = ShopData.openWindow("1242", AllTypeList.class);
		ShopData.rowNamed(list, "干货").performClick();
		// Deleting the type that has a child is answered with the ui_201404_dialog_sure button,
		// and the parent must stay active.
		deleteAndConfirm(RunApp.open(RunApp.nextActivity(list, 5000)), R.string.ui_201404_dialog_sure);
		assertNotNull(ShopData.row("select _id from T_STRING where _id=1400000005101 and sIsActive='Y'"));

		list = ShopData.openWindow("1242", AllTypeList.class);
		ShopData.rowNamed(list, "干货->零食").performClick();
		// The childless type is deleted with the delete label; it goes inactive and product 8101
		// moves up to the parent id 1400000005101.
		deleteAndConfirm(RunApp.open(RunApp.nextActivity(list, 5000)), R.string.ui_201404_dialog_delete);
		assertNull(ShopData.row("select _id from T_STRING where _id=1400000005102 and sIsActive='Y'"));
		assertEquals("1400000005101", ShopData.row("select nProductType from T_PRODUCT where _id=8101")[0]);
	}
}
