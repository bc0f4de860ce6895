/*
 * Starts deleting a shop's business data. It reads the shop and user ids from the "settings"
 * preferences and checks the user's role in the database. Only for a matching role does it show a
 * first confirmation dialog. showConfirmDeletionDialog opens a second one whose yes button passes
 * the shop id to InitializeDataDeleteListener. That method is package-private, so other classes in
 * this package can open it.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

public class InitializeData extends Activity {
	private boolean isBossAccount;
	/**
	 * Static, so the ids read in onCreate are shared by every instance of this activity.
	 */
	private static long shopId;
	private static long userId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences spre = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Both ids default to the text "1" and must parse as longs; any other text makes parseLong
		// throw NumberFormatException.
		String shop_id = spre.getString("shop_id", "1");
		String user_id = spre.getString("user_id", "1");
		
		shopId = Long.parseLong(shop_id);
		userId = Long.parseLong(user_id);
		
		isBossAccount = isBossAccountOfThisCurrentShop(userId);
		// When the role check fails, no dialog is shown, and the activity sets no layout of its
		// own.
		if(isBossAccount){ 
	        long shopIdNew = shopId;
	        new AlertDialog.Builder(this)
	            .setTitle(getString(R.string.id_deleteBusinessData))
	            .setMessage( getString(R.string.id_deleteBusinessDataDetails) )
	            .setPositiveButton(getString(R.string.ol_yes),new InitializeDataConfirmListener(this, shopIdNew))
	            .setNegativeButton(getString(R.string.ol_no), new InitializeDataCancelListener(this))
	            .create()
	            .show();
	    }
	}
	
	/** 再次确认删除业务数据 */
	void showConfirmDeletionDialog(long targetShopId) {
		new AlertDialog.Builder(this)
			.setTitle(getString(R.string.id_deleteBusinessData))
			.setMessage(getString(R.string.id_confirmDeletion))
			.setPositiveButton(getString(R.string.ol_yes), new InitializeDataDeleteListener(this, targetShopId))
			.setNegativeButton(getString(R.string.ol_no), new InitializeDataCloseListener(this))
			.create()
			.show();
	}
	
	/** *判断给出的用户是否为老板账号*/
	private boolean isBossAccountOfThisCurrentShop(long nUserID) {
		// Returns true only when the user row exists and its nUserRole equals 150001L. A different
		// role also shows an error toast, while a missing user returns false with no message. The
		// cursor and helper are closed on every path.
		boolean result = false;
		DatabaseHelper rdh = new DatabaseHelper(InitializeData.this);
		Cursor cur = rdh.queryUser(nUserID);
		if (cur.moveToFirst()) {
			if (cur.getLong(cur.getColumnIndex("nUserRole")) == 150001L) {
				cur.close();
				rdh.close();
				result = true;
			} else {
				Toast.makeText(
					InitializeData.this,
					getString(R.string.um_ChangeBossAccountError),
					2000
					).show();
				cur.close();
				rdh.close();
				result = false;
			}
		} else {
			cur.close();
			rdh.close();
			result = false;
		}

		return result;
	}
}
