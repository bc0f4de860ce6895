/*
 * Builds the about screen: a custom title bar whose back button finishes the activity, with the
 * help button hidden, plus five rows that each open another screen when tapped.
 */
package com.ixsalia.moresetting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.Help;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.about_ixsalia;
import com.ixsalia.milestone.inputFeedback;
import com.ixsalia.modules.UpdateLogActivity;
import com.ixsalia.repair.SelfRepairMain;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

public class About extends com.ixsalia.ui.main201404.activity.MainRootActivity
{
	@Override
	protected void onCreate(Bundle _Bundle)
	{
		super.onCreate(_Bundle);
		// The custom title feature has to be requested before setContentView, because Android
		// rejects feature requests once content has been added; setFeatureInt then inflates
		// ui_titlebar into that title area.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_about);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView $btnLeft = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		$btnLeft.setOnClickListener(new UiListeners.FinishClickListener(this));
		//隐藏帮助按钮
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(R.string.ui_201408_moresetting_about);
		setTitleBarViews($btnLeft, R.drawable.ixsalia_201404_return_arrow, null, 0);

		// Each listener holds this activity as its context and the target class, and starts that
		// activity on each click.
		findViewById(R.id.about).setOnClickListener(new UiListeners.StartActivityListener(this, about_ixsalia.class));
		findViewById(R.id.update).setOnClickListener(new UiListeners.StartActivityListener(this, UpdateLogActivity.class));
		findViewById(R.id.help).setOnClickListener(new UiListeners.StartActivityListener(this, Help.class));
		findViewById(R.id.feedback).setOnClickListener(new UiListeners.StartActivityListener(this, inputFeedback.class));
		findViewById(R.id.repair).setOnClickListener(new UiListeners.StartActivityListener(this,  SelfRepairMain.class));
	}
}
