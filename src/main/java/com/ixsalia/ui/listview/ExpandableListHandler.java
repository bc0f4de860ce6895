/*
 * Reacts to string commands carried in a message's obj. "expand" opens newly loaded groups when
 * the expand preference allows it, and "removeFooterView" drops the loading footer. Runnables
 * posted to this handler run directly and never reach handleMessage.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class ExpandableListHandler extends Handler {
    final ReloadableExpandableListView listView;
    
    ExpandableListHandler(ReloadableExpandableListView listView) {
        this.listView = listView;
    }
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if("expand".equals(msg.obj)) {
            SharedPreferences plfSettings = listView.context
                    .getSharedPreferences("com.ixsalia.milestone" + "_preferences",
                                          Context.MODE_PRIVATE);
            if(plfSettings.getBoolean("cf_isItemExpandedConf", true)) {
                // The range covers only groups added since loadedGroupCount was snapshotted; e.g.
                // 10 before and 20 after expands groups 10 to 19.
                for (int i = listView.loadedGroupCount; i < listView.groupAdapter.loadedGroups; i++) {
                    listView.expandGroup(i);
                }
            }
        }
        if("removeFooterView".equals(msg.obj)) {
            listView.removeFooterView(listView.footerLayout);
        }
    }
}
