/*
 * Runs on whatever thread executes it and builds a ReceiverNetworkClient for the password page
 * with arguments 1, -1L and the current time, storing it in the page's request field.
 */
package com.ixsalia.auth;

import com.ixsalia.network.ReceiverNetworkClient;

final class EmployeeUpdatePasswordTask implements Runnable {
	EmployeeUpdatePasswordTask(final EmployeeUpdatePassword employeePassword) {
		this.employeePassword = employeePassword;
	}

	@Override
	public final void run() {
		employeePassword.request = new ReceiverNetworkClient(employeePassword, 1, -1L,
				System.currentTimeMillis());
	}

	/**
	 * 员工修改密码页面
	 */
	final EmployeeUpdatePassword employeePassword;

}
