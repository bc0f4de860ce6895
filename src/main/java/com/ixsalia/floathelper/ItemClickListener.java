/*
 * Reacts to taps on the circle menu's outer items by their view id, and other ids do nothing. The
 * help item opens HelpViewActivity and removes the overlay at once. The first customer service
 * item dials the application's service number when one is set, then shrinks the menu before
 * removing the overlay. Both paths clear helpShowing, so the floating button can open the overlay
 * again.
 */
package com.ixsalia.floathelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.List;

import com.ixsalia.milestone.R;

/**
 * 引导页面布局中各项（除中央之外）的点击事件
 */
final class ItemClickListener implements CircleLayout.OnItemClickListener {
	private final View        menuView;
	final FloatClickListener floatClickListener;

	ItemClickListener(final FloatClickListener floatClickListener, final View menuView) {
		this.floatClickListener = floatClickListener;
		this.menuView = menuView;
	}

	@Override
	public final void onItemClick(final long id) {
		switch ((int) id) {
		
		case R.id.help:// 帮助
			final List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)floatClickListener.app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			if (!tasks.isEmpty()) {
				Log.e("FloatApplication", "current class is" + tasks.get(0).topActivity.getClassName());
			}
			// The new-task flag is needed because the start goes through the application context
			// rather than an activity.
			floatClickListener.app.startActivity(new Intent(floatClickListener.app, HelpViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			if(floatClickListener.app.helpShowing){
				floatClickListener.app.windowManager.removeView(floatClickListener.app.helpView);
				floatClickListener.app.helpShowing = false;
			}
			break;
		case R.id.kefu1:
			// An empty or null number skips the call, but the overlay still closes.
			if(!TextUtils.isEmpty(floatClickListener.app.servicePhone)){
				Intent intent = new Intent();
				// 指定intent的行为，即Action属性
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL dials without confirmation and needs the call phone permission.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri phoneUri = Uri.parse("tel://" + floatClickListener.app.servicePhone);// 需要拨打的号码
				// 指定电话号码，即数据
				intent.setData(phoneUri);
				floatClickListener.app.startActivity(intent);
			}
			// 一个缩小效果，变没
			if(floatClickListener.app.helpShowing){
				// Shrinks from full size to a tenth around the menu's center over 500 ms.
				final ScaleAnimation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(animation);
				set.setDuration(500L);
				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}

					@Override
					public void onAnimationRepeat(Animation a) {
					}

					@Override
					public void onAnimationEnd(Animation a) {
						// Rechecked because the overlay may have been removed by another path
						// while the animation ran.
						if(floatClickListener.app.helpShowing){
							floatClickListener.app.windowManager.removeView(floatClickListener.app.helpView);
							floatClickListener.app.helpShowing = false;
						}
					}
				});
				menuView.startAnimation(set);
			}
			break;
		}
	}
}
