/*
 * Handles each key of the basic numeric keyboard, editing the target EditText at its cursor. Two
 * flags on NumericKeyboard steer input: replaceOnInput makes the next key, other than OK or calc,
 * wipe the field, and dotInserted records that a decimal point was entered. OK closes the popup
 * and re-arms both flags so the next show starts fresh. The calc key replaces the keyboard popup
 * with a calculator popup, hands the field text over as the calculator expression, sets the
 * calculator flags from that text and wires every calculator button to the shared
 * calcClickListener.
 */
package com.ixsalia.ui.keyboard;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.edittext.EditText;

final class DigitClickListener implements View.OnClickListener{
	
	final NumericKeyboard keyboard;
    DigitClickListener(NumericKeyboard self) {
       keyboard=self;
    }
	@Override
	public final void onClick(View v) {
		
		// A selection, such as the one show makes with selectAll, re-arms replace mode, so the
		// pressed key replaces the whole value.
		if (keyboard.targetEditText.hasSelection()) {
			keyboard.reset();
		} 
		
		//如果当前需要替换，且当前输入不是OK或计算器按钮，则先清空
		if (keyboard.replaceOnInput
				&& v.getId() != R.id.ok&& v.getId() != R.id.calc) {
			keyboard.targetEditText.setText("");
		}
		
		Editable editable = keyboard.targetEditText.getText();

		// Insertions go at the selection start, so keys edit at the cursor rather than always at
		// the end.
		int selStart = keyboard.targetEditText.getSelectionStart();

		// With existing text a dot is inserted only when none is present; dotInserted is set
		// either way and replace mode ends.
		if (v.getId() == R.id.dot) {
			if (editable.length() > 0) {
				keyboard.replaceOnInput = false;
				if (editable.toString().contains(".")) {
					keyboard.dotInserted = true;
				} else {

					editable.insert(selStart, ".");
					keyboard.dotInserted = true;
				}

			} else {
				// In replace mode an empty field gets "0." so the value parses.
				if (keyboard.replaceOnInput) {
					editable.insert(selStart, "0.");
					keyboard.dotInserted = true;
					keyboard.replaceOnInput = false;
				} else if (!keyboard.dotInserted) {
					editable.insert(selStart, ".");
					keyboard.dotInserted = true;
				}
			}
		} else if (v.getId() == R.id.zero) {
			// Zero on an empty field yields "0.", so a leading zero always starts a fraction: 0
			// then 5 gives "0.5".
			if (editable.length() > 0) {
				keyboard.replaceOnInput = false;
				editable.insert(selStart, "0");
			} else {

				editable.insert(selStart, "0.");
				keyboard.replaceOnInput = false;
				keyboard.dotInserted = true;
			}
		} else if (v.getId() == R.id.one) {

			// Each digit key inserts at the cursor and ends replace mode, so later keys extend the
			// value instead of wiping it.
			editable.insert(selStart, "1");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.two) {

			editable.insert(selStart, "2");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.three) {

			editable.insert(selStart, "3");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.four) {

			editable.insert(selStart, "4");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.five) {

			editable.insert(selStart, "5");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.six) {

			editable.insert(selStart, "6");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.seven) {

			editable.insert(selStart, "7");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.eight) {

			editable.insert(selStart, "8");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.nine) {

			editable.insert(selStart, "9");
			keyboard.replaceOnInput = false;
		} else if (v.getId() == R.id.delete) {

			// Removes the single character before the cursor; dotInserted is left unchanged.
			if (editable != null && editable.length() > 0) {
				if (selStart > 0) {
					editable.delete(selStart - 1, selStart);
				}
			}

		} else if (v.getId() == R.id.ok) {
			// 如果末尾出现小数点，接着补零。
			if(editable.length()>0&& editable.charAt(editable.length()-1)=='.'){
				editable.append("0");
			}
			
			
			// Closes the popup, hides the container (visibility 0 is View.VISIBLE) and re-arms
			// replace mode so the next session starts fresh.
			if (keyboard.popupWindow != null) {
				keyboard.popupWindow.dismiss();
				if (keyboard.container.getVisibility() == 0) {
					keyboard.container.setVisibility(View.GONE);
				}

				keyboard.popupWindow = null;
				keyboard.replaceOnInput = true;
				keyboard.dotInserted = false;
			}

			// The handler is notified even when no popup was open.
			if (keyboard.handler != null) {
				keyboard.handler.sendEmptyMessage(0);
			}

		}
		else if(v.getId()==R.id.calc)
		{
			// The keyboard popup is closed first, so the single popupWindow field can then refer
			// to the calculator.
			if(keyboard.popupWindow!=null)
			{
				keyboard.popupWindow.dismiss();
				if (keyboard.container.getVisibility() == 0) {
					keyboard.container.setVisibility(View.GONE);
				}

				keyboard.popupWindow = null;
			}
			// The field text becomes the calculator's starting expression.
			keyboard.expression=keyboard.targetEditText.getText().toString();
			// The calculator layout is inflated on the first calc press and reused afterwards.
			if(keyboard.calcView==null)
			{
				keyboard.calcView=LayoutInflater.from(keyboard.context).inflate(R.layout.ui201404_keyboard_calculator, null);
			}
			// A new popup is built on each calc press. Being focusable and outside-touchable, it
			// takes input focus and can be dismissed by a tap outside it.
			keyboard.popupWindow=new PopupWindow(keyboard.calcView, ViewGroup.LayoutParams.MATCH_PARENT	,ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboard.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			keyboard.popupWindow.setFocusable(true);
			keyboard.popupWindow.setOutsideTouchable(true);
			
			
			keyboard.popupWindow.showAtLocation(keyboard.targetEditText.getRootView(),Gravity.BOTTOM,0,0);
			//修改容器高度
			ViewGroup.LayoutParams layoutParmas=keyboard.container.getLayoutParams();
			// The container is shown and sized to the calculator's measured height and the
			// keyboard's width.
			keyboard.container.setVisibility(View.VISIBLE);
			
			//使用 measure 方法吧 veiw 大小显示 0*0 ，防止没显示
			keyboard.calcView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			layoutParmas.height=keyboard.calcView.getMeasuredHeight();
			// Uses the keyboard view's current width; a view that has not been laid out reports 0.
			layoutParmas.width=keyboard.keyboardView.getWidth();
			keyboard.container.setLayoutParams(layoutParmas);
			Log.i("tag", "Root View"+keyboard.targetEditText.getRootView().toString());
			
			//监听窗口关闭事件
			keyboard.popupWindow.setOnDismissListener(new CalculatorDismissListener(keyboard));
			((Button)keyboard.calcView.findViewById(R.id.bt_zero)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_one)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_two)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_three)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_four)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_five)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_six)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_seven)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_eight)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_nine)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_dot)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_delete)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_clear)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_ok)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_add)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_plus)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_divide)).setOnClickListener(keyboard.calcClickListener);
			((Button)keyboard.calcView.findViewById(R.id.bt_ride)).setOnClickListener(keyboard.calcClickListener);
			
			((Button)keyboard.calcView.findViewById(R.id.bt_equal)).setOnClickListener(keyboard.calcClickListener);
			
			
			// The display is fetched again on each open. TYPE_NULL stops the soft keyboard from
			// opening for it, so only the calculator buttons change its text.
			keyboard.calcDisplay =(EditText)keyboard.calcView.findViewById(R.id.et_calc);
			keyboard.calcDisplay.setInputType(InputType.TYPE_NULL);
			keyboard.calcDisplay.setText(keyboard.expression);
			// Stays in fresh-input state unless the carried text is a nonzero number; then further
			// digits append to it. Example: "0" or "0.00" is replaced by the next digit, "12" is
			// extended. Text that Double.parseDouble cannot read, such as a lone ".", keeps the
			// fresh-input state.
			keyboard.startOfInput = true;
			//当前值不为0时，开启输入状态
			try {
				if(!"".equals(keyboard.expression) && 0.0!=Double.parseDouble(keyboard.expression))
				{
					keyboard.startOfInput =false;
				}
			} catch (NumberFormatException e) {
				keyboard.startOfInput = true;
			}
			//已输入过小数点
			keyboard.calcHasDecimal = keyboard.expression.indexOf('.')==-1?false:true;
		}

	}

}
