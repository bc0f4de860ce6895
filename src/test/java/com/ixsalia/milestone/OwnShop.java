package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixsalia.RunApp;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.robolectric.Robolectric;

/** A shop registered on the stand-in server from this install, logged in on the main menu. */
public final class OwnShop {
	public static final String PASSWORD = "shop-pw";
	private static long next = 13800000000L + (System.nanoTime() / 1000) % 10000000L;

	private OwnShop() {
	}

	/** A phone the stand-in server has not seen yet. */
	public static synchronized String newPhone() {
		return String.valueOf(next++);
	}

	/** Registers a new shop (boss phone and password) the way the login screen does; gives the main menu. */
	public static MainActivity register(String phone) throws Exception {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		RunApp.type(register, R.id.l_userPhone, phone);
		RunApp.type(register, R.id.l_password, PASSWORD);
		RunApp.click(register, R.id.Standard_edition_login_button);
		Intent main = RunApp.nextActivity(register, 20000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity menu = RunApp.open(main);
		RunApp.awaitAppThreads(20000); // the boss's row goes up after registering
		return menu;
	}

	/** The demo shop (the trial button), on the main menu. */
	public static MainActivity demo() throws Exception {
		return RunApp.open(RunApp.loginDemo());
	}

	/** The settings screen, as the main menu's title button opens it. */
	public static com.ixsalia.moresetting.MoreSetting settings(MainActivity main) throws Exception {
		RunApp.click(main, R.id.ui_titlebar_back_btn);
		return RunApp.open(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
	}

	/** Leaves this install as a new one would be: no database, no settings. */
	public static void freshInstall() {
		RunApp.closeDatabase();
		new java.io.File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db").delete();
		RunApp.app().getSharedPreferences("settings", 0).edit().clear().commit();
	}

	/** A charge that the stand-in server has booked for this install's user (a row of the shop's store there). */
	public static void serverCharge(java.io.File serverDir, double amount) throws Exception {
		android.content.SharedPreferences s = RunApp.app().getSharedPreferences("settings", 0);
		try (java.sql.Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + new java.io.File(serverDir, "shop_" + s.getString("shop_id", null) + ".db"),
				new java.util.Properties()); java.sql.PreparedStatement ps = c.prepareStatement(
						"insert into T_USERCHARGEDOC(_id, nUserID, fChargeAmount, nChargeTime, nChargeType, nShopID, nIsUpdated) values (?,?,?,?,210006,?,1)")) {
			long now = System.currentTimeMillis();
			ps.setLong(1, now);
			ps.setString(2, s.getString("user_id", null));
			ps.setDouble(3, amount);
			ps.setLong(4, now);
			ps.setString(5, s.getString("shop_id", null));
			ps.executeUpdate();
		}
	}

	/** Logs in to a shop of this install with phone and password, as the login screen does. */
	public static MainActivity login(String phone, String password) throws Exception {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		RunApp.type(login, R.id.l_userPhone, phone);
		RunApp.type(login, R.id.l_password, password);
		RunApp.click(login, R.id.l_login);
		return RunApp.open(RunApp.nextActivity(login, 10000));
	}
}
