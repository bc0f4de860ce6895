/*
 * Regroups the card number field into blocks of four digits after each edit and puts the cursor
 * back where the user was typing. When a backspace removes a separator, beforeTextChanged records
 * it, and onTextChanged also drops the digit before it before rebuilding the text.
 */
package com.unionpay.uppay.cardform;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {
	final CardInfoView form;

	private int cursorPosition;
	private boolean spaceDeleted;
	/**
	 * True means edits are handled. It is cleared around setText, so the text change that setText
	 * fires is skipped.
	 */
	private boolean ignoreChanges;

	public CardNumberWatcher(CardInfoView parent) {
		form = parent;
		this.ignoreChanges = true;
		this.spaceDeleted = false;
	}

	private String formatCardNumber(CharSequence text, int start) {
		int num = 0;
		int len = text.length();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			if (ch != ' ') {
				num++;
				// For the input "12345" with start 5, the fifth digit makes num & 3 equal 1, so a
				// space goes before it. The result is "1234 5" with the cursor at 6.
				if (i != 0 && (num & 0x0003) == 1)
					buffer.append(' ');
			}
			if (i == start)
				cursorPosition = buffer.length();
			if (ch != ' ')
				buffer.append(ch);
		}
		if (start == len)
			cursorPosition = buffer.length();
		return buffer.toString();
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		if (count == 1 && after == 0 && sequence.charAt(start) == ' ') {
			spaceDeleted = true;
		}
	}

	// 在beforeTextChanged中检查空格删除情况
	// 在onTextChanged中动态更新卡号分段
	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		CharSequence text = sequence;
		int pos = start;

		if (ignoreChanges) {
			if (spaceDeleted) {
				// 如果有空格被删除，同时删除空格前的字符
				text = text.subSequence(0, pos - 1);
				if (pos < sequence.length())
					text = text.toString() + sequence.subSequence(pos, sequence.length());
				pos -= 1;
				spaceDeleted = false;
			}
			ignoreChanges = false;
			text = formatCardNumber(text, pos + count);
			form.cardNumberField.editText.setText(text);
			form.cardNumberField.editText.setSelection(cursorPosition);
			ignoreChanges = true;
		}
	}
}
