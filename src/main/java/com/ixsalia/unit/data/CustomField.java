/*
 * Stores custom field definitions of type 4 through the inherited BaseSettingDao. Each method
 * first sets a selection on that DAO and then calls query, insert, update or delete, so whichever
 * selection was set last decides which rows the next call touches. The shop ID and default
 * language are read from a new AppPreferences on every call, and its cache is cleared afterwards.
 * Create and update run a duplicate-name check before writing. Each write shows a message to the
 * user. Delete also calls ProductStockOperation.disableUnit with the row's _id.
 */
package com.ixsalia.unit.data;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.stock2.BaseSettingDao;
import com.ixsalia.util.AppPreferences;

public final class CustomField  extends BaseSettingDao{

	public CustomField(Context context) {
		super(context);
	}
	/**
	 * Sets a selection for type-4 rows with the given name but does not run it, so the caller must
	 * call query next. A row matches if it is global (no shop or user) with sText like the default
	 * language, or if it is an active row of the current shop. Both placeholders take the same
	 * name. No wildcards are added, so like matches the whole name. Always returns true.
	 */
	public final boolean queryByName(String strFieldName)
	{
		String sql ;
		String[] values =new String[]{""+strFieldName+"", ""+strFieldName+""};
		AppPreferences res=new AppPreferences(context);
		
		sql = " ([T_STRING].[nFieldType]=4 and (nShopID is null and nUserID is null) and [T_STRING].[sText] like '"+ res.getDefaultLanguage()+ "' and [T_STRING].[sFieldName] like ? )"
				+" or ([T_STRING].[nFieldType]=4 and [T_STRING].[nShopID]="+ res.getShopId("-1") +"   and [T_STRING].[sIsActive]='Y'  and [T_STRING].[sFieldName] like ? )" +
				" order by [T_STRING].[_id] asc";
				
		res.clearCachedPrefs();
		super.setSelection(sql,values);
		return true;
	}
	
	/**
	 * 创建的时候，同一4个值只能存储一个。此方法用来验证是否已经存在同名的。
	 * @return 不存在true，存在false
	 */
	
	protected final boolean checkCreate() {
		// A missing sFieldName skips the lookup and counts as no duplicate, so creation goes
		// ahead. Otherwise any row found by queryByName's selection counts as a clash, and the
		// create-fail message names the field.
		String strFieldName = getValue("sFieldName");
		boolean bool = false;
		if (strFieldName == null) {
			bool = false;
		} else {
			queryByName(strFieldName);
			Cursor c = query();
			
			bool = c.moveToFirst();
			c.close();
		}
		
		if (bool) {
			showMessage(context.getString(R.string. ui_201404_unit_create_fail, getValue("sFieldName")));
			return false;
		}
		
		return true;
	}

	
	
	protected final boolean checkUpdate() {
		 
		// Only active rows of the current shop are searched, and _id<>? leaves out the row being
		// edited, so saving a row under its own name passes.
		String strFieldName = getValue("sFieldName");
		String _id = getValue("_id");

		boolean bool = false;

		if (strFieldName == null) {
			bool = false;
		} else {
			String sql = "";
			String[] values =new String[]{strFieldName, _id};
			AppPreferences res=new AppPreferences(context);
			sql = "nShopID=" + res.getShopId("-1") + " and sIsActive='Y' and sFieldName = ? and _id<>?";
			res.clearCachedPrefs();
			setSelection(sql, values);
		
			Cursor c = query();
			bool = c.moveToFirst();
			c.close();
		}
 

		if (bool) {
			showMessage(context.getString(R.string.ud_duplicateNameMsg));
			return false;
		}
		
		return true;
	}
	
	
	protected final boolean checkDelete()
	{
		return true;
	}
	/**
	 * 保存栏位定義資訊至sql
	 * @return 成功true，失败false
	 */
	
	public final boolean create() {
		// nFieldType is set to 4 before the check, so the row written is the same type that
		// queryByName searches.
		putValue("nFieldType", "4");
		boolean bool = checkCreate();
		if (bool) {
			bool = super.insert();
			showMessage(context.getString(R.string.ud_Msg1) + " "+ getValue("sFieldName")+ " "+ context.getString(R.string.ud_createMsg2));
		}
		return bool;
	}
	

	/**
	 * 保存栏位定義資訊至sql
	 * @return 成功true，失败false
	 */
	@Override
	public final boolean update() {
		// A failed duplicate check returns false with only the duplicate message. Otherwise the
		// inherited update's result chooses the success or failure message.
		boolean bool = checkUpdate();
		if (bool) {
			bool = super.update();;
			if (bool) {
				showMessage(context.getString(R.string.ud_Msg1) + " "+ getValue("sFieldName")+ " "+ context.getString(R.string.ud_updateMsg2));
			}else {
				showMessage(context.getString(R.string.ud_Msg1)+ " "+ getValue("sFieldName") + " "+ context.getString(R.string.ud_updateMsg3));
			}	
		}
		return bool;
	}
	
	/**
	 * 名称栏位的字段名
	 */
	public final String getNameField() {
		return "sFieldName";
	}

	/**
	 * 根据语言值，获取栏位名称
	 * @param language 语言值
	 * @return 栏位名称
	 */
	public final String getFieldName(String language){
		
		// Returns sFieldName from the first row that findByName returns, or an empty string if
		// there are none. The cursor is closed here.
		Cursor cursor = findByName(language);
		String fieldName = "";
		if (cursor.moveToFirst()) {
			fieldName = cursor.getString(cursor.getColumnIndex("sFieldName"));
		}
		cursor.close();
		return fieldName;
	}
	
	/**
	 * 根据自定义字段名称获取自定义栏位的值
	 * @param fieldName
	 * @return 字段的cursor
	 */
	public final Cursor findByName(String fieldName) {
		// Binds the argument to the placeholder in selectFields() and replaces any earlier
		// selection. The ""+ turns a null argument into the text "null".
		String[] strValues = new String[] { "" + fieldName };
		super.setSelection(super.selectFields(), strValues);
		return super.query();

	}
	
	/**
	 * 删除设置
	 */
	public final boolean deleteById(String _id) {
		// Only sets an update selection limited to the current shop and the given _id. No row
		// changes here, and the method always returns true.
		boolean bool = false;

		String sql = "";
		String[] values =new String[]{_id};
		AppPreferences res=new AppPreferences(context);
		sql = "(nShopID=" + res.getShopId("-1") + ") and  _id =? ";
		res.clearCachedPrefs();
		super.setUpdateSelection(sql, values);
		
		bool = true;
		return bool;
	}
	@Override
	public final boolean delete() {
		// The unit is disabled only after the inherited delete succeeds and only when _id is set.
		// The result of disableUnit then becomes the return value and chooses the message.
		boolean istrue = super.delete();
		if(istrue){
			String _id= getValue("_id");
			if(_id!=null){
				ProductStockOperation productStockOperation = new  ProductStockOperation(context);
				istrue = productStockOperation.disableUnit(_id);
				productStockOperation.close();
			}
		}
		
		if (istrue) {
			showMessage(context.getString(R.string.ud_Msg1) + " "+ getValue("sFieldName")+ " "+ context.getString(R.string.ud_deleteMsg2));
		} else {
			showMessage(context.getString(R.string.ud_Msg1)+ " "+ getValue("sFieldName") + " "+ context.getString(R.string.ud_updateMsg3));
		}
		return istrue;
	}
}
