/*
 * Entry screen for printing, with two buttons that both open the printer selection screen in
 * different modes. When the screen is destroyed it releases every printer driver and clears the
 * shared selected printer.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixsalia.print.model.BluetoothPrinter;
import com.ixsalia.print.model.NetworkPrinter;
import com.ixsalia.print.model.UsbPrinter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.ResourceLookup;

public class PrintActivity extends MainRootActivity implements View.OnClickListener {
    Handler handler = new PrintActivityHandler(this);

    @Override
    public void onClick(View v) {
	// SaveAndPrint passes isSet=false, so PrintCheckPrinter goes straight to the preview when a
	// printer is already connected. Print_set sends no extras, which PrintCheckPrinter treats as
	// isSet=true, so its selection list stays open.
	if (v.getId() == ResourceLookup.getResourceId(getApplication(), "id","SaveAndPrint"))
	    startActivity(new Intent(this, PrintCheckPrinter.class).putExtra(
		    "isSet", false));
	else if (v.getId() == ResourceLookup.getResourceId(getApplication(), "id","Print_set"))
	    startActivity(new Intent(this, PrintCheckPrinter.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceLookup.getResourceId(getApplication(), "layout", "print_main"));

	findViewById(ResourceLookup.getResourceId(getApplication(), "id","SaveAndPrint")).setOnClickListener(this);
	findViewById(ResourceLookup.getResourceId(getApplication(), "id","Print_set")).setOnClickListener(this);

	System.out.println("进来了");
    }

    @Override
    protected void onDestroy() {
	BluetoothPrinter.release();
	NetworkPrinter.release();
	// USB is released only on API 12 (HONEYCOMB_MR1) and later, the same limit PrintCheckPrinter
	// uses to hide the USB option.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
	    UsbPrinter.release();
	// Clearing the static makes the next PrintCheckPrinter.onCreate treat the visit as having no
	// printer, so it restores the saved printer from preferences.
	PrintCheckPrinter.currentPrinter = null;
	super.onDestroy();
    }
}
