package com.ixsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterActivity;
import com.ixsalia.milestone.userManagement;
import com.ixsalia.moresetting.MoreSetting;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The boss's employee list: edit an employee (name, role, state) and set the employee's password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class EmployeesTest {
	/**
	 * One server and store serve all tests, so every test uses new phone numbers from
	 * OwnShop.newPhone.
	 */
	@ClassRule
	public static final StandInServer cloud = new StandInServer();
	/**
	 * Set by openEmployee and read by employeeRow.
	 */
	private String employeeId;
	private String employeePhone;

	@After
	public void tearDown() {
		// Waits for the app's background threads and releases the cursors held by opened screens
		// before the database is closed.
		RunApp.closeDatabase();
	}

	/** The boss's shop with one sales employee; gives the employee's edit screen as the list opens it. */
	private EmployeeUpdate openEmployee() throws Exception {
		MoreSetting settings = OwnShop.settings(OwnShop.register(OwnShop.newPhone()));
		employeePhone = OwnShop.newPhone();
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// An empty shop_id would make parseLong throw.
		long shop = Long.parseLong(RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", ""));
		// Inserts the employee straight into the local database. The returned id is turned into a
		// String to serve as a query argument.
		employeeId = db.createUser("小李", employeePhone, "emp-pw", shop, 150004L, "", "") + "";
		db.close();
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.staff_list);
		EmployeeList list = RunApp.open(shadowOf(management).getNextStartedActivity());
		ListView rows = list.findViewById(R.id.body);
		// The list holds two rows. The row whose userID equals the new id is clicked, so the test
		// doesn't depend on row order.
		assertEquals(2, rows.getCount());
		int row = employeeId.equals(((HashMap<?, ?>) rows.getItemAtPosition(0)).get("userID")) ? 0 : 1;
		shadowOf(rows).performItemClick(row);
		return RunApp.open(shadowOf(list).getNextStartedActivity());
	}

	/** The boss's shop; gives the employee list's new-employee screen. */
	private RegisterActivity openRegister() throws Exception {
		MoreSetting settings = OwnShop.settings(OwnShop.register(OwnShop.newPhone()));
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.staff_list);
		EmployeeList list = RunApp.open(shadowOf(management).getNextStartedActivity());
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		return RunApp.open(shadowOf(list).getNextStartedActivity());
	}

	private String[] employeeRow() {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Columns are read by index: 0 name, 1 role, 2 stored password.
		Cursor c = db.db.rawQuery("select sUserName, nUserRole, sUserPassword from T_USER where _id=?", new String[] { employeeId });
		c.moveToFirst();
		String[] row = { c.getString(0), c.getString(1), c.getString(2) };
		c.close();
		db.close();
		return row;
	}

	@Test
	public void createdEmployeeIsSavedAndLogsInFromAFreshInstall() throws Exception {
		RegisterActivity register = openRegister();
		String phone = OwnShop.newPhone();

		RunApp.type(register, R.id.rAccountEdit, phone);
		RunApp.type(register, R.id.rUserNameEdit, "小王");
		RunApp.type(register, R.id.rPasswordEdit, "emp-pw");
		RunApp.click(register, R.id.register_button);

		// Runs the main looper, which also waits on background threads, until the register screen
		// finishes, for up to 20 s.
		RunApp.await(register::isFinishing, 20000);
		assertEquals(register.getString(R.string.rj_success), ShadowToast.getTextOfLatestToast());
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		Cursor c = db.db.rawQuery("select sUserName from T_USER where sUserPhone=?", new String[] { phone });
		assertTrue(c.moveToFirst());
		assertEquals("小王", c.getString(0));
		c.close();
		db.close();
		// After OwnShop.freshInstall, logging in with the new phone and password must leave that
		// phone as user_phone in the settings preferences.
		OwnShop.freshInstall();
		assertEquals(phone, OwnShop.login(phone, "emp-pw").getSharedPreferences("settings", 0).getString("user_phone", null));
	}

	@Test
	public void employeeNameRoleAndStateAreChanged() throws Exception {
		EmployeeUpdate update = openEmployee();
		// Spaces are stripped because the shown phone may be grouped.
		assertEquals(employeePhone, ((TextView) update.findViewById(R.id.phone)).getText().toString().replace(" ", ""));

		RunApp.type(update, R.id.name, "李四");
		RunApp.click(update, R.id.role_l);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The tag is read after item 0 is picked, so the check holds whatever role code that item
		// carries.
		String role = update.findViewById(R.id.role).getTag().toString();
		RunApp.click(update, R.id.state_l);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 170001: left the shop
		// No await is made: the save must finish the screen before the click returns.
		RunApp.click(update, R.id.ui_titlebar_help_btn);

		assertTrue(update.isFinishing());
		assertEquals(update.getString(R.string._2160_update_suc), ShadowToast.getTextOfLatestToast());
		String[] row = employeeRow();
		assertEquals("李四", row[0]);
		assertEquals(role, row[1]);
		// The password column keeps the original password's digest, with "()" appended once the
		// state is "left".
		assertEquals(DigestUtil.digest("emp-pw") + "()", row[2]);
	}

	@Test
	public void employeePasswordIsSetAndSynced() throws Exception {
		EmployeeUpdate update = openEmployee();
		RunApp.click(update, R.id.updatePassword);
		EmployeeUpdatePassword password = RunApp.open(shadowOf(update).getNextStartedActivity());

		RunApp.type(password, R.id.password1, "new-emp-pw");
		RunApp.type(password, R.id.password2, "new-emp-pw");
		RunApp.click(password, R.id.ui_titlebar_help_btn);

		RunApp.await(password::isFinishing, 20000);
		assertEquals(password.getString(R.string.ue_success), ShadowToast.getTextOfLatestToast());
		// The state is unchanged here, so no suffix is expected.
		assertEquals(DigestUtil.digest("new-emp-pw"), employeeRow()[2]);
	}

	@Test
	public void passwordSetMeanwhileIsKeptWhenTheEmployeeIsSavedAsLeft() throws Exception {
		EmployeeUpdate update = openEmployee();
		RunApp.click(update, R.id.updatePassword);
		EmployeeUpdatePassword password = RunApp.open(shadowOf(update).getNextStartedActivity());
		RunApp.type(password, R.id.password1, "new-emp-pw");
		RunApp.type(password, R.id.password2, "new-emp-pw");
		RunApp.click(password, R.id.ui_titlebar_help_btn);
		// The password save must finish before the edit screen is used again.
		RunApp.await(password::isFinishing, 20000);

		// back on the still-open edit screen
		RunApp.click(update, R.id.state_l);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 170001: left the shop
		RunApp.click(update, R.id.ui_titlebar_help_btn);

		assertTrue(update.isFinishing());
		// Saving from the older edit screen must keep the new password's digest and not the one it
		// loaded before.
		assertEquals(DigestUtil.digest("new-emp-pw") + "()", employeeRow()[2]);
	}

	@Test
	public void differentPasswordEntriesAreRefused() throws Exception {
		EmployeeUpdate update = openEmployee();
		RunApp.click(update, R.id.updatePassword);
		EmployeeUpdatePassword password = RunApp.open(shadowOf(update).getNextStartedActivity());

		RunApp.type(password, R.id.password1, "one");
		RunApp.type(password, R.id.password2, "two");
		RunApp.click(password, R.id.ui_titlebar_help_btn);

		// The mismatch is refused at once, and the row keeps the original digest.
		assertEquals(password.getString(R.string._2160_update_password_passwords_not_match), ShadowToast.getTextOfLatestToast());
		assertEquals(DigestUtil.digest("emp-pw"), employeeRow()[2]);
	}

	@Test
	public void shownPasswordStaysATextField() throws Exception {
		RegisterActivity register = openRegister();
		RunApp.click(register, R.id.showPassword);
		// The shown password must stay a text field with the visible-password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) register.findViewById(R.id.rPasswordEdit)).getInputType());
	}
}
