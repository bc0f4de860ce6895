package com.ixsalia.auth;

import android.view.View;

/**
 * 员工修改
 */
final class EmployeeUpdatePasswordClickListener implements View.OnClickListener {
	/**
	 * 员工修改
	 */
	EmployeeUpdatePasswordClickListener(final EmployeeUpdatePassword employeePassword) {
		this.employeePassword = employeePassword;
	}

	@Override
	public final void onClick(View v) {
		// Hands every click to EmployeeUpdatePassword.updatePassword. Which view was clicked is not
		// used.
		EmployeeUpdatePassword.updatePassword(employeePassword);
	}

	/**
	 * 员工修改密码页面
	 */
	final EmployeeUpdatePassword employeePassword;

}
