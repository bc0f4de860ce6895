package com.ixsalia.auth;

import android.view.View;

final class RoleDetailsClickListener implements View.OnClickListener
{
	RoleDetailsClickListener( final RoleDetails roleDetails )
	{
		this.roleDetails = roleDetails;
	}

	@Override
	public final void onClick( final View v )
	{
		// Every click goes to RoleDetails.deleteRole, and the view is ignored.
		roleDetails.deleteRole();
	}

	/**角色设定页面*/
	final RoleDetails roleDetails;
}
