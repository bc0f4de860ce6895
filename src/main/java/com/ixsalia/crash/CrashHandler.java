/*
 * Provides a singleton crash handler. For a non-null throwable it records the app version and one
 * Build field, then builds a report of those entries plus the stack traces. It starts MainActivity
 * with that report and kills the process. Callers must set context and defaultHandler on
 * getInstance() before installing it. The default handler only runs when the throwable is null or
 * info collection fails.
 */
package com.ixsalia.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixsalia.ui.main201404.activity.MainActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException handler
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Both public fields must be set before this handler is installed. defaultHandler is used
     * when ex is null or device info collection fails.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Used both to read package info and to start MainActivity.
     */
    public Context context;
    // save device info
    private Map<String, String> deviceInfo = new HashMap<>();
    // instance
    private static CrashHandler instance = new CrashHandler();

    /** Disable instance to allow only one instance */
    private CrashHandler() {}

    /**
     * Returns the single eagerly created instance, so its fields and collected info are shared by
     * every caller.
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    private boolean collectDeviceInfo(Context ctx) {
        // get application version and version code
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text null.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info nothing more is recorded, and the crash falls through to the
            // default handler.
            return false;
        }
        // Record the first declared device field through reflection
        Field[] fields = Build.class.getDeclaredFields();
        if (fields.length != 0) {
            // Only fields[0] is read. field.get(null) reads a static value, and any failure,
            // including a null value on toString, returns false.
            Field field = fields[0];
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
                return false;
            }
        }
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean isHandle = false;
        if (ex != null) {
            isHandle = true;
            // If collection fails, isHandle is reset to false, so the default handler is called.
            if (collectDeviceInfo(context)) {
                Log.d("CrashHandler", "成功收集设备信息");
                StringBuffer sb = new StringBuffer();
                // deviceInfo is a HashMap that is never cleared, so its entries come out in no
                // fixed order, one key=value per line followed by <br />.
                for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    sb.append(key + "=" + value + "\n<br />");
                }

                StringWriter writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                ex.printStackTrace(pw);
                Throwable cause = ex.getCause();

                // printStackTrace already includes the cause chain; each cause is then printed
                // again on its own.
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.close();
                String crashInfo = writer.toString();
                sb.append(crashInfo);
                Log.e("crash", crashInfo);
                Intent intent = new Intent(context, MainActivity.class); // another activity
                // The new-task flag is needed to start an activity from a context that may not be
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exInfo",sb.toString());
                context.startActivity(intent);
                // The process ends here, so the default handler below is never reached on this
                // path.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                Log.d("CrashHandler", "收集设备信息失败");
                isHandle = false;
            }
        }

        // With a null throwable, the default handler is still called and receives null.
        if (!isHandle && defaultHandler != null) {
            // Using the default exception treatment
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
