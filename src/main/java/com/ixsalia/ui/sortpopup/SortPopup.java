package com.ixsalia.ui.sortpopup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Popup list of sort options. Each item map supplies "sFieldTitle" and "sSortTitle" for display,
 * and "sField" and "sSortValue", which are read on click to build orderClause.
 */
public final class SortPopup{
	Context context = null;
	ArrayList<HashMap<String, String>> items;
	PopupWindow popupWindow = null;
	SimpleAdapter adapter =null;
	/**
	 * Stays empty until an option is clicked; then holds text such as "order by <field> asc".
	 */
	String orderClause="";
	private ListView listView;
	
	AdapterView.OnItemClickListener itemClickListener = new SortItemClickListener(this);
	
	
	/**
	 * construct a SortPopup
	 * 
	 * @param context
	 *            context
	 * @param display
	 *            list items of Popup
	 */
	public SortPopup(Context context, ArrayList<HashMap<String, String>> display ) {
		this.items = display;
		this.context = context;
		if (popupWindow != null) {
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			popupWindow.dismiss(); 
			
		} else {
			
			View view = LayoutInflater.from(context).inflate(
					R.layout.popup_window_sort, null);
			listView = (ListView) view
					.findViewById(R.id.sort_lv);
			
			// The adapter wraps the same list as items, so entries changed through items show up
			// the next time rows are bound.
			adapter = new SimpleAdapter(context, display, R.layout.simpletextview_24 ,new String  []{"sFieldTitle","sSortTitle" },new int [] {R.id.sortByTitle,R.id.sortByValue});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			// create size
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable, so the popup takes touches and key events while it is open.
			popupWindow.setFocusable(true);
			// don't forget this,if not the PopupWindow can't auto dismiss when you
			// touch menu item
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

	}

	/**
	 * show the SortPopup
	 * 
	 * @param view
	 *            the anchor view the popup drops down from
	 */
	public final void show(View view) {
		// Opens the list just below the given anchor view.
		popupWindow.showAsDropDown(view);
	}
	
}
