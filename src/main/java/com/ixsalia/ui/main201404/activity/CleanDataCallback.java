/*
 * Handles the two answers to the clean-data confirmation that CleanDataThread shows. Confirming
 * deletes data for the clean tag through DatabaseHelper, triggers an upload and reports the result
 * in a toast. Cancelling instead records a clean mark for the tag and uploads the t_string table.
 * Both paths clear MainRootActivity.loadingDialog and the owning activity's updating flag, and
 * CleanDataThread only shows its dialog while that flag is false.
 */
package com.ixsalia.ui.main201404.activity;

import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.NetworkUtils;

final class CleanDataCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
    final CleanDataThread owner;
    private final String cleanTag;
    CleanDataCallback(CleanDataThread cleanDataThread, String cleanTag) {
        this.owner = cleanDataThread;
        this.cleanTag = cleanTag;
    }

    @Override
    public final void onConfirm() {
    	DatabaseHelper dbHelper = new DatabaseHelper(MainRootActivity.currentActivity);
        // On success the auto-upload preference is switched on only for the upload call and then
        // restored, so the user's own setting is kept.
        if(dbHelper.cleanData(cleanTag))
        {
        	AppPreferences lPre = new AppPreferences(MainRootActivity.currentActivity);
        	//临时开启自动上传
        	boolean oldAutoUpdate = lPre.isAutoUpdateEnabled();
        	lPre.setAutoUpdateEnabled(true);
		    NetworkUtils.triggerAutoUpload(MainRootActivity.currentActivity,null);
		    lPre.setAutoUpdateEnabled(oldAutoUpdate);
		    lPre.clearCachedPrefs();
        	//toast 提示数据清空成功
            Toast toast = Toast.makeText(MainRootActivity.currentActivity, owner.activity.getString(R.string.l_CleanDataSuccess), Toast.LENGTH_LONG);
            toast.show();
            try {
				 // Any exception from dismissing the dialog is ignored, so the state reset below
				 // still runs.
				 MainRootActivity.loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}else{
			//toast 提示数据清空失败
        	Toast toast = Toast.makeText(MainRootActivity.currentActivity, owner.activity.getString(R.string.l_CleanDataFail), Toast.LENGTH_LONG);
	        toast.show();
		}
        MainRootActivity.loadingDialog = null;
        owner.activity.updating = false;
        dbHelper.close();

    }

    @Override
    public final void onCancel() {
    	MainRootActivity.loadingDialog = null;
        owner.activity.updating = false;
    	DatabaseHelper dbHelper = new DatabaseHelper(MainRootActivity.currentActivity);
    	if(dbHelper.insertCleanMark(cleanTag))
    	{//插入清空数据标记成功后，删除其他清空数据标记
    		// Removes every other type-30 row for this shop, leaving only the mark just inserted
    		// for cleanTag.
    		String sql = "delete from t_string where nShopID = ?  and "+"sFieldName <> ? and nFieldType ='30'";
    		dbHelper.database.execSQL(sql, new Object[] {String.valueOf(dbHelper.shopId), cleanTag});
    	} else {
    		Log.e("清空数据", "插入清空数据标记失败");
    	}
    	dbHelper.updateDownloadTime();
    	dbHelper.close();
    	AppPreferences lPre = new AppPreferences(MainRootActivity.currentActivity);
    	//临时开启自动上传
    	boolean oldAutoUpdate = lPre.isAutoUpdateEnabled();
    	lPre.setAutoUpdateEnabled(true);
	    // Unlike the confirm path, this upload is limited to the t_string table list.
	    NetworkUtils.triggerAutoUpload(MainRootActivity.currentActivity,"t_string,");
	    lPre.setAutoUpdateEnabled(oldAutoUpdate);
	    lPre.clearCachedPrefs();
    }

}
