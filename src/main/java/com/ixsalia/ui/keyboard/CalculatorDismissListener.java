/*
 * When the calculator popup closes, this drops the keyboard's popup reference and hides the
 * container that held space for it.
 */
package com.ixsalia.ui.keyboard;

import android.view.View;
import android.widget.PopupWindow;

final class CalculatorDismissListener implements PopupWindow.OnDismissListener{
	
	final NumericKeyboard keyboard;
    CalculatorDismissListener(NumericKeyboard self){
       keyboard=self;
    }
    
	@Override
	public final void onDismiss() {
		keyboard.popupWindow=null;
		keyboard.container.setVisibility(View.GONE);
	}


}
