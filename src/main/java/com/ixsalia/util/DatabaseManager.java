/*
 * Holds the app's data directory and database file names, and copies a database by asking
 * DatabaseHelper to build an upload database at the new path.
 */
package com.ixsalia.util;

import android.content.Context;

import com.ixsalia.milestone.DatabaseHelper;

public final class DatabaseManager extends UploadHelper {

    private String dataDirectory = "";

    private String dbFileName = "ixsalia.db";

    private String backupDbFileName = "ixsalia_backup.db";

    private String dbPrefix = "lq";

    private Context context;

    public DatabaseManager(Context context) {
        this.context = context;
        // dataDirectory always ends with a slash, ready for a file name to be appended.
        dataDirectory = context.getApplicationInfo().dataDir + "/";
    }

    // copy database
    public boolean copyDatabase(String oldPath, String newPath) {
        boolean result = false;

        // Only paths containing ".db" after their first character proceed, anything else returns
        // false; oldPath is not otherwise read.
        if (oldPath.indexOf(".db") > 0) {
            DatabaseHelper dataOperate = new DatabaseHelper(context);
            result = dataOperate.createUploadDb(context, newPath, null);
            dataOperate.close();
        }

        return result;
    }

}
