/*
 * Data access for role-based window permissions kept in SQLite. It reads an employee's role from
 * t_user, lists the menu windows the current user's role may open, checks a single window grant,
 * and adds or migrates rows in t_window_access. All queries use the db, shopId and userId
 * inherited from DbHelperBase, and the listeners close each instance when done. The two writing
 * methods each run inside one transaction and report failure by printing the exception and
 * returning false.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixsalia.db.DbHelperBase;
import com.ixsalia.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WindowAccessDao extends DbHelperBase {
	final String sClassNameKey = "sClassName";
	private Context	context;
    public WindowAccessDao(Context context) {        
    	super(context);
    	this.context	= context;
    }

    /**
     * Inserts one t_window_access row with a pre-generated _id, the inherited shop and user,
     * update flag 0 and active 'Y'. sValue must hold ten values in placeholder order: window name,
     * type, class name, table name, role, permission, window id, sort number, template id and
     * version.
     */
    private long insertWindowAccess(String[] sValue) {    	
        long lID = CommonUtil.nextUniqueTime();
        System.out.println(lID);
        // execSQL 不返回主键，故预先生成 _id
        String sql = "insert into t_window_access(_id, nShopID, nUserID, nUpdateFlag, sText, sWindowName, sWindowType,sClassName, sTableName, nUserRole, nPermission, nWindowID, sIsActive, nSortNo,sDbTemplateID,fVersion) "
        		+ "values('" + lID + "','" + shopId + "','" + userId + "','0','',?,?,?,?,?,?,?,'Y',?,?,?);";
        db.execSQL(sql, sValue);
        return lID;
    }
    /**
     * 获取指定用户的角色
     * @param nUserID
     * @return  长整型，角色的主键值
     */
    public long getUserRole(long nUserID) {    	
    	String[] args = {nUserID+"", shopId+""};
    	Cursor sValue = db.rawQuery("SELECT nUserRole from t_user where _id=? and nShopID=? ;", args);
    	// The result stays -1 when no t_user row matches both the id and the current shop. For
    	// user 5 in shop 2, the query binds "5" and "2".
    	long nUserRole = -1;
    	if (sValue.getCount() > 0) {
			// Only the first matching row is read.
			sValue.moveToFirst();
    		nUserRole = sValue.getLong(0);
    	}
        sValue.close();
        return nUserRole;
    }

    
    /**
     * 获取当前用户被授权使用的菜单功能集
     * 
     * @param context
     * @return  菜单项描述信息HashMap列表
     */
    public List<Map<String, String>> getWindowAccessList(Context context) {
        // The current user's t_user row supplies the role. If that row is missing, the method logs
        // an error and returns null rather than an empty list.
        Cursor cursor = queryUser(userId);
	    if (cursor.moveToFirst()) {    
        	// The role is kept as a string because it is bound directly as the first query
        	// argument below.
        	String sUserRole = cursor.getString(cursor.getColumnIndex("nUserRole"));
        	cursor.close();
        	// 存放并返回该用户已获授权的所有窗口
        	List<Map<String, String>> nWindowAccessList = new ArrayList<Map<String, String>>();
        	
        	String[] args = {sUserRole, shopId+""};
            // MainMenuItems supplies menu item maps keyed by window id as a string. Only windows
            // that have an entry there end up in the result.
            MainMenuItems m = new MainMenuItems(context);
            // Joins access rows to active windows for this role and keeps only positive
            // permissions, active rows, and rows that are global (null shop) or belong to this
            // shop. Window 1237 is excluded, and rows are ordered by nSortNo.
            Cursor cur = db.rawQuery(
            		"SELECT DISTINCT [T_WINDOW_ACCESS].[nWindowID], [T_WINDOW_ACCESS].[sClassName] "
                    // nSortNo为null时排在最前
                    +",T_WINDOW_ACCESS.nSortNo nSortNo"		
                    + " FROM [T_WINDOW_ACCESS] INNER JOIN [T_WINDOW] ON "
                    + "([T_WINDOW].[_id]=[T_WINDOW_ACCESS].[nWindowID] AND [T_WINDOW].[sIsActive]='Y' ) "
                    + "WHERE [T_WINDOW_ACCESS].[nUserRole]=?"
                    + " AND [T_WINDOW_ACCESS].[nPermission] > 0"
                    + " AND [T_WINDOW_ACCESS].[sIsActive]='Y'"
                    + " AND ([T_WINDOW_ACCESS].[nShopID] is null OR [T_WINDOW_ACCESS].[nShopID] = ?)"
                    + " AND [T_WINDOW].[_id] <> 1237"
                    + " ORDER BY [T_WINDOW_ACCESS].[nSortNo] asc;",
                    		args);
            while(cur.moveToNext()){
            	final long nWindowID = cur.getLong(cur.getColumnIndex("nWindowID"));
            	// The map from menuItems is updated in place with sClassName and nSortNo and then
            	// added, so the returned list holds the same map objects as m.menuItems.
            	Map<String, String> cMap = (Map<String, String>)m.menuItems.get(nWindowID + "");
            	// A window with no menu item, for example id 42 absent from menuItems, is skipped
            	// silently.
            	if(cMap!=null){
            		cMap.put("sClassName", cur.getString(cur.getColumnIndex("sClassName")));
            		cMap.put("nSortNo", cur.getString(cur.getColumnIndex("nSortNo")));
            		nWindowAccessList.add(cMap);
            	}
            	
            }
            cur.close();
            return nWindowAccessList;
	    } else {
	    	cursor.close();
	    	Log.e("getWindowAccessData", "sUserID '" + userId + "' does NOT exist!");
	    	return null;
	    }
    }
    
    /** 
     * 同步角色权限, 检查所有权限是否与版本一致
     * @return true 同步完成
     */
    public boolean syncWindowAccess() {
		// All reads and updates share one transaction. On any exception it is ended without being
		// marked successful, so earlier updates are rolled back and false is returned.
		db.beginTransaction();
		try{
			//按版本取出所有角色权限
			String version = currentVersion();
	        // Finds the highest fVersion among this shop's access rows that are not at the current
	        // version. For rows at 3 and 4 with current version 5, fVersion becomes 4.
	        String sql = "select max(fVersion) as fVersion from [T_WINDOW_ACCESS] where nShopID=" + shopId + " and fVersion<>" + version;
			Cursor c = db.rawQuery(sql, null);
			String fVersion = "";
			if (c.moveToFirst()) {
				fVersion = c.getString(c.getColumnIndex("fVersion"));
			}
			c.close();
			
	        // The same query runs twice, once for that older version's active rows and once for
	        // the current version's, both ordered by nSortNo.
	        sql = "SELECT [T_WINDOW_ACCESS].* FROM [T_WINDOW_ACCESS] "
	              + "WHERE [T_WINDOW_ACCESS].[nShopID]=? and fVersion=? "
	              + " and sIsActive='Y'"
	              + "\torder by nSortNo asc;";
	        String[] args = {shopId + "", fVersion + ""};
			Cursor cOldWindow = db.rawQuery(sql, args);
			
	        args = new String[]{shopId + "", currentVersion()};
	        Cursor cNewWindow = db.rawQuery(sql, args);
	        // Current-version permissions are keyed by role id followed by class name; role 3 with
	        // class Orders gives the key "3Orders".
	        HashMap<String, String> map = new HashMap<String, String>();
	        while (cNewWindow.moveToNext()) {				
	        	map.put(cNewWindow.getString(cNewWindow.getColumnIndex("nUserRole")) + cNewWindow.getString(cNewWindow.getColumnIndex("sClassName")),
	        			cNewWindow.getString(cNewWindow.getColumnIndex("nPermission")));
			}
	        cNewWindow.close();
	        
			while (cOldWindow.moveToNext()) {				
	        	String sClassName = cOldWindow.getString(cOldWindow.getColumnIndex("sClassName"));
	        	
	        	// An older row whose role and class pair has no current-version counterpart is
	        	// moved to the current version. It is repointed at the active T_WINDOW row that
	        	// has the same class name at that version.
	        	if (!map.containsKey(cOldWindow.getString(cOldWindow.getColumnIndex("nUserRole")) + sClassName)) {
					args = new String[]{sClassName, currentVersion()};
					 Cursor cWindowDetail = db.rawQuery("select * from T_WINDOW where sClassName=? and fVersion=? and sIsActive='Y';", args);
					 // If no such window exists, the older row is left unchanged.
					 if(cWindowDetail.moveToFirst()){
						 String nWindowID = cWindowDetail.getString(cWindowDetail.getColumnIndex("_id"));

						 args = new String[]{nWindowID, currentVersion(), cOldWindow.getString(cOldWindow.getColumnIndex("_id"))};
						 // nUpdateFlag grows by 2 on each migration, from null to 2 or from 2 to
						 // 4.
						 db.execSQL("update t_window_access set nWindowID = ?, fVersion=?, nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end  where _id= ? ", args);
					 }
					 cWindowDetail.close();
				}
	        	
			}
			
			cOldWindow.close();
			
			db.setTransactionSuccessful();
		}catch (Exception e) {
			// Ending here without setTransactionSuccessful rolls the transaction back. The early
			// return keeps endTransaction from running a second time below.
			db.endTransaction();
			e.printStackTrace();
			return false;
		}
		db.endTransaction();
        return true;
    }
    
    //获取指定功能窗口授权信息
	public boolean hasWindowAccess(String sClassName) {
		// Uses the current user's role and counts active access rows for that role, global or for
		// this shop, whose nWindowID equals the argument. Any match returns true.
		long nUserRole = getUserRole(userId);
		String[] args = {nUserRole + "", shopId + "", sClassName};
		Cursor cursor = db.rawQuery(
                "SELECT [T_WINDOW_ACCESS].*  "
                + "FROM [T_WINDOW_ACCESS] "
                    + "WHERE [T_WINDOW_ACCESS].[nUserRole] =  ? and ([T_WINDOW_ACCESS].[nShopID] is null or [T_WINDOW_ACCESS].[nShopID]=?) and sIsActive='Y' and nWindowID=?;", 
                    args);
    	int c = cursor.getCount();
        cursor.close();
		return (c > 0)? true: false;
	}
	
	//获取角色信息
	public Cursor getRoleCursor(long nUserRole) {
		// The role id is concatenated into the SQL, and the caller receives an open cursor that it
		// must close.
		String sql = "select * from t_role "
                + " where _id = " + nUserRole + " ;";
		return db.rawQuery(sql, null);
	}

	/**
	 * 授予基础权限
	 * 
	 * @param nUserRole
	 * @return 是否成功
	 */
	public boolean grantBasicWindows(long nUserRole) {
		// Inserts access rows for every active basic window this role lacks, all in one
		// transaction. If anything throws, nothing is committed and false is returned.
		db.beginTransaction();
		try{
			//查找基础权限表
			String[] args = {shopId + "", "basic"};
			// Basic windows are active T_WINDOW rows of type basic that are global or belong to
			// this shop. This cursor stays open until the insert loop ends.
			Cursor basicWindows = db.rawQuery(
		            "SELECT [T_WINDOW].*  "
		                + "FROM [T_WINDOW] "
		                    + "WHERE  ([T_WINDOW].[nShopID] is null or [T_WINDOW].[nShopID]=?) and sIsActive='Y' and sWindowType=?;", 
		                    args);

			//用户角色权限表
			StringBuilder sql = new StringBuilder();
			// The role's existing grants use the same filter as the menu query, without the window
			// exclusion. They are then keyed by class name alone.
			sql.append("SELECT DISTINCT [T_WINDOW_ACCESS].[nWindowID], * FROM [T_WINDOW_ACCESS] INNER JOIN [T_WINDOW] ON "
            	            + "([T_WINDOW].[_id]=[T_WINDOW_ACCESS].[nWindowID] AND [T_WINDOW].[sIsActive]='Y' ) "
            	            + "WHERE [T_WINDOW_ACCESS].[nUserRole]=?"
            	            + " AND [T_WINDOW_ACCESS].[nPermission] > 0"
            	            + " AND [T_WINDOW_ACCESS].[sIsActive]='Y'"
            	            + " AND ([T_WINDOW_ACCESS].[nShopID] is null OR [T_WINDOW_ACCESS].[nShopID] = ?) ");
			sql.append("ORDER BY [T_WINDOW_ACCESS].[nSortNo] asc;");
			String sData[] = {nUserRole + "", shopId + ""};
			Cursor c = db.rawQuery(sql.toString(), sData);
			HashMap<String, String> map = new HashMap<String, String>();
	        while (c.moveToNext()) {				
	        	map.put(c.getString(c.getColumnIndex("sClassName")),
	        			c.getString(c.getColumnIndex("nPermission")));
			}
	        c.close();
	        //对比并插入基础权限，已有权限不管
            while(basicWindows.moveToNext()){
            	// A basic window is skipped when the role already holds a positive, active grant
            	// for its class name. If class Orders is already granted, no row is inserted for
            	// it.
            	if (!map.containsKey(basicWindows.getString(basicWindows.getColumnIndex("sClassName")))) {
            		// New rows copy the window's name, type, table, id and sort number, with
            		// permission 15 and the current version.
            		insertWindowAccess(new String[]{
								basicWindows.getString(basicWindows.getColumnIndex("sWindowName")),//窗口名称
								basicWindows.getString(basicWindows.getColumnIndex("sWindowType")),//窗体类型
								basicWindows.getString(basicWindows.getColumnIndex("sClassName")), //窗体类名
								basicWindows.getString(basicWindows.getColumnIndex("sTableName")), //表名								
								nUserRole + "", //角色
								15 + "", //权限
								basicWindows.getString(basicWindows.getColumnIndex("_id")), //窗口
								basicWindows.getString(basicWindows.getColumnIndex("nSortNo")),//菜单中的排序号												
								"", //数据库模板
								currentVersion()
							});
            	}
            	
            }
            basicWindows.close();            
            
            db.setTransactionSuccessful();
		}catch (Exception e) {
			db.endTransaction();
			e.printStackTrace();
			return false;
		}
		db.endTransaction();
        return true;

	}
	
}
