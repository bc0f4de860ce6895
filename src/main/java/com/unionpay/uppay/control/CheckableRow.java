/*
 * Builds a row with a check box image on the left and a text label to its right, and keeps a
 * checked flag that its tap listeners share. Taps on the box go through CheckableClickListener.
 * When the last constructor argument is 0, the label is a CheckableTextView that also toggles the
 * flag; otherwise it is underlined text with a LinkClickListener. Code outside should change the
 * state through setChecked so that the image follows.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;

/**
 * 带选择框的控件
 */
public final class CheckableRow extends RelativeLayout {
	
	/**
	 * Id given to the check box so the text can be placed RIGHT_OF it.
	 */
	private int imageId = 10000;
	
	ImageView checkBox = null;
	
	/**
	 * Writing this field directly does not redraw the box; setChecked or updateImage must follow.
	 */
	public boolean checked = false;
	
	PayData theme = null;
	
	public CheckableRow(Context context, String text, int i) {
		super(context);
		theme = CommonUtils.getPayData(context);
		
		// 初始化根布局
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.TRANSPARENT);
		
		// 图片
		checkBox = new ImageView(context);
		Drawable drawable = theme.sdkHelper.getDrawable(1020);
		checkBox.setBackgroundDrawable(drawable);
		checkBox.setOnClickListener(new CheckableClickListener(this));
		checkBox.setId(imageId);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Defaults.checkIconSize, Defaults.checkIconSize);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.addView(checkBox, iconParams);
		
		// 字符串
		TextView tv = null;
		// Only 0 gives a toggling label; every other value gives an underlined label with a
		// LinkClickListener.
		if (i == 0) {
			tv = new CheckableTextView(this, context);
			tv.setTextColor(Constants.checkTextColor);
			tv.setTextSize(DimenUtil.scaleTextSize(Constants.checkTextSize));
			tv.setText(text);
		} else {
			tv = new TextView(context);
			tv.setOnClickListener(new LinkClickListener(this, context));
			
			int[] colors = new int[]{Constants.highlightTextColor, Color.BLUE};
			tv.setTextColor(ResourceUtil.getColorStateList(colors));
			
			tv.setTextSize(DimenUtil.scaleTextSize(Constants.checkTextSize));
			
			SpannableString spanableInfo = new SpannableString(text);
			// Underlines the whole text, from index 0 to its length.
			spanableInfo.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spanableInfo);
		}
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.RIGHT_OF, imageId);
		textParams.leftMargin = Defaults.marginUnit;
		this.addView(tv, textParams);
	}
	
	/**
	 * Picks drawable 1021 when checked and 1020 otherwise; the text label's touch handler calls
	 * this after flipping the flag.
	 */
	final void updateImage() {
		if (checked) {
			checkBox.setBackgroundDrawable(theme.sdkHelper.getDrawable(1021));
		} else {
			checkBox.setBackgroundDrawable(theme.sdkHelper.getDrawable(1020));
		}
	}
	
	public final void setChecked(boolean checked) {
		// Skips the redraw when the requested state equals the current one.
		if (checked != this.checked) {
			this.checked = checked;
			updateImage();
		}
	}
	
	/**
	 * Forwards focus listening to the check box, so focus changes on the row itself are not
	 * reported.
	 */
	@Override
	public final void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		checkBox.setOnFocusChangeListener(listener);
	}
}
