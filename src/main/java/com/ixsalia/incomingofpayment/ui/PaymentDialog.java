/*
 * Builds the amount-entry dialog for one order and returns it without showing it. The due amount
 * is shown formatted. The input field gets a RemainWatcher before its starting text is set, so the
 * remaining amount is also computed for the initial value. OK only posts message 0 to the given
 * handler and leaves the dialog open; the caller reads the entered values from the dialog's window
 * and decides when to dismiss it. Cancel dismisses the dialog without sending a message.
 */
package com.ixsalia.incomingofpayment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.EditText;
import com.ixsalia.util.CommonUtil2;

/**
 * 收（付）款金额输入对话框：显示应收金额，输入本次金额，实时计算剩余金额。
 * 确定后向 handler 发送消息，由调用方从对话框窗口中读取 et_input、tv_input_negative、tv_checker、tv_remain。
 */
public final class PaymentDialog {

	private PaymentDialog() {
	}

	/**
	 * defaultAmount must parse as a double, or Double.parseDouble throws NumberFormatException and
	 * no dialog is returned. showChecker controls whether the checker is visible, and isChecked
	 * sets its starting state.
	 */
	public static Dialog create(Context context, String defaultLabel, String defaultAmount,
			String inputLabel, String inputAmount, String remainLabel, String checkerLabel,
			boolean isChecked, Handler handler, boolean reverse, boolean showChecker) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ui201408_payment_dialog);
		Window window = dialog.getWindow();
		((TextView) window.findViewById(R.id.tv_default_label)).setText(defaultLabel);
		((TextView) window.findViewById(R.id.tv_default)).setText(CommonUtil2.formatNumber(context, defaultAmount, true));
		((TextView) window.findViewById(R.id.tv_input_label)).setText(inputLabel);
		((TextView) window.findViewById(R.id.tv_remain_label)).setText(remainLabel);
		// 应收为负（退货）时输入框前显示负号，金额按正数输入
		window.findViewById(R.id.tv_input_negative).setVisibility(reverse ? View.VISIBLE : View.GONE);
		final TextView checker = (TextView) window.findViewById(R.id.tv_checker);
		checker.setText(checkerLabel);
		// The selected state is the checker's only stored value; each tap flips it through
		// CheckerClickListener.
		checker.setSelected(isChecked);
		checker.setVisibility(showChecker ? View.VISIBLE : View.GONE);
		checker.setOnClickListener(new CheckerClickListener());
		final TextView remain = (TextView) window.findViewById(R.id.tv_remain);
		EditText input = (EditText) window.findViewById(R.id.et_input);
		input.addTextChangedListener(new RemainWatcher(context, remain, Double.parseDouble(defaultAmount)));
		// Set after the watcher is attached, so this call triggers the first remaining-amount
		// calculation.
		input.setText(inputAmount);
		window.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(dialog));
		window.findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(handler));
		return dialog;
	}

	/** 剩余金额 = 应收金额 - 本次金额 */
	static final class RemainWatcher implements TextWatcher {
		private final Context context;
		private final TextView remainView;
		private final double defaultAmount;

		RemainWatcher(Context context, TextView remainView, double defaultAmount) {
			this.context = context;
			this.remainView = remainView;
			this.defaultAmount = defaultAmount;
		}

		@Override
		public void afterTextChanged(Editable s) {
			double input;
			try {
				// Blank or non-numeric input counts as zero. With a due amount of 100, "30" shows
				// 70, and "abc" or "" shows 100.
				input = Double.parseDouble(s.toString().trim());
			} catch (NumberFormatException e) {
				input = 0;
			}
			remainView.setText(CommonUtil2.formatNumber(context, defaultAmount - input, true));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	static final class CheckerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			v.setSelected(!v.isSelected());
		}
	}

	static final class CancelClickListener implements View.OnClickListener {
		private final Dialog dialog;

		CancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	static final class OkClickListener implements View.OnClickListener {
		private final Handler handler;

		OkClickListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(View v) {
			// The message carries no data, so the handler has to read the values from the dialog
			// views itself.
			handler.sendEmptyMessage(0);
		}
	}
}
