/*
 * Extends the user table with a role-name lookup through WindowAccessDao and a user-and-shop
 * update run in one database transaction. It also reads the current user's role id. close also
 * releases the ServerSyncSetting created in the constructor.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.ServerSyncSetting;

import java.util.HashMap;
import java.util.Map;

public final class UserTable extends UserBaseTable {
	private ServerSyncSetting dataSync;

    public UserTable(Context ctx) {
        super(ctx);

        dataSync = new ServerSyncSetting(ctx);
    }

    /**
     * Reads nUserRole from the cursor's current row; a non-numeric value returns null. Otherwise
     * sRoleName comes from the first row of WindowAccessDao's role cursor, or null when there is
     * none; the cursor and DAO are closed before returning.
     */
    public static String getRoleName(Cursor c) {
		String roleName = null;
    	String roleId = c.getString(c.getColumnIndex("nUserRole"));

    	WindowAccessDao acDao = new WindowAccessDao(context);
    	long roleId_ = 0;
    	try {
    		roleId_ = Long.parseLong(roleId);
    	} catch (Exception e) {
    		acDao.close();
    		return roleName;
    	}
    	c = acDao.getRoleCursor(roleId_);
    	if (c != null && c.getCount() != 0) {
    		c.moveToFirst();
    		roleName = c.getString(c.getColumnIndex("sRoleName"));
    		c.close();
    	} else if (c != null) {
    		c.close();
    	}
    	acDao.close();

    	return roleName;
    }

	@Override
	public final Cursor queryById(String userId) {
		return super.queryById(userId);
	}

	/**
     * 更新用户信息及其商家信息。
     */
    public final boolean updateUserAndShop(String userId, String shopId,
    		String shopName, String industryId, String userNnickName, String userMail) {
    	// Both updates share BaseDao.database's transaction, and the shop is updated only after
    	// the user update succeeds. setTransactionSuccessful runs only when both succeed, so any
    	// failure or caught exception rolls both back at endTransaction.
    	boolean result = true;

    	Map<String, String> userValues = new HashMap<>();
    	userValues.put("sUserName", userNnickName);
    	userValues.put("sMail", userMail);

    	try {
	    	BaseDao.database.beginTransaction();

	    	try {
	    		if (super.updateById(userId, userValues)) {// 更新用户信息
	    			ShopInfoTable shopTable = new ShopInfoTable(context);
	    			if (!shopTable.updateShopInfo(shopId, shopName, industryId)) {// 更新商家信息
	    				result = false;
	    			}
	    			shopTable.close();
	    		} else {
	    			result = false;
	    		}
	    	} catch (Exception e) {
	    		result = false;
	    		e.printStackTrace();
	    	}
    	} catch (Exception e) {
    		result = false;
    		e.printStackTrace();
    	}

    	if (result) {
    		BaseDao.database.setTransactionSuccessful();
    	}
    	BaseDao.database.endTransaction();

    	return result;
    }

    @Override
	public final void close() {
    	super.close();

	    if (dataSync != null) {
	        dataSync.close();
	    }
    }

	public final int getRoleId() {
		super.setColumns("nUserRole");
		super.setSelection("_id=" + getUserId());

		Cursor c = super.query();

		int result = 0;
		// Returns 0 when no row matches getUserId().
		if (c.moveToNext()) {
			result = c.getInt(0);
		}
		c.close();

		return result;
	}
}
