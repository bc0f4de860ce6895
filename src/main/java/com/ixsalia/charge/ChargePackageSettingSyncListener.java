/*
 * Writes setting.packageId into the nChargeTemplate column of t_user for the row whose _id is the
 * dialog's userId, using ChargeDialog's database. It then shows a cancelable progress dialog and
 * starts ChargePackageSettingSyncTask on a new thread.
 */
package com.ixsalia.charge;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 手动同步单击监听器
final class ChargePackageSettingSyncListener implements OnClickListener
{
	final ChargePackageSetting setting;
	
	ChargePackageSettingSyncListener(ChargePackageSetting setting)
	{
		this.setting = setting;
	}
	
	@Override
	public final void onClick(View v)
	{
		ChargeDialog dialog = new ChargeDialog(setting);
		// Both values are inserted into the statement as single-quoted text literals.
		String updateCT = "update t_user set nChargeTemplate ='" + setting.packageId + "' where _id='" + dialog.userId + "';";
		// The update runs on the UI thread before the sync thread starts, so the local write is in
		// place first.
		dialog.database.execSQL(updateCT);
		dialog.close();
		
		// 显示进度条
		setting.progressDialog = ProgressDialog.show(setting, setting.getString(R.string.pb_title), setting.getString(R.string.pb_message));
		setting.progressDialog.setCancelable(true);
		
		// 发送数据
		new Thread(new ChargePackageSettingSyncTask(this)).start();
	}
}
