/*
 * Dialog button handler that trims the typed pairing code. It then hands the code to setPin on the
 * print model that PrintModelFactory.create returns for the edit field's context and a null second
 * argument.
 */
package com.ixsalia.print.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixsalia.print.model.PrintModelFactory;

/**
 * 重设蓝牙配对码：下次配对时使用输入的配对码。
 */
final class SetPasswordListener implements DialogInterface.OnClickListener {
	final PrintErrorHandling.ErrorItemAdapter adapter;
	private final EditText keyEdit;

	SetPasswordListener(PrintErrorHandling.ErrorItemAdapter adapter, EditText keyEdit) {
		this.adapter = adapter;
		this.keyEdit = keyEdit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the code is stored here; it is used when a pairing request arrives, not at once.
		PrintModelFactory.create(keyEdit.getContext(), null).setPin(keyEdit.getText().toString().trim());
	}
}
