/*
 * Toggles the reminder's arrears list, together with its arrow icon. It also collapses the address
 * and remarks section if that section is open, so after a click at most the list is expanded.
 * InfoCollapseListener does the same with the roles swapped.
 */
package com.ixsalia.callinnotice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsalia.milestone.R;

final class ListCollapseListener
    implements android.view.View.OnClickListener
{

    final CallInNoticeService service;
    private final ListView listView;
    private final ImageView listArrow;
    private final View infoView;
    private final ImageView infoArrow;

    ListCollapseListener(CallInNoticeService service, ListView listview, ImageView imageview, View view, ImageView imageview1)
    {
        this.service = service;
        listView = listview;
        listArrow = imageview;
        infoView = view;
        infoArrow = imageview1;
    }

    public final void onClick(View view)
    {
        // 0 is View.VISIBLE. Any other state counts as collapsed, so a GONE list becomes VISIBLE
        // with the top arrow.
        if(listView.getVisibility() == 0)
        {
            listView.setVisibility(View.GONE);
            listArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
        } else
        {
            listView.setVisibility(View.VISIBLE);
            listArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_top);
        }
        if(infoView.getVisibility() == 0)
        {
            infoView.setVisibility(View.GONE);
            infoArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
        }
    }
}
