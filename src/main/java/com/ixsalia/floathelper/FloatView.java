/*
 * Floating image button that lives in its own system window, follows the finger while dragged and
 * snaps to the left or right screen edge on release. The window parameters are the application's
 * floatParams object: the constructor fills them from saved preferences, and updateLayout moves
 * the window with them. A touch counts as a drag only after it leaves the touch slop. A release
 * without a drag goes to the listener stored by setOnClickListener, and position and side are
 * saved after each drag.
 */
package com.ixsalia.floathelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixsalia.milestone.R;

// 点击和拖拽view都是他了
public final class FloatView extends ImageView {


	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private float rawX,rawY;
	/**
	 * Touch point inside the view at ACTION_DOWN, subtracted so the view keeps the same spot under
	 * the finger; the down coordinates feed the slop test.
	 */
	private float touchOffsetX,touchOffsetY,downX,downY;
	private boolean dragging = false, onRightSide = false;    //dragging是否拖动过程中，onRightSide是否在屏幕的右边
	private OnClickListener clickListener;
	private FloatPreferences prefs = null;
	private int dragIcon = R.drawable.service_m,pressLeftIcon = R.drawable.service_m,
	pressRightIcon = R.drawable.service_m,leftIcon = R.drawable.service_l,rightIcon = R.drawable.service_r;
	
	//状态栏高度
	public int statusBarHeight;
	
	public FloatView(Context context) {
		super(context);
		dragging = false;
		onRightSide = false;

		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Same object as the application's floatParams, so every setting below changes it there as
		// well.
		layoutParams  = ((FloatApplication)getContext().getApplicationContext()).floatParams;
		prefs = new FloatPreferences(getContext());
		// 设置窗口参数
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统提示类型,重要
		layoutParams.format = PixelFormat.RGBA_8888; // 支持透明
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 焦点
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = (int) prefs.getPreferences().getFloat("float_x",0);
		layoutParams.y = (int) prefs.getPreferences().getFloat("float_y",prefs.screenHeight/2);
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onRightSide = prefs.getPreferences().getBoolean("is_right", false);
		if (onRightSide) { // 上次停留的位置
			this.setImageResource(rightIcon);
		} else {
			this.setImageResource(leftIcon);
		}
	}

	private void updateLayout() {
		// For example, a finger at raw (500, 800) that touched the view at (30, 40) gives a window
		// origin of (470, 760).
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);//这里的this就是FloatView的image，用于显示的
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		//获取状态栏高度
		Rect frame = new Rect();
		this.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is used as the status bar height and subtracted from every
		// raw y.
		statusBarHeight = frame.top;
		
		rawX = event.getRawX();//触摸点在屏幕上的X坐标
		rawY = event.getRawY() - statusBarHeight;
		Log.e("FloatView", "currX"+rawX+"====currY"+rawY);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downX = rawX;
			downY = rawY;
			dragging = false;
			if (onRightSide) {
				setImageResource(pressRightIcon);
			} else {
				setImageResource(pressLeftIcon);
			}
			break;
		case MotionEvent.ACTION_UP: // 放起
			if (dragging) {
				dragging = false;
				// Snap example: on a 1080-pixel-wide screen, a release at x 400 is at most 540, so
				// rawX becomes 0 and the window x becomes minus the touch offset. A release at x
				// 700 sets rawX to 1080 instead.
				if (rawX <= screenWidth/2) {
					setImageResource(leftIcon);
					rawX = 0;
					onRightSide = false;
				} else {
					setImageResource(rightIcon);
					rawX = screenWidth;
					onRightSide = true;
				}
				updateLayout();
				// These three keys are the ones the constructor reads back to restore the button.
				SharedPreferences.Editor xEditor = prefs.getPreferencesEditor();
				xEditor.putFloat("float_x", layoutParams.x);
				xEditor.commit();
				SharedPreferences.Editor yEditor = prefs.getPreferencesEditor();
				yEditor.putFloat("float_y", layoutParams.y);
				yEditor.commit();
				SharedPreferences.Editor sideEditor = prefs.getPreferencesEditor();
				sideEditor.putBoolean("is_right", onRightSide);
				sideEditor.commit();
			} else {
				if (onRightSide) {
					setImageResource(rightIcon);
				} else {
					setImageResource(leftIcon);
				}
				// 处理点击事件
				if (clickListener != null)
					clickListener.onClick(this);
			}
			touchOffsetY = 0;
			touchOffsetX = 0;
			break;
		case MotionEvent.ACTION_MOVE: { // 移动，必须按下后才能移动
			System.out.println("宽度是：" + getWidth());
			
			int deltaWidth = DensityUtil.dip2px(getContext(), 20F);
			int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// The window moves only while the finger is more than 20 dp from both side edges, and
			// only once already dragging or past the system touch slop. At density 2 that margin
			// is 40 px, so a finger at x 30 leaves the window where it is.
			if (rawX > deltaWidth && (screenWidth - rawX) > deltaWidth && (dragging
					|| Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop)) {
				dragging = true;
				setImageResource(dragIcon);
				updateLayout();
			}
			break;
		}
		}
		// Every event is consumed, so the framework's own click detection never runs and clicks
		// come only from the ACTION_UP branch.
		return true;
	}

	@Override
	public final void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

}
