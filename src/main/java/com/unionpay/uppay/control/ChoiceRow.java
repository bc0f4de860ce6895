/*
 * Shows one bank choice as a radio button beside the bank name, with the bank's code below the
 * name, drawn over a rounded row background. Rows live inside a BankCardList. A tap on an
 * unchecked row checks it, unchecks every sibling and records its index in the list's
 * checkedIndex, so taps keep at most one row checked.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.ResourceUtil;

/**
 * 选择银行卡控件
 */
public final class ChoiceRow extends RelativeLayout {
	
	private TextLabelView label, detail;
	private RadioButton radioButton;
	
	/**
	 * 根据银行信息初始化银行卡显示信息.
	 */
	public ChoiceRow(Context context, BankInfo bankInfo) {
		super(context);
		
		// 可选框
		radioButton = new RadioButton(context);
		// The ids 10013 and 10014 anchor the name and the code to the right of the button, and the
		// code below the name.
		radioButton.setId(10013);
		radioButton.setClickable(false); // 点击事件统一处理
		radioButton.setButtonDrawable(ResourceUtil.getDrawable(context, ResourceUtil.radioIcon));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.leftMargin = DimenUtil.scaleWidth(50);
		params1.topMargin = DimenUtil.scaleHeight(30);
		this.addView(radioButton, params1);
		
		// 银行名称
		label = new TextLabelView(context, Constants.bankTextSize, Color.rgb(0x00, 0x00, 0x00), bankInfo.name);
		label.setId(10014);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF, 10013);
		params2.topMargin = DimenUtil.scaleHeight(20);
		this.addView(label, params2);
		
		// 银行卡号
		detail = new TextLabelView(context, Constants.bankTextSize, Color.rgb(0x00, 0x00, 0x00), bankInfo.code);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.RIGHT_OF, 10013);
		params3.addRule(RelativeLayout.BELOW, 10014);
		this.addView(detail, params3);
		
		// 上下留白
		this.setPadding(0, DimenUtil.scaleHeight(10), 0, DimenUtil.scaleHeight(10));
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public final void setChecked(boolean checked) {
		radioButton.setChecked(checked);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The rounded rect starts 10 scaled units above the name label, stops rowBottomInset short
		// of the row bottom, and is inset 15 scaled units on each side.
		int l = DimenUtil.scaleWidth(15);
		int t = label.getTop() - DimenUtil.scaleHeight(10);
		int r = this.getWidth() - DimenUtil.scaleWidth(15);
		int b = this.getHeight();
		
		Paint p = new Paint();
		p = CommonUtils.getRowPaint();
		canvas.drawRoundRect(new RectF(l, t, r, b - DimenUtil.rowBottomInset), DimenUtil.scaleWidth(15), DimenUtil.scaleHeight(15), p);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent me) {
		// Only a release on an unchecked row acts; every event is consumed by returning true.
		if (!radioButton.isChecked() && me.getAction() == MotionEvent.ACTION_UP) {
			radioButton.setChecked(true);
			
			// The parent must be a BankCardList whose children are all ChoiceRows with id 10015
			// plus their child index, for example id 10017 at index 2; otherwise the casts or the
			// index match fail.
			BankCardList bcl = (BankCardList) getParent();
			int checkedId = getId();
			
			int childCount = bcl.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				if (i != checkedId - 10015) {
					ChoiceRow row = (ChoiceRow) bcl.getChildAt(i);
					row.setChecked(false);
				}
			}
			
			// 设置标志
			bcl.checkedIndex = this.getId() - 10015;
		}
		return true;
	}
}
