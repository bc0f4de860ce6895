/*
 * When Back is pressed on the keyboard root layout, this closes any open popup, hides the
 * container and drops the popup reference. onKey runs for both key-down and key-up, and the null
 * check makes the second call do nothing. It always returns false, so Back is not consumed.
 */
package com.ixsalia.ui.keyboard;

import android.view.KeyEvent;
import android.view.View;

/**
 * sets an event listener for key presses.
 *
 */
final class KeyboardBackKeyListener implements View.OnKeyListener {
	
	final NumericKeyboard keyboard;
    KeyboardBackKeyListener(NumericKeyboard self){
       keyboard=self;
    }
    
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:			
				if (keyboard.popupWindow != null) {
					keyboard.popupWindow.dismiss();

					if (keyboard.container.getVisibility() == 0) {
						keyboard.container.setVisibility(View.GONE);
					}

					keyboard.popupWindow = null;
				}

				break;

		 default:
			 
			 break;
		}
		
		return false;
		
	}

}
