/*
 * Drives a shop boss's role screens through Robolectric and checks what they write to T_ROLE and
 * T_WINDOW_ACCESS. openRoles builds a new shop and walks from the settings screen through user
 * management to the role list. From that list the title bar button opens RoleDetails for a new
 * role, and a role's row opens it for editing. firstGroupRows lays out the first menu group so its
 * window rows exist and can be clicked to toggle them. activeWindows counts the grants that were
 * saved.
 */
package com.ixsalia.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.userManagement;
import com.ixsalia.moresetting.MoreSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The boss creates a role with the windows it may open (T_ROLE, T_WINDOW_ACCESS). */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

	@After
	public void tearDown() {
		// Closes the database RunApp holds, so it does not stay open into the next test.
		RunApp.closeDatabase();
	}

	/** A shop of this install whose boss logs in; gives the role list as user management opens it. */
	private static RoleList openRoles() throws Exception {
		String phone = OwnShop.newPhone();
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The phone number serves as the shop's phone and as the user's login, which the next
		// lines log in with, password pw.
		db.createShopAndUser("鲜果店", phone, "pw", db.getRegionId(""), "", phone, "pw", 150001L, "", "");
		db.close();
		MoreSetting settings = OwnShop.settings(OwnShop.login(phone, "pw"));
		// Settings, then management, then staff_power: each step opens the activity that the click
		// before it queued, so the clicks must come in this order.
		RunApp.click(settings, R.id.management);
		userManagement management = RunApp.open(shadowOf(settings).getNextStartedActivity());
		RunApp.click(management, R.id.staff_power);
		return RunApp.open(shadowOf(management).getNextStartedActivity());
	}

	/** The window rows of the first menu group, laid out. */
	private static List<View> firstGroupRows(RoleDetails details) {
		ExpandableListView list = details.findViewById(R.id.body);
		// A list view builds its child rows only during layout, so the group is expanded and then
		// measured and laid out at 480 by 4000 pixels, tall enough for the rows to be created as
		// children.
		list.expandGroup(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only window rows carry a ChildHolder tag, so the group header is left out.
			if (list.getChildAt(i).getTag() instanceof RoleDetails.ChildHolder) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	@Test
	public void newRoleIsSavedWithTheCheckedWindows() throws Exception {
		RoleList roles = openRoles();
		// The title bar's help button opens the editor for a new role.
		RunApp.click(roles, R.id.ui_titlebar_help_btn);
		RoleDetails details = RunApp.open(shadowOf(roles).getNextStartedActivity());
		RunApp.type(details, R.id.name, "收银员");
		List<View> rows = firstGroupRows(details);
		assertFalse(rows.isEmpty());
		rows.get(0).performClick();
		// With a single window row only that one is checked, so the count expected below is min(2,
		// rows): 1 in that case, else 2.
		if (rows.size() > 1) {
			rows.get(1).performClick();
		}
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertTrue(details.isFinishing());
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Counts the role's grants that are active and have a positive permission, so an unchecked
		// window would not be counted.
		Cursor c = db.db.rawQuery("select count(*) from T_WINDOW_ACCESS a join T_ROLE r on r._id=a.nUserRole"
				+ " where r.sRoleName=? and a.sIsActive='Y' and a.nPermission>0", new String[] { "收银员" });
		c.moveToFirst();
		assertEquals(Math.min(2, rows.size()), c.getInt(0));
		c.close();
		db.close();
	}

	@Test
	public void roleWithoutWindowsIsNotSaved() throws Exception {
		RoleList roles = openRoles();
		RunApp.click(roles, R.id.ui_titlebar_help_btn);
		RoleDetails details = RunApp.open(shadowOf(roles).getNextStartedActivity());
		RunApp.type(details, R.id.name, "空角色");
		// Saving with a name but no window checked keeps the editor open and shows the least-one
		// toast instead.
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertFalse(details.isFinishing());
		assertEquals(details.getString(R.string._2160_role_details_least_one), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The same count as in the first test, joined through T_ROLE by name; it is 0 when no role of
	 * that name exists.
	 */
	private static int activeWindows(String role) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		Cursor c = db.db.rawQuery("select count(*) from T_WINDOW_ACCESS a join T_ROLE r on r._id=a.nUserRole"
				+ " where r.sRoleName=? and a.sIsActive='Y' and a.nPermission>0", new String[] { role });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void roleWindowUncheckedInTheEditorIsTakenAway() throws Exception {
		RoleList roles = openRoles();
		RunApp.click(roles, R.id.ui_titlebar_help_btn);
		Intent create = shadowOf(roles).getNextStartedActivity();
		RoleDetails details = RunApp.open(create);
		RunApp.type(details, R.id.name, "理货员");
		List<View> rows = firstGroupRows(details);
		// Checks the first two windows, so this test needs at least two rows in the group.
		rows.get(0).performClick();
		rows.get(1).performClick();
		RunApp.click(details, R.id.ui_titlebar_help_btn);
		assertEquals(2, activeWindows("理货员"));

		// A new role list opened from the same intent reads the roles again, so the one just saved
		// is among its rows.
		RoleList again = RunApp.open(roles.getIntent());
		ListView list = again.findViewById(R.id.body);
		// The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter
		// gives only the role rows, indexed from 0.
		android.widget.ListAdapter items = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = null;
		for (int i = 0; i < items.getCount(); i++) {
			View v = items.getView(i, null, list);
			// Row views are built straight from the adapter and matched by the text of their name
			// field; if several match, the last one is kept.
			if ("理货员".equals(((android.widget.TextView) v.findViewById(R.id.name)).getText().toString())) {
				row = v;
			}
		}
		row.performClick();
		RoleDetails edit = RunApp.open(shadowOf(again).getNextStartedActivity());
		assertEquals("理货员", ((android.widget.TextView) edit.findViewById(R.id.name)).getText().toString());
		// Clicking a checked row again unchecks it, so after saving 1 of the 2 grants stays
		// active.
		firstGroupRows(edit).get(0).performClick();
		RunApp.click(edit, R.id.ui_titlebar_help_btn);

		assertTrue(edit.isFinishing());
		assertEquals(1, activeWindows("理货员"));
	}

	@Test
	public void roleListOfTheRoleScreensShowsTheShopsRoles() throws Exception {
		RunApp.loginDemo();
		// a screen opened before, which keeps its database helper
		DatabaseHelper earlier = new DatabaseHelper(RunApp.app());
		// authRoleList is another role list screen, opened here directly by its class after the
		// demo login.
		authRoleList roles = RunApp.open(new Intent(RunApp.app(), authRoleList.class));
		ListView list = roles.findViewById(R.id.auth_lv);
		assertTrue(list.getAdapter().getCount() > 0);
		Cursor first = (Cursor) list.getAdapter().getItem(0);
		// Each adapter item is a cursor on a role row, and the first one's sRoleName must be
		// non-empty.
		assertTrue(first.getString(first.getColumnIndex("sRoleName")).length() > 0);
		// opening fills the list twice (create, resume); the earlier screen can still read the database
		assertEquals(-1, earlier.queryRowId(-1));
		earlier.close();
	}

	/** The role of the given name, opened from the role list for editing. */
	private static RoleDetails editRole(RoleList roles, String name) throws Exception {
		// Opens a new role list and clicks every row whose name matches; the editor returned is
		// the activity that click started.
		RoleList again = RunApp.open(roles.getIntent());
		ListView list = again.findViewById(R.id.body);
		android.widget.ListAdapter items = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			View v = items.getView(i, null, list);
			if (name.equals(((android.widget.TextView) v.findViewById(R.id.name)).getText().toString())) {
				v.performClick();
			}
		}
		return RunApp.open(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void roleEditThatSwapsTwoWindowsGrantsTheNewOne() throws Exception {
		RoleList roles = openRoles();
		RunApp.click(roles, R.id.ui_titlebar_help_btn);
		RoleDetails details = RunApp.open(shadowOf(roles).getNextStartedActivity());
		RunApp.type(details, R.id.name, "理货员");
		// The new role gets only the second window of the group.
		firstGroupRows(details).get(1).performClick();
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		RoleDetails edit = editRole(roles, "理货员");
		List<View> rows = firstGroupRows(edit);
		// Row 0 is checked and row 1, saved before, is unchecked, so one active grant remains.
		rows.get(0).performClick();
		rows.get(1).performClick();
		RunApp.click(edit, R.id.ui_titlebar_help_btn);

		assertTrue(edit.isFinishing());
		assertEquals(1, activeWindows("理货员"));
	}
}
