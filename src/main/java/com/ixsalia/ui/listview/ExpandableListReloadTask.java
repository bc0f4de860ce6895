/*
 * Loads the next page of groups into the expandable list and refreshes it, running on the
 * handler's thread after ExpandableListPostThread posts it. It finishes by expanding just the new
 * groups when the shared expand preference is unset or true.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.content.SharedPreferences;

final class ExpandableListReloadTask implements Runnable {
    final ReloadableExpandableListView listView;
    
    ExpandableListReloadTask(ReloadableExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        // True means every group is loaded, so the loading footer is no longer needed.
        if(listView.groupAdapter.loadMoreGroups()) {
            listView.removeFooterView(listView.footerLayout);
        }
        listView.groupAdapter.notifyDataSetChanged();
        SharedPreferences plfSettings = listView.context
                .getSharedPreferences("com.ixsalia.milestone" + "_preferences",
                                      Context.MODE_PRIVATE);
        if(plfSettings.getBoolean("cf_isItemExpandedConf", true)) {
            for (int i = listView.loadedGroupCount; i < listView.groupAdapter.loadedGroups; i++) {
                listView.expandGroup(i);
            }
        }
    }

}
