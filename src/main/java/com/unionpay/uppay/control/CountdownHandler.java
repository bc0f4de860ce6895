/*
 * Applies CountdownThread's messages to a CountdownButton on the handler's thread. A what of -1
 * re-enables the button and shows the finished text in black; any other what shows that number
 * followed by the suffix, for example 42 then the suffix.
 */
package com.unionpay.uppay.control;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

public final class CountdownHandler extends Handler {

	final CountdownButton button;
	final String finishedText, suffix;

	public CountdownHandler(CountdownButton btn, String ft, String s) {
		super();
		button = btn;
		finishedText = ft;
		suffix = s;
	}
		
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == -1) {
			button.setEnabled(true);
			TextLabelView label = button.label;
			label.setText(finishedText);
			label.setTextColor(Color.BLACK);
		} else {
			button.label.setText(msg.what + suffix);
		}
	}		
}
