/*
 * Builds the payment password screen: a title bar, a footer, and a scrolling cell list with a
 * title cell, a card detail cell and a password row, followed by cancel and submit buttons side by
 * side. The password row accepts no keyboard input; showPopup opens a PasswordPopup whose
 * KeypadClickListener fills digitsEntered and the row's asterisks, and SubmitClickListener later
 * reads that list. resetPassword clears the list and restores the hint, and it runs whenever the
 * view is attached. CardInfoTask and SmsVerifyTask reuse one instance from the view factory and
 * set its mode with setSmsMode before showing it.
 */
package com.unionpay.uppay.cardform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cell.CellList;
import com.unionpay.uppay.control.CardDetailView;
import com.unionpay.uppay.control.CellListView;
import com.unionpay.uppay.control.FooterBar;
import com.unionpay.uppay.control.InputRow;
import com.unionpay.uppay.control.PasswordPopup;
import com.unionpay.uppay.control.TitleBar;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class PasswordView extends PayLayout {
	private static List<Integer> DIGITS;
	private TitleBar titleView = null;
	InputRow passwordField = null;
	/**
	 * Set only through setSmsMode; SubmitClickListener uses it to choose between a balance enquiry
	 * and a purchase, and ViewSwitchRunnable uses it to choose the back screen.
	 */
	boolean smsMode;
	/**
	 * Replaced by a new popup on every showPopup call; KeypadClickListener dismisses its window.
	 */
	PasswordPopup dialog = null;
	public CardDetailView cardDetailView;
	private Button submitButton = null;
	private Button cancelButton = null;
	/**
	 * Holds one encrypted string per entered digit, in entry order, and the keypad never adds more
	 * than six; its size is what KeypadClickListener and SubmitClickListener treat as the entered
	 * length.
	 */
	List<String> digitsEntered = null;

	private OnClickListener keypadListener = null;

	static {
		DIGITS = new ArrayList<Integer>(10);
		for (int index = 0; index < 10; index++) {
			DIGITS.add(index);
		}
	}

	public PasswordView(Context context) {
		super(context);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(Constants.backgroundColor);

		// Ids set here let siblings anchor to each other: the footer sits below 10001, and the
		// scroll view sits below the footer's 10042.
		int titleHeight = Defaults.rowHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				titleHeight);
		String text = Constants.unitIdText;
		this.titleView = new TitleBar(context, text, (byte) 0);
		this.titleView.setId(10001);
		addView(this.titleView, lp);

		FooterBar footer = new FooterBar(context, 20001);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_HORIZONTAL, TRUE);
		lp.addRule(BELOW, 10001);
		lp.topMargin = Defaults.margin;
		lp.leftMargin = Defaults.margin;
		lp.rightMargin = Defaults.margin;
		footer.setId(10042);
		addView(footer, lp);

		ScrollView container = new ScrollView(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(BELOW, 10042);
		lp.topMargin = Defaults.margin;
		lp.leftMargin = Defaults.margin;
		lp.rightMargin = Defaults.margin;
		lp.bottomMargin = Defaults.margin;
		addView(container, lp);
		container.setHorizontalScrollBarEnabled(false);

		Context ctx = this.context;
		RelativeLayout contentView = new RelativeLayout(ctx);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = Defaults.smallMargin;
		container.addView(contentView, lp);

		Context cellCtx = this.context;
		Context vtCtx = this.context;
		List<CellList> list = new ArrayList<CellList>();
		CellList cl = null;
		CellList.CellType ct = null;
		View v = null;

		cl = new CellList();
		ct = CellList.CellType.ECellTitle;
		cl.setCellType(ct);
		TextView title = new TextView(vtCtx);
		title.setGravity(Gravity.CENTER_VERTICAL);
		String tt = Constants.cellTitleText;
		title.setText(tt);
		int color = Constants.cellTitleColor;
		title.setTextColor(color);
		float size = Constants.cellTitleSize;
		title.setTextSize(size);
		cl.addItem(title);
		list.add(cl);

		// The card detail cell wraps its content; the view is kept in a public field so the tasks
		// can reset it before reuse.
		cl = new CellList(LayoutParams.WRAP_CONTENT);
		ct = CellList.CellType.ECellCardDetail;
		cl.setCellType(ct);
		this.cardDetailView = new CardDetailView(vtCtx);
		cl.addItem(cardDetailView);
		list.add(cl);

		cl = new CellList();
		InputRow field = new InputRow(vtCtx);
		this.passwordField = field;
		size = DimenUtil.scaleSize(Constants.hintSize);
		this.passwordField.editText.setTextSize(size);
		color = Constants.hintColor;
		this.passwordField.editText.setHintTextColor(color);
		tt = Constants.hintText;
		this.passwordField.editText.setHint(tt);
		// TYPE_NULL keeps the system keyboard closed, so digits arrive only through the popup
		// keypad; touches go to touchListener.
		this.passwordField.editText.setInputType(InputType.TYPE_NULL);
		this.passwordField.editText.setOnTouchListener(touchListener);
		this.passwordField.setBackgroundColor(0);
		v = this.passwordField;
		cl.addItem(v);
		v = new TextView(vtCtx);
		v.setVisibility(View.INVISIBLE);
		cl.addItem(v);
		list.add(cl);

		CellListView items = new CellListView(cellCtx, list, true);
		items.setId(10005);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentView.addView(items, lp);

		ctx = this.context;
		RelativeLayout buttonView = new RelativeLayout(ctx);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 10005);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		lp.topMargin = Defaults.smallMargin;
		buttonView.setLayoutParams(lp);
		buttonView.setId(10043);
		contentView.addView(buttonView);

		// The two buttons share the screen width less three margins: the scroll view's left and
		// right margins and the one between the buttons. For example, a width of 720 and a margin
		// of 20 give (720 - 60) / 2 = 330 each.
		int buttonWidth = (Defaults.screenWidth - Defaults.margin * 3) / 2;

		Context buttonCtx = this.context;
		this.cancelButton = new Button(buttonCtx);
		Drawable background = ResourceUtil.getDrawable(
				this.context, ResourceUtil.CANCEL_BUTTON_BG);
		this.cancelButton.setBackgroundDrawable(background);
		size = DimenUtil.scaleSize(Constants.buttonTextSize);
		this.cancelButton.setTextSize(size);
		color = Constants.buttonTextColor;
		this.cancelButton.setTextColor(color);
		tt = Constants.cancelText;
		this.cancelButton.setText(tt);
		this.cancelButton.setId(10041);
		this.cancelButton.setOnClickListener(this.cancelListener);
		int buttonHeight = Defaults.buttonHeight;
		lp = new LayoutParams(buttonWidth, buttonHeight);
		buttonView.addView(this.cancelButton, lp);

		this.submitButton = new Button(this.context);
		background = ResourceUtil.getDrawable(
				this.context, ResourceUtil.SUBMIT_BUTTON_BG);
		this.submitButton.setBackgroundDrawable(background);
		size = DimenUtil.scaleSize(Constants.buttonTextSize);
		this.submitButton.setTextSize(size);
		color = Constants.confirmTextColor;
		this.submitButton.setTextColor(color);
		tt = Constants.confirmText;
		this.submitButton.setText(tt);
		this.submitButton.setOnClickListener(this.submitListener);
		int parentId = 10041;
		buttonHeight = Defaults.buttonHeight;
		lp = new LayoutParams(buttonWidth, buttonHeight);
		lp.addRule(RIGHT_OF, parentId);
		lp.leftMargin = Defaults.margin;
		buttonView.addView(this.submitButton, lp);

		digitsEntered = null;
		this.digitsEntered = new ArrayList<String>(6);
		this.keypadListener = new KeypadClickListener(this);
	}

	/**
	 * The card detail view and the labels follow the mode: true shows the unit id title with
	 * confirmText, and false shows smsTitle with smsConfirmText.
	 */
	public final void setSmsMode(boolean mode) {
		this.smsMode = mode;
		this.cardDetailView.setSmsMode(mode);
		if (mode) {
			String tt = Constants.unitIdText;
			this.titleView.setTitle(tt);
			this.submitButton.setText(Constants.confirmText);
		} else {
			String tt = Constants.smsTitle;
			this.titleView.setTitle(tt);
			this.submitButton.setText(Constants.smsConfirmText);
		}
	}

	/**
	 * Focuses the password row, then builds a fresh popup and shows it at the bottom of this view;
	 * if the popup has no window, nothing appears, although dialog still refers to the new popup.
	 */
	public void showPopup() {
		this.passwordField.editText.requestFocus();
		this.dialog = new PasswordPopup(getContext(), keypadListener);
		PopupWindow window = dialog.window;
		if (window != null) {
			window.showAtLocation(this, Gravity.BOTTOM, 0, 0);
			window.update();
		}
	}

	/**
	 * Text and list are reset together because KeypadClickListener derives the asterisk count from
	 * the list size; the hint goes back in hint colour.
	 */
	final void resetPassword() {
		InputRow row = this.passwordField;
		String hint = Constants.hintText;
		row.editText.setText(hint);
		row = this.passwordField;
		int color = Constants.hintColor;
		row.editText.setTextColor(color);
		this.digitsEntered.clear();
	}

	/**
	 * Runs on every attach: the context must be a PayActivity, whose back action becomes a
	 * ViewSwitchRunnable for this view, and any earlier entry is cleared before the screen shows.
	 */
	@Override
	protected void onAttachedToWindow() {
		Context ctx = getContext();
		PayActivity activity = (PayActivity) ctx;
		activity.backAction = new ViewSwitchRunnable(this, activity);
		layoutButtons(submitButton, cancelButton);
		resetPassword();

		super.onAttachedToWindow();
	}

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when
	 * the constructor attaches them to the buttons and the password row.
	 */
	private OnClickListener cancelListener = new ProductPickCallbackListener(
			this);

	private View.OnTouchListener touchListener = new DisplaySyncListener(this);

	private OnClickListener submitListener = new SubmitClickListener(this);

}
