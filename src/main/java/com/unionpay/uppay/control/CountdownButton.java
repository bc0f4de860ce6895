/*
 * Stacks a text label over a button of the same size inside a relative layout, so the label can
 * show changing text such as a countdown. CountdownThread and CountdownHandler drive it. The
 * thread posts the seconds left; the handler writes them to the label and, at the end, re-enables
 * the button. When the countdown ends without interruption, the thread clears countdownThread.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.unionpay.uppay.util.Constants;

// 倒计时控件类，继承自RelativeLayout类
public final class CountdownButton extends RelativeLayout {
	
	// 按钮控件的宽度、高度
	private int width = 0, height = 0;
	
	// 按钮控件、文字标签控件
	private Button button;
	public TextLabelView label;
	
	// 倒计时线程
	public Thread countdownThread;
	
	public CountdownButton(Context context, String title, Drawable drawable) {
		this(context, title, drawable, 0, 0);
	}
	
	public CountdownButton(
			Context context, String title, Drawable drawable, int width, int height) {
		super(context);
		
		this.width = width;
		this.height = height;
		
		/* 整体布局设置 */
		int viewWidth = this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width;
		int viewHeight = this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height;
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		this.setLayoutParams(viewParams);
		
		/* 文字标签设置 */
		label = new TextLabelView(context, Constants.countdownTextSize, Color.BLACK, title);
		label.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		label.setLayoutParams(labelParams);
		label.setGravity(Gravity.CENTER);
		this.addView(label);
		
		/* 按钮控件设置 */
		button = new Button(context);
		button.setBackgroundDrawable(drawable);
		int btnWidth = this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width;
		int btnHeight = this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height;
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
		btnParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.addView(button, btnParams);
		
		/* 将文字标签显示在按钮上层 */
		label.bringToFront();
		
	}
	
	/**
	 * 设置文字标签控件的字体颜色
	 */
	public final void setLabelColor(int color) {
		label.setTextColor(color);
	};
	
	/**
	 * 根据状态修改点击动画功能是否启用
	 */
	@Override
	public final void setEnabled(boolean b) {
		super.setEnabled(b);
		int childCount = this.getChildCount();
		for(int i = 0; i < childCount; i++) {
			this.getChildAt(i).setEnabled(b);
			
			// Disabling greys the label with a fixed color. Enabling does not restore it;
			// CountdownHandler sets it back to black.
			if (!b) {
				label.setTextColor(-9803158);
			}
		}
	}
	
	/**
	 * 设置监听事件，共用一个，同时触发
	 */
	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
		// The child button takes clicks inside its area, so the same listener is set on it as well
		// as on the layout.
		super.setOnClickListener(listener);
		button.setOnClickListener(listener);
	}
};
