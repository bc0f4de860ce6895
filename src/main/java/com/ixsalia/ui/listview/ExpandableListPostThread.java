/*
 * Starts a short-lived thread that only posts the view's reload task to its handler, so the task
 * runs on that handler's looper thread.
 */
package com.ixsalia.ui.listview;

final class ExpandableListPostThread extends Thread {
    final ReloadableExpandableListView listView;
            
    ExpandableListPostThread(ReloadableExpandableListView listView) {
        this.listView = listView;
    }
    @Override
    public final void run() {
        listView.handler.post(listView.reloadTask);
    }
}
