/*
 * Lists product types for the current shop (string-table rows with field type 5), with a search
 * box that filters the list and offers autocomplete. loadProductTypes runs the query, binds the
 * cursor to the paged list, closes the previous cursor and refills the autocomplete entries.
 * onCreate, onResume and a RESULT_OK return all call it with an empty key. onCreate has to run
 * first, because it reads the setting that decides whether global types are included and attaches
 * the listeners that were built from this activity.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

public class productTypeList extends Activity {

	/**
	 * These are static, so every instance shares them and they outlive the activity; onCreate sets
	 * orderType from the settings.
	 */
	static String orderType = "";
	static String productTypeFilter = "";

	private Button backButton;
	private Button newTypeButton;
	private AutoCompleteTextView searchInput;
	private PageListView productListView;
	private Cursor productTypeCursor;
	View.OnClickListener backClickListener = new ProductTypeListReturnListener(this);

	TextWatcher searchTextWatcher = new ProductTypeListSearchWatcher(this);

	/**
	 * Read from the default preferences in onCreate; when true, loadProductTypes also returns rows
	 * that have neither a shop nor a user.
	 */
	private static boolean showGlobalProductTypeConf = false;

	private static String defaultProductTypeName = "";
	
	AdapterView.OnItemClickListener itemClickListener = new ProductTypeListItemClickListener(this);

	View.OnClickListener newTypeClickListener = new ProductTypeListAddListener(this);

	/**
	 * A searchKey of "ab" becomes the pattern "%ab%", which matches sFieldName anywhere in the
	 * name; an empty key becomes "%%", which matches every non-null name, so the full list is
	 * shown.
	 */
	final void loadProductTypes(String searchKey) {
		DatabaseHelper m = new DatabaseHelper(this);
		Cursor c = null;
		// Global product types (no shop or user) are only included when configured
		if (showGlobalProductTypeConf) {
			// The language and shop id are written into the SQL text, while the search patterns
			// are bound to the ? placeholders. Global rows must also have sText like the language
			// value, and their sIsActive is not checked.
			String sql = "SELECT [T_STRING].[_id], [T_STRING].[sFieldName], [T_STRING].[sText] FROM [T_STRING]  where ([T_STRING].[nFieldType]=5 and (nShopID is null and nUserID is null) and [T_STRING].[sText] like '"
					+ m.language
					+ "' and [T_STRING].[sFieldName] like ? ) or ([T_STRING].[nFieldType]=5 and [T_STRING].[nShopID]="
					+ m.shopId
					+ "  and [T_STRING].[sIsActive]='Y'  and [T_STRING].[sFieldName] like ? )  order by [T_STRING].[_id] desc";
			String[] param = { "%" + searchKey + "%", "%" + searchKey + "%" };
			c = m.database.rawQuery(sql, param);

		} else {
			String sql = "SELECT [T_STRING].[_id], [T_STRING].[sFieldName], [T_STRING].[sText] FROM [T_STRING] where ([T_STRING].[nFieldType]=5 and [T_STRING].[nShopID]="+
					m.shopId+"  and [T_STRING].[sIsActive]='Y'  and [T_STRING].[sFieldName] like ? )  order by [T_STRING].[_id] desc";
			String[] param = {"%" + searchKey + "%"};
			c =  m.database.rawQuery(sql, param);

		}

		PagedCursorAdapter adapter = new PagedCursorAdapter(this,
				R.layout.simpletextview_2, c , new String[] {"sFieldName","_id"},
				 new int[] {R.id.productTextValue,R.id.itemIDTextValue }
				);
		 ((PageListView) findViewById(R.id.ptl_lv)).setAdapter(adapter);
		 // The adapter now reads c, so the old cursor is closed only after the swap, and only when
		 // it is a different object.
		 if (productTypeCursor != null && productTypeCursor != c) {
			 productTypeCursor.close();
		 }
		 productTypeCursor = c;
		 String[] mItems = new String[c.getCount()];
		 // Copies every name into an array for the autocomplete; the loop is bounded by getCount,
		 // so an empty result gives an empty array.
		 c.moveToFirst();
		 for (int i = 0; i < c.getCount(); i++) {
			 mItems[i] = c.getString(c.getColumnIndex("sFieldName"));
			 c.moveToNext();
		 }
		 ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mItems);
		 ((AutoCompleteTextView) findViewById(R.id.ptl_inventorySearchValue)).setAdapter(adapter2);
	}
	
	

	/**
	 * Only RESULT_OK triggers a reload with an empty key, whatever the request code; canceled or
	 * other results leave the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case RESULT_OK:
			loadProductTypes("");
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.product_type_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		defaultProductTypeName = getString(R.string.order_type_product_type);
		// Falls back to the localized product-type label when no order_type is stored.
		orderType = settings.getString("order_type", defaultProductTypeName);

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"com.ixsalia.milestone" + "_preferences", Context.MODE_PRIVATE);

		showGlobalProductTypeConf = mySharedPreferences.getBoolean(
				"cf_showGlobalProductTypeConf", false);

		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		newTypeButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		searchInput = (AutoCompleteTextView) findViewById(R.id.ptl_inventorySearchValue);
		productListView = (PageListView) findViewById(R.id.ptl_lv);
		productListView.setClickable(true);
		backButton.setOnClickListener(backClickListener);
		newTypeButton.setOnClickListener(newTypeClickListener);


		searchInput.addTextChangedListener(searchTextWatcher);
		

		productListView.setOnItemClickListener(itemClickListener);
		
		((TextView) findViewById(R.id.ui_titlebar_txt))
				.setText(R.string.order_type_product_type);
		newTypeButton.setText(R.string.ptl_newProductTypeLabel);
		loadProductTypes("");

	}

	@Override
	public void onPause() {
        super.onPause();      
        MobclickAgent.onPause(this);
    }

	@Override
	public void onResume() {
	        super.onResume();      
	        MobclickAgent.onResume(this);
	        
	        // Each resume queries again with an empty key, so the list shows all types even if
	        // text is still in the search box.
	        loadProductTypes("");
	    }

}
