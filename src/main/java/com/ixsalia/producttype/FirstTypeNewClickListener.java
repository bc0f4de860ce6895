/*
 * Handles the back button and the save button of the top-level new-type form.
 */
package com.ixsalia.producttype;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class FirstTypeNewClickListener implements View.OnClickListener {
	private final FirstTypeListNew activity;

	FirstTypeNewClickListener(FirstTypeListNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_titlebar_back_btn:
			// Result code 100 is set before finishing so the calling screen receives it.
			activity.setResult(100);
			activity.finish();
			break;
		case R.id.bt_first_type_new_name_save:
			String _newName = activity.newNameEdit.getText().toString().trim();
			// An empty or duplicate name shakes the field and shows a toast, and nothing is
			// written, so the form stays open for correction.
			if (TextUtils.isEmpty(_newName)) {
				Animation shake = AnimationUtils.loadAnimation(
						activity.getApplicationContext(), R.anim.shake);
				activity.newNameEdit.startAnimation(shake);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.type_notice_null),
						Toast.LENGTH_LONG).show();
			} else if (FirstTypeListNew.containsValue(this.activity, _newName)) {
				Animation shake = AnimationUtils.loadAnimation(
						activity.getApplicationContext(), R.anim.shake);
				activity.newNameEdit.startAnimation(shake);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.type_notice_repeate),
						Toast.LENGTH_LONG).show();
			} else {
				// The analytics event is sent only for a name that passed both checks.
				MobclickAgent.onEvent(activity.getApplicationContext(),
						"ixsalia_android_product_type_create_click_save");
				// Passes the fixed strings "5", "1" and "5" around the name, where
				// OtherTypeClickListener passes the parent id, depth and keyword.
				activity.dbHelper.addType("5", _newName, "1", "5");
				activity.newLayout.setVisibility(View.GONE);
				activity.newNameEdit.setText("");
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.type_notice_new_success),
						Toast.LENGTH_SHORT).show();
				// After the add, the form is hidden and cleared, and reloadTypes refreshes the
				// list so it shows the new entry.
				this.activity.reloadTypes();
			}
			break;
		default:
			break;
		}
	}

}
