package com.ixsalia.ui.main201404.b;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import com.ixsalia.stock2.BaseDao;

/**
 * t_user 表
 */
public class UserDao extends BaseDao {

	UserDao(Context context) {
		super(context);
		initTable();
	}

	@Override
	protected final void initTable() {
		setTableName("t_user");
		setPrimaryKey("_id");

		/*
		 * _id             用户id
		 * sUserName       用户名
		 * sUserPhone      手机号
		 * sUserPassword   密码
		 * sMail           邮箱
		 * nUserRole       角色
		 * nUserStatus     状态
		 * nChargeTemplate 收费模板
		 * nDateTime       注册时间
		 */
		try {
			JSONArray array = new JSONArray("[_id,sUserName,sUserPhone,sUserPassword,sMail," +
					"nUserRole,nUserStatus,nChargeTemplate,nDateTime,sText," +
					"nUpdateFlag,nShopID,nUserID,nIsUpdated,nOperationTime,sPlatform]");

			tableInfo.put("IXSALIA_FIELD_NAMES", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
