/*
 * Runs the start screen on an install with no database. It checks that the start screen creates
 * ixsalia.db, seeds the window tables and the demo user, then starts LoginActivity and finishes
 * itself. The test follows on through the trial login and checks that the main menu it reaches is
 * not finishing.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void freshInstallCreatesTheDatabaseThenOpensLogin() throws Exception {
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		// Precondition: the test starts with no database file.
		assertFalse(dbFile.exists());

		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
		Intent next = RunApp.nextActivity(screen, 20000);

		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// Both window tables must hold rows. Exactly one user must carry the demo account's
			// phone from string resources.
			assertTrue(DatabaseUtils.queryNumEntries(db, "T_WINDOW") > 0);
			assertTrue(DatabaseUtils.queryNumEntries(db, "T_WINDOW_ACCESS") > 0);
			assertEquals(1, DatabaseUtils.queryNumEntries(db, "T_USER", "sUserPhone=?",
					new String[] { RunApp.app().getString(R.string.ui_201404_patternAccount_phone) }));
		} finally {
			db.close();
		}

		// the main menu that the login opens stays open: it is not closed and opened again
		LoginActivity login = RunApp.open(next);
		RunApp.click(login, R.id.l_default_login);
		MainActivity main = RunApp.open(RunApp.nextActivity(login, 10000));
		assertFalse(main.isFinishing());
	}
}
