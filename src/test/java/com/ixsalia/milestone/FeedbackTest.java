/*
 * Tests the feedback screen against a StandInServer rule that is new for each test. A shop is
 * first registered or a default login is used, and each test resets the static SyncTask flags
 * before it starts. Feedback text that is not blank must reach the shop's store on the server as a
 * T_STRING row of field type 31. Blank text is refused before any network client is created.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** I5: feedback typed on its screen is uploaded (request type 1) into the shop's store on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class FeedbackTest {
	@Rule
	public final StandInServer cloud = new StandInServer();

	@Before
	public void freshProcess() {
		// a fresh app process: no sync of an earlier test counts as running
		SyncTask.syncNeeded = false;
		// These flags are static, so they would otherwise carry a sync state over from an earlier
		// test.
		SyncTask.active = false;
		SyncTask.cancelled = false;
	}

	@After
	public void tearDown() {
		// Waits for any sync to end before the database is closed.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
		RunApp.closeDatabase();
	}

	@Test
	public void feedbackReachesTheShopsStoreOnTheServer() throws Exception {
		Intent start = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());
		RunApp.type(register, R.id.l_userPhone, "13712340002");
		RunApp.type(register, R.id.l_password, "feedback-pw");
		RunApp.click(register, R.id.Standard_edition_login_button);
		RunApp.nextActivity(register, 20000);
		// The upload that follows registering must finish first, so the feedback is not sent while
		// that sync is still running.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
		String shopId = register.getSharedPreferences("settings", 0).getString("shop_id", null);

		// The window id is stored in the app preferences before the feedback screen is built, so
		// the screen reads 1225 when it is created.
		new AppPreferences(RunApp.app()).setWindowId("1225");
		inputFeedback feedback = Robolectric.buildActivity(inputFeedback.class).setup().get();
		RunApp.type(feedback, R.id.if_feedback, "希望增加会员积分");
		RunApp.click(feedback, R.id.ui_titlebar_help_btn);
		RunApp.await(feedback::isFinishing, 20000);

		assertEquals(feedback.getString(R.string.ifj_success), ShadowToast.getTextOfLatestToast());
		SQLiteDatabase store = SQLiteDatabase.openDatabase(new File(cloud.dir, "shop_" + shopId + ".db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Exactly one row of field type 31 with the typed text must be in the shop's server store.
		Cursor c = store.rawQuery("select count(*) from T_STRING where nFieldType=31 and sFieldValue=?", new String[] { "希望增加会员积分" });
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		store.close();
	}

	@Test
	public void blankFeedbackIsRefusedAndNothingIsSent() {
		Intent start = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
		RunApp.click(login, R.id.l_default_login);
		// The default login needs no server account and only gets the app to a logged-in state.
		RunApp.nextActivity(login, 10000);
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);

		inputFeedback feedback = Robolectric.buildActivity(inputFeedback.class).setup().get();
		// Only spaces are typed, so after trimming the text counts as empty.
		RunApp.type(feedback, R.id.if_feedback, "   ");
		RunApp.click(feedback, R.id.ui_titlebar_help_btn);

		assertEquals(feedback.getString(R.string.ifj_pls_input), ShadowToast.getTextOfLatestToast());
		// No network client is created, so nothing is sent and the screen stays open.
		assertEquals(null, feedback.networkClient);
		assertEquals(false, feedback.isFinishing());
	}
}
