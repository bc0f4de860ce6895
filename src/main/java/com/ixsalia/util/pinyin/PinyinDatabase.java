/*
 * Keeps one shared SQLite connection to the pinyin database and creates the database file on first
 * use by copying a raw resource into the app's data directory. openDatabase reuses the static
 * connection while it is open and reopens it otherwise. closeDatabase drops it, so the next open
 * starts again.
 */
package com.ixsalia.util.pinyin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.milestone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class PinyinDatabase
{
    /**
     * Fallback directory, used only when openDatabase receives a null context.
     */
    protected static String dataDir = "/data/data/com.ixsalia.milestone/";
    protected static String ixsaliaDbName = "ixsalia.db";
    protected static String ixsaliaDbPath = "/data/data/com.ixsalia.milestone/ixsalia.db";
    /**
     * Stays empty until the first openDatabase call sets it to "pinyin.db".
     */
    protected static String pinyinDbName = "";

    private static SQLiteDatabase database = null;

    public static SQLiteDatabase openDatabase(Context context)
    {
        try
        {
            if ((database == null) || (!database.isOpen()))
            {
                String dir = dataDir;

                if (context != null) {
                    dir = context.getApplicationInfo().dataDir + "/";
                }
                if (pinyinDbName.equals("")) {
                    pinyinDbName = "pinyin.db";
                }
                String path = dir + pinyinDbName;

                File file = new File(dir, pinyinDbName);

                // 首次使用时从raw资源复制拼音库
                if (!file.exists()) {
                    try {
                    file.createNewFile();
                    InputStream inputStream = context.getResources().openRawResource(R.raw.pinyin);

                    FileOutputStream outputStream = new FileOutputStream(path);
                    // Copies in 8192-byte chunks until read returns zero or less, then closes both
                    // streams.
                    byte[] bytes = new byte[8192];
                    int read = 0;
                    while (true) {
                        if ((read = inputStream.read(bytes)) <= 0)
                        {
                            outputStream.close();
                            inputStream.close();
                            break;
                        }
                        outputStream.write(bytes, 0, read);
                    }
                    } catch (Exception copyException) {
                        // The partly written file is removed, so the next call sees no file and
                        // copies again instead of opening a truncated database; the rethrown error
                        // reaches the outer catch, which returns null.
                        file.delete();
                        throw copyException;
                    }
                }

                database = SQLiteDatabase.openOrCreateDatabase(path, null);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }

        return database;
    }

    public static boolean closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
        return true;
    }
}
