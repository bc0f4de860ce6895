package com.ixsalia.ui.listview;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Exposes only the first loadedCount rows of the cursor, growing 50 rows per page.
 */
public class PagedCursorAdapter extends SimpleCursorAdapter {
    private int loadedCount = 50;
    
    protected Cursor cursor;
    
    public PagedCursorAdapter(Context context, int layout, Cursor c,
            String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.cursor = c;
        // A null cursor keeps 50. A cursor of 50 rows or fewer is shown in full.
        if(this.cursor !=null && this.cursor.getCount() <= 50) {
            this.loadedCount = this.cursor.getCount();
        }
        else {
            this.loadedCount = 50;
        }
    }
    /**
     * Get total amount of items that can be loaded.
     * 
     * @return Total amount of items.
     */
    public int getTotalCount() {
        return this.cursor == null ? 0 : this.cursor.getCount();
    }
    
    /**
     * Increase the loaded items amount by a page.
     * 
     * @return boolean to indicate if all data has been loaded.
     */
    public boolean loadNextPage() {
        boolean isLoadFinished = false;
        // For example, with 120 rows the count goes 50, then 100 (returns false), then 120
        // (returns true).
        if(this.loadedCount + 50 >= this.cursor.getCount()) {
            this.loadedCount = this.cursor.getCount();
            isLoadFinished = true;
        }
        else {
            this.loadedCount += 50;
        }
        return isLoadFinished;
    }
    
    @Override
    public int getCount() {
        // This may be smaller than the cursor's count, which is what hides unloaded rows.
        return getCursor() == null ? 0 : this.loadedCount;
    }
}
