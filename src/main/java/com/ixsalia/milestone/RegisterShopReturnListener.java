package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class RegisterShopReturnListener implements View.OnClickListener{
  final RegisterShopActivity activity;
  
  RegisterShopReturnListener(RegisterShopActivity activity){
    this.activity = activity;
  }

	@Override
	public final void onClick(View view) {
		// The event is sent first, while the activity is still open.
		MobclickAgent.onEvent(activity,"ixsalia_android_register_click_return");
		activity.finish();
	}
}
