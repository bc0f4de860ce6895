/*
 * Holds the state that the keyboard listeners share: the target EditText, the current popup, the
 * container view resized under it, and the input flags read and written by DigitClickListener and
 * CalculatorClickListener. show inflates the nine-digit layout once, puts it in a non-focusable
 * popup at the bottom of the root view, sizes the container to match, selects the existing text so
 * the first key replaces it, and wires the key listeners. dismiss and the dismiss listeners hide
 * the container and null the popup; the one popupWindow field refers to either the keyboard or the
 * calculator.
 */
package com.ixsalia.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.edittext.EditText;

/**
 * 带小数点的数字键盘
 * 
 */
public final class NumericKeyboard {

	Context context;
	EditText targetEditText;
	PopupWindow popupWindow;
	
	/**
	 * If set, receives empty message 0 after OK in either the keyboard or the calculator.
	 */
	public Handler handler;

	/**
	 * Inflated on the first show and reused for every later popup.
	 */
	View keyboardView;
	/**
	 * Host view made visible and sized to the open popup, and hidden again when that popup closes.
	 */
	View container;

	/** 用于计算机输入表达式。 */
	String expression = "";
	/**
	 * When true, the next key other than OK or calc empties the field first.
	 */
	boolean replaceOnInput = true;
	boolean dotInserted = false;
	
	/**
	 * sets an event listener for key presses.
	 */
	View.OnKeyListener keyListener = new KeyboardBackKeyListener(this);
	
	View.OnClickListener digitClickListener=new DigitClickListener(this);

	// 计算器相关
	boolean startOfInput = true;	// 表示当前会开始输入数字
	boolean calcHasDecimal = false;	// 当前是否已输入过小数点。
	View calcView;
	EditText calcDisplay;	// 计算器的输入输出框
	
	/**
	 * Shared by every calculator button; it keeps the operands between calculator openings.
	 */
	View.OnClickListener calcClickListener = new CalculatorClickListener(this);

	/**
	 * Only stores references; nothing is inflated until show, which casts the context to Activity.
	 */
	public NumericKeyboard(Context context, EditText editText,
			View container) {

		targetEditText = editText;

		this.context = context;

		this.container = container;

	}

	/**
	 * Returns false when no popup exists.
	 */
	public final boolean isShowing() {
		if (popupWindow != null)
			return popupWindow.isShowing();

		return false;
	}

	public final void dismiss() {

		if (popupWindow != null) {
			popupWindow.dismiss();

			if (container.getVisibility() == 0) {
				container.setVisibility(View.GONE);
			}

			popupWindow = null;
		}
		
		
	}

	/**
	 * Does nothing while the keyboard popup is already showing.
	 */
	public final void show() {
		if (popupWindow == null || !popupWindow.isShowing()) {

			// 得到设备显示的属性，如宽，高
			DisplayMetrics displayMetrics = new DisplayMetrics();

			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			// 得到设备的高度
			int windowVisibleHeight = displayMetrics.heightPixels;

			// The dimension is multiplied by three here and divided by three where it is used, so
			// the popup height equals the dimension: for 60 px, 180 / 3 = 60.
			int rootViewVisibleHeight = context.getResources()
					.getDimensionPixelOffset(
							R.dimen.ui201404_keyboard_9_digits_height) * 3;
			
			if (keyboardView == null) {
				keyboardView = View.inflate(context,
						R.layout.ui201404_keyboard_basic_9_digits, null);
			}

			// A popup kept from an earlier call but not showing is reused; after any dismiss the
			// reference is null and a new popup is built.
			if (popupWindow == null) {
				// 宽和高会影响键盘
				popupWindow = new PopupWindow(keyboardView,
						ViewGroup.LayoutParams.MATCH_PARENT, rootViewVisibleHeight / 3);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Being non-focusable, the popup leaves focus and the cursor with the target
				// EditText.
				popupWindow.setOutsideTouchable(false);
				popupWindow.setFocusable(false); 

			}
			// Re-attached on every show, including when an existing popup is reused.
			popupWindow.setOnDismissListener(new KeyboardDismissListener(this));

			ViewGroup.LayoutParams layoutParmas = container.getLayoutParams();
			layoutParmas.height = rootViewVisibleHeight / 3;
			layoutParmas.width = keyboardView.getWidth();
			container.setLayoutParams(layoutParmas);
			container.setVisibility(View.VISIBLE);
			
			popupWindow.showAtLocation(targetEditText.getRootView(),
					Gravity.BOTTOM, 0, 0);
			Log.i("tag", "Root View" + targetEditText.getRootView().toString());
			
			// 选中文本框中的全部内容
			if (targetEditText.getText().length()>0) {
				targetEditText.selectAll();
			}
			
			keyboardView.findViewById(R.id.llRoot).setOnKeyListener(keyListener);
			
			((Button) keyboardView.findViewById(R.id.one)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.two)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.three)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.four)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.five)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.six)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.seven)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.eight)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.nine)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.zero)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.dot)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.calc)).setOnClickListener(digitClickListener);
			((Button) keyboardView.findViewById(R.id.ok)).setOnClickListener(digitClickListener);
			
			View deleteButtonView=keyboardView.findViewById(R.id.delete);
			deleteButtonView.setOnClickListener(digitClickListener);
			// A long press deletes everything before the cursor; a normal click deletes one
			// character.
			deleteButtonView.setOnLongClickListener(new ClearLongClickListener(this));
			
		}
	}

	/**
	 * Re-arms replace mode and clears the dot flag, so the next key starts a new value.
	 */
	public final void reset() {
		this.replaceOnInput = true;
		dotInserted = false;
	}
	
}
