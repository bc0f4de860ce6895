/*
 * Carries a task's input, an optional extra object and its outcome, which starts as not failed
 * with the do-nothing operation code.
 */
package com.unionpay.uppay.task;

import com.unionpay.uppay.util.PayEngine;

public final class TaskParams {
	boolean failed = false;
	int resultCode = PayEngine.OperationCode.OPERATION_DO_NOTHING.value;
	String message;
	Object input;
	Object extra;

	public TaskParams() {
		super();
	}

	public TaskParams(Object input) {
		this();
		this.input = input;
	}
	public TaskParams(Object input, Object extra) {
		this(input);
		this.extra = extra;
	}
}
