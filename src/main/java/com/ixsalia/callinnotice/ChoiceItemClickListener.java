/*
 * Handles a pick in the multiple-match list. It moves the shared cursor to the picked position and
 * lends it to the service as curr for one showReminder call, then removes the choice overlay.
 * Position i must match both the cursor row and the choices index.
 */
package com.ixsalia.callinnotice;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final CallInNoticeService service;
    private final Cursor cursor;
    private final List choices;
    private final String callerNumber;

    ChoiceItemClickListener(CallInNoticeService service, Cursor cursor, List list, String s) {
        this.service = service;
        this.cursor = cursor;
        this.choices = list;
        this.callerNumber = s;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // When called through ChoiceItemForwarder, adapterview and view are null; only i is used.
        cursor.moveToPosition(i);
        service.curr = cursor;
        System.out.println((new StringBuilder("current id is")).append(i).toString());
        Map map = (Map)choices.get(i);
        service.showReminder((String)map.get("id"));
        service.curr = null;
        service.windowManager.removeView(service.choiceView);
        service.choiceView = null;
    }
}
