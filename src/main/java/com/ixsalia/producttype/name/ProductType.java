/*
 * Reads and writes product categories kept as T_STRING rows (nFieldType 5, or an nFieldType of
 * length 13 in some queries) for the current shop, using the selection, value and
 * query/insert/update/delete state it inherits from BaseSettingDao. Each read sets a selection
 * with setSelection or an id helper and then calls query(), so calls on one object replace each
 * other's selection. A category's path is stored in sFieldValue as ids joined by "->";
 * renameStringPrefix rewrites these paths and fillNameIdList groups rows by them. Create and
 * update reject a name already used by another active category of the shop, and delete refuses a
 * category that has children and can move its products, all inside one transaction.
 */
package com.ixsalia.producttype.name;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.BaseColumns;
import android.util.Log;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.BaseSettingDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductType extends BaseSettingDao {

	/**产品类别的操作类**/
	private long selectedId = 0;
	/**
	 * Matches the literal nFieldType=5 used in the queries below; getFieldType returns it.
	 */
	private static long fieldType = 5;

	public ProductType(Context context){
		super(context);
		// deleteProductType writes deleteFlagValue into sIsActive, and the list and duplicate
		// queries keep only rows whose sIsActive is 'Y'.
		deleteFlagField = "sIsActive";
		deleteFlagValue = inactiveFlag;
	}

	/**
	 * Moves every category whose path starts with oldPreFixStr plus "->" under newPreFixStr in one
	 * UPDATE; the row equal to oldPreFixStr itself is not matched. SQLite's substr is 1-based, so
	 * start = length + 1 keeps the text after the old prefix. Example: old "1->4", new "1->2->4",
	 * start 5: "1->4->8" becomes "1->2->4" + "->8". Returns false only when execSQL throws
	 * SQLException.
	 */
	public static boolean renameStringPrefix(String oldPreFixStr,String newPreFixStr){
		int start = oldPreFixStr.length()+1;
		// Change in path depth, added to nStringID when nonzero: "1->2->4" has 3 segments and
		// "1->4" has 2, so level is 1; moving a path up gives a negative level.
		int level = newPreFixStr.split("->").length - oldPreFixStr.split("->").length ;
		StringBuffer sql = new StringBuffer("update t_string set sfieldvalue=?||substr(sfieldvalue,"+start+") ");
		if(level != 0){
			sql.append(",nStringID=nStringID+"+level);
		}
		sql.append(" where sfieldvalue like ?");

		boolean rt = true;
		try{
			BaseDao.database.execSQL(sql.toString(), new Object[]{newPreFixStr, oldPreFixStr + "->%"});
		}catch(SQLException e){
			rt = false;
			e.printStackTrace();
		}
		return rt;
	}

	public static long getFieldType(){
		return fieldType;
	}

	/**
	 * Returns active categories of the shop whose name contains the keyword, plus the row with _id
	 * 500000 whose sText equals the default language, whatever the keyword is. The language is
	 * read once, and the preference cache is cleared right after.
	 */
	public final Cursor queryByName(String produtTypeName) {
		AppPreferences preferences = new AppPreferences(BaseSettingDao.context);
		String language = preferences.getDefaultLanguage();
		Log.i("tag","type language " + language);
		preferences.clearCachedPrefs();
		String where = " ([T_STRING].[nFieldType]=5 and [T_STRING].[nShopID] = " + getShopId() + " and [T_STRING].[sFieldName] like ?  and [T_STRING].[sIsActive]='Y') " +
				" or ([T_STRING].[_id] = 500000 and [T_STRING].[sText] = '" + language + "') " ;

		setSelection(where, new String[]{"%" + produtTypeName + "%"});

		return super.query();
	}


    /**
     * isIncludeNotCurShop
     * true:查询时包含nShopID为空且语言相同的数据；
     * false:查询时只查当前shopID的数据
     * @param extraId: 额外查询的ID(语言相同)，为0时不额外查询.
     * **/
    public final Cursor queryList(boolean isIncludeNotCurShop,int extraId){
    	String language = getLanguage();
		// The single ? binds the shop id; the active, type and shop tests sit inside the outer
		// brackets, so the extra row OR-ed after them only needs a matching _id and language.
		StringBuffer sb = new StringBuffer("((length(nfieldtype) =13 or nfieldtype=5) and sIsActive='Y' and (nShopID=?");
		if(isIncludeNotCurShop){
			sb.append(" or (nshopid is null and stext='"+language+"')");
		}
		sb.append(")) ");
	    // With extraId 0 no extra row is added.
	    if(extraId!=0){
	    	sb.append(" or (_id="+extraId+" and stext='"+language+"')");
	    }
	    // The ORDER BY travels inside the selection text; fillNameIdList relies on this sort by
	    // path.
	    sb.append(" order by sFieldValue");
	    String[] args = {getShopId()};
		setSelection(sb.toString(),args);
	    return super.query();
    }


    /**
     * 返回id对应的类别名称
     * **/
    public final String getFieldNameById(long id){
		AppPreferences p = new AppPreferences(BaseSettingDao.context);
		// Matches id either as a row of the preference shop (default "-1") or as a shop-less row
		// in the default language; id is bound to both placeholders, and "" is returned when
		// nothing matches.
		String s = " ([T_STRING].[nShopID]=" + p.getShopId("-1") +" and [T_STRING].[_id]=?)  or ([T_STRING].[nShopID] is null and [T_STRING].[_id]=?  and [T_STRING].[sText]='" + p.getDefaultLanguage() + "') ";
		p.clearCachedPrefs();
	    super.setSelection(s, new String[]{String.valueOf(id),String.valueOf(id)});
	    Cursor consCursor=super.query();
	    String sCatName = "";
		if(consCursor.moveToFirst()){
			sCatName=consCursor.getString(consCursor.getColumnIndex("sFieldName"));
		}
		consCursor.close();
		return sCatName;
    }

    /**
     *
     * @param result 用来接收产生的名称id列表
     * @param isIncludeNotCurShop 是否加上除了本店以外的数据
     */
    public final void fillNameIdList(ArrayList<HashMap<String, String>> result, boolean isIncludeNotCurShop){
		// Rows come sorted by sFieldValue, so a category's descendants follow it directly. A row
		// whose path starts with the last new entry's id plus "->" has its id appended to that
		// entry; any other row, including the first row and any with a null path, starts a new
		// name/id map. Example: paths "7", "7->9", "7->9->12", "8" give {id "7,9,12"} and {id
		// "8"}.
		Cursor cursor = queryList(isIncludeNotCurShop,500000);
		String preFixStr = null;
		HashMap<String, String> map;
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
			String sFiledValue = cursor.getString(cursor.getColumnIndex("sFieldValue"));
			if(sFiledValue != null && preFixStr!= null && sFiledValue.startsWith(preFixStr)){
				map = result.get(result.size()-1);
				map.put("id", map.get("id") + "," + id);
			}else{
				map = new HashMap<String, String>();
				map.put("name", cursor.getString(cursor.getColumnIndex("sFieldName")));
				map.put("id",id);
				result.add(map);
				preFixStr = id + "->";
			}
		}
		cursor.close();
    }

    /**
     * 删除产品类别，needUpdateProduct为true时把该类别下的产品改为新类别
     * **/
    public final boolean deleteProductType(boolean needUpdateProduct,long id,long newtypeId){
		boolean defaultResult = false;

		// The child check, flag write and product move share this transaction; endTransaction
		// rolls it back unless defaultResult is still true and setTransactionSuccessful has run.
		BaseDao.database.beginTransaction();
		long productTypeId = id;
		String newProductTypeId = String.valueOf(newtypeId);

		// Any row returned for this parent id counts as a child and blocks the deletion.
		setParentId(productTypeId+"");
		Cursor c = super.query();
		boolean hasChildren = c.moveToFirst();
		c.close();
		if (hasChildren) {//如果有下级类别，则不允许删除！
			showMessage(context.getString(R.string.type_notice_delete_err));
		}else{
			setUpdateId(id);
			putValue(deleteFlagField, deleteFlagValue);
			defaultResult = super.delete();
			if(defaultResult){
				showMessage(String.format(context.getString(R.string.prodcut_type_delete_success),getValue("sFieldName")));
			}else{
				showMessage(context.getString(R.string.prodcut_type_delete_fail));
			}
		}
		if(defaultResult && needUpdateProduct){
			try {
				ProductManager pm = new ProductManager(context);
				String oldProductTypeId = String.valueOf(productTypeId);
				// Only products of the current shop with nProductStatus 600001 are moved; a new
				// type id of 5 is written as 500000. A false update or any exception clears
				// defaultResult, so the transaction is not marked successful.
				pm.putValue("nProductType", newtypeId==5?"500000":newProductTypeId);
				pm.setUpdateSelection("nShopID=? and nProductType=? and nProductStatus = 600001", new String[]{pm.getShopId(),oldProductTypeId});
				defaultResult = pm.update();
				pm.close();
			} catch (Exception e1) {
				defaultResult = false;
				e1.printStackTrace();
			}
		}
    	if(defaultResult){
    		BaseDao.database.setTransactionSuccessful();
    	}
    	BaseDao.database.endTransaction();
    	return defaultResult;
    }


    
	/**
	 * A null name skips the check and passes. Otherwise an active category of this shop with
	 * exactly this name, or a null cursor, counts as a duplicate: a message is shown and false is
	 * returned. The check replaces the current selection.
	 */
	protected final boolean checkBeforeInsert() {


		boolean result=false;

		boolean hasD = false;
		String plTypeNamestr = getValue("sFieldName");
		if (plTypeNamestr==null) {
			hasD = false;
		}else{
			String s = " ([T_STRING].[nFieldType]=5 or length([T_STRING].[nFieldType])=13) and [T_STRING].[nShopID]=" + getShopId() + "  and [T_STRING].[sFieldName] = ? and sIsActive = 'Y' ";
			setSelection(s,new String[]{plTypeNamestr});
			Cursor consCursor=query();
			if(consCursor==null){hasD=true;}
			else{
				if(consCursor.moveToFirst()){hasD=true;}
				consCursor.close();
			}
		}

		if(hasD){
			showMessage(context.getString(R.string.ud_duplicateProductTypeNameMsg));
		}else{
			result=true;
		}

		return result;
	}

	
	/**
	 * Updates and deletes pass without checks; updateProductType does its own duplicate test.
	 */
	protected final boolean checkBeforeUpdate() {
		return true;
	}

	
	protected final boolean checkBeforeDelete() {
		return true;
	}

	/**返回id对应的sFieldValue**/
    	public final String getFieldValueById(long id){
		// Returns the row's path text, or "" when no row matches.
		setSelectionById( id );
	    Cursor consCursor=super.query();
	    String sCatName="";
		if(consCursor.moveToFirst()){
			sCatName=consCursor.getString(consCursor.getColumnIndex("sFieldValue"));
		}
		consCursor.close();
		return sCatName;
    }

    
    /**
     * The insert runs only after the duplicate-name check passes, so false means either a
     * duplicate or a failed insert.
     */
    public final boolean create() {
		boolean result=false;
		if (checkBeforeInsert()) {
			result=super.insert();
			// The message is set only when the insert succeeded.
			if (result) {
				showMessage(context.getString(R.string.type_ui_titlebar)+ " " + getValue("sFieldName") + " " + context.getString(R.string.ud_createMsg2));
			}
		}
		return result;
	}


	/**修改记录**/
	public final boolean updateProductType(long id) {

		boolean hasD = false;

		setUpdateId(id);
		String plTypeNamestr = getValue("sFieldName");
		if (plTypeNamestr==null) {
			hasD = false;
		}else{
			// Same test as checkBeforeInsert but excluding this id, so saving a category under its
			// own name passes.
			String s = " ([T_STRING].[nFieldType]=5 or length([T_STRING].[nFieldType])=13) and [T_STRING].[nShopID]=" + getShopId() + "  and [T_STRING].[sFieldName] = ? and _id<>? and sIsActive = 'Y'";
			setSelection(s,new String[]{plTypeNamestr,String.valueOf(id)});
			Cursor consCursor=query();
			if(consCursor==null){hasD = true;}
			else{
				if(consCursor.moveToFirst()){hasD=true;}
			consCursor.close();}
		}

		boolean result = false;
		if(hasD){
			showMessage(context.getString(R.string.ud_duplicateNameMsg));
		}else{
			// The update target is set again, because the duplicate query has replaced the
			// selection since it was last set.
			setUpdateId(id);
			result=super.update();
			if (result) {
				showMessage(context.getString(R.string.main_setting_productTypeTitle)+ " " + getValue("sFieldName") + " " + context.getString(R.string.ud_updateMsg2));
			}else {
				showMessage(context.getString(R.string.main_setting_productTypeTitle)+ " " + getValue("sFieldName") + " " + context.getString(R.string.ud_updateMsg3));
			}
		}

		return result;
	}


}
