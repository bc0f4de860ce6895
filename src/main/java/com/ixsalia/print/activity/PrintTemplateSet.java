/*
 * Holds one settings map per document type in templates, in the same order as the spinner's four
 * entries. The list is loaded in onCreate, or built fresh with only each type's name under
 * "SalesType". The copies field must be digits only before either the save or the test button does
 * anything. Save fills the map at the spinner's position and stores the whole list. Test sends the
 * same fields plus a transaction type code chosen by position.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits per-document-type print settings. Save writes them to AppPreferences under
 * "headerAndFooter"; test opens PrintCheckPrinter with the current values.
 */
public class PrintTemplateSet extends MainRootActivity implements View.OnClickListener {
    EditText salesNameEdit;
    EditText copiesEdit;
    EditText headerEdit;
    EditText footerEdit;
    Spinner typeSpinner;
    private View testButton;
    private TextView saveButton;

    	/**
    	 * Index i belongs to spinner position i; a list loaded from preferences is used as is, so
    	 * its order and size must match the spinner.
    	 */
    	ArrayList<HashMap<String, Object>> templates;
    	/**
    	 * Used to load in onCreate, save in onClick and clear the cache in finish.
    	 */
    	AppPreferences dataStore;
    
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_template_set"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ResourceLookup.getResourceId(getApplication(), "layout", "ui_titlebar"));
		TextView back = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_back_btn"));
		back.setOnClickListener(new TemplateBackListener(this));
		((TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_txt")))
				.setText(getResources().getString(
						ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_title")));
		saveButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_help_btn"));
		saveButton.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_save")));
		saveButton.setOnClickListener(this);
		
		typeSpinner = (Spinner) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "template_spinner"));
		typeSpinner.setPromptId(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_select_type"));
		
		List<String> list = new ArrayList<String>();
		list.add(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_purchase_order")));
		list.add(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_purchaseback_order")));
		list.add(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_sales_orders")));
		list.add(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_salesback_orders")));
		
		dataStore = new AppPreferences(this);
		// The unchecked cast expects the stored object to be this list type; a null result leads
		// to the default list built next.
		templates = (ArrayList<HashMap<String, Object>>) dataStore.loadObject("headerAndFooter");
		if(templates==null)
		{
			templates = new ArrayList<HashMap<String, Object>>();
			for(int i = 0;i < list.size(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("SalesType", list.get(i));
				templates.add(map);
			}
		}
		
		
		salesNameEdit = (EditText)findViewById(ResourceLookup.getResourceId(getApplication(), "id", "sales_name"));
		copiesEdit = (EditText)findViewById(ResourceLookup.getResourceId(getApplication(), "id", "copies_edit"));
		headerEdit = (EditText)findViewById(ResourceLookup.getResourceId(getApplication(), "id", "header_edit"));
		footerEdit = (EditText)findViewById(ResourceLookup.getResourceId(getApplication(), "id", "footer_edit"));
		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			    android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new TemplateSpinnerListener(this));
		
		
		testButton = findViewById(ResourceLookup.getResourceId(getApplication(), "id", "print_test"));
		testButton.setOnClickListener(this);

		setTitleBarViews(back, ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_return_arrow"), saveButton, ResourceLookup.getResourceId(getApplication(), "drawable", "ixsalia_201404_check2"));
	}
	
	/**
	 * The cached preferences are cleared after super.finish, including on the finish that follows
	 * a save.
	 */
	@Override
	public void finish() {
		super.finish();
		dataStore.clearCachedPrefs();
	}
	@Override
	public void onClick(View v) {
		// Both buttons share this check, so "" or "2a" blocks save and test alike, while "02"
		// passes; a minus sign also fails, since only digits match.
		if(!copiesEdit.getText().toString().matches("[0-9]+"))
		{
			Toast.makeText(this, ResourceLookup.getResourceId(getApplication(), "string", "print_template_set_fillin_copies"), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		
        if(v==saveButton){

        	// Only the selected type's map is overwritten; the other types keep their values in
        	// the list that is stored.
        	HashMap<String, Object> map = templates.get(typeSpinner.getSelectedItemPosition());
        	map.put("SalesName",  salesNameEdit.getText().toString());
        	map.put("Copies", copiesEdit.getText().toString());
        	map.put("Header", headerEdit.getText().toString());
        	map.put("Footer", footerEdit.getText().toString());
        	dataStore.saveObject("headerAndFooter", templates);
        	this.finish();
        }else if(v==testButton){
        	// The test takes the fields as they are now, not the saved values, so edits can be
        	// tried before saving.
        	Bundle bundle = new Bundle();
        	bundle.putString("SalesName",  salesNameEdit.getText().toString());
        	bundle.putString("Copies", copiesEdit.getText().toString());
        	bundle.putString("Header", headerEdit.getText().toString());
        	bundle.putString("Footer", footerEdit.getText().toString());
        	
        	// Positions map to codes 0→100002, 1→100016, 2→100001, 3→100015; with no selection
        	// (position -1) no code is put into the bundle.
        	int selection = typeSpinner.getSelectedItemPosition();
        	switch(selection)
        	{
        	case 0:
        		bundle.putString("ProductTransacType", "100002");
        		break;
        	case 1:
        		bundle.putString("ProductTransacType", "100016");
        		break;
        	case 2:
        		bundle.putString("ProductTransacType", "100001");
        		break;
        	case 3:
        		bundle.putString("ProductTransacType", "100015");
        		break;
        	}
        	
        	PrintTemplateSet.this.startActivity(new Intent(PrintTemplateSet.this, 
        			PrintCheckPrinter.class).putExtras(bundle));
        	
        }
        
    }

}
