/*
 * Logs in as a user whose role is SALESPERSON and checks that the main menu shows only windows
 * that T_WINDOW_ACCESS grants that role. The test clicks each of the five tabs and reads the
 * visible children of Purchase_LL. Each child's tag holds the window id, which must be a key of
 * windowsOfRole. Finally it clicks the first item of the first tab and checks that the started
 * activity is the sClassName that T_WINDOW gives for that window.
 */
package com.ixsalia.ui.main201404.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** the five tabs: sales, purchases, stock, reports, basic data */
	private static final int[] TABS = { R.id.Standard_edition_cg, R.id.Standard_edition_xs, R.id.Standard_edition_kc,
			R.id.Standard_edition_bb, R.id.Standard_edition_sj };
	/**
	 * Passed as the user's role to createShopAndUser and as nUserRole to the access query.
	 */
	private static final long SALESPERSON = 150004L;

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** Window id -> class, of the windows the role may open (T_WINDOW_ACCESS x T_WINDOW). */
	private static Map<String, String> windowsOfRole(long role) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		Map<String, String> windows = new HashMap<String, String>();
		// Inner join: a window is left out unless both rows are active ('Y') and the permission is
		// above zero.
		Cursor c = db.db.rawQuery("select w._id, w.sClassName from T_WINDOW_ACCESS a join T_WINDOW w on w._id=a.nWindowID"
				+ " and w.sIsActive='Y' where a.sIsActive='Y' and a.nPermission>0 and a.nUserRole=?", new String[] { role + "" });
		while (c.moveToNext()) {
			// Keyed by T_WINDOW._id, which the menu items carry as sWindowID; if an id appears
			// twice, the later row's class is kept.
			windows.put(c.getString(0), c.getString(1));
		}
		c.close();
		db.close();
		return windows;
	}

	private static String windowOf(View item) {
		// Reads the window id from the MenuItemHolder that the main menu sets as each item's tag.
		return ((MainActivity.MenuItemHolder) item.getTag()).menuItem.get("sWindowID");
	}

	@Test
	public void menuShowsTheWindowsOfTheRoleAndAnItemOpensItsClass() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		db.createShopAndUser("文具店", "13600000002", "clerk-pw", db.getRegionId(""), "", "13600000002", "clerk-pw",
				SALESPERSON, "", "");
		db.close();
		Intent login = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		RunApp.type(loginActivity, R.id.l_userPhone, "13600000002");
		RunApp.type(loginActivity, R.id.l_password, "clerk-pw");
		RunApp.click(loginActivity, R.id.l_login);
		MainActivity main = RunApp.open(RunApp.nextActivity(loginActivity, 10000));
		Map<String, String> granted = windowsOfRole(SALESPERSON);

		Set<String> shown = new HashSet<String>();
		for (int tab : TABS) {
			RunApp.click(main, tab);
			// Gives the tab up to 1000 ms to fill Purchase_LL before its children are read.
			RunApp.settle(1000);
			ViewGroup items = main.findViewById(R.id.Purchase_LL);
			for (int i = 0; i < items.getChildCount(); i++) {
				// Hidden children stay in the layout, so only visible ones count as shown.
				if (items.getChildAt(i).getVisibility() == View.VISIBLE) {
					String window = windowOf(items.getChildAt(i));
					assertTrue("window " + window + " is not the role's", granted.containsKey(window));
					shown.add(window);
				}
			}
		}
		assertTrue(shown.contains("1208")); // 销售
		// 1205 must be missing both from the role's grants and from every tab.
		assertFalse(granted.containsKey("1205") || shown.contains("1205")); // 进货 is not the salesperson's

		RunApp.click(main, TABS[0]);
		RunApp.settle(1000);
		// The first tab is clicked again because the loop left the last tab showing.
		View item = ((ViewGroup) main.findViewById(R.id.Purchase_LL)).getChildAt(0);
		item.performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();

		assertEquals(granted.get(windowOf(item)), opened.getComponent().getClassName());
		// The opened window must not finish itself on creation.
		assertFalse(RunApp.open(opened).isFinishing());
	}
}
