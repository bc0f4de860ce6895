/*
 * Checks that a shop registered on one install can be used from fresh installs through a shared
 * StandInServer class rule. The methods run in name order, so a_registerShop creates the shop, an
 * employee and a new role and stores the shop id in a static field. b_ and c_ then log in as the
 * boss and the employee. Each test resets the static SyncTask flags first and waits for syncNeeded
 * to clear afterwards. Menus are compared with the role's window grants read from the local
 * T_WINDOW_ACCESS table.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.auth.EmployeeList;
import com.ixsalia.auth.RoleDetails;
import com.ixsalia.auth.RoleList;
import com.ixsalia.moresetting.MoreSetting;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.sync.Sync;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * A shop registered from one install, with an employee (店长) and a new role, is logged in to from fresh
 * installs by the boss and the employee (stand-in server); each opens the main menu of its role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudAccountTest {
	private static final String PHONE = "13712345678";
	private static final String PASSWORD = "shop-pw";
	private static final String EMPLOYEE = "13712345677";
	private static final String ROLE = "理货员";
	@ClassRule
	public static final StandInServer cloud = new StandInServer();
	/**
	 * Set by a_registerShop and read by the later tests, which fail fast with a message if it is
	 * still null.
	 */
	private static String registeredShopId;

	@Before
	public void freshProcess() {
		// a fresh app process: no sync of an earlier test counts as running
		SyncTask.syncNeeded = false;
		// These flags are static, so one test's sync would otherwise still count as running in the
		// next test.
		SyncTask.active = false;
		SyncTask.cancelled = false;
	}

	@After
	public void tearDown() {
		// Waits up to 20 seconds for any pending sync to end before closing the database it
		// writes.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
		RunApp.closeDatabase();
	}

	private static LoginActivity openLogin() {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static long localUsers(String phone) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		try {
			// Counts T_USER rows with this phone, so 0 means a fresh install and 1 a single local
			// account.
			return DatabaseUtils.queryNumEntries(db.db, "T_USER", "sUserPhone=?", new String[] { phone });
		} finally {
			db.close();
		}
	}

	/** The windows that T_WINDOW_ACCESS of this install grants the role (as the main menu lists them). */
	private static Set<String> roleWindows(String role) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Only active grants with a positive permission on an active window count, and window 1237
		// is left out.
		Cursor c = db.db.rawQuery("select distinct a.nWindowID from T_WINDOW_ACCESS a join T_WINDOW w on w._id=a.nWindowID and w.sIsActive='Y'"
				+ " where a.nUserRole=? and a.nPermission>0 and a.sIsActive='Y' and a.nWindowID<>1237", new String[] { role });
		// A TreeSet sorts and de-duplicates the ids, so the comparison with MenuWindows.granted
		// does not depend on row order.
		Set<String> windows = new TreeSet<String>();
		while (c.moveToNext()) {
			windows.add(c.getString(0));
		}
		c.close();
		db.close();
		return windows;
	}

	/** Syncs from the menu's sync window and gives the main menu opened again. */
	private static MainActivity syncAndReopen(MainActivity main) throws Exception {
		RunApp.click(main, R.id.title_refresh);
		Sync sync = RunApp.open(shadowOf(main).getNextStartedActivity());
		// The toast is reset first, so the wait below sees only the toast of this sync.
		ShadowToast.reset();
		RunApp.click(sync, R.id.sync_uploadButton);
		RunApp.await(() -> ShadowToast.getTextOfLatestToast() != null && !SyncTask.syncNeeded, 60000);
		assertEquals(sync.getString(R.string.pos_sync_success), ShadowToast.getTextOfLatestToast());
		// The main menu is rebuilt from scratch so it reflects the rows the sync wrote.
		return RunApp.open(new Intent(RunApp.app(), MainActivity.class));
	}

	/** Logs in from this fresh install and waits for the upload after login; gives the main menu. */
	private static MainActivity logIn(String phone, String password) throws Exception {
		// A local row before login would mean the install is not fresh, and the later check of
		// exactly one user would prove nothing.
		assertEquals(0, localUsers(phone));
		LoginActivity login = openLogin();
		RunApp.type(login, R.id.l_userPhone, phone);
		RunApp.type(login, R.id.l_password, password);
		ShadowToast.reset();
		RunApp.click(login, R.id.l_login);
		Intent main = RunApp.nextActivity(login, 20000);
		// The login returns to the main screen before its upload ends. Waiting for the success
		// toast (up to 30 seconds) keeps the test from racing it.
		RunApp.await(() -> login.getString(R.string.pos_sync_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
		return RunApp.open(main);
	}

	/** A value of the server's store of the shop, read as the server reads it (null while the server writes). */
	private static String serverValue(String sql, String arg) {
		// Opens shop_<id>.db in the server's directory on each call, so polling always sees the
		// latest committed state.
		try (java.sql.Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + new File(cloud.dir, "shop_" + registeredShopId + ".db"),
				new java.util.Properties()); java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			java.sql.ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (java.sql.SQLException e) {
			// Any SQL error counts as "not there yet", so callers simply poll again.
			return null;
		}
	}

	@Test
	public void a_registerShop() throws Exception {
		LoginActivity login = openLogin();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());

		RunApp.type(register, R.id.l_userPhone, PHONE);
		RunApp.type(register, R.id.l_password, PASSWORD);
		RunApp.click(register, R.id.Standard_edition_login_button);

		MainActivity main = RunApp.open(RunApp.nextActivity(register, 20000));
		// Waits for the app's threads, because the boss's user row is uploaded after registering.
		// The shop file must then exist on the server.
		RunApp.awaitAppThreads(20000); // the boss's row goes up after registering
		registeredShopId = register.getSharedPreferences("settings", 0).getString("shop_id", null);
		assertTrue(new File(cloud.dir, "shop_" + registeredShopId + ".db").isFile());
		assertEquals(1, localUsers(PHONE));
		// The menu must match the grants of role 150001, both straight after registering and after
		// a sync.
		assertEquals(roleWindows("150001"), MenuWindows.granted(main));
		main = syncAndReopen(main);
		assertEquals(roleWindows("150001"), MenuWindows.granted(main));

		// an employee with the role 店长
		MoreSetting settings = OwnShop.settings(main);
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.staff_list);
		EmployeeList list = RunApp.open(shadowOf(management).getNextStartedActivity());
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		RegisterActivity employee = RunApp.open(shadowOf(list).getNextStartedActivity());
		RunApp.type(employee, R.id.rAccountEdit, EMPLOYEE);
		RunApp.type(employee, R.id.rUserNameEdit, "小张");
		RunApp.type(employee, R.id.rPasswordEdit, "emp-pw");
		RunApp.click(employee, R.id.role_l);
		// Item 1 of the role dialog must give the role tag 150002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("150002", employee.findViewById(R.id.role).getTag().toString());
		RunApp.click(employee, R.id.register_button);
		RunApp.await(employee::isFinishing, 20000);

		// a new role with two windows
		RunApp.click(management, R.id.staff_power);
		RoleList roles = RunApp.open(shadowOf(management).getNextStartedActivity());
		RunApp.click(roles, R.id.ui_titlebar_help_btn);
		RoleDetails details = RunApp.open(shadowOf(roles).getNextStartedActivity());
		RunApp.type(details, R.id.name, ROLE);
		ExpandableListView windows = details.findViewById(R.id.body);
		windows.expandGroup(0);
		// Expanding alone creates no child views. Measuring and laying out 480 by 4000 pixels
		// makes the expanded window rows into real children that can be clicked.
		windows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		windows.layout(0, 0, 480, 4000);
		int checked = 0;
		for (int i = 0; i < windows.getChildCount() && checked < 2; i++) {
			Object holder = windows.getChildAt(i).getTag();
			// Only rows holding a ChildHolder are windows, and group rows are skipped, so exactly
			// two windows are ticked.
			if (holder != null && holder.getClass().getSimpleName().equals("ChildHolder")) {
				windows.getChildAt(i).performClick();
				checked++;
			}
		}
		RunApp.click(details, R.id.ui_titlebar_help_btn);
		assertTrue(details.isFinishing());

		// both reach the server's store as the app holds them
		RunApp.await(() -> "150002".equals(serverValue("select nUserRole from T_USER where sUserPhone=?", EMPLOYEE))
				&& "2".equals(serverValue("select count(*) from T_WINDOW_ACCESS a join T_ROLE r on r._id=a.nUserRole"
						+ " where r.sRoleName=? and a.sIsActive='Y' and a.nPermission>0", ROLE)), 20000);
	}

	@Test
	public void b_logInToTheRegisteredShopFromAFreshInstall() throws Exception {
		assertNotNull("the shop registered by a_registerShop", registeredShopId);
		MainActivity main = logIn(PHONE, PASSWORD);

		SharedPreferences settings = main.getSharedPreferences("settings", 0);
		assertEquals(registeredShopId, settings.getString("shop_id", null));
		assertEquals(1, localUsers(PHONE));
		assertEquals(roleWindows("150001"), MenuWindows.granted(main));
		assertEquals(roleWindows("150001"), MenuWindows.granted(syncAndReopen(main)));
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The login from a fresh install must bring down the new role with its two active grants.
		assertEquals(2, DatabaseUtils.longForQuery(db.db, "select count(*) from T_WINDOW_ACCESS a join T_ROLE r on r._id=a.nUserRole"
				+ " where r.sRoleName=? and a.sIsActive='Y' and a.nPermission>0", new String[] { ROLE }));
		db.close();
	}

	@Test
	public void c_theEmployeeLogsInFromAFreshInstallWithTheRightsOfTheRole() throws Exception {
		assertNotNull("the shop registered by a_registerShop", registeredShopId);
		MainActivity main = logIn(EMPLOYEE, "emp-pw");

		assertEquals(registeredShopId, main.getSharedPreferences("settings", 0).getString("shop_id", null));
		// The employee's menu must match the windows of role 150002, not the boss's.
		assertEquals(roleWindows("150002"), MenuWindows.granted(main));
	}
}
