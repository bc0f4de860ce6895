/*
 * Reacts to a role checkbox change. It writes the new state as "true" or "false" into the map
 * tagged on the button, reparses that map's "index" entry as the group position, recounts that
 * group, then redraws the adapter.
 */
package com.ixsalia.auth;

import android.widget.CompoundButton;

import java.util.Map;

final class RoleDetailsCheckListener implements CompoundButton.OnCheckedChangeListener {
	RoleDetailsCheckListener(final RoleDetails roleDetails) {
		this.roleDetails = roleDetails;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Map<String, String> item = (Map<String, String>) buttonView.getTag();
		int groupPosition = Integer.parseInt(item.get("index"));
		item.put("isCheck", isChecked + "");
		roleDetails.updateGroupCount(groupPosition);
		roleDetails.adapter.notifyDataSetChanged();
	}

	/**
	 * 角色详情页面
	 */
	final RoleDetails roleDetails;
}
