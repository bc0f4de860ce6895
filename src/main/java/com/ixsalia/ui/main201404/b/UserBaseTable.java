/*
 * Adds id- and role-based queries and an id-based update to UserDao. Each method sets a selection
 * first, then calls the inherited query or update.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.database.Cursor;

import java.util.Map;

public class UserBaseTable extends UserDao {

    public UserBaseTable(Context ctx) {
        super(ctx);
    }

    public Cursor queryById(String id) {
    	setSelectionById(id);

    	return super.query();
    }

    /**
     * Updates a user by a given id.
     */
    public final boolean updateById(String id, Map<String, String> map) {
    	setUpdateSelection(" _id=?", new String[] { id });
    	super.setValues(map);

    	return super.update();
    }

    /**
     * 查询指定角色且状态不为600003的用户。
     */
    public final Cursor queryByRole(String roleId) {
    	// roleId is bound as a parameter; only rows whose status differs from 600003 are returned.
    	setSelection("nUserRole=? and nUserStatus<>600003", new String[]{ roleId });

    	return super.query();
    }

}
