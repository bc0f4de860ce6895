/*
 * Each test logs in through the demo login of LoginActivity and then checks one thing. The first
 * checks that the main screen's update-log button opens a list with one row per entry of
 * R.array.versions, and that the button is gone once the log has been seen. The second checks that
 * VersionChecker accepts the app's own ixsalia.db and rejects a database whose version row is
 * newer.
 */
package com.ixsalia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.UpdateLogActivity;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** I4: the update log from the main screen, and the version check of a database against the app. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	@After
	public void tearDown() {
		// Waits, up to the 20000 given to RunApp.await, until SyncTask no longer flags a sync as
		// needed, so the database is not closed under a running sync.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
		RunApp.closeDatabase();
	}

	private static void loginDemo() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		// The default-login button logs in with the demo data, and the wait takes the screen
		// started after it.
		RunApp.click(login, R.id.l_default_login);
		RunApp.nextActivity(login, 10000);
	}

	@Test
	public void updateLogButtonShowsTheVersionNotesOnceThenHides() throws Exception {
		loginDemo();
		// The controller is kept so that the same main screen can be paused and resumed at the
		// end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_update_log).getVisibility());

		RunApp.click(main, R.id.btn_update_log);
		UpdateLogActivity log = RunApp.open(shadowOf(main).getNextStartedActivity());
		ListView list = log.findViewById(R.id.list);
		String[] versions = log.getResources().getStringArray(R.array.versions);
		assertEquals(versions.length, list.getAdapter().getCount());
		// getView with no view to recycle builds the first row on its own, so its labels can be
		// read without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(versions[0], ((TextView) row.findViewById(R.id.version_label)).getText().toString());
		assertEquals(log.getResources().getStringArray(R.array.important_update)[0],
				((TextView) row.findViewById(R.id.tv_important_content)).getText().toString());
		RunApp.click(log, R.id.ui_titlebar_back_btn);
		assertTrue(log.isFinishing());

		// Resuming makes the main screen decide on the button again; after the log has been opened
		// once, the button is GONE.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.btn_update_log).getVisibility());
	}

	@Test
	public void theAppsOwnDatabaseIsUpToDateAndANewerOneIsNot() throws Exception {
		loginDemo();
		File appDb = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		assertTrue(new VersionChecker(RunApp.app(), appDb.getPath()).compatible);

		File newer = new File(appDb.getParentFile(), "newer.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(newer, null);
		db.execSQL("create table T_STRING (_id INTEGER PRIMARY KEY, nFieldType INTEGER, sFieldName TEXT, sFieldValue TEXT)");
		// A bare database with only a T_STRING table and a version row of 2.5 is enough for
		// VersionChecker to read it and reject it.
		db.execSQL("insert into T_STRING (nFieldType, sFieldName, sFieldValue) values (0, 'version', '2.5')");
		db.close();
		assertFalse(new VersionChecker(RunApp.app(), newer.getPath()).compatible);
	}
}
