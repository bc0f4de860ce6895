/*
 * Binds SqlModel to the t_pinyin table by naming it in configure, which the SqlModel constructor
 * calls before storing the name.
 */
package com.ixsalia.util.pinyin;

import android.content.Context;
import android.database.Cursor;

public final class PinyinTable extends SqlModel
{
    public PinyinTable()
    {
        this(null);
    }

    public PinyinTable(Context context) {
        super(context);
    }

    @Override
    protected final void configure()
    {
        setTableName("t_pinyin");
    }

    @Override
    public final Cursor query() {
        return super.query();
    }
}
