/*
 * Lists the print error messages from a PrintErrorModel as buttons under a custom title bar, whose
 * back button finishes and whose help button is hidden. Every layout, id and string is found by
 * name through ResourceLookup at run time. Tapping an entry whose text contains both the bluetooth
 * and key strings opens a dialog with a text field, whose confirm button gets a
 * SetPasswordListener built with that field; tapping any other entry does nothing.
 */
package com.ixsalia.print.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.print.model.PrintErrorModel;
import com.ixsalia.print.model.PrintModelFactory;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.ResourceLookup;

import java.util.List;

public class PrintErrorHandling extends MainRootActivity {

	private List<String>errorMessages;
	private ListView errorList;
	PrintErrorModel errorModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView, and its layout is set just
		// after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_error_handling"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ResourceLookup.getResourceId(getApplication(), "layout", "ui_titlebar"));
		findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_back_btn")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrintErrorHandling.this.finish();
					}
				});
		((TextView) findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_txt")))
		.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(), "string", "print_error_handling_title")));
		findViewById(ResourceLookup.getResourceId(getApplication(), "id", "ui_titlebar_help_btn")).setVisibility(View.GONE);
		
		// The model gets a Handler created here, on the main thread.
		errorModel = PrintModelFactory.create(PrintErrorHandling.this, new Handler());
		errorList = (ListView)findViewById(ResourceLookup.getResourceId(getApplication(), "id", "body"));
		// The list is read once; the adapter is attached only when it has entries, so an empty
		// list leaves the ListView without an adapter.
		errorMessages = errorModel.getErrorMessages();
		if(!errorMessages.isEmpty())
		{
			Message m = new Message();
			m.what = 20;
			m.obj = PrintErrorHandling.this;
			errorList.setAdapter(new ErrorItemAdapter());
		}
	}

	
	/**
	 * Reads errorMessages directly, so its row count and positions follow that list; getItem and
	 * getItemId return null and 0 instead of list data.
	 */
	final class ErrorItemAdapter extends BaseAdapter implements View.OnClickListener{

		@Override
		public int getCount() {
			return errorMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; each bind sets the button text and attaches this adapter
			// as its click listener.
			View v = convertView;
			if(convertView == null)
				v = getLayoutInflater().inflate(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "layout", "print_error_handling_item"), null);
			Button error = (Button)v.findViewById(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "id", "error_item"));
			error.setText(errorMessages.get(position));
			error.setOnClickListener(this);
			return v;
		}


		@Override
		public void onClick(View v) {
			
			// The match uses the button's shown text, so it depends on the resource strings; a
			// message that contains both strings anywhere, in any order, opens the dialog.
			String s = ((TextView)v).getText().toString();
			if(s.contains(getResources().getString(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "string", "print_error_handling_bluetooth")))&&
					s.contains(getResources().getString(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "string", "print_error_handling_key")))){
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrintErrorHandling.this);
				dialogBuilder.setTitle(getResources().getString(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "string", "print_error_handling_set_password_message")));
				EditText keyet = new EditText(PrintErrorHandling.this);
				dialogBuilder.setView(keyet);
				// The positive button is given the string id itself, and the listener is handed
				// this EditText instance.
				dialogBuilder.setPositiveButton(ResourceLookup.getResourceId(PrintErrorHandling.this.getApplication(), "string", "print_main_sure"), new SetPasswordListener(this, keyet));
				dialogBuilder.show();
			}
			
			
		}

	}
	 
}
