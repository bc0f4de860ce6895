package com.ixsalia.auth;

import android.view.View;

/**
 * 员工修改
 */
final class EmployeeUpdateClickListener implements View.OnClickListener {
	/**
	 * 员工修改
	 */
	EmployeeUpdateClickListener(final EmployeeUpdate employeeUpdate) {
		this.employeeUpdate = employeeUpdate;
	}

	@Override
	public final void onClick(View v) {
		// Hands every click to EmployeeUpdate.updateEmployee. The clicked view is not used.
		EmployeeUpdate.updateEmployee(employeeUpdate);
	}

	/**
	 * 员工修改页面
	 */
	final EmployeeUpdate employeeUpdate;

}
