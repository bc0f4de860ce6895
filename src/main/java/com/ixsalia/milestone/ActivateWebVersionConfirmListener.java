/*
 * Handles the confirm button of the web-version activation screen. It loads the shop id, user id
 * and password from the "settings" preferences, and the user's nChargeTemplate from t_user, into
 * static fields of activateWebVersion. It then picks one of three branches: the trial started less
 * than 30 days ago, it is expired with a template of 4 to 7, or it is expired with any other
 * template. Each branch sets isFirstRun. When isFirstRun is set, or the mobile-only case has
 * already finished the screen, no sync runs. Otherwise the local user row is updated, and a
 * progress dialog is shown while ActivateWebVersionSyncRunnable builds the network client on a new
 * thread.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class ActivateWebVersionConfirmListener implements View.OnClickListener {
    final activateWebVersion activity;

    ActivateWebVersionConfirmListener(activateWebVersion activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        boolean isVersionUpdated = false;
        SharedPreferences mySharedPreferences = activity.getSharedPreferences("settings",
                Activity.MODE_PRIVATE);
        // Missing preferences default to "1" for both ids and to an empty password. Long.parseLong
        // throws if a stored id is not numeric.
        activateWebVersion.lastId = Long.parseLong(mySharedPreferences.getString("shop_id", "1"));
        activateWebVersion.lastSyncId =
                Long.parseLong(mySharedPreferences.getString("user_id", "1"));
        activateWebVersion.currentVersion = mySharedPreferences.getString("user_password", "");
        DatabaseHelper mDbHelper = new DatabaseHelper(activity);
        String sql = "select nChargeTemplate from t_user where _id='"
                + activateWebVersion.lastSyncId + "';";
        // A missing user row and a NULL column both leave lastSyncTime at 0, which the branches
        // below treat as a template not yet set.
        Cursor myCursor = mDbHelper.database.rawQuery(sql, null);
        if (myCursor.moveToFirst()) {
            activateWebVersion.lastSyncTime =
                    myCursor.isNull(0) ? 0 : myCursor.getLong(0);
        } else {
            activateWebVersion.lastSyncTime = 0;
        }
        myCursor.close();

        // 2592000000 ms is 30 days of 24 hours, measured from the trial start the helper returns;
        // a start 31 days ago therefore counts as expired.
        boolean isTimeExpired = System.currentTimeMillis()
                - mDbHelper.getTrialStartTime() > 2592000000L;
        if (!isTimeExpired) { // 用户在30天紧缩运营
            // Network setup is needed for a template of 0, 4, 6 or 7. The value 5 is excluded
            // explicitly, and values such as 2 or 8 give false.
            activateWebVersion.isNetworkReady = (!(activateWebVersion.lastSyncTime == 5))
                    && ((activateWebVersion.lastSyncTime == 0)
                    || ((activateWebVersion.lastSyncTime >= 4)
                    && (activateWebVersion.lastSyncTime <= 7)));
            // A stored password shorter than 32 characters marks it for rewriting, so the empty
            // default password always sets isUpdating.
            activateWebVersion.isUpdating =
                    activateWebVersion.currentVersion.length() < 32;
            activateWebVersion.isRetryNeeded = (!mDbHelper.isMobileOnly());

            // isFirstRun is true only when none of the three update needs applies; that case shows
            // the success toast and performs no sync.
            if ((!activateWebVersion.isNetworkReady)
                    && (!activateWebVersion.isUpdating)
                    && (!activateWebVersion.isRetryNeeded)) {
                activateWebVersion.isFirstRun = true;
            } else {
                activateWebVersion.isFirstRun = false;
            }
        } else if ((activateWebVersion.lastSyncTime >= 4)
                && (activateWebVersion.lastSyncTime <= 7)) {
            // 仅供手机, 不允许激活
            if (mDbHelper.isMobileOnly()) {
                // After the trial, a template of 4 to 7 with isMobileOnly true reaches the success
                // toast without any sync.
                activateWebVersion.isFirstRun = true;
            } else {
                activateWebVersion.isFirstRun = false;
                String messageTip = activity
                        .getString(R.string.activate_web_version_fail_nChargeTemplate_is_mobile_only);
                Toast.makeText(activity.getApplicationContext(), messageTip,
                        Toast.LENGTH_LONG).show();
                activity.finish();
                // Records that the screen has already been finished here, so the code below
                // neither shows the success toast nor starts a sync.
                isVersionUpdated = true;
            }
        } else {
            // This branch does not assign isNetworkReady, so the later check reads whatever value
            // the static field already holds.
            activateWebVersion.isRetryNeeded = (!mDbHelper.isMobileOnly());
            activateWebVersion.isUpdating =
                    activateWebVersion.currentVersion.length() < 32;
            // A template of 0 is first written as 2 through setChargeTemplate, but the local
            // lastSyncTime stays 0.
            boolean isNotRunYet = activateWebVersion.lastSyncTime == 0;
            if (isNotRunYet) {
                mDbHelper.setChargeTemplate(2);
            }
            // In this branch isFirstRun also requires a non-zero template, besides needing no
            // password rewrite and no web-version switch.
            if ((!activateWebVersion.isUpdating)
                    && (!isNotRunYet)
                    && (!activateWebVersion.isRetryNeeded)) {
                activateWebVersion.isFirstRun = true;
            } else {
                activateWebVersion.isFirstRun = false;
            }
        }

        // isVersionUpdated is only set in the mobile-only failure path, which has already shown
        // its own toast and finished the activity.
        if ((activateWebVersion.isFirstRun) || (isVersionUpdated)) {
            if (!isVersionUpdated) {
                String messageTip = activity
                        .getString(R.string.activate_web_version_success);
                Toast.makeText(activity.getApplicationContext(), messageTip,
                        Toast.LENGTH_LONG).show();
                activity.finish();
            }
        } else {
            // Sync path: prepareSync runs before the user row is read again through queryUser.
            activateWebVersion.prepareSync();
            Cursor myCursor2 = mDbHelper
                    .queryUser(activateWebVersion.lastSyncId);
            if (myCursor2.moveToFirst()) {
                if (activateWebVersion.isUpdating) {
                    // The nUserRole value decides the update: 150001 calls the owner update, which
                    // also takes the shop id; any other role updates only this user's password.
                    activateWebVersion.syncCounter = myCursor2.getLong(myCursor2
                            .getColumnIndex("nUserRole"));
                    if (activateWebVersion.syncCounter == 150001) { // 如果是admin用户，全部更新
                        mDbHelper.updateOwnerPassword(activateWebVersion.lastId,
                                activateWebVersion.lastSyncId,
                                activateWebVersion.currentVersion);
                    } else {
                        mDbHelper.updateUserPassword(
                                activateWebVersion.lastSyncId,
                                activateWebVersion.currentVersion);
                    }
                }

                if (activateWebVersion.isRetryNeeded) {
                    mDbHelper.setWebVersionEnabled(true);
                }

                if (activateWebVersion.isNetworkReady) {
                    // Sets the template to 2, clears nIsUpdated and adds 2 to nUpdateFlag,
                    // treating NULL as 0. A flag of 3 becomes 5, and NULL becomes 2.
                    String sql2 = "update t_user set nChargeTemplate=2,nIsUpdated=0 "
                            + ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end "
                            + "where _id="
                            + activateWebVersion.lastSyncId + ";";
                    mDbHelper.database.execSQL(sql2);
                }

                // The dialog is kept in activity.progressDialog and can be cancelled by the user.
                activity.progressDialog = ProgressDialog.show(activity,
                        activity.getString(R.string.pb_title),
                        activity.getString(R.string.activate_web_version_message));
                activity.progressDialog.setCancelable(true);
                // The network client is built on a separate thread, not on the UI thread that runs
                // this click.
                Thread thread2 = new Thread(
                        new ActivateWebVersionSyncRunnable(this));
                thread2.start();
            } else { // If there is no user
                String messageTip = activity
                        .getString(R.string.activate_web_version_error_on_user_password);
                Toast.makeText(activity.getApplicationContext(), messageTip,
                        Toast.LENGTH_LONG).show();
                Intent nextScreen = new Intent();
                nextScreen.setClass(activity, LoginActivity.class);
                activity.startActivity(nextScreen);
                activity.finish();
            }
            // myCursor2 is closed after both the sync start and the missing-user redirect; the
            // helper is closed after every branch.
            myCursor2.close();
        }
        mDbHelper.close();
    }

}
