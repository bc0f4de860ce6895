/*
 * Handles taps on the floating button by building the help overlay. It inflates the layout, grows
 * the menu into view, adds it to the window manager and sets the application's helpShowing flag.
 * It then wires the close, item, selection, outside-tap and back-key listeners, each holding this
 * instance to reach the shared application state. While the flag is set, further taps do nothing,
 * so only one overlay exists at a time.
 */
package com.ixsalia.floathelper;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.List;

import com.ixsalia.milestone.R;

/**
 * 浮动窗口点击调用监听
 */
final class FloatClickListener implements View.OnClickListener {

	final FloatApplication app;
	int            state;
	
	FloatClickListener(final FloatApplication application) {
		app = application;
	}
	
	{
		state = 0;
	}
	
	@Override
	public final void onClick(final View v) {
		//每次点击浮动窗口，先判断是否存在帮助views，决定是否创建
		if (!app.helpShowing) {//若没有加载引导页布局
			
			// Only the top task is requested and its class name is logged; the empty check avoids
			// indexing an empty list.
			final List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			if (!tasks.isEmpty()) {
				Log.e("FloatApplication", "current class is" + tasks.get(0).topActivity.getClassName());
			}
				app.helpView = View.inflate(app.getApplicationContext(), R.layout.float_help, null);//加载引导页布局文件
				final View  guide  = app.helpView.findViewById(R.id.group);//主要内容布局
				// 刚出来的动画
				final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(animation);
				set.setDuration(500L);
				guide.startAnimation(set);
				//设置嵌入的组件
				final WindowManager.LayoutParams params = FloatApplication.createHelpLayoutParams();
				app.windowManager.addView(app.helpView, params);//加载引导页面布局
				// Set right after addView, so a second tap on the floating button cannot add a
				// second overlay.
				app.helpShowing = true;//表示引导页面布局已经加载
				final CircleLayout layout = (CircleLayout) app.helpView.findViewById(R.id.main_circle_layout);//找到引导页面布局
				layout.setOnCenterClickListener(new CenterClickListener(this));//这个组件指的是引导页面布局那个中心点
				
				layout.setOnOutClickListener(new OutClickListener(this));
				
				final TextView selectedTextView = (TextView) app.helpView.findViewById(R.id.main_selected_textView);
				// The label starts with the circle's current selection; ItemSelectedListener keeps
				// it updated afterwards.
				selectedTextView.setText(((CircleImageView) layout
						.getSelectedItem()).getName());//获取选中项的名字

				layout.findViewById(R.id.weixin);

				layout.setOnItemClickListener(new ItemClickListener(this,guide));//引导页面布局中各项（除中央之外）的点击事件

				layout.setOnItemSelectedListener(new ItemSelectedListener(this,selectedTextView));//引导页面布局中各项（除中央之外）的选择事件


				guide.setOnClickListener(new FloatCloseClickListener(this));//引导页面主题布局的点击事件

				guide.setOnKeyListener(new BackKeyListener(this));//引导页面主题布局的按键监听
			
		}
		
	}
}
