/*
 * Tests the product import from a CSV file named import_product.csv in the storage's ixsalia
 * directory. The first test writes a UTF-8 file with a byte-order mark, the template header from
 * resources and three rows. The preview must list those three, and submitting must insert them as
 * T_PRODUCT rows with the default product type and mapped prices, shown in the product list.
 * Without a storage card, the preview stays empty, submit is disabled, and the shop's product
 * names don't change.
 */
package com.ixsalia.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.bpartner.ImportContactsTest;
import com.ixsalia.milestone.mainSetting;
import com.ixsalia.milestone.R;
import com.ixsalia.product.ProductList;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductImportTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Returns name:type strings sorted by name, read over a read-only handle so the check can't
	 * change the data.
	 */
	private static List<String> productNames(String shopId) {
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select sProductName, nProductType from T_PRODUCT where nShopID=? order by sProductName",
				new String[] { shopId });
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(0) + ":" + c.getLong(1));
		}
		c.close();
		db.close();
		return names;
	}

	@Test
	public void previewedCsvRowsBecomeProducts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		File dir = new File(Environment.getExternalStorageDirectory(), "ixsalia");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "import_product.csv"));
		// The UTF-8 byte-order mark comes first, so the importer must cope with it ahead of the
		// header.
		out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		// The header is the app's own template string, so the columns match what the importer
		// expects.
		out.write((RunApp.app().getString(R.string.import_template_column_names) + "\n"
				+ "导入苹果,红富士,5.5,3,5,1,6901234567890,0\n"
				+ "导入香蕉,进口,3,2,2.8,1,6901234567891,0\n"
				+ "铅笔,,3,2,2.8,0.9,,10\n").getBytes("UTF-8"));
		out.close();

		// The window id 1223 is set before the preview opens.
		new AppPreferences(RunApp.app()).setWindowId("1223");
		importPreviewActivity preview = RunApp.open(new Intent(RunApp.app(), importPreviewActivity.class));
		ListView rows = preview.findViewById(R.id.import_preview_list);
		// The header isn't counted: three data rows.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(String.valueOf(rows.getAdapter().getItem(0)).startsWith("导入苹果"));

		RunApp.click(preview, R.id.import_submitBtn);
		// Read straight from the database after submit.
		List<String> names = productNames(shopId);
		// the default product type, not the shop id
		assertTrue(names.toString(), names.contains("导入苹果:500000") && names.contains("导入香蕉:500000"));
		assertTrue(!preview.findViewById(R.id.import_submitBtn).isEnabled());
		// 售价, 进价 (also the stock price), 会员价 as the show price; no product column holds 折扣
		assertArrayEquals(new double[] { 3, 2, 2, 2.8 }, Arrays.stream(ShopData.row(
				"select fSalePrice, fBuyPrice, fStockPrice, fShowPrice from T_PRODUCT where sProductName=?", "铅笔")).mapToDouble(Double::parseDouble).toArray(), 0.001);
		// The shop's product list window 1200 must show 铅笔's sale price with two decimals.
		ProductList list = ShopData.openWindow("1200", ProductList.class);
		assertEquals("3.00", ((TextView) ShopData.rowShowing(list, R.id.body, R.id.productName, "铅笔").findViewById(R.id.salesPrice_e)).getText().toString());
	}

	@Test
	public void withoutACardThePreviewShowsNoRows() throws Exception {
		// The card reads as removed for the whole test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		// A snapshot of the names is taken before, to prove the import adds nothing.
		List<String> before = productNames(shopId);
		mainSetting settings = RunApp.open(new Intent(RunApp.app(), mainSetting.class));
		// The preview is reached through the settings item for window 1223, as a user would reach
		// it.
		ImportContactsTest.findWindowItem(settings.findViewById(R.id.svMainSetting), "1223").performClick();
		importPreviewActivity preview = RunApp.open(RunApp.nextActivity(settings, 5000));

		assertEquals(RunApp.app().getString(R.string.export_sdcard_nofound), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) preview.findViewById(R.id.import_preview_list)).getAdapter().getCount());
		assertTrue(!preview.findViewById(R.id.import_submitBtn).isEnabled());
		assertEquals(before, productNames(shopId));
	}
}
