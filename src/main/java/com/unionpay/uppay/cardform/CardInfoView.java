/*
 * Builds the bank-card entry form and holds the input rows that the sibling listener classes read
 * and write. The constructor lays out a title bar, a bar under it, and a scroll view. The scroll
 * view holds a cell list of card number, phone, an optional SMS code row and an agreement
 * checkbox, followed by two buttons and an option picker. The listeners are made in field
 * initializers, so they exist before the constructor wires them to views; they reach back through
 * the package-private fields and call focusEditText. codeField and smsCodeButton are set only when
 * the constructor's flag is true, and the code here and in the listeners guards codeField against
 * null.
 */
package com.unionpay.uppay.cardform;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cell.CellList;
import com.unionpay.uppay.control.CellListView;
import com.unionpay.uppay.control.CheckableRow;
import com.unionpay.uppay.control.CountdownButton;
import com.unionpay.uppay.control.FooterBar;
import com.unionpay.uppay.control.InputRow;
import com.unionpay.uppay.control.OptionPicker;
import com.unionpay.uppay.control.TitleBar;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends PayLayout, which supplies the context and payData fields used here and by the listeners;
 * the view must be created with a PayActivity context, because onAttachedToWindow casts
 * getContext() to it.
 */
public final class CardInfoView extends PayLayout {

	/** 是否显示短信验证码输入栏 */
	private boolean showExtraCell = false;
	/**
	 * Kept as fields so onAttachedToWindow can pass both buttons to linkFocus on every attach.
	 */
	private Button leftButton = null;
	private Button rightButton = null;
	/** 银行卡号输入栏 */
	InputRow cardNumberField = null;
	/** 手机号输入栏 */
	InputRow phoneField = null;
	/** 短信验证码输入栏 */
	InputRow codeField = null;
	/** 银联协议 */
	public CheckableRow agreementCheckBox = null;
	/** 银行卡输入栏添加的完成按钮 */
	private CountdownButton keyboardDoneButton = null;
	/** 短信验证码 */
	CountdownButton smsCodeButton = null;
	/**
	 * Splits the card number into blocks of four as the user types; it is registered on the card
	 * field at the end of the constructor, after cardNumberField is set.
	 */
	private TextWatcher textWatcher = new CardNumberWatcher(this);
	private OnClickListener leftClickListener = new LeftClickListener(this);
	/** 提交按钮监听器 */
	private OnClickListener rightClickListener = new SubmitClickListener2(this);
	/** 银卡卡号输入法完成事件监听器 */
	private OnClickListener doneClickListener = new KeyboardDoneClickListener(this);
	/** 获取短信按钮监听器 */
	private OnClickListener smsClickListener = new SmsCodeClickListener(this);

	public CardInfoView(Context context, boolean extra) {
		super(context);

		// Copied before any row is built, because the SMS branch below and resetFields both read
		// it.
		showExtraCell = extra;

		final Context ctx = this.context;
		// set background color
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Constants.backgroundColor);

