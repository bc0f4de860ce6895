/*
 * Dispatches the sub-type screen's buttons by view id: back, editing the current type's name,
 * saving that rename, deleting the current type, and saving a new child. The rename is written
 * straight to t_string through the activity's database. Deletion is allowed only while the list
 * holds no children, and it goes through a confirmation dialog whose listeners reach the screen
 * through the activity field. New children use the activity's typeId, depth and keyword, which
 * OtherTypeItemClickListener updates as the user moves down.
 */
package com.ixsalia.producttype;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class OtherTypeClickListener implements View.OnClickListener {
	 
	/**
	 * Package-visible so DeleteConfirmListener can reach the screen's database, name field and
	 * finish through this listener.
	 */
	final OtherTypeList activity;
	OtherTypeClickListener(OtherTypeList activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_titlebar_back_btn:
			this.activity.finish();
			break;
		case R.id.bt_first_type_edit:
			// Edit mode swaps the two header layouts, preloads the current name and hides the
			// new-child form, so only one form is open.
			this.activity.editBeforeLayout.setVisibility(View.GONE);
			this.activity.editLayout.setVisibility(View.VISIBLE);
			this.activity.nameEdit.setText(this.activity.typeName);
			this.activity.nameEdit.requestFocus();
			if (this.activity.newLayout.getVisibility() == View.VISIBLE) {
				this.activity.newLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_first_type_name_save:
			String _name = this.activity.nameEdit.getText().toString().trim();
			// A blank or duplicate name is rejected with a shake and a toast, and nothing is
			// written.
			if (TextUtils.isEmpty(_name)) {
				Animation shake = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
				this.activity.nameEdit.startAnimation(shake);
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_null), Toast.LENGTH_LONG).show();
			} else if (OtherTypeList.containsValue(this.activity, _name)) {
				Animation shake = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
				this.activity.nameEdit.startAnimation(shake);
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_repeate), Toast.LENGTH_LONG).show();
			} else {
				
				// Only the active row with this _id and shop is renamed. nIsUpdated resets to 0,
				// and nUpdateFlag gets 2 added, or becomes 2 if it was null.
				this.activity.dbHelper.database.execSQL("update t_string set sfieldname=? " +
						",nIsUpdated=0" +
						",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end" +
						" where  _id=? and nshopid=? and sIsActive=?" , new String[] {_name,this.activity.typeId,this.activity.dbHelper.shopId + "","Y"});
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_update_success), Toast.LENGTH_LONG).show();
				// The in-memory name is updated too, so the header and a later delete dialog show
				// the new name.
				this.activity.typeName = _name;
				this.activity.editLayout.setVisibility(View.GONE);
				this.activity.editBeforeLayout.setVisibility(View.VISIBLE);
				this.activity.typeNameView.setText(this.activity.typeName);
			}
			break;
		case R.id.bt_first_type_name_delete:
			// Any loaded child blocks deletion; the shake plays on the name field.
			if (this.activity.items.size() > 0) {
				Animation shake = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
				this.activity.nameEdit.startAnimation(shake);
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_delete_err), Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setTitle(this.activity.getString(R.string.type_pd_title));
				// The message puts the current type name between two string resources.
				builder.setMessage(this.activity.getString(R.string.type_notice_del_1) + this.activity.typeName + this.activity.getString(R.string.type_notice_del_2));
				builder.setPositiveButton(this.activity.getString(R.string.type_notice_del_ok), new DeleteConfirmListener(this));
				builder.setNegativeButton(this.activity.getString(R.string.type_notice_del_cancle), new DeleteCancelListener(this));
				builder.show();
			}
			break;
		case R.id.bt_first_type_new_name_save:
			String _newName = this.activity.newNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(_newName)) {
				Animation shake = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
				this.activity.newNameEdit.startAnimation(shake);
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_null), Toast.LENGTH_LONG).show();
			} else if (OtherTypeList.containsValue(this.activity, _newName)) {
				Animation shake = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
				this.activity.newNameEdit.startAnimation(shake);
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_repeate), Toast.LENGTH_LONG).show();
			} else {
				// An empty keyword falls back to typeId before it is passed to addType.
				if (this.activity.keyword.length() == 0) {
					this.activity.keyword = this.activity.typeId;
				}
				System.out.println("...." + this.activity.depth);
				MobclickAgent.onEvent(this.activity.getApplicationContext(),
						"ixsalia_android_product_type_create_click_save");
				// addType gets the parent id, the current depth as text and the keyword;
				// loadTypes(typeId) then reloads this parent's children.
				this.activity.dbHelper.addType(this.activity.typeId, _newName, this.activity.depth + "",
						this.activity.keyword.toString());
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.type_notice_new_success), Toast.LENGTH_LONG).show();
				this.activity.newLayout.setVisibility(View.GONE);
				this.activity.loadTypes(this.activity.typeId);
			}
			break;
		default:
			break;
		}
	}
}
