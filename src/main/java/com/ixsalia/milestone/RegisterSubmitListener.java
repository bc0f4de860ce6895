package com.ixsalia.milestone;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener{
	final RegisterActivity activity;
	RegisterSubmitListener(RegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		// Delegates entirely to RegisterActivity.submitRegisterInfo; nothing is checked here.
		activity.submitRegisterInfo();
	}
	
}
