/*
 * Toggles the address and remarks section of the reminder, together with its arrow icon. It also
 * closes the arrears list if that list is open, so after a click at most this section is expanded.
 * ListCollapseListener does the same with the roles swapped.
 */
package com.ixsalia.callinnotice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixsalia.milestone.R;

final class InfoCollapseListener
    implements android.view.View.OnClickListener
{

    final CallInNoticeService service;
    private final View infoView;
    private final ImageView infoArrow;
    private final ListView listView;
    private final ImageView listArrow;

    InfoCollapseListener(CallInNoticeService service, View view, ImageView imageview, ListView listview, ImageView imageview1)
    {
        this.service = service;
        infoView = view;
        infoArrow = imageview;
        listView = listview;
        listArrow = imageview1;
    }

    public final void onClick(View view)
    {
        // 0 is View.VISIBLE. INVISIBLE or GONE both count as closed, so a click opens the section
        // and shows the top arrow.
        if(infoView.getVisibility() == 0)
        {
            infoView.setVisibility(View.GONE);
            infoArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
        } else
        {
            infoView.setVisibility(View.VISIBLE);
            infoArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_top);
        }
        if(listView.getVisibility() == 0)
        {
            listView.setVisibility(View.GONE);
            listArrow.setImageResource(R.drawable.ixsalia_201404_screening_arrow_bottom);
        }
    }
}
