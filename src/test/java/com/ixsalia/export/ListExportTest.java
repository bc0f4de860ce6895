/*
 * Checks the income list's CSV export. With external storage mounted and the demo shop logged in,
 * one income row is inserted directly into T_PRODUCTDOC. The export button must then write a
 * single .csv under the storage's ixsalia directory, holding a header line that names fIncome and
 * one data line that contains 150.
 */
package com.ixsalia.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.incomeSumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListExportTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void incomeListIsExportedAsCsvWithAllItsRows() throws Exception {
		// Storage must read as mounted before the screen opens, or there is nowhere to export to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RunApp.loginDemo();
		String shop = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		// The app's database file is opened directly to add the row the income list should show.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		long now = System.currentTimeMillis();
		db.execSQL("insert into T_PRODUCTDOC (nShopID, nProductTransacType, sOrderNo, nProductQty, fAmount, fReceived, fStockAmount,"
				+ " nDateTime) values (?,100001,'XS001',1,150,150,100,?)", new Object[] { shop, now });
		db.close();

		incomeSumActivity income = RunApp.open(new Intent(RunApp.app(), incomeSumActivity.class));
		assertTrue(income.findViewById(R.id.i_exportBtn).isShown());
		RunApp.click(income, R.id.i_exportBtn);

		// listFiles returns null if the directory was never made. The count of 1 means nothing
		// else may already sit there.
		File[] files = new File(Environment.getExternalStorageDirectory(), "ixsalia").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".csv"));
		List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
		// One header line plus one line for the single inserted row.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("fIncome"));
		assertTrue(lines.get(1), lines.get(1).contains("150"));
	}
}
