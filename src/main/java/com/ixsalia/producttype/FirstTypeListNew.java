/*
 * Screen for the top-level product types. onCreate binds the product_type_new layout and adds a
 * header row that invites a new type. It routes every button to one FirstTypeNewClickListener and
 * list taps to FirstTypeItemClickListener. It then backfills missing type paths in the database
 * and loads the list. reloadTypes gives items a fresh list and starts FirstTypeLoadThread, which
 * gets this activity, its handler and its helper through the package-visible fields. Rows are maps
 * whose "typename" and "id" keys FirstTypeAdapter shows. Returning from any screen started for a
 * result triggers a reload.
 */
package com.ixsalia.producttype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class FirstTypeListNew
extends Activity {
	ListView typeList;
	EditText newNameEdit;
	LinearLayout newLayout;
	private LinearLayout editBeforeLayout;
	private LinearLayout editLayout;
	private Button backButton;
	private Button helpButton;
	private TextView titleText;
	List<HashMap<String, String>> items;
	Handler handler;
	int levelLimit;
	private TextView titleTextView;
	private Button editButton;
	DatabaseHelper dbHelper;
	private Button newSaveButton;
	private Button deleteButton;
	private EditText nameEdit;
	private Button saveButton;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clickListener;

	public FirstTypeListNew() {
		// The activity is constructed on the main thread, so this Handler is bound to the main
		// looper, and anything posted to it runs where views may be touched.
		this.handler = new Handler();
		this.levelLimit = 5;
		this.itemClickListener = new FirstTypeItemClickListener(this);
		this.clickListener = new FirstTypeNewClickListener(this);
	}

	final void reloadTypes() {
		// A new list is assigned instead of clearing the old one. A FirstTypeAdapter built over
		// the earlier list keeps its own reference, so it goes on showing the old rows until a new
		// adapter is set.
		this.items = new ArrayList<HashMap<String, String>>();
		new FirstTypeLoadThread(this).start();
	}

	/**
	 * Matches against the type name of every row.
	 */
	static boolean containsValue(FirstTypeListNew activity, String value) {
		// A null value never matches. The comparison is exact, so names that differ only in case
		// or spaces count as different.
		for (HashMap<String, String> map : activity.items) {
			if (value != null && value.equals(map.get("typename"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the app's default preferences file and yields false when the option was never set.
	 */
	static boolean isShowGlobalProductType(FirstTypeListNew activity) {
		return activity.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE)
				.getBoolean("cf_showGlobalProductTypeConf", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs for every request and result code, cancelled results included.
		this.reloadTypes();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.product_type_new);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		this.titleTextView = (TextView)this.findViewById(R.id.tv_first_type_name);
		this.editButton = (Button)this.findViewById(R.id.bt_first_type_edit);
		this.nameEdit = (EditText)this.findViewById(R.id.et_first_type_name);
		this.saveButton = (Button)this.findViewById(R.id.bt_first_type_name_save);
		this.deleteButton = (Button)this.findViewById(R.id.bt_first_type_name_delete);
		this.newNameEdit = (EditText)this.findViewById(R.id.et_first_type_new_name);
		this.newSaveButton = (Button)this.findViewById(R.id.bt_first_type_new_name_save);
		this.typeList = (ListView)this.findViewById(R.id.lv_first_type);
		this.editBeforeLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_edit_before);
		this.editLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_edit);
		this.newLayout = (LinearLayout)this.findViewById(R.id.ll_firsr_type_new);
		this.typeList = (ListView)this.findViewById(R.id.lv_first_type);
		this.backButton = (Button)this.findViewById(R.id.ui_titlebar_back_btn);
		this.helpButton = (Button)this.findViewById(R.id.ui_titlebar_help_btn);
		this.helpButton.setVisibility(View.INVISIBLE);
		this.titleText = (TextView)this.findViewById(R.id.ui_titlebar_txt);
		this.titleText.setText((CharSequence)this.getString(R.string.type_ui_titlebar));
		View view = View.inflate(this.getApplicationContext(), R.layout.simpletextview_2_copy, null);
		TextView textView = (TextView)view.findViewById(R.id.productTextValue);
		textView.setText((CharSequence)this.getString(R.string.type_new_first));
		textView.setTextColor(this.getResources().getColor(R.color.editable_edittext_value_txt));
		// Because of this header, item click positions are shifted by one: position 0 is the "new"
		// row, and adapter row i arrives as position i + 1.
		this.typeList.addHeaderView(view);
		this.editButton.setOnClickListener(this.clickListener);
		this.saveButton.setOnClickListener(this.clickListener);
		this.deleteButton.setOnClickListener(this.clickListener);
		this.newSaveButton.setOnClickListener(this.clickListener);
		this.typeList.setOnItemClickListener(this.itemClickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.dbHelper = new DatabaseHelper(this.getApplicationContext());
		DatabaseHelper dbHelper = this.dbHelper;
		// For this shop's active rows with nFieldType 5 and an empty sFieldValue, the statement
		// sets sFieldValue to the row's own _id and nStringID to 1. The path of a top-level type
		// is thus its own id, which AllTypeList splits into a single element and shows with no
		// prefix. It runs synchronously before the first load.
		dbHelper.database.execSQL("update t_string set sFieldValue=_id,nStringID=? where nFieldType=? and nShopID=? and sIsActive=? and (sFieldValue is null or sFieldValue='')", new String[]{"1", "5", new StringBuilder(String.valueOf(dbHelper.shopId)).toString(), "Y"});
		this.reloadTypes();
	}

	final class FirstTypeAdapter extends BaseAdapter {
		private List<HashMap<String, String>> items;

		public FirstTypeAdapter(List<HashMap<String, String>> list) {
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
			// The position serves as the id. Rows have no stable numeric id here, because the type
			// id is kept as a string in the map.
			return n;
		}

		@Override
		public final View getView(int n, View view, ViewGroup viewGroup) {
			HashMap<String, String > hashMap = this.items.get(n);
			FirstTypeViewHolder firstTypeViewHolder = null;
			// A recycled row already carries its holder in the tag, so only new rows pay for
			// inflation and view lookups.
			if (view == null) {
				view = View.inflate(FirstTypeListNew.this.getApplicationContext(), R.layout.simpletextview_2_copy, null);
				firstTypeViewHolder = new FirstTypeViewHolder((byte)0);
				firstTypeViewHolder.nameView = (TextView)view.findViewById(R.id.productTextValue);
				firstTypeViewHolder.idView = (TextView)view.findViewById(R.id.itemIDTextValue);
				view.setTag(firstTypeViewHolder);
			} else {
				firstTypeViewHolder = (FirstTypeViewHolder)view.getTag();
			}
			firstTypeViewHolder.nameView.setText((CharSequence)hashMap.get("typename"));
			firstTypeViewHolder.idView.setText((CharSequence)hashMap.get("id"));
			return view;
		}

	}

	private final class FirstTypeViewHolder {
		TextView nameView;
		TextView idView;

		private FirstTypeViewHolder() {
		}

		 FirstTypeViewHolder(byte by) {
		}
	}

}
