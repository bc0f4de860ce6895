/*
 * Handles the reply to a direct charge request. On success it records the charge in
 * T_USERCHARGEDOC, updates the user's charge and shows a toast ending with the amount. Otherwise
 * it shows a failure toast. In both cases it dismisses the progress dialog and closes the charge
 * activity, so each reply ends the screen.
 */
package com.ixsalia.milestone;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChargeDirectUpdateHandler extends Handler {
	ChargeDirectUpdateHandler (ChargeDirect activity){
		ChargeDirectUpdateHandler.this.activity = activity;
	}
	ChargeDirect activity = null;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Object result = msg.obj;
		// The outcome is the reply of the return request; only the exact string "1" counts as
		// success.
		if ("1".equals(result))
		{
			DatabaseHelper dbh = new DatabaseHelper(activity);
			// Twelve placeholders are bound in order from ChargeDirect's static fields. The array
			// order must match the column list exactly, or values land in the wrong columns.
			String insertUserChargedoc = "insert into T_USERCHARGEDOC(_id,nUserID,sUserName,nChargeType, fChargeAmount,nChargeTime,nShopID,nChannelID,sText,nIsUpdated,nOperationTime,sPlatform ) "
					+ "values (?,?,?,?,?,?,?,?,?,?,?,?);";
			dbh.database.execSQL(insertUserChargedoc, new Object[] { ChargeDirect.requestId, ChargeDirect.directUserId,
					ChargeDirect.directUserName, ChargeDirect.channelIdValue, ChargeDirect.chargeAmount, ChargeDirect.postTime,
					ChargeDirect.directShopId, ChargeDirect.chargeStatus, "", dbh.isUpdated, System.currentTimeMillis(),
					dbh.platform });
			
			// Runs only after the insert succeeds, for the same user id that was just inserted.
			dbh.updateUserCharge(ChargeDirect.directUserId);
			
			dbh.close();
			
			Toast.makeText(activity, new StringBuilder(String.valueOf(activity.getString(R.string.ch_updateSuccess))).append(activity.getString(R.string.ch_updateSuccess2)).append(ChargeDirect.chargeAmount).append(";").toString(),Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.ch_updateFail),Toast.LENGTH_LONG).show();
		}
		
		// The dialog may never have been created, so the null check keeps dismiss from throwing.
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.finish();
	}
	

}
