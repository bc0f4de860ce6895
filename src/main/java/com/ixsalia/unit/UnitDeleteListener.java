/*
 * The delete click handler for the edit screen. A unitId of "0" means no unit was chosen, so it
 * shows a message and stays. The default unit "400001" is never deleted, and the screen closes.
 * For any other unit it calls deleteById, sets the id and short name values, calls delete, and
 * closes the screen only if delete returns true.
 */
package com.ixsalia.unit;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.unit.data.CustomField;

/**
 * 删除计量单位监听器
 */
final class UnitDeleteListener implements View.OnClickListener {
	
	final UnitUpdateActivity context ;
	
	UnitDeleteListener(UnitUpdateActivity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		if (context.unitId .equals("0")) {
			Toast.makeText(context.getApplicationContext(), context.getString(R.string.ud_ChooseUnitMsg),1000).show();
			return;
		}
		
		// The default unit shows a message and closes the screen without touching CustomField.
		if(context.unitId .equals("400001")){ //当前操作对象为默认单位时
			Toast.makeText(context.getApplicationContext(),context.getString(R.string.ud_defaultUnitNoDeletionMsg),1000).show();
			context.finish();
		}else{
			CustomField object = new CustomField(context);
			
			object.deleteById(context.unitId+ "");
			
			// The id is stored under the field's own id column name, along with the short name
			// keyed by the edit box's tag.
			object.putValue(object.getIdFieldName(), context.unitId+ "");
			
			System.out.println("删除的单位ID:"+context.unitId);
			// 设置单位的标识符
			object.putValue(context.shortNameEdit.getTag().toString(), context.shortNameEdit.getText().toString());
			
			boolean deleteFlag = object.delete();// 删除
			// The field is closed before the message is read and shown, whether or not the delete
			// succeeded.
			object.close();
			Toast.makeText(context.getApplicationContext(), object.getMessage(), 1000).show();			

			if (deleteFlag) {// 删除成功
				context.finish();
			}
		}
		
	}
}
