/*
 * Full-screen promotional screen without a title bar, whose enter button hands off to
 * LoginClickListener.
 */
package com.ixsalia.ui.main201404.activity;

import android.os.Bundle;
import android.view.Window;

import com.ixsalia.milestone.R;

public class Propaganda extends MainRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ui201408_propaganda);

		findViewById(R.id.enter).setOnClickListener(new LoginClickListener(this));
	}
}
