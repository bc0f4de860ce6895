/*
 * Screen for the child product types of one parent, whose id and name arrive as intent extras. It
 * binds the same product_type_new layout as FirstTypeListNew, shows the parent's name with an edit
 * button above the list, and adds a header row that invites a new sub-type. One
 * OtherTypeClickListener serves all buttons, and OtherTypeItemClickListener serves list taps.
 * loadTypes replaces items with an empty list and starts OtherTypeLoadThread with the given parent
 * id. That thread reaches the package-visible fields such as items, handler, dbHelper and depth.
 * OtherTypeAdapter renders the rows' "typename" and "id" entries.
 */
package com.ixsalia.producttype;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherTypeList
extends Activity {
	/**
	 * Starts at 2 for every instance, and nothing in this class changes it.
	 */
	int depth;
	Handler handler;
	LinearLayout editBeforeLayout;
	LinearLayout editLayout;
	TextView typeNameView;
	private TextView titleText;
	String keyword;
	String typeId;
	EditText newNameEdit;
	String typeName;
	ListView typeList;
	LinearLayout newLayout;
	DatabaseHelper dbHelper;
	List<HashMap<String, String>> items;
	private Button backButton;
	private Button editButton;
	private Button saveButton;
	private Button deleteButton;
	private Button newSaveButton;
	private Button helpButton;
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	EditText nameEdit;

	public OtherTypeList() {
		this.depth = 2;
		// Built on the main thread during construction, so posts to it run on the UI thread.
		this.handler = new Handler();
		// An empty string, not null, so code that reads keyword before any search gets a usable
		// value.
		this.keyword = "";
		this.clickListener = new OtherTypeClickListener(this);
		this.itemClickListener = new OtherTypeItemClickListener(this);
	}

	final void loadTypes(String string) {
		this.items = new ArrayList<HashMap<String, String>>();
		// The argument is passed to the load thread as is. onCreate passes the parent id taken
		// from the "id" extra.
		new OtherTypeLoadThread(this, string).start();
	}

	/**
	 * Matches against the type name of every row.
	 */
	static boolean containsValue(OtherTypeList list, String value) {
		// A null value matches no row. Names are compared exactly, including case.
		for (HashMap<String, String> map : list.items) {
			if (value != null && value.equals(map.get("typename"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * False when the option is absent from the default preferences file.
	 */
	static boolean isShowGlobalProductType(OtherTypeList list) {
		return list.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE)
				.getBoolean("cf_showGlobalProductTypeConf", false);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.product_type_new);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		this.backButton = (Button)this.findViewById(R.id.ui_titlebar_back_btn);
		this.helpButton = (Button)this.findViewById(R.id.ui_titlebar_help_btn);
		this.helpButton.setVisibility(View.INVISIBLE);
		this.titleText = (TextView)this.findViewById(R.id.ui_titlebar_txt);
		this.titleText.setText((CharSequence)this.getString(R.string.type_ui_titlebar));
		this.editBeforeLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_edit_before);
		this.typeNameView = (TextView)this.findViewById(R.id.tv_first_type_name);
		this.editButton = (Button)this.findViewById(R.id.bt_first_type_edit);
		this.editLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_edit);
		this.nameEdit = (EditText)this.findViewById(R.id.et_first_type_name);
		this.saveButton = (Button)this.findViewById(R.id.bt_first_type_name_save);
		this.deleteButton = (Button)this.findViewById(R.id.bt_first_type_name_delete);
		this.newLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_new);
		this.newNameEdit = (EditText)this.findViewById(R.id.et_first_type_new_name);
		this.newSaveButton = (Button)this.findViewById(R.id.bt_first_type_new_name_save);
		this.typeList = (ListView)this.findViewById(R.id.lv_first_type);
		View view = View.inflate(this.getApplicationContext(), R.layout.simpletextview_2_copy, null);
		TextView textView = (TextView)view.findViewById(R.id.productTextValue);
		textView.setText((CharSequence)this.getString(R.string.type_new_otherType));
		textView.setTextColor(this.getResources().getColor(R.color.editable_edittext_value_txt));
		this.typeList.addHeaderView(view);
		// The parent header row is visible from the start here, showing the name passed in.
		this.editBeforeLayout.setVisibility(View.VISIBLE);
		this.editButton.setOnClickListener(this.clickListener);
		this.saveButton.setOnClickListener(this.clickListener);
		this.typeList.setOnItemClickListener(this.itemClickListener);
		this.newSaveButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.deleteButton.setOnClickListener(this.clickListener);
		this.dbHelper = new DatabaseHelper(this);
		// The opener must supply extras with "id" and "name". Without any extras the bundle is
		// null and the next line throws. A missing key only yields a null id or name.
		bundle = this.getIntent().getExtras();
		this.typeId = bundle.getString("id");
		this.typeName = bundle.getString("name");
		this.typeNameView.setText((CharSequence)this.typeName);
		this.loadTypes(this.typeId);
	}

	final class OtherTypeAdapter extends BaseAdapter {
		private List<HashMap<String, String>> items;

		public OtherTypeAdapter(List<HashMap<String, String>> list) {
			this.items = list;
		}

		@Override
		public final int getCount() {
			return this.items.size();
		}

		@Override
		public final Object getItem(int n) {
			return this.items.get(n);
		}

		@Override
		public final long getItemId(int n) {
			// The position is returned as the id, because the type id is held as a string in the
			// row map.
			return n;
		}

		@Override
		public final View getView(int n, View view, ViewGroup viewGroup) {
			HashMap<String, String> hashMap = this.items.get(n);
			OtherTypeViewHolder otherTypeViewHolder = null;
			// Only new rows are inflated and searched for their text views. A recycled row reuses
			// the holder stored in its tag.
			if (view == null) {
				view = View.inflate(OtherTypeList.this.getApplicationContext(), R.layout.simpletextview_2_copy, null);
				otherTypeViewHolder = new OtherTypeViewHolder((byte)0);
				otherTypeViewHolder.nameView = (TextView)view.findViewById(R.id.productTextValue);
				otherTypeViewHolder.idView = (TextView)view.findViewById(R.id.itemIDTextValue);
				view.setTag((Object)otherTypeViewHolder);
			} else {
				otherTypeViewHolder = (OtherTypeViewHolder)view.getTag();
			}
			// Rows lacking a key show empty text, since a null CharSequence sets no text.
			otherTypeViewHolder.nameView.setText((CharSequence)hashMap.get("typename"));
			otherTypeViewHolder.idView.setText((CharSequence)hashMap.get("id"));
			return view;
		}

	}

	private final class OtherTypeViewHolder {
		TextView nameView;
		TextView idView;

		private OtherTypeViewHolder() {
		}

		 OtherTypeViewHolder(byte by) {
		}
	}

}
