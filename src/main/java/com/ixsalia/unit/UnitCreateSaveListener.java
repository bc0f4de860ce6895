/*
 * The submit click handler for the create screen. It needs a non-empty trimmed short name, then
 * fills a CustomField using each edit box's tag as the key, calls create, shows the returned
 * message and closes the screen only if create succeeded.
 */
package com.ixsalia.unit;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.unit.data.CustomField;

/**
 * 新建计量单位保存监听器（提交）
 */
final class UnitCreateSaveListener implements View.OnClickListener {
	
	final UnitCreateActivity context ;
	
	UnitCreateSaveListener(UnitCreateActivity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(context, "ixsalia_android_product_unit_create_click_save");
		String shortNameCtx = context.shortNameEdit.getText().toString().trim();
		// The length test after trim decides the outcome, so input made only of spaces counts as
		// empty and is rejected.
		if (shortNameCtx != "" && !shortNameCtx.equals(null) && shortNameCtx.length() > 0) {
			CustomField object =new CustomField(context);
			
			// 设置单位的标识符
			object.putValue(context.shortNameEdit.getTag().toString(), context.shortNameEdit.getText().toString().trim());
			
			// 设置单位的全称
			object.putValue(context.fullNameEdit.getTag().toString(), context.fullNameEdit.getText().toString().trim());
				
			boolean insertFlag=object.create();// 新增
			// The field is closed before getMessage is read; the message shows on success and on
			// failure.
			object.close();			
			Toast.makeText(context.getApplicationContext(), object.getMessage(), 1000).show();
			
			// On failure the screen stays open so the user can correct the input.
			if (insertFlag) {
				context.finish();
			} 		
			
		}
		else {
			Toast.makeText(context.getApplicationContext(), context.getString(R.string.ud_noInputMsg), 1000).show();
		}
		
	}
}
