package com.ixsalia.ui.main201404.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private static final int[] TABS = { R.id.Standard_edition_cg, R.id.Standard_edition_xs, R.id.Standard_edition_kc,
			R.id.Standard_edition_bb, R.id.Standard_edition_sj };

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** Window id -> class of the windows that the user's role may open (T_WINDOW_ACCESS x T_WINDOW). */
	private static List<String[]> windowsOfRole(String userId) {
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String[]> windows = new ArrayList<String[]>();
		Cursor c = db.rawQuery("select w._id, w.sClassName from T_WINDOW_ACCESS a join T_WINDOW w on w._id=a.nWindowID"
				+ " and w.sIsActive='Y' where a.sIsActive='Y' and a.nPermission>0"
				+ " and a.nUserRole=(select nUserRole from T_USER where _id=?)", new String[] { userId });
		while (c.moveToNext()) {
			windows.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
		db.close();
		return windows;
	}

	@Test
	public void menuShowsTheRolesWindowsAndAnItemOpensItsClass() throws Exception {
		Intent login = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		RunApp.click(loginActivity, R.id.l_default_login);
		MainActivity main = RunApp.open(RunApp.nextActivity(loginActivity, 10000));
		String userId = main.getSharedPreferences("settings", 0).getString("user_id", null);
		Set<String> granted = new HashSet<String>();
		for (String[] w : windowsOfRole(userId)) {
			granted.add(w[0]);
		}
		assertFalse(granted.isEmpty());

		Set<String> shown = new HashSet<String>();
		int itemTab = -1, itemIndex = -1;
		for (int tab : TABS) {
			RunApp.click(main, tab);
			RunApp.settle(1000);
			ViewGroup items = main.findViewById(R.id.Purchase_LL);
			for (int i = 0; i < items.getChildCount(); i++) {
				View child = items.getChildAt(i);
				MainActivity.MenuItemHolder holder = (MainActivity.MenuItemHolder) child.getTag();
				if (child.getVisibility() == View.VISIBLE && holder.menuItem != null) {
					assertTrue("window " + holder.menuItem.get("sWindowID") + " is not the role's",
							granted.contains(holder.menuItem.get("sWindowID")));
					shown.add(holder.menuItem.get("sWindowID"));
					if (itemTab == -1) {
						itemTab = tab;
						itemIndex = i;
					}
				}
			}
		}
		assertTrue(shown.size() > 1);

		RunApp.click(main, itemTab);
		RunApp.settle(1000);
		View item = ((ViewGroup) main.findViewById(R.id.Purchase_LL)).getChildAt(itemIndex);
		String windowId = ((MainActivity.MenuItemHolder) item.getTag()).menuItem.get("sWindowID");
		item.performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();

		String className = null;
		for (String[] w : windowsOfRole(userId)) {
			if (w[0].equals(windowId)) {
				className = w[1];
			}
		}
		assertEquals(className, opened.getComponent().getClassName());
		RunApp.open(opened);
	}
}
