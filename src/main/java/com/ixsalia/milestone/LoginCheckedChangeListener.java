/*
 * Forwards each change of the checkbox to the login activity's userStore.setLogOnConfSave, so the
 * stored value follows the box.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	LoginCheckedChangeListener(LoginActivity activity) {
		LoginCheckedChangeListener.this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		loginActivity.userStore.setLogOnConfSave(isChecked);
	}

}