		// add title
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				Defaults.titleHeight);
		titleLayoutParams.addRule(10, -1);
		TitleBar titleBar = new TitleBar(ctx, Constants.qtyEdit, (byte) 0);
		titleBar.setId(10001);
		addView(titleBar, titleLayoutParams);

		// add bar below the title
		FooterBar footerBar = new FooterBar(ctx, 20008);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footerParams.addRule(14, -1);
		// Anchors the bar on the title bar's id, so the title must get its id before this rule is
		// made.
		footerParams.addRule(3, titleBar.getId());
		footerParams.topMargin = Defaults.margin;
		footerParams.leftMargin = Defaults.margin;
		footerParams.rightMargin = Defaults.margin;
		footerBar.setId(10042);
		addView(footerBar, footerParams);

		// add scroll view, container for related settings form
		final ScrollView scrollView = new ScrollView(ctx);
		RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollLayoutParams.addRule(3, footerBar.getId());
		scrollLayoutParams.topMargin = Defaults.margin;
		scrollLayoutParams.leftMargin = Defaults.margin;
		scrollLayoutParams.rightMargin = Defaults.margin;
		scrollLayoutParams.bottomMargin = Defaults.margin;
		addView(scrollView, scrollLayoutParams);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		// add related form
		final RelativeLayout contentLayout = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams contentparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentparams.bottomMargin = Defaults.gap;
		scrollView.addView(contentLayout, contentparams);

		// Rows are appended in the order title, card number, phone, optional SMS code, agreement,
		// and the list is then handed to CellListView.
		List<CellList> groupList = new ArrayList<CellList>();

		// title
		CellList groupItem = new CellList();
		groupItem.setCellType(CellList.CellType.ECellTitle);
		TextView textView = new TextView(ctx);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(Constants.titleText);
		textView.setTextColor(Constants.titleColor);
		textView.setTextSize(DimenUtil.getScaledSize(Constants.titleTextSize));
		groupItem.addItem(textView);
		groupList.add(groupItem);

		// bankcard number
		groupItem = new CellList();
		groupItem.setCellType(CellList.CellType.ECellContainBtn);
		cardNumberField = new InputRow(ctx);
		cardNumberField.editText.setTextSize(DimenUtil.getScaledSize(Constants.inputTextSize));
		cardNumberField.editText.setHintTextColor(Constants.hintColor);
		cardNumberField.editText.setHint(Constants.cardNumberHint);
		// 23 characters fits the longest card number the submit check accepts, plus the watcher's
		// separators: 19 digits grouped 4-4-4-4-3 need 4 spaces, and 19 + 4 = 23.
		cardNumberField.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
		cardNumberField.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		groupItem.addItem(cardNumberField);
		// done in keyboard
		StateListDrawable sld = ResourceUtil.getStateDrawable(ctx, ResourceUtil.inputBackground);
		// Has an empty label; clicking it runs KeyboardDoneClickListener, which hides the keyboard
		// and starts loading the bank list.
		keyboardDoneButton = new CountdownButton(ctx, "", sld, Defaults.countdownWidth,
				Defaults.countdownHeight);
		groupItem.addItem(keyboardDoneButton);
		groupList.add(groupItem);

		// mobile
		groupItem = new CellList();
		groupItem.setCellType(CellList.CellType.ECellContainBtn);
		phoneField = new InputRow(ctx);
		phoneField.editText.setTextSize(DimenUtil.getScaledSize(Constants.inputTextSize));
		phoneField.editText.setHintTextColor(Constants.hintColor);
		phoneField.editText.setHint(Constants.phoneHint);
		// 11 matches the phone length that both SmsCodeClickListener and isValidPhone require.
		phoneField.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneField.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		groupItem.addItem(phoneField);
		// 给手机输入栏添加一个占位按钮，与验证码对齐
		sld = ResourceUtil.getStateDrawable(ctx, ResourceUtil.inputBackground);
		CountdownButton tempBtn = new CountdownButton(ctx, "", sld);
		// INVISIBLE rather than GONE keeps the button's space, so the phone row is laid out as if
		// it held a button like the other rows.
		tempBtn.setVisibility(View.INVISIBLE);
		groupItem.addItem(tempBtn);
		groupList.add(groupItem);

		// add sms & extra cell only when needed
		if (showExtraCell) {
			// mobile sms
			groupItem = new CellList();
			groupItem.setCellType(CellList.CellType.ECellContainBtn);
			codeField = new InputRow(ctx);
			codeField.editText.setTextSize(DimenUtil.getScaledSize(Constants.inputTextSize));
			codeField.editText.setHintTextColor(Constants.hintColor);
			codeField.editText.setHint(Constants.codeHint);
			// Six characters at most, and SubmitClickListener2 rejects anything shorter, so only a
			// full six-character code passes.
			codeField.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			codeField.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			groupItem.addItem(codeField);
			sld = ResourceUtil.getStateDrawable(ctx, ResourceUtil.smsBackground);
			smsCodeButton = new CountdownButton(ctx, Constants.smsLabel, sld,
					Defaults.countdownWidth, Defaults.countdownHeight);
			// Only this button carries the SMS listener, so that listener can run only in forms
			// where smsCodeButton exists.
			smsCodeButton.setOnClickListener(smsClickListener);
			smsCodeButton.setLabelColor(Constants.highlightColor);
			groupItem.addItem(smsCodeButton);
			groupList.add(groupItem);
		}

		// read & agree to service agreement
		groupItem = new CellList();
		groupItem.setCellType(CellList.CellType.ECellContainChkBox);
		// The submit listener reads this row's checked field as its last validation step.
		agreementCheckBox = new CheckableRow(ctx, Constants.agreementText, 1);
		groupItem.addItem(agreementCheckBox);
		groupList.add(groupItem);

		// add cell list
		CellListView cellList = new CellListView(ctx, groupList);
		cellList.setId(10005);
		contentLayout.addView(
				cellList,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

		// add navigating button
		RelativeLayout buttonLayout = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(3, cellList.getId());
		buttonLayoutParams.addRule(14, -1);
		buttonLayoutParams.topMargin = Defaults.gap;
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setId(10043);
		contentLayout.addView(buttonLayout);
		// Two buttons share one line: the screen width minus three margins, split in half. With a
		// width of 720 and a margin of 20 that is (720 - 60) / 2 = 330 per button; the right
		// button's leftMargin uses one of those margins.
		int width = (Defaults.screenWidth - Defaults.margin * 3) / 2;
		leftButton = new Button(ctx);
		leftButton.setBackgroundDrawable(ResourceUtil.getStateDrawable(ctx,
				ResourceUtil.leftBackground));
		leftButton.setTextSize(DimenUtil.getScaledSize(Constants.buttonTextSize));
		leftButton.setTextColor(Constants.leftTextColor);
		leftButton.setText(Constants.leftButtonText);
		leftButton.setId(10041);
		leftButton.setOnClickListener(leftClickListener);
		buttonLayout.addView(leftButton, new RelativeLayout.LayoutParams(width,
				Defaults.buttonHeight));
		rightButton = new Button(ctx);
		rightButton.setBackgroundDrawable(ResourceUtil.getStateDrawable(ctx,
				ResourceUtil.rightBackground));
		rightButton.setTextSize(DimenUtil.getScaledSize(Constants.buttonTextSize));
		rightButton.setTextColor(Constants.highlightColor);
		rightButton.setText(Constants.rightButtonText);
		rightButton.setOnClickListener(rightClickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
				Defaults.buttonHeight);
		// Anchors the right button on the left button's id, which is why leftButton was given an
		// id above.
		params.addRule(1, leftButton.getId());
		params.leftMargin = Defaults.margin;
		buttonLayout.addView(rightButton, params);

		// add option picker
		List<String> list = new ArrayList<String>();
		list.add(Constants.bankOption);
		String string = Constants.pickerTitle;
		OptionPicker picker = new OptionPicker(ctx, string, list);
		RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pickerParams.addRule(3, buttonLayout.getId());
		pickerParams.addRule(14, -1);
		pickerParams.topMargin = Defaults.gap;
		contentLayout.addView(picker, pickerParams);

		// register callback
		cardNumberField.editText.addTextChangedListener(textWatcher);
		keyboardDoneButton.setOnClickListener(doneClickListener);
	}

	/**
	 * 聚焦到输入栏，打开键盘
	 */
	void focusEditText(final EditText editText) {
		// selectAll lets the next keystroke replace the old content; toggleSoftInput then flips
		// the keyboard's visibility rather than forcing it open.
		editText.requestFocus();
		editText.selectAll();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
	}

	/**
	 * 检查卡号有效性
	 */
	public static boolean isValidCardNumber(String number) {
		// Luhn mod-10 check. Starting at the second-to-last digit and moving left, every other
		// digit is doubled and reduced to its digit sum, and the last character must be the digit
		// that makes the total a multiple of ten. For "18", '1' doubles to 2, so j = 2 and the
		// expected check digit is 10 - 2 = 8, which matches. The input must be a non-empty string
		// of ASCII digits; the submit listener calls it only for lengths 13 to 19.
		int length = number.length();
		int i = length - 2;
		int j = 0;
		for (int k = 0; i >= 0; k++) {
			int m = number.charAt(i) - '0';
			if (k % 2 == 0) {
				m *= 2;
				// Reduces a doubled digit to its digit sum, e.g. 8 * 2 = 16 becomes 1 + 6 = 7.
				m = m / 10 + (m % 10);
			}
			j += m;
			i--;
		}
		// Adding 48, the code of '0', turns 0 to 9 into a digit character; a total that is already
		// a multiple of ten needs check digit '0'.
		char c = (j % 10 == 0) ? '0' : (char) (10 - j % 10 + 48);
		if (c == number.charAt(length - 1))
			return true;
		return false;
	}

	/**
	 * 检查手机号有效性
	 */
	public static boolean isValidPhone(String number) {
		// Accepts exactly eleven digits starting with 1 and nothing else, so surrounding spaces
		// make it fail.
		return number.matches("^1\\d{10}$");
	}

	/**
	 * 激活输入栏 1~3是银行卡卡号、手机号、短信验证码
	 */
	public final void focusField(int index) {
		// Indexes other than 1 to 3 are ignored, and 3 is also ignored when the form has no SMS
		// row.
		if (index == 1)
			focusEditText(cardNumberField.editText);
		else if (index == 2)
			focusEditText(phoneField.editText);
		else if ((index == 3) && (codeField != null))
			focusEditText(codeField.editText);
	}

	public final void resetFields() {
		cardNumberField.clearText();
		phoneField.clearText();
		// Within this file codeField is assigned only when showExtraCell is true, so both
		// conditions agree.
		if (showExtraCell && codeField != null) {
			codeField.clearText();
		}
		// Unchecks the agreement too, so a reset form stops at the agreement step until it is
		// ticked again.
		agreementCheckBox.setChecked(false);
	}

	/**
	 * Uses the same indexes as focusField; any other index does nothing.
	 */
	public final void clearField(int index) {
		if (index == 1)
			cardNumberField.clearText();
		else if (index == 2)
			phoneField.clearText();
		else if (index == 3) {
			if (codeField != null)
				codeField.clearText();
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		// 设置重新显示本界面的延迟动作
		PayActivity activity = ((PayActivity) getContext());
		// Replaced on every attach; when the stored runnable runs, which is up to PayActivity, it
		// swaps the activity's content for a view built by payData's view factory.
		activity.pendingAction = new SetContentRunnable(this, activity);
		// bind focus
		linkFocus(rightButton, leftButton);
		((PayActivity) getContext()).getWindow().setSoftInputMode(2);
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Drops focus before detaching so no field in this form keeps focus after it leaves the
		// window.
		clearFocus();
		super.onDetachedFromWindow();
	}
}
