/*
 * Role picker built on SelectData: loadItems sets the title and points both the add and item
 * intents at RoleDetails, and onDataResult rebuilds the items from RoleManager's role list.
 */
package com.ixsalia.auth;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.SelectData;

import java.util.HashMap;

public class RoleList extends SelectData {

	@Override
	public final void loadItems() {
		titleRes = R.string.mainmenu_authentication;
		addIntent = new Intent(this, RoleDetails.class);
		itemIntent = new Intent(this, RoleDetails.class);
		updatable = true;
	}

	@Override
	public final boolean onDataResult(long itemId, long returnId) {
		// The list is cleared first so each call rebuilds it from scratch, and the method always
		// reports true.
		items.clear();
		com.ixsalia.auth.permission.RoleManager roleManager = new com.ixsalia.auth.permission.RoleManager(
				this);
		for (HashMap<String, String> roleItem : roleManager.getRoleList()) {
			long roleId = Long.parseLong(roleItem.get("id"));
			ListItem item = new ListItem(roleId, roleItem.get("name"), null,
					roleId == itemId, roleId == returnId);
			items.add(item);
		}
		roleManager.close();
		return true;
	}

	@Override
	public final void openItemEditor(ListItem item, View view) {
		// The name extra lets RoleDetails prefill its name field for the chosen role.
		itemIntent.putExtra("name", item.name);
		super.openItemEditor(item, view);
	}

}
