/*
 * Exercises the login screen under Robolectric. Tests first create a shop and its boss through
 * DatabaseHelper when they need one. They then type a phone and password, click login, and check
 * the activity started next and the ids saved in the settings preferences. The cases are: a wrong
 * password refused and then the right one accepted; the last phone still shown when save-password
 * is unchecked; and the trial button opening the demo shop.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixsalia.RunApp;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** The login screen as the main screen opens it (a fresh install lands on the demo shop). */
	private static LoginActivity openLogin() {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneOpensMain() {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The boss and the user share the same phone and password, so the credentials typed below
		// belong to this user. ids[0] is the shop id and ids[1] the user id.
		long[] ids = db.createShopAndUser("鲜果店", "13900000001", "right-pw", db.getRegionId(""), "",
				"13900000001", "right-pw", 150001L, "", "");
		db.close();
		LoginActivity login = openLogin();

		RunApp.type(login, R.id.l_userPhone, "13900000001");
		RunApp.type(login, R.id.l_password, "wrong-pw");
		RunApp.click(login, R.id.l_login);

		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refused.isShowing());
		assertEquals(login.getString(R.string.l_loginAlertPasswordfail), shadowOf(refused).getMessage().toString());
		// A refused login starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		// Dismissed so the second attempt runs with no dialog over the screen.
		refused.dismiss();

		RunApp.type(login, R.id.l_password, "right-pw");
		RunApp.click(login, R.id.l_login);

		assertEquals(MainActivity.class.getName(), RunApp.nextActivity(login, 10000).getComponent().getClassName());
		SharedPreferences settings = login.getSharedPreferences("settings", 0);
		// The saved ids are strings, so the long ids are turned into strings to compare.
		assertEquals(ids[0] + "", settings.getString("shop_id", null));
		assertEquals(ids[1] + "", settings.getString("user_id", null));
	}

	@Test
	public void loginScreenShowsTheLastPhoneWhenTheLoginIsNotRemembered() {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		db.createShopAndUser("鲜果店", "13900000003", "right-pw", db.getRegionId(""), "",
				"13900000003", "right-pw", 150001L, "", "");
		db.close();
		LoginActivity login = openLogin();
		((CheckBox) login.findViewById(R.id.save_password)).setChecked(false);
		RunApp.type(login, R.id.l_userPhone, "13900000003");
		RunApp.type(login, R.id.l_password, "right-pw");
		RunApp.click(login, R.id.l_login);
		assertEquals(MainActivity.class.getName(), RunApp.nextActivity(login, 10000).getComponent().getClassName());

		// A second login screen opened without the isMain extra still fills in the phone used
		// last.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent(RunApp.app(), LoginActivity.class))
				.setup().get();

		assertEquals("13900000003", ((EditText) again.findViewById(R.id.l_userPhone)).getText().toString());
	}

	@Test
	public void trialButtonLogsInToTheDemoShop() {
		LoginActivity login = openLogin();

		RunApp.click(login, R.id.l_default_login);

		assertEquals(MainActivity.class.getName(), RunApp.nextActivity(login, 10000).getComponent().getClassName());
		SharedPreferences settings = login.getSharedPreferences("settings", 0);
		// The demo shop's and demo user's ids are the ones held in string resources.
		assertEquals(login.getString(R.string.ui_201404_patternAccount_shopID), settings.getString("shop_id", null));
		assertEquals(login.getString(R.string.ui_201404_patternAccount_userID), settings.getString("user_id", null));
	}
}
