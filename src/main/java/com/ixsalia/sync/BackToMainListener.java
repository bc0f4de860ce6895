/*
 * Back button on TableListForSync: it starts the main ixsalia activity with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is reused and the activities above
 * it are closed, then it finishes the current screen.
 */
package com.ixsalia.sync;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.ixsalia;

final class BackToMainListener implements OnClickListener {
    // 同步中返回按钮事件
    final TableListForSync tableList;
    
    BackToMainListener(TableListForSync table) {
        tableList = table;
    }
    
    @Override
    public final void onClick(View v) {
        Intent iMainAct = new Intent();
        iMainAct.setClass(tableList, ixsalia.class);
        iMainAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tableList.startActivity(iMainAct);
        tableList.finish();
    }
}
