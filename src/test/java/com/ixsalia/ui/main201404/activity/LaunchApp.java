package com.ixsalia.ui.main201404.activity;

import android.content.Intent;

import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric the way a user does (README "Start the app"): the launcher, whose login
 * opens the demo shop's main menu, then (-Dphone/-Dpassword) the account login from the main menu's head
 * photo, then the main menu, whose windows it prints; -Dwindow=ID taps that menu item. The server address
 * comes from -Dixsalia.server. Not part of the test suite (its name is no test's): run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class LaunchApp {

	@Test
	public void run() throws Exception {
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		Intent loginIntent = RunApp.nextActivity(start, 20000);
		System.out.println("start screen -> " + loginIntent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		// a fresh install's login screen logs in to the demo shop by itself and opens its main menu
		MainActivity main = RunApp.open(RunApp.nextActivity(login, 30000));
		String phone = System.getProperty("phone");
		if (phone != null) {
			// an account login starts from the main menu's head photo, which opens the login screen (isMain)
			RunApp.click(main, R.id.user_photo);
			LoginActivity account = RunApp.open(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
			RunApp.type(account, R.id.l_userPhone, phone);
			RunApp.type(account, R.id.l_password, System.getProperty("password", ""));
			RunApp.click(account, R.id.l_login);
			main = RunApp.open(RunApp.nextActivity(account, 30000));
		}
		System.out.println("logged in: shop " + main.getSharedPreferences("settings", 0).getString("shop_id", "")
				+ ", user " + main.getSharedPreferences("settings", 0).getString("user_id", ""));
		String window = System.getProperty("window");
		MainActivity menu = main;
		Intent[] opened = new Intent[1];
		MenuWindows.walk(menu, (child, item) -> {
			System.out.println("menu " + item.get("sWindowID") + " " + item.get("nItemText") + " -> " + item.get("sClassName"));
			if (item.get("sWindowID").equals(window)) {
				child.performClick();
				opened[0] = org.robolectric.Shadows.shadowOf(menu).getNextStartedActivity();
			}
			return false;
		});
		if (opened[0] != null) {
			RunApp.open(opened[0]);
			System.out.println("opened " + opened[0].getComponent().getClassName());
		}
		RunApp.closeDatabase();
	}
}
