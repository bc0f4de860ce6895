package com.ixsalia.ui.main201404.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;

import java.util.Map;
import java.util.function.BiPredicate;

/** Opens a main-menu window the way a user does: demo login, the tab that holds it, a click on its item. */
public final class MenuWindows {

	private static final int[] TABS = { R.id.Standard_edition_cg, R.id.Standard_edition_xs, R.id.Standard_edition_kc,
			R.id.Standard_edition_bb, R.id.Standard_edition_sj };

	private MenuWindows() {
	}

	/** Shows each tab of the main menu in turn and hands visit each shown item, until visit returns true. */
	static boolean walk(MainActivity main, BiPredicate<View, Map<String, String>> visit) {
		for (int tab : TABS) {
			RunApp.click(main, tab);
			RunApp.settle(1000);
			ViewGroup items = main.findViewById(R.id.Purchase_LL);
			for (int i = 0; i < items.getChildCount(); i++) {
				View child = items.getChildAt(i);
				MainActivity.MenuItemHolder holder = (MainActivity.MenuItemHolder) child.getTag();
				if (child.getVisibility() == View.VISIBLE && holder != null && holder.menuItem != null
						&& visit.test(child, holder.menuItem)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The window ids that the main menu's tabs show. */
	public static java.util.Set<String> shown(MainActivity main) {
		java.util.Set<String> shown = new java.util.TreeSet<String>();
		walk(main, (child, item) -> {
			shown.add(item.get("sWindowID"));
			return false;
		});
		return shown;
	}

	/** The window ids that the main menu holds for the user's role (the tabs show those placed there). */
	public static java.util.Set<String> granted(MainActivity main) {
		java.util.Set<String> granted = new java.util.TreeSet<String>();
		for (java.util.Map<String, String> item : main.menuItems) {
			granted.add(item.get("sWindowID"));
		}
		return granted;
	}

	/** The intent that the main menu's item of windowId starts (after the demo login). */
	public static Intent click(String windowId) throws Exception {
		return click(RunApp.open(RunApp.loginDemo()), windowId);
	}

	/** The intent that this main menu's item of windowId starts. */
	public static Intent click(MainActivity main, String windowId) {
		StringBuilder shown = new StringBuilder();
		if (walk(main, (child, item) -> {
			shown.append(' ').append(item.get("sWindowID"));
			if (!windowId.equals(item.get("sWindowID"))) {
				return false;
			}
			child.performClick();
			return true;
		})) {
			return shadowOf(main).getNextStartedActivity();
		}
		throw new AssertionError("window " + windowId + " is not in the menu:" + shown);
	}
}
