package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.Map;

/**
 * Starts the app under Robolectric the way a user does (README "Start the app"): the launcher, whose login
 * opens the demo shop's main menu, then (-Dphone/-Dpassword) the account login from the main menu's head
 * photo, then the main menu, whose windows it prints; -Dwindow=ID taps that menu item. The server address
 * comes from -Dixsalia.server. Not part of the test suite (its name is no test's): run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class LaunchApp {

	private static final int[] TABS = { R.id.Standard_edition_cg, R.id.Standard_edition_xs, R.id.Standard_edition_kc,
			R.id.Standard_edition_bb, R.id.Standard_edition_sj };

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
		for (int tab : TABS) {
			RunApp.click(main, tab);
			RunApp.settle(1000);
			ViewGroup items = main.findViewById(R.id.Purchase_LL);
			for (int i = 0; i < items.getChildCount(); i++) {
				View child = items.getChildAt(i);
				Map<String, String> item = ((MainActivity.MenuItemHolder) child.getTag()).menuItem;
				if (child.getVisibility() != View.VISIBLE || item == null) {
					continue;
				}
				System.out.println("menu " + item.get("sWindowID") + " " + item.get("nItemText") + " -> " + item.get("sClassName"));
				if (item.get("sWindowID").equals(window)) {
					child.performClick();
					Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
					RunApp.open(opened);
					System.out.println("opened " + opened.getComponent().getClassName());
				}
			}
		}
		RunApp.closeDatabase();
	}
}
