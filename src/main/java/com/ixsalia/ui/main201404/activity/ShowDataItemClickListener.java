/*
 * List item handler for ShowData: it reads the row's string map and passes it, with a fresh
 * Intent, to ShowData.onItemClick.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ShowDataItemClickListener implements AdapterView.OnItemClickListener {

    final ShowData showData;

    ShowDataItemClickListener(final ShowData paramShowData) {
        showData = paramShowData;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) adapterView.getItemAtPosition(position);

        if (map != null) {//避免在LOADING的时候点击问题
		     showData.prepareItemClick();
	        Intent intent = new Intent();
	        
	        // The position is shifted by the header count, so with one header a tap at position 3
	        // arrives as index 2.
	        showData.onItemClick(map, intent,
	                position - showData.listView.getHeaderViewsCount());
		}

    }
}
