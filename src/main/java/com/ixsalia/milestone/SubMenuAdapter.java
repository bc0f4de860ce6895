/*
 * List adapter for a sub-menu. The constructor keeps only the maps whose sPositionTag equals the
 * given tag, and getView turns each kept map into an item view sized from its layout tag. Each map
 * supplies _id, an image resource id in nItemImage and a label in nItemText. When GuideHelper
 * reports that a guide is needed for an item, the view from GuideHelper.getBadgeView is returned
 * instead.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.guide.GuideHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SubMenuAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Map<String, String>> items;

    public SubMenuAdapter(Context context, List<Map<String, String>> list, String positionTag) {
        super();
        this.context = context;
        this.items = new ArrayList<Map<String, String>>();
        // Input order is kept. Maps with no sPositionTag never match, and duplicate maps stay as
        // separate items.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            if (positionTag.equals(map.get("sPositionTag"))) {
                items.add(map);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, not the map's _id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v_item;
        float scalaDensity;
        int dImgWH;

        final Map<String, String> map = items.get(position);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on each call; convertView is not used.
        v_item = inflater.inflate(R.layout.sub_menu_item, null);
        // The root tag of the layout holds the item width in dp as a number string. It must be
        // read before setTag below overwrites it.
        final String layoutType = (String) v_item.getTag();
        scalaDensity = parent.getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding. For example, a tag of 80 at density 2.0 gives 80 *
        // 2 + 0.5 = 160.5, cast to 160; the height is 90% of that, 144.
        dImgWH = (int) (Float.parseFloat(layoutType) * scalaDensity + (float) 0.5);
        v_item.setLayoutParams(new AbsListView.LayoutParams(dImgWH, (int) (dImgWH * 0.9)));
        ((TextView) v_item.findViewById(R.id._id)).setText(map.get("_id"));
        // nItemImage holds a resource id as a decimal string. A non-numeric value throws
        // NumberFormatException.
        final int iImgID = Integer.parseInt(map.get("nItemImage"));
        ((ImageView) v_item.findViewById(R.id.submenu_image)).setImageResource(iImgID);
        ((TextView) v_item.findViewById(R.id.submenu_text)).setText(map.get("nItemText"));
        // The label replaces the width tag, and it is the key passed to GuideHelper below.
        v_item.setTag(map.get("nItemText"));

        if (GuideHelper.isGuideNeeded(v_item, v_item.getTag().toString()))
            return GuideHelper.getBadgeView(v_item);
        else
            return v_item;

    }

}
