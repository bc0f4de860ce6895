/*
 * Routes a tap on a choice row to the list's item listener with that row's position. It passes
 * null for the parent and view, since that listener reads only the position.
 */
package com.ixsalia.callinnotice;

import android.view.View;

final class ChoiceItemForwarder
    implements android.view.View.OnClickListener
{

    final CallInNoticeService.ChoiceAdapter adapter;
    private final int position;

    ChoiceItemForwarder(CallInNoticeService.ChoiceAdapter choiceadapter, int i)
    {
        adapter = choiceadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        adapter.listView.getOnItemClickListener().onItemClick(null, null, position, 0L);
    }
}
