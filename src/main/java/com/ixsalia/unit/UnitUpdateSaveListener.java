/*
 * The submit click handler for the edit screen. It needs a non-empty trimmed short name. For the
 * default unit "400001" it shows a message and closes without saving. Otherwise it calls
 * deleteById, sets the id, short name and full name values, and calls update. On success it stores
 * unitId through setAddDataId and closes the screen; on failure it shows the message and stays
 * open.
 */
package com.ixsalia.unit;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;

/**
 * 修改计量单位保存监听器（提交）
 */
final class UnitUpdateSaveListener implements View.OnClickListener {
	
	final UnitUpdateActivity context ;
	
	UnitUpdateSaveListener(UnitUpdateActivity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// This logs the same analytics event name as the create screen's save.
		com.umeng.analytics.MobclickAgent.onEvent(context, "ixsalia_android_product_unit_create_click_save");
		String shortNameCtx = context.shortNameEdit.getText().toString().trim();
		String fullNameCtx = context.fullNameEdit.getText().toString().trim();
		
		// The length test after trim decides the outcome, so input made only of spaces is
		// rejected.
		if (shortNameCtx != "" && !shortNameCtx.equals(null) && shortNameCtx.length()>0) {
			if(context.unitId .equals("400001")){ //当前操作对象为默认单位时
				Toast.makeText(context.getApplicationContext(),context.getString(R.string.ud_defaultUnitNoDeletionMsg),1000).show();
				context.finish();
			}else{
				CustomField object = new CustomField(context);
				
				object.deleteById(context.unitId+ "");
				
				object.putValue(object.getIdFieldName(), context.unitId+ "");
				
				// 设置单位的标识符
				object.putValue(context.shortNameEdit.getTag().toString(), shortNameCtx);
				
				// 设置单位的全称
				object.putValue(context.fullNameEdit.getTag().toString(), fullNameCtx);
				
				// The field is closed before its message is shown, whatever the result.
				boolean insertFlag = object.update();// 修改
				object.close();
				Toast.makeText(context.getApplicationContext(), object.getMessage(), 1000).show();

				if (insertFlag) {// 修改成功
					AppPreferences settings = new AppPreferences(context);
					// unitId was built from a number in onCreate, so parseLong reads it back; "42"
					// gives 42.
					settings.setAddDataId(Long.parseLong(context.unitId));
					settings.clearCachedPrefs();
					context.finish();
				}
			}
			
		}
		else {
			Toast.makeText(context.getApplicationContext(), context.getString(R.string.ud_noInputMsg), 1000).show();
		}
		
	}
}
