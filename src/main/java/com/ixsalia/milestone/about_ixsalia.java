/*
 * Shows the about screen: a custom title bar whose back button finishes the activity and whose
 * help button is hidden. It also shows the app's version name from the package manager, prefixed
 * with "v".
 */
package com.ixsalia.milestone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

public class about_ixsalia extends MainRootActivity {
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about_ixsalia);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				com.ixsalia.milestone.R.layout.ui_titlebar);
		
		TextView backBtn =  ((TextView)findViewById(R.id.ui_titlebar_back_btn));
		backBtn.setOnClickListener(new UiListeners.FinishClickListener(this));
		// INVISIBLE hides the help button but keeps its space in the title bar.
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.main_menu_category_about);
		super.setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, null, 0);
		
		// A version name of "2.1" would show as "v2.1". If NameNotFoundException occurs, it is
		// only logged and the version view keeps its layout text.
		try {
			String pkName = this.getPackageName();
			PackageInfo pi = getPackageManager().getPackageInfo(pkName, 0);
			String versionName = pi.versionName;
			((TextView)findViewById(R.id.version)).setText("v" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
    }
}
