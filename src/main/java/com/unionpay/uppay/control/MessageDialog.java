/*
 * Builds modal message dialogs with either one OK button or two buttons, and can hold a dialog
 * back until the app allows dialogs. Callers construct it with an Activity context, then call
 * showMessage, showTwoButtonDialog or showDefaultDialog to build the content and show it. Click
 * listeners are attached afterwards, since the buttons only exist once those calls have run. While
 * the static canShow is false, show() stores the dialog in the static current instead of showing
 * it, and ContentLayout hides it again if it attaches. showPendingDialog later shows current, and
 * dismiss clears it.
 */
package com.unionpay.uppay.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;

/**
 * 消息提示框, 可显示一个确认按钮或两个按钮.
 */
public final class MessageDialog extends Dialog {

	/**
	 * 为false时对话框不直接显示, 留待showPendingDialog再显示
	 */
	public static boolean canShow = false;

	/**
	 * 当前弹出的对话框
	 */
	private static MessageDialog current = null;

	/**
	 * 显示一个确认按钮
	 */
	public final void addOkButton(RelativeLayout contentLayout) {
		// Adds a row below the message text (id 10009) holding one OK button. The button is stored
		// as leftButton, so setLeftClickListener reaches it.
		RelativeLayout buttonLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 10009);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = Defaults.marginUnit;
		params.leftMargin = Defaults.marginUnit;
		params.rightMargin = Defaults.marginUnit;
		buttonLayout.setLayoutParams(params);
		contentLayout.addView(buttonLayout);

		// The OK button spans the screen width minus four margin units, for example 480 - 4*10 =
		// 440.
		int buttonLength = Defaults.screenWidth - Defaults.marginUnit * 4;
		StateListDrawable buttonDrawable = ResourceUtil.getStateDrawable(context, ResourceUtil.normalButton);

