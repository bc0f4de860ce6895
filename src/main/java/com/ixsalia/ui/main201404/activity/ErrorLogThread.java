/*
 * Background thread that builds an error report from device info, the stored shop ID and the
 * current time, and hands it with errorDetail to TransferManager.putString. The shop ID falls back
 * to "-1" when none is stored. The object key and the body use separate time readings, so the two
 * timestamps can differ slightly.
 */
package com.ixsalia.ui.main201404.activity;

import android.util.Log;

import com.ixsalia.crash.DateUtil;
import com.ixsalia.util.AppPreferences;
import com.a.a.TransferManager;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ErrorLogThread extends Thread {

    ErrorLogThread(MainActivity activity, String errorDetail) {
        this.activity = activity;
        this.errorDetail = errorDetail;
    }

    @Override
    public final void run() {

        new DateUtil();
        TransferManager tm = new TransferManager(this.activity);
        String sContent = DateUtil.getDeviceInfo(this.activity);
        AppPreferences prefs = new AppPreferences(this.activity);
        String sShopID = prefs.getShopId("-1");
        String sDateAndTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());

        // The key takes the form device info/yyyyMMdd/HHmmssSSS/sql.log, so reports from one
        // device group by day and then by time of day to the millisecond.
        StringBuilder datetime = new StringBuilder();
        datetime.append(DateUtil.getDeviceInfo(this.activity));
        datetime.append("/");
        datetime.append(DateUtil.formatNow("yyyyMMdd"));
        datetime.append("/");
        datetime.append(DateUtil.formatNow("HHmmssSSS"));
        datetime.append("/sql.log");
        String sServerObjectName = datetime.toString();
        Log.e("sServerObjectName",sServerObjectName);
        // uploads the error report to the error-log bucket
        tm.putString("91laiqian-error-log", sServerObjectName, "【异常信息】" + "用户：" + sContent + "门店：" + sShopID + "出错时间：" + sDateAndTime + "\n" + errorDetail);
    }

    private final String errorDetail;

    final MainActivity activity;
}
