/*
 * Shows an SQL group query in an expandable list in pages of 10 groups and fills each group's
 * children from a second query. Paging reruns the group query with a larger limit and swaps in the
 * new cursor. As a result, loadedGroups tracks how many groups the current cursor holds, while
 * totalCount decides when to stop.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.SimpleCursorTreeAdapter;

public final class PagedExpandableCursorAdapter extends SimpleCursorTreeAdapter {
    protected String groupQuery = "";
    protected String[] groupQueryArgs = null;
    
    /**
     * Total number of groups the query can return. It is supplied by the caller and is compared
     * against loadedGroups to detect the end.
     */
    protected int totalCount = 0;
    
    /**
     * Groups currently loaded. The constructor replaces the initial 50 with the first cursor's row
     * count, capped at pageSize.
     */
    int loadedGroups = 50;
    
    private final int pageSize = 10;
    
    private final SQLiteDatabase adapterDatabase;
    private final String adapterChildrenQuery;
    private final String[] adapterChildrenQueryArgs;
    private final int groupIdColumn;
    
    public PagedExpandableCursorAdapter(Cursor cursor, Context context, int grouplayout, int childlayout, 
                                        String[] groupFrom, int[] groupTo, String[] childrenFrom, int[] childrenTo,
                                        SQLiteDatabase db, String groupQuery, String childrenQuery, 
                                        String[] childrenQueryArgs, int totalCount, int groupIdColumn) {
        super(context, cursor, grouplayout, groupFrom, groupTo, childlayout, childrenFrom, childrenTo);
        // The static fields are still set; each instance keeps its own copies for its queries.
        this.adapterDatabase = db;
        this.adapterChildrenQuery = childrenQuery;
        this.adapterChildrenQueryArgs = childrenQueryArgs;
        this.groupIdColumn = groupIdColumn;
        PagedExpandableCursorAdapter.groupIdColumnIndex = groupIdColumn;
        PagedExpandableCursorAdapter.database = db;
        this.totalCount = totalCount;
        this.groupQuery = groupQuery;
        PagedExpandableCursorAdapter.childrenQuery = childrenQuery;
        this.groupQueryArgs = null;
        PagedExpandableCursorAdapter.childrenQueryArgs = childrenQueryArgs;
        // A limit clause is appended, so groupQuery must not carry one. groupQueryArgs is null at
        // this point, so the query runs with no bound arguments.
        Cursor dbCursor = adapterDatabase.rawQuery(this.groupQuery + " limit " + pageSize, groupQueryArgs);
        this.changeCursor(dbCursor);
        if(dbCursor.getCount() <= pageSize) {
            this.loadedGroups = dbCursor.getCount();
        }
        else {
            this.loadedGroups = pageSize;
        }
    }
    /**
     * Get total group amount of this adapter.
     * 
     * @return Int, total amount.
     */
    public final int getTotalCount() {
        return this.totalCount;
    }
    
    /**
     * Increase loaded group count.
     * 
     * @return Boolean, all data loaded will return TRUE.
     */
    public final boolean loadMoreGroups() {
        boolean isLoadFinished = false;
        // getGroupCount is the row count of the current group cursor. E.g. with totalCount 25: the
        // first cursor holds 10 rows, limit 20 gives 20, limit 30 gives 25, and the next call
        // returns true.
        if(this.loadedGroups + this.pageSize >= this.getGroupCount()) {
            this.loadedGroups = this.getGroupCount();
            if(this.loadedGroups < this.totalCount) {
                // Requerying from the start with a larger limit replaces the whole cursor instead
                // of appending rows.
                String query = this.groupQuery + " limit " + (this.loadedGroups + this.pageSize); 
                Cursor dbCursor = this.adapterDatabase.rawQuery(query, this.groupQueryArgs);
                this.loadedGroups = dbCursor.getCount();
                this.changeCursor(dbCursor);
            }
            else {
                isLoadFinished = true;
            }
        }
        else {
            this.loadedGroups += this.pageSize;
        }
        return isLoadFinished;
    }
    
    @Override
    protected final Cursor getChildrenCursor(Cursor groupCursor) {
        // groupIdColumn is a column index in the group row. That column's value becomes the last child
        // query argument.
        String groupID = groupCursor.getString(this.groupIdColumn);
        String[] newArgs;
        // Copies the base arguments and appends the group id as the last one; e.g. {"A"} becomes
        // {"A", id}, and null base arguments give {id}.
        if(this.adapterChildrenQueryArgs != null) {
            newArgs = new String[this.adapterChildrenQueryArgs.length+1];
            for(int counter = 0; counter < this.adapterChildrenQueryArgs.length; ++counter) {
                newArgs[counter] = this.adapterChildrenQueryArgs[counter];
            }
            newArgs[newArgs.length-1] = groupID;
        }
        else {
            newArgs = new String[]{groupID};
        }
        return this.adapterDatabase.rawQuery(this.adapterChildrenQuery, newArgs);
    }
    /* expandable database object */
    public static SQLiteDatabase database = null;
    /* expandable adapter query sql */
    public static String childrenQuery = "";
    /**
     * Like the other static fields here, each constructor call replaces this, so it holds the
     * values of the most recently constructed adapter.
     */
    public static String[] childrenQueryArgs = null;
    /* column index in the group cursor whose value is
       appended to the children query arguments */
    public static int groupIdColumnIndex = -1;
}