		leftButton = new Button(context);
		leftButton.setText(Constants.okText);
		leftButton.setBackgroundDrawable(buttonDrawable);
		leftButton.setTextSize(textSize);
		leftButton.setTextColor(Constants.buttonTextColor);
		leftButton.setId(10010);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				buttonLength, Defaults.buttonHeight);
		rightParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		rightParams.topMargin = Defaults.marginUnit;
		rightParams.bottomMargin = Defaults.marginUnit;
		buttonLayout.addView(leftButton, rightParams);
	}

	/**
	 * Each call makes a new ContentLayout, whose constructor also sets the window background.
	 */
	public final RelativeLayout createContentLayout() {
		return new ContentLayout(context);
	}

	@Override
	public final void dismiss() {
		// Clears the pending record only when it refers to this dialog, so dismissing another
		// dialog leaves a newer pending one in place.
		super.dismiss();
		if (current == this) {
			current = null;
		}
	}

	final class ContentLayout extends RelativeLayout {

		public ContentLayout(Context context) {
			super(context);

			RelativeLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			// The width is the full Defaults.screenWidth; showLayout passes its own narrower
			// params when it sets the content.
			params = new LayoutParams(Defaults.screenWidth, LayoutParams.WRAP_CONTENT);
			Drawable drawable = getContext().getResources().getDrawable(
					android.R.drawable.alert_dark_frame);
			
			MessageDialog.this.getWindow().setBackgroundDrawable(drawable);
					
			setLayoutParams(params);
		}

		/**
		 * 在attach到window时执行, 不允许显示时先隐藏并记下该对话框
		 */
		@Override
		protected final void onAttachedToWindow() {
			super.onAttachedToWindow();

			// A dialog whose content attaches while canShow is false is recorded as current and
			// hidden, so it waits for showPendingDialog.
			if (!canShow) {
				current = MessageDialog.this;
				MessageDialog.this.hide();
			}
		}
	}

	private Button leftButton = null;
	private Button rightButton = null;

	public Context context = null;

	/**
	 * 显示被延迟的对话框
	 */
	public static final void showPendingDialog() {
		Log.d("uppay", " showDialogIfNeed +++");
		// Only the last dialog recorded is shown, since each deferral overwrites current. canShow
		// must be set to true first; otherwise current.show() just records the dialog again.
		if (current != null) {
			Log.d("uppay", " has Dialog showing");
			current.show();
		}
		Log.d("uppay", " showDialogIfNeed ---");
	}

	/**
	 * 按钮文字大小
	 */
	private static final int textSize = DimenUtil.scaleTextSize(18);

	/**
	 * 默认弹出框
	 */
	public final void showDefaultDialog(String text, boolean isRightBlue) {
		// Uses two buttons labelled with the OK text on the left and the cancel text on the right.
		showTwoButtonDialog(text, Constants.okText, Constants.cancelText, isRightBlue);
	}

	public final void setLeftClickListener(View.OnClickListener li) {
		// Does nothing until a show method has created the button.
		if (leftButton != null) {
			leftButton.setOnClickListener(li);
		}
	}

	public final void setRightClickListener(View.OnClickListener li) {
		// rightButton is created only by showTwoButtonDialog; until then the listener is dropped.
		if (rightButton != null) {
			rightButton.setOnClickListener(li);
		}
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent key) {
		// Back is consumed, so the dialog closes only through its buttons or code; the constructor
		// also makes touches outside the dialog ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, key);
	}
	


	@Override
	public final void show() {
		// When dialogs are not allowed, the dialog is not shown but recorded as current for
		// showPendingDialog.
		if (MessageDialog.canShow) {
			super.show();
		} else {
			current = MessageDialog.this;
		}
	}

	/**
	 * 两个按钮, 按钮由上层根据参数进行修改
	 * 
	 * @param InString
	 *            提示信息
	 * @param leftBtnDesc
	 *            左按钮上的说明
	 * @param rightBBtnDesc
	 *            右按钮上的说明
	 * @param isRightBlue
	 *            右侧按钮是否是蓝色
	 */
	public final void showTwoButtonDialog(String InString, String leftBtnDesc, String rightBBtnDesc, boolean isRightBlue){
		RelativeLayout contentLayout = createContentLayout();

		TextView tv = new TextLabelView(context, Constants.dialogTextSize, Constants.dialogTextColor, InString);
		// Id 10009 lets the button row be placed below the message.
		tv.setId(10009);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParams.topMargin = Defaults.verticalMargin;
		textParams.setMargins(Constants.dialogTextMargin,
				Constants.dialogTextTopMargin,
				Constants.dialogTextMargin,
				Constants.dialogTextBottomMargin);
		contentLayout.addView(tv, textParams);

		RelativeLayout buttonLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 10009);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = Defaults.marginUnit;
		params.leftMargin = Defaults.marginUnit;
		params.rightMargin = Defaults.marginUnit;
		contentLayout.addView(buttonLayout, params);

		StateListDrawable whiteheightbutton = ResourceUtil.getStateDrawable(context, ResourceUtil.normalButton);
		StateListDrawable bluebutton = ResourceUtil.getStateDrawable(context, ResourceUtil.blueButton);

		// By default the left button is blue with highlight text and the right button uses the
		// normal drawable; isRightBlue swaps both the drawables and the colors.
		int lcolor = Constants.highlightTextColor;
		Drawable leftButtonDrawable = bluebutton;
		int rcolor = Constants.buttonTextColor;
		Drawable rightButtonDrawable = whiteheightbutton;
		if (isRightBlue) {
			lcolor = Constants.buttonTextColor;
			leftButtonDrawable = whiteheightbutton;
			rcolor = Constants.highlightTextColor;
			rightButtonDrawable = bluebutton;
		}
		int screenWidth = Defaults.screenWidth;
		int screenHeight = Defaults.screenHeight;
		int orientation = ((Activity) context).getResources().getConfiguration().orientation;
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; in that case Defaults.screenHeight
		// is used as the width.
		if (orientation == 2) {
			screenWidth = screenHeight;
		}
		// The two buttons share the width minus seven margin units, for example (480 - 7*10) / 2 =
		// 205 each.
		int buttonLength = (screenWidth - Defaults.marginUnit*7) / 2;
		Log.e("fuck", "btnW=" + buttonLength + ", screenW=" + Defaults.screenWidth + ", margin_unit=" + Defaults.marginUnit);
		leftButton = new Button(context);
		leftButton.setText(leftBtnDesc);
		leftButton.setBackgroundDrawable(leftButtonDrawable);
		leftButton.setTextSize(textSize);
		leftButton.setTextColor(lcolor);
		leftButton.setId(10010);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				buttonLength, Defaults.buttonHeight);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		leftParams.topMargin = Defaults.verticalMargin;
		leftParams.bottomMargin = Defaults.verticalMargin;
		buttonLayout.addView(leftButton, leftParams);

		rightButton = new Button(context);
		rightButton.setText(rightBBtnDesc);
		rightButton.setBackgroundDrawable(rightButtonDrawable);
		rightButton.setTextSize(textSize);
		rightButton.setTextColor(rcolor);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				buttonLength, Defaults.buttonHeight);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightParams.topMargin = Defaults.verticalMargin;
		rightParams.leftMargin = Defaults.marginUnit;
		rightParams.bottomMargin = Defaults.verticalMargin;
		buttonLayout.addView(rightButton, rightParams);

		showLayout(contentLayout);	
		}

	/**
	 * 显示确认框
	 * 
	 * @param message
	 *            提示信息
	 */
	public final void showMessage(String message) {
		RelativeLayout contentLayout = createContentLayout();

		TextView tv = new TextLabelView(context, Constants.dialogTextSize, Constants.dialogTextColor, message);
		tv.setId(10009);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParams.leftMargin = Constants.dialogTextMargin - 5;
		textParams.rightMargin = Constants.dialogTextMargin - 5;
		textParams.topMargin = Constants.dialogTextTopMargin;
		textParams.bottomMargin = Constants.dialogTextBottomMargin;
		contentLayout.addView(tv, textParams);

		addOkButton(contentLayout);
		showLayout(contentLayout);
	}
	
	public final void showLayout(RelativeLayout contentLayout)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		// The content is sized to DimenUtil.screenWidth minus four margin units, with its height
		// following the content.
		RelativeLayout.LayoutParams square =     new RelativeLayout.LayoutParams(DimenUtil.screenWidth - Defaults.marginUnit * 4, LayoutParams.WRAP_CONTENT);
		Drawable drawable = getContext().getResources().getDrawable(
				android.R.drawable.alert_dark_frame);
		
		getWindow().setBackgroundDrawable(drawable);
		setContentView(contentLayout, square);
		// Goes through the overridden show, so the dialog may be deferred instead of appearing.
		show();
	}

	public MessageDialog(Context context){
		super(context);
		// The context must be an Activity, or this cast fails; showTwoButtonDialog casts it again
		// to read the orientation.
		this.setOwnerActivity((Activity) context);
		this.setCanceledOnTouchOutside(false);
		this.context = context;
		// requestWindowFeature must come before any content is set, which the show methods do
		// later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public RelativeLayout getContentLayout() { return null; }
	public void showContent(RelativeLayout a0) { }
}
