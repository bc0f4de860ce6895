/*
 * Form for adding or editing a network printer by name, address and port. Every click first checks
 * the three fields. The test button then starts a TestConnectThread with the address and port and
 * keeps the screen open. The save button rewrites the printer list through the NetworkPrinter
 * backend and finishes. Edit mode begins when a "device" extra is present: onCreate fills the form
 * from it and shows the delete button.
 */
package com.ixsalia.print.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.print.model.NetworkPrinter;
import com.ixsalia.print.model.PrinterBackend;
import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.print.model.PrinterDriver.PrinterDevice;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.ResourceLookup;

/**
 * 添加或编辑网络打印机
 */
public class PrintAddNetwork extends MainRootActivity implements View.OnClickListener {
    Handler handler = new PrintAddNetworkHandler(this);
    /** 编辑的打印机。添加模式下，为null */
    private PrinterDevice device;
    /** 名称 */
    private EditText nameEdit;
    /** 地址 */
    private EditText addressEdit;
    /** 端口 */
    private EditText portEdit;
    /** 保存按钮 */
    private TextView saveButton;
    /** 测试按钮 */
    private View testButton;
    /** 编辑的打印机原始名称。添加模式下，为null */
    String originalName;
    /**
     * printer and backend are the same NetworkPrinter instance under two types, both assigned at
     * the end of onCreate; onClick relies on both being set.
     */
    PrinterDriver printer;
    PrinterBackend backend;
    
    /**
     * The message is looked up by resource name through ResourceLookup, so callers pass string
     * keys rather than R ids.
     */
    final void showToast(String key){
    	Toast.makeText(this, ResourceLookup.getResourceId(this,"string", key),Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onClick(View view) {
        // The checks run before the code looks at which button was pressed, so testing also needs
        // a non-empty name, although the test thread uses only address and port.
        final String address = addressEdit.getText().toString().trim();
        final String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            showToast("print_add_network_please_fill_in_the_name");
            return;
        }

        if (address.length() == 0) {
        	showToast("print_add_network_please_fill_in_the_address");
            return;
        }

        final String portStr = portEdit.getText().toString();
        // Rejects empty input, signs and spaces; a digit string beyond int range still passes here
        // and is rejected when parsed below.
        if (!portStr.matches("[0-9]+")) {
        	showToast("print_add_network_please_fill_in_the_port");
            return;
        }

        final int port;
        try {
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            showToast("print_add_network_please_fill_in_the_port");
            return;
        }
		// Testing saves nothing and leaves the form as typed.
		if (view == testButton) {// 按下测试按钮
			new TestConnectThread(this, address, port).start();
			return;
		}

		if (view == saveButton) {// 按下保存按钮
			// The duplicate-name check applies only in add mode (device null). In edit mode, a
			// name already held by another printer replaces that entry, because
			// removePrinter(name) below drops it.
			if (device == null && backend.hasPrinter(name)) {
				showToast("print_add_network_name_is_exists");
				return;
			}
			
			// 保存或更新打印机
			if (printer.getName() != null)
				backend.disconnect();
			
			// A new device is built from the form rather than changing the edited one, so the
			// entry passed in through the intent stays as it was.
			final PrinterDevice destDevice = new PrinterDevice(name, address, "", "", port);
			// Removing the original name and then the new name before adding leaves a single entry
			// under the new name. For example, renaming "A" to "B" removes "A", removes any old
			// "B", then adds the new "B".
			backend.removePrinter(originalName);
			backend.removePrinter(name);
			// On RESULT_OK for request 2, PrintCheckPrinter connects to the last entry of
			// getPrinters(), so it relies on this device ending up last.
			backend.addPrinter(destDevice);
			// RESULT_OK is returned only when adding, so the caller auto-connects only to a new
			// printer, not to an edited one.
			if(originalName == null)
				setResult(RESULT_OK);
			finish();
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and the title layout set
		// right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏
		setContentView(ResourceLookup.getResourceId(getApplication(),"layout","print_add_network"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				ResourceLookup.getResourceId(getApplication(),"layout","ui_titlebar"));
		TextView backButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),"id","ui_titlebar_back_btn"));
		backButton.setOnClickListener(new BackClickListener(this));
		TextView titleText = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),"id","ui_titlebar_txt"));
		titleText.setText(getResources().getString(ResourceLookup.getResourceId(getApplication(),"string","print_add_network_title")));
		titleText.setFocusableInTouchMode(true);
		// The title bar's right-hand help button is reused as the save button, with its own text
		// and icon.
		saveButton = (TextView) findViewById(ResourceLookup.getResourceId(getApplication(),"id","ui_titlebar_help_btn"));
		saveButton.setText(ResourceLookup.getResourceId(getApplication(),"string","print_add_network_save"));
		saveButton.setOnClickListener(this);
		setTitleBarViews(backButton, ResourceLookup.getResourceId(getApplication(),
						"drawable", "ixsalia_201404_return_arrow"),
				saveButton, ResourceLookup.getResourceId(getApplication(),
						"drawable", "ixsalia_201404_check2"));
		
		nameEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(),
						"id", "name_edit"));
		addressEdit = (EditText) findViewById(ResourceLookup
						.getResourceId(getApplication(), "id", "address_edit"));
		portEdit = (EditText) findViewById(ResourceLookup.getResourceId(getApplication(),
						"id", "port_edit"));

		// 如果是编辑的话
		device = (PrinterDevice) getIntent().getSerializableExtra("device");
		// Edit mode: the original name is kept for the removal step on save, and the delete button
		// is shown only here.
		if (device != null) {// 编辑的话
			originalName = device.name;
			nameEdit.setText(originalName);
			addressEdit.setText(device.address);
			portEdit.setText(device.port + "");
			
			View button = findViewById(ResourceLookup.getResourceId(getApplication(),
							"id", "delete_connect"));
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new DeleteConnectClickListener(this));
		}

		testButton = findViewById(ResourceLookup.getResourceId(getApplication(),
				"id", "test_connect"));
		testButton.setOnClickListener(this);
		
		// The cast assumes the network driver implements PrinterBackend; it is given a fresh
		// Handler bound to this main thread.
		printer = NetworkPrinter.getInstance(this, new Handler());
		backend = (PrinterBackend) printer;
    }
}
