package com.ixsalia.util.pinyin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Base of the models read from the pinyin database: holds the shared handle and the settings
 * (config) from which SqlModel builds its statements.
 */
public abstract class ModelBase
{
    protected Context context;
    protected SQLiteDatabase db;
    protected JSONObject config = new JSONObject();

    public ModelBase(Context context)
    {
        this.context = context;
        this.db = PinyinDatabase.openDatabase(context);
    }

    public void close()
    {
        PinyinDatabase.closeDatabase();
    }
}
