/*
 * Groups reusable listeners for views. TimePickerListener and DatePickerListener parse their text
 * view's current text to seed a dialog. Each hands itself to TimeSetListener or DateSetListener,
 * which writes the choice back into the same text view. The other classes stand alone:
 * RegexInputWatcher undoes edits that break a pattern, StartActivityListener launches an intent,
 * FinishClickListener closes an activity and PasswordVisibilityListener toggles password masking.
 */
package com.ixsalia.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public interface UiListeners {
	public static class TimePickerListener implements View.OnClickListener {
		Context context;
		TextView textView;
		public TimePickerListener(Context context, TextView tv) {
			this.context = context;
			this.textView = tv;
		}
		/**
		 * Override this to react to a chosen time. It runs before the text view is updated.
		 */
		protected void onTimeSelected(int hourOfDay, int minutes) {}
		@Override
		public void onClick(View v) {
			// Text with fewer than two colon-separated parts opens no dialog, and parts that are
			// not numeric throw NumberFormatException. The dialog uses 24-hour mode.
			String [] time = textView.getText().toString().split(":");
			if (time.length >= 2){	
				int hour = Integer.parseInt(time[0]);
				int minute = Integer.parseInt(time[1]);
				TimePickerDialog mTimePickerDialog = new TimePickerDialog(context, new TimeSetListener(TimePickerListener.this), hour, minute, true);
				mTimePickerDialog.show();
			}
		}
	}

	public static final class RegexInputWatcher implements TextWatcher {
		EditText editText;
		String pattern;
		String lastText;
		int cursorPos;
		public RegexInputWatcher(EditText editText, String pattern) {
			this.editText = editText;
			this.pattern = pattern;
		}
		@Override
		public final void afterTextChanged(Editable s) {}
		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Every edit saves the text from before it. The cursor is saved only when that earlier
			// text matches, so cursorPos stays at the last valid position.
			lastText = s.toString();
			if (s.toString().matches(pattern))  //确认起始输入的正确性
				cursorPos = editText.getSelectionStart(); //记录光标待选位置
		}
		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			// String.matches tests the whole text against the pattern. A failing edit puts back
			// the text from before it and the saved cursor.
			if (!s.toString().matches(pattern)) {
				editText.setText(lastText);
				editText.setSelection(cursorPos);   //恢复光标
			}
		}
	}

	public static class StartActivityListener implements View.OnClickListener {
		/**
		 * The intent is public, so callers can add extras after construction and before the click.
		 */
		public Intent intent;
		private int requestCode;
		private Activity activity;
		public StartActivityListener(Activity activity, Class<?> cls) {
			this.activity = activity;
			requestCode = 0;
			intent = new Intent(activity, cls);
		}
		public StartActivityListener(Activity activity, Class<?> cls, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
			intent = new Intent(activity, cls);
		}
		public StartActivityListener(Activity activity, Class<?> cls, Bundle args) {
			this.activity = activity;
			requestCode = 0;
			intent = new Intent(activity, cls).putExtras(args);
		}
		public StartActivityListener(Activity activity, Class<?> cls, Bundle args, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
			intent = new Intent(activity, cls).putExtras(args);
		}
		public StartActivityListener(Activity activity, Intent intent) {
			this.activity = activity;
			this.requestCode = 0;
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			// A request code of 0 means a plain startActivity, so 0 cannot serve as a result
			// request code here.
			if (requestCode == 0)
				activity.startActivity(intent);
			else
				activity.startActivityForResult(intent, requestCode);
		}
	}
	public static class FinishClickListener implements View.OnClickListener {
		private Activity activity;

		public FinishClickListener(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Subclasses return true to keep the activity open on click.
		 */
		public boolean shouldFinish() {return false;}

		@Override
		public void onClick(View v) {
			if (!shouldFinish()) activity.finish();
		}
	}
	public static final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
		private TextView textView;
		public PasswordVisibilityListener(TextView tv) {
			textView = tv;
		}
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the text; unchecked masks it as a password.
			if (isChecked) {
				textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}
	public static final class DatePickerListener implements View.OnClickListener {
		Context context;
		TextView textView;
		boolean noDay = false;
		public DatePickerListener(Context context, TextView tv) {
			this.context = context;
			this.textView = tv;
		}
		private static void hideDayPicker(ViewGroup child) {
			// Follows first children downward until it reaches a group with three or more
			// children, then hides that group's last child. It stops at a group with no children.
			while (true) {
				if (child.getChildCount() >= 3) {
					child.getChildAt(child.getChildCount() - 1).setVisibility(View.GONE);
					break;
				} else if (child.getChildCount() > 0) {
					child = (ViewGroup) child.getChildAt(0);
				} else {
					break;
				}
			}
		}
		@Override
		public final void onClick(View v) {
			// Two dash-separated parts mean a month-only value. The dialog then opens on day 1,
			// loses its title and runs hideDayPicker, and noDay makes DateSetListener write
			// year-MM. The month is shifted to the picker's zero-based form. Fewer than two parts
			// opens no dialog.
			String [] date = textView.getText().toString().split("-");
			if (date.length >= 2){
				noDay = date.length == 2;
				int year = Integer.parseInt(date[0]);
				int month = Integer.parseInt(date[1]) - 1;
				int day = noDay ? 1 : Integer.parseInt(date[2]);
				DatePickerDialog dialog = new DatePickerDialog(context, new DateSetListener(DatePickerListener.this), year, month, day);
				if (noDay) {
					dialog.setTitle(null);
					hideDayPicker(dialog.getDatePicker());
				}
				dialog.show();
			}
		}
	}
}
