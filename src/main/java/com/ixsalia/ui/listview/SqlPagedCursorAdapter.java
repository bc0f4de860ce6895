/*
 * Pages a SQL query into a list adapter by rerunning it with a growing limit clause. Each
 * constructor runs the first page itself and swaps it in for the cursor given to the superclass.
 * loadNextPage requeries with 50 more rows until the caller's totalCount is reached. getCount
 * reports the rows of the current page cursor, not the superclass's count.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlPagedCursorAdapter extends PagedCursorAdapter {
    /**
     * Size of the first page. It is public and static, so changing it affects every adapter built
     * afterwards; later pages always grow by 50.
     */
    public static int pageSize = 50;
    
    protected String baseQuery = "";
    /**
     * Supplied by the caller, not counted here. Loading stops once the cursor holds this many
     * rows.
     */
    protected int totalCount = 0;
    protected SQLiteDatabase database = null;
    
    private int loadedCount2 = SqlPagedCursorAdapter.pageSize;
    
    protected Cursor cursor2;
    
    private String[] queryArgs = null;
    
    public SqlPagedCursorAdapter(Context context, int viewLayoutId, Cursor c,
            String[] from, int[] to, SQLiteDatabase db, String baseQuery, int totalCount) {
        super(context, viewLayoutId, c, from, to);
        this.database = db;
        this.totalCount = totalCount;
        this.baseQuery = baseQuery;
        // A limit clause is appended, so baseQuery must not carry its own. changeCursor replaces
        // the superclass cursor with this first page.
        Cursor dbCursor = this.database.rawQuery(this.baseQuery + " limit " + pageSize, null);
        this.changeCursor(dbCursor);
        this.cursor2 = dbCursor;
        if(this.cursor2.getCount() <= pageSize) {
            this.loadedCount2 = this.cursor2.getCount();
        }
        else {
            this.loadedCount2 = pageSize;
        }
    }
    
    public SqlPagedCursorAdapter(Context context, int viewLayoutId, Cursor c,
            String[] from, int[] to, SQLiteDatabase db, String baseQuery, 
            String[] queryArgs, int totalCount) {
        super(context, viewLayoutId, c, from, to);
        this.database = db;
        this.totalCount = totalCount;
        this.baseQuery = baseQuery;
        this.queryArgs = queryArgs;
        Cursor dbCursor = this.database.rawQuery(this.baseQuery + " limit " + pageSize, queryArgs);
        this.changeCursor(dbCursor);
        this.cursor2 = dbCursor;
        if(this.cursor2.getCount() <= pageSize) {
            this.loadedCount2 = this.cursor2.getCount();
        }
        else {
            this.loadedCount2 = pageSize;
        }
    }
    
    /**
     * Get total amount of items that can be loaded.
     * 
     * @return Total amount of items.
     */
    @Override
    public final int getTotalCount() {
        return this.totalCount;
    }
    
    /**
     * Increase the loaded items amount by a page, querying
     * the database for more rows when needed.
     * 
     * @return boolean to indicate if all data has been loaded.
     */
    @Override
    public final boolean loadNextPage() {
        boolean isLoadFinished = false;
        // E.g. with totalCount 120: the first page holds 50, limit 100 gives 100, limit 150 gives
        // 120, and the next call returns true.
        if(this.loadedCount2 + 50 >= this.cursor2.getCount()) {
            this.loadedCount2 = this.cursor2.getCount();
            if(this.loadedCount2 < this.totalCount) {
                String query = this.baseQuery + " limit " + (this.loadedCount2 + 50); 
                Cursor dbCursor = null;
                if(this.queryArgs != null) {
                    dbCursor = this.database.rawQuery(query, this.queryArgs);
                }
                else {
                    dbCursor = this.database.rawQuery(query, null);
                }
                // The count comes from the new cursor, so if totalCount exceeds the real row
                // count, loadedCount2 stays at the rows actually returned.
                this.loadedCount2 = dbCursor.getCount();
                this.changeCursor(dbCursor);
                this.cursor2 = dbCursor;
            }
            else {
                isLoadFinished = true;
            }
        }
        else {
            this.loadedCount2 += 50;
        }
        return isLoadFinished;
    }
    
    public final int getItemTotal() {
        return this.totalCount;
    }
    
    @Override
    public int getCount() {
        return this.loadedCount2;
    }

}
