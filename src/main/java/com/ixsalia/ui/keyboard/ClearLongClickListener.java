/*
 * A long press on the delete key removes everything in the target field before the cursor, with a
 * 30 ms vibration. It returns false, leaving the event unconsumed.
 */
package com.ixsalia.ui.keyboard;

import android.app.Service;
import android.os.Vibrator;
import android.text.Editable;
import android.view.View;

final class ClearLongClickListener implements View.OnLongClickListener{
	final NumericKeyboard keyboard;
    ClearLongClickListener(NumericKeyboard self){
       keyboard=self;
    }
	@Override
	public final boolean onLongClick(View v) {
		Editable editable = keyboard.targetEditText.getText();

		int selStart = keyboard.targetEditText.getSelectionStart();
		if (editable != null && editable.length() > 0) {
			// At cursor position 0 there is nothing before the cursor, so nothing is deleted and
			// there is no vibration.
			if (selStart > 0) {
				Vibrator mVibrator = (Vibrator) keyboard.context.getSystemService(Service.VIBRATOR_SERVICE);
				mVibrator.vibrate(30);
				editable.delete(0, selStart);
				mVibrator.cancel();
			}
		}
		
		return false;
	}

}
