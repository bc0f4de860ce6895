/*
 * An edit field that opens the app's NumericKeyboard when it gains focus or is clicked, and closes
 * it when focus leaves. The keyboard is built lazily on the first show and then reused. The
 * handler from setHandler reaches it whether the keyboard already exists or is created later. The
 * static helpers let an activity check or close the keyboard, for example when the back key is
 * pressed.
 */
package com.ixsalia.ui.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.ui.keyboard.NumericKeyboard;

/**
 * 使用自带数字键盘输入的编辑框
 */
public class EditText extends android.widget.EditText {

	private NumericKeyboard keyboard;
	private Handler handler;

	public EditText(Context context) {
		super(context);
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			showKeypad();
		} else {
			hideKeypad(this);
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// A disabled field still gets normal click handling but never opens the keyboard.
		if (isEnabled()) {
			showKeypad();
		}
		return handled;
	}

	/**
	 * 数字键盘上确认输入时,向 handler 发送空消息 0
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
		// A keyboard built earlier would otherwise keep the old handler. One built later picks the
		// handler up in showKeypad.
		if (keyboard != null) {
			keyboard.handler = handler;
		}
	}

	/**
	 * 弹出数字键盘
	 */
	public final void showKeypad() {
		if (keyboard == null) {
			// The keyboard gets a hidden zero-size view as its container, built once together with
			// it.
			View container = new View(getContext());
			container.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			container.setVisibility(View.GONE);
			keyboard = new NumericKeyboard(getContext(), this, container);
			keyboard.handler = handler;
		}
		// reset and show run only while the keyboard is hidden, so repeated clicks or focus events
		// leave an open keyboard untouched.
		if (!keyboard.isShowing()) {
			keyboard.reset();
			keyboard.show();
		}
	}

	/**
	 * 数字键盘是否正在显示
	 */
	public static boolean isKeyboardShowing(EditText editText) {
		return editText != null && editText.keyboard != null && editText.keyboard.isShowing();
	}

	/**
	 * 关掉数字键盘;键盘原来在显示时返回 true
	 */
	public static boolean hideKeypad(EditText editText) {
		if (isKeyboardShowing(editText)) {
			editText.keyboard.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 返回键:先关掉正在显示的数字键盘;关掉了一个时返回 true
	 */
	public static boolean handleBackKey(TextView... editTexts) {
		if (editTexts == null) {
			return false;
		}
		for (TextView editText : editTexts) {
			// Returns at the first field whose keyboard was open, so one back press closes at most
			// one keyboard. Plain TextViews and null entries fail the instanceof check.
			if (editText instanceof EditText && hideKeypad((EditText) editText)) {
				return true;
			}
		}
		return false;
	}
}
