/*
 * When the keyboard popup closes, this hides the container if it is visible and nulls the popup
 * reference, so show builds a new popup next time.
 */
package com.ixsalia.ui.keyboard;

import android.view.View;
import android.widget.PopupWindow;

final class KeyboardDismissListener implements PopupWindow.OnDismissListener{
	
	final NumericKeyboard keyboard;
    KeyboardDismissListener(NumericKeyboard self){
       keyboard=self;
    }
    
	@Override
	public final void onDismiss() {

		if (keyboard.container.getVisibility() == 0) {
			keyboard.container.setVisibility(View.GONE);
		}
		keyboard.popupWindow = null;
	}

}
