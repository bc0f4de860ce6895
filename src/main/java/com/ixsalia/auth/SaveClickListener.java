/*
 * Save button handler on the role assignment screen. It checks that both an employee and a role
 * are selected and writes the role into that employee's t_user row through WindowAccessDao. It
 * then shows a cancelable progress dialog and starts SaveRunnable on a new thread, whether or not
 * the update ran.
 */
package com.ixsalia.auth;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class SaveClickListener implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    SaveClickListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        MobclickAgent.onEvent(setting, "ixsalia_android_auth_role_assign_click_save");
        WindowAccessDao m = new WindowAccessDao(setting);
        // A negative id means nothing is selected. Each missing choice gets its own toast, so both
        // toasts appear when neither is set.
        if (setting.employeeId < 0L || setting.roleId < 0L) {
            if (setting.employeeId < 0L)
                Toast.makeText(setting, R.string.auth_userHint, Toast.LENGTH_SHORT).show();
            if (setting.roleId < 0L)
                Toast.makeText(setting, R.string.auth_roleHint, Toast.LENGTH_SHORT).show();
        } else {
            long employeeId = setting.employeeId;
            long roleId = setting.roleId;
            // The role id is bound twice, once for nUserRole and once for tempUserRole. The shop
            // id and employee id restrict the update to that employee's row in the current shop.
            String s = (new StringBuilder(roleId + "")).toString();
            String s1 = (new StringBuilder(roleId + "")).toString();
            String s2 = (new StringBuilder(m.shopId + "")).toString();
            String s3 = (new StringBuilder(employeeId + "")).toString();
            String as[] = {
                s, s1, s2, s3
            };
            // nUpdateFlag becomes 2 when it was null or 0 and otherwise gains 2, so a row at 2
            // becomes 4. nIsUpdated is reset to 0.
            m.db.execSQL("update t_user set nUserRole=?,tempUserRole=?, nIsUpdated=0,nUpdateFlag=case when nUpdateFlag is null then 2   when nUpdateFlag=0 then 2  else nUpdateFlag+2 end   where nShopID=? and _id=?;", as);
            Toast.makeText(setting, R.string.auth_employee_success, Toast.LENGTH_SHORT).show();
        }
        m.close();
        setting.uploadDialog = ProgressDialog.show(setting, setting.getString(R.string.pb_title), setting.getString(R.string.pb_message));
        setting.uploadDialog.setCancelable(true);
        (new Thread(new SaveRunnable(this))).start();
    }
}
