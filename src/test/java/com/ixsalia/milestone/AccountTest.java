/*
 * Covers the account actions of a registered boss against a StandInServer rule, which starts a
 * fresh server for each test. Password changes go through settings, user management and the
 * change-password screen. A change is kept locally only when the server accepts it, and it is
 * stored as a digest. The forgotten-password path on the login screen verifies online, and logging
 * out clears the stored login and returns to the login screen. storedPassword reads T_USER
 * directly so each test can compare the local password before and after.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.moresetting.MoreSetting;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The boss's own account: change the password, verify it online when forgotten, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class AccountTest {
	@Rule
	public final StandInServer cloud = new StandInServer();

	@After
	public void tearDown() {
		// Each test opens the app database through its own screens, so it is closed here before
		// the next test starts.
		RunApp.closeDatabase();
	}

	private static String storedPassword(String phone) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		Cursor c = db.db.rawQuery("select sUserPassword from T_USER where sUserPhone=?", new String[] { phone });
		// Gives null when no user row has this phone, which the old-password login check relies
		// on.
		String password = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return password;
	}

	private static MoreSetting openSettings(MainActivity main) throws Exception {
		// On the main screen the title bar's back button opens the settings screen, which is the
		// next started activity.
		RunApp.click(main, R.id.ui_titlebar_back_btn);
		return RunApp.open(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void changedPasswordThatTheServerRefusesIsPutBack() throws Exception {
		String phone = OwnShop.newPhone();
		MoreSetting settings = openSettings(OwnShop.register(phone));
		String before = storedPassword(phone);
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.change_passwork);
		user_changePassword change = RunApp.open(shadowOf(management).getNextStartedActivity());
		// The server is stopped only after the screens are open, so registering and navigating
		// still reach it and only the password change fails.
		cloud.server.stop();

		RunApp.type(change, R.id.ue_sUserPassword, OwnShop.PASSWORD);
		RunApp.type(change, R.id.ue_sNewUserPassword, "new-pw");
		RunApp.type(change, R.id.ue_sConfirmUserPassword, "new-pw");
		RunApp.click(change, R.id.ui_titlebar_help_btn);

		// The failure toast comes from background work, so it is polled for up to 20 seconds.
		RunApp.await(() -> change.getString(R.string.ue_fail).equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(before, storedPassword(phone));
		// The local password must stay as before, and the progress dialog field must be cleared
		// after the failure.
		assertNull(change.progressDialog);
	}

	@Test
	public void changedPasswordLogsInOnTheServerAndTheOldOneIsRefused() throws Exception {
		String phone = OwnShop.newPhone();
		MoreSetting settings = openSettings(OwnShop.register(phone));
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.change_passwork);
		user_changePassword change = RunApp.open(shadowOf(management).getNextStartedActivity());

		RunApp.type(change, R.id.ue_sUserPassword, OwnShop.PASSWORD);
		RunApp.type(change, R.id.ue_sNewUserPassword, "new-pw");
		RunApp.type(change, R.id.ue_sConfirmUserPassword, "new-pw");
		RunApp.click(change, R.id.ui_titlebar_help_btn);

		RunApp.await(change::isFinishing, 20000);
		assertEquals(change.getString(R.string.ue_success), ShadowToast.getTextOfLatestToast());
		// The local row holds the digest of the new password, not the plain text.
		assertEquals(DigestUtil.digest("new-pw"), storedPassword(phone));
		// the upload held this shop's rows only: the server's store of the shop has no other shop's user
		String shop = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", "");
		// Reads the server's own store for this shop with the SQLite JDBC driver. No T_USER row
		// may belong to another shop id.
		try (java.sql.Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + new java.io.File(cloud.dir, "shop_" + shop + ".db"),
				new java.util.Properties()); java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from T_USER where nShopID<>" + shop)) {
			assertEquals(0, rs.getInt(1));
		}
		// After a fresh install there are no local rows, so the login below can only succeed
		// through the server.
		OwnShop.freshInstall();
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.type(old, R.id.l_userPhone, phone);
		RunApp.type(old, R.id.l_password, OwnShop.PASSWORD);
		Dialog before = ShadowDialog.getLatestDialog();
		RunApp.click(old, R.id.l_login);
		// The login answers with a new dialog. Comparing it to the dialog taken before the click
		// detects that the answer has arrived.
		RunApp.await(() -> ShadowDialog.getLatestDialog() != before, 20000);
		assertNull(shadowOf(old).getNextStartedActivity());
		// The refused old password starts no screen and leaves no local user row, while the new
		// password logs in and records the phone.
		assertNull(storedPassword(phone));
		assertEquals(phone, OwnShop.login(phone, "new-pw").getSharedPreferences("settings", 0).getString("user_phone", null));
	}

	@Test
	public void wrongOldPasswordChangesNothing() throws Exception {
		String phone = OwnShop.newPhone();
		MoreSetting settings = openSettings(OwnShop.register(phone));
		String before = storedPassword(phone);
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.change_passwork);
		user_changePassword change = RunApp.open(shadowOf(management).getNextStartedActivity());

		RunApp.type(change, R.id.ue_sUserPassword, "not-it");
		RunApp.type(change, R.id.ue_sNewUserPassword, "new-pw");
		RunApp.type(change, R.id.ue_sConfirmUserPassword, "new-pw");
		RunApp.click(change, R.id.ui_titlebar_help_btn);

		assertEquals(change.getString(R.string.ue_oldPasswordWrong), ShadowToast.getTextOfLatestToast());
		assertEquals(before, storedPassword(phone));
		assertFalse(change.isFinishing());
	}

	@Test
	public void forgottenPasswordIsVerifiedOnlineAndLogsIn() throws Exception {
		String phone = OwnShop.newPhone();
		OwnShop.register(phone);
		// this install still holds an older password than the one the server knows
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Overwrites the local password of the logged-in user (user_id from settings), so the
		// password the server knows fails the local check.
		db.updateUserPassword(Long.parseLong(RunApp.app().getSharedPreferences("settings", 0).getString("user_id", "")), "older-pw");
		db.close();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.type(login, R.id.l_userPhone, phone);
		RunApp.type(login, R.id.l_password, OwnShop.PASSWORD);
		RunApp.click(login, R.id.l_login);
		// Dismisses the alert of the failed local login before asking for help with the password.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		RunApp.click(login, R.id.l_info);
		AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.l_loginAlertforget_verify), shadowOf(verify).getMessage().toString());
		// Confirming the verify dialog checks the password online. Success opens the next screen
		// within 20 seconds and records the phone.
		verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		RunApp.open(RunApp.nextActivity(login, 20000));
		assertEquals(phone, login.getSharedPreferences("settings", 0).getString("user_phone", null));
	}

	@Test
	public void forgotPasswordWithoutPhoneAsksForIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.click(login, R.id.l_info);
		assertEquals(login.getString(R.string.l_loginAlertInfo_forget_password),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no phone typed, only the prompt appears and no network client is created.
		assertNull(login.networkClient);
	}

	@Test
	public void logOutClearsTheLoginAndReturnsToLogin() throws Exception {
		MainActivity main = OwnShop.register(OwnShop.newPhone());
		MoreSetting settings = openSettings(main);
		RunApp.click(settings, R.id.log_out);
		Intent logOut = shadowOf(settings).getNextStartedActivity();
		assertEquals(LogOut.class.getName(), logOut.getComponent().getClassName());
		LogOut out = RunApp.open(logOut);

		// LogOut starts the login screen and finishes itself and the main screen. It also removes
		// user_id and user_password from settings.
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());
		assertTrue(main.isFinishing());
		SharedPreferences prefs = out.getSharedPreferences("settings", 0);
		assertNull(prefs.getString("user_id", null));
		assertNull(prefs.getString("user_password", null));
	}
}
