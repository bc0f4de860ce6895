/*
 * Abstract picker list. A subclass fills items in loadItems and may set titleRes, itemIntent and
 * addIntent. ItemAdapter draws each entry with grouped backgrounds, a selection marker and an
 * optional highlight. On every onStart, the incoming selected id and a one-shot "AddDataID"
 * preference go to onDataResult before the list refreshes. Choosing an item returns its "_id" and
 * "name" on the launching intent.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;

public abstract class SelectData extends MainRootActivity {
	/**
	 * The constructor leaves sortOrder at 0 and remark at null, and always starts with the message
	 * shown.
	 */
	public final class ListItem {
		public long id;
		public String name;
		public String message;
		public boolean selected;
		public boolean highlighted;
		public boolean hideMessage;
		public long sortOrder;
		public String remark;

		public ListItem(long id, String name, String message, boolean selected, boolean highlighted) {
			this.id = id;
			this.name = name;
			this.message = message;
			this.selected = selected;
			this.highlighted = highlighted;
			this.hideMessage = false;
		}
	}

	final class ItemAdapter extends BaseAdapter {
		final SelectData selectData = SelectData.this;
		int normalColor = getResources().getColor(R.color.ui201404_edittext_lable_textcolor);
		/**
		 * Opaque red as ARGB.
		 */
		int highlightColor = 0xFFFF0000;
		/**
		 * Cached row count, refreshed only in notifyDataSetChanged. Changing items without that
		 * call leaves the background choice in getView based on a stale count.
		 */
		int count;

		/**
		 * One listener shared by every row.
		 */
		View.OnClickListener clickListener = new SelectDataItemClickListener( this );

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder;

			// New rows get their view holder stored as the tag. The update icon is turned on only
			// while updatable is true at inflation, and recycled rows keep whatever they had.
			if( convertView == null ) {
				convertView = getLayoutInflater().inflate(R.layout.ui201406_selectdata_listview_item, null);

				TextView textViewName = (TextView) convertView.findViewById(R.id.name);
				TextView textViewMessage = (TextView) convertView.findViewById(R.id.message);
				View imageSelected = convertView.findViewById(R.id.image_selected);
				if( updatable ) {
					convertView.findViewById(R.id.image_update).setVisibility(View.VISIBLE);
				}

				itemViewHolder = new ItemViewHolder(textViewName, textViewMessage, imageSelected);

				convertView.setTag(itemViewHolder);
				convertView.setOnClickListener(clickListener);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			// Example with count 3: position 0 gets the top shape, 1 the middle shape and 2 the
			// bottom shape. With count 1 the single row gets the stand-alone shape.
			if(count == 1) {
				convertView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_only);
			} else if( position == 0 ) {
				convertView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_up);
			} else if( position == count - 1 ) {
				convertView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_down);
			} else {
				convertView.setBackgroundResource(R.drawable.ui201404_viewgroup_background_white_center);
			}

			// Padding is reset after each background change, because a new background can bring
			// its own padding.
			convertView.setPadding(0, 0, 0, 0);

			ListItem listItem = items.get(position);

			itemViewHolder.nameView.setText(listItem.name);
			// The name view carries its ListItem, so code holding that view can reach the item.
			itemViewHolder.nameView.setTag(listItem);
			if( listItem.hideMessage ) {
				itemViewHolder.messageView.setVisibility(View.GONE);
			} else {
				itemViewHolder.messageView.setVisibility(View.VISIBLE);
				itemViewHolder.messageView.setText(listItem.message);
			}

			if( listItem.selected ) {
				itemViewHolder.selectedView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
				itemViewHolder.selectedView.setVisibility(View.INVISIBLE);
			}
			if( listItem.highlighted ) {
				itemViewHolder.nameView.setTextColor(highlightColor);
			} else {
				itemViewHolder.nameView.setTextColor(normalColor);
			}

			return convertView;
		}

		@Override
		public final void notifyDataSetChanged() {
			count = getCount();
			super.notifyDataSetChanged();
		}
	}

	final class ItemViewHolder {
		TextView nameView;
		TextView messageView;
		View selectedView;

		public ItemViewHolder(TextView name, TextView message, View selected) {
			this.nameView = name;
			this.messageView = message;
			this.selectedView = selected;
		}
	}

	public void onHelpButtonReady(TextView helpButton) {
	}

	protected final int requestCode = 11;

	protected long selectedId;

	public BaseAdapter adapter;

	public int           titleRes;
	public boolean       updatable;
	public Intent        itemIntent;
	public Intent        addIntent;
	public AppPreferences util;
	public ArrayList<ListItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView.
		this.getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201406_selectdata_listview);

		items = new ArrayList<ListItem>();
		// The list and adapter exist before loadItems runs, so subclasses can fill items directly.
		adapter = this.new ItemAdapter();
		util = new AppPreferences(this);
		// Defaults to 0 when the caller passes no selected id.
		selectedId = this.getIntent().getLongExtra("selected_id", 0);

		ListView listViewBody = (ListView) findViewById(R.id.body);
		// The header is added before setAdapter.
		listViewBody.addHeaderView(LayoutInflater.from(this).inflate(R.layout.ui201408_alone_view, null));
		CommonUtil2.addFooter( this, listViewBody );
		listViewBody.setEmptyView(findViewById(R.id.no_data));
		listViewBody.setAdapter(adapter);
		
		// titleRes is read after loadItems, so it must hold a string resource by then.
		loadItems();
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		TextView viewBackBtn = ((TextView) findViewById(R.id.ui_titlebar_back_btn));
		viewBackBtn.setOnClickListener(new SelectDataFinishListener(this));

		((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(titleRes);

		TextView viewHelpBtn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		// 新增或者修改
		viewHelpBtn.setText(R.string.wh_newBtnLabel);
		viewHelpBtn.setOnClickListener(new SelectDataButtonListener(this));

		// 右边按钮
		setTitleBarViews(viewBackBtn, R.drawable.ixsalia_201404_return_arrow, viewHelpBtn, R.drawable.ixsalia_201404_sign);
		
		onHelpButtonReady(viewHelpBtn);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// "AddDataID" is read and removed, so it reaches onDataResult only once. It is 0 when
		// absent.
		long selectedId = this.selectedId;
		AppPreferences util = this.util;
		long addDataId = util.milestonePrefs.getLong("AddDataID", 0L);
		util.milestonePrefs.edit().remove("AddDataID").commit();
		onDataResult(selectedId, addDataId);
		
		// Also refreshes the adapter's cached count before the rows are redrawn.
		adapter.notifyDataSetChanged();
	}

	public abstract boolean onDataResult(long selectedId, long addDataId);
	
	public abstract void loadItems();
	
	public void openAddData() {
		this.startActivity(addIntent);
	}
	
	/**
	 * Reuses the one itemIntent set by the subclass and overwrites its "_id" on each open.
	 */
	public void openItemEditor(ListItem item,View view) {
		this.itemIntent.putExtra("_id", item.id);
		startActivity(itemIntent);
	}
	
	/**
	 * The result reuses the launching intent with "_id" and "name" added.
	 */
	public void onItemSelected(ListItem item, View view) {
		setResult(RESULT_OK, this.getIntent().putExtra("_id", item.id).putExtra("name",item.name));
		finish();
	}
}
