/*
 * Drives the numeric keypad popup of a quantity dialog: clicking the dialog's quantity field opens
 * the popup, which is read back as the latest popup window from the application's Robolectric
 * shadow. Each character is then pressed as a key, and OK ends the entry.
 */
package com.ixsalia.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;


/** Types a number into a quantity dialog on the app's numeric keypad and presses its OK key. */
public final class Keypad {
	private Keypad() {
	}

	private static final int[] DIGITS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };

	public static void enter(Dialog dialog, String number) {
		dialog.findViewById(R.id.qtyEdt).performClick();
		// The keypad is whatever popup opened most recently, so this must follow the click on the
		// quantity field directly above.
		PopupWindow keypad = shadowOf((android.app.Application) RunApp.app()).getLatestPopupWindow();
		View keys = keypad.getContentView();
		for (char c : number.toCharArray()) {
			// A digit picks its key by its offset from '0', so '7' indexes DIGITS[7], which is
			// R.id.seven. The number may hold only digits and '.'.
			keys.findViewById(c == '.' ? R.id.dot : DIGITS[c - '0']).performClick();
		}
		keys.findViewById(R.id.ok).performClick();
		RunApp.settle(100);
	}
}
