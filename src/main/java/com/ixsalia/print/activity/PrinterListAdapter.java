/*
 * Adapter for the device list of the static PrintCheckPrinter.currentPrinter. It reads the list
 * again on every call, so it follows whichever printer is current. Each row's views are found once
 * and kept in a PrinterViewHolder on the row, and the name view is tagged with its PrinterDevice
 * for the click listeners. Rows get a grouped background by position, and either a progress view
 * or status text depending on device.selected. In preview mode, the device matching the owner's
 * saved address and name gets a check mark.
 */
package com.ixsalia.print.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.print.model.PrinterBackend;
import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;

/**
 * 当前所选打印机(PrintCheckPrinter中的currentPrinter)的设备列表
 */
final class PrinterListAdapter extends BaseAdapter {

    final PrintCheckPrinter owner;

    PrinterListAdapter(PrintCheckPrinter owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return PrintCheckPrinter.currentPrinter.getPrinters().size();
    }

    @Override
    public final Object getItem(int position) {
        return PrintCheckPrinter.currentPrinter.getPrinters().get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row returns id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cv = null;
        ArrayList<PrinterDriver.PrinterDevice> data = PrintCheckPrinter.currentPrinter.getPrinters();
        int length = data.size();
        // A position past the end of the list returns null, because cv is never assigned.
        if (length > position) {
            PrintCheckPrinter.PrinterViewHolder thisViewHolder;

			// 第一次 convertView 是为空的
            if (convertView == null) {
                cv = owner.getLayoutInflater().inflate(ResourceLookup.getResourceId(owner.getApplication(), "layout", "print_device_name"), null);

                TextView name = (TextView) cv.findViewById(owner.getIdResource("name"));
                TextView state = (TextView) cv.findViewById(owner.getIdResource("state"));
                View update = cv.findViewById(owner.getIdResource("update"));
                View isConnceting = cv.findViewById(owner.getIdResource("isConnceting"));
                View arrow = cv.findViewById(owner.getIdResource("arrow"));
                View check = cv.findViewById(owner.getIdResource("check"));

                // PrinterViewHolder is an inner class of the activity, so it is created through
                // owner.
                thisViewHolder = owner.new PrinterViewHolder(name, state, update, isConnceting, arrow, check);
                // The update view and the row both carry the holder, so their listeners can reach
                // the device through the tag on holder.name.
                update.setTag(thisViewHolder);
                update.setOnClickListener(owner.addListener);
                cv.setTag(thisViewHolder);
				cv.setOnClickListener(owner.refreshListener); // 设备行的点击事件
            } else {
                cv = convertView;
                thisViewHolder = (PrintCheckPrinter.PrinterViewHolder) cv.getTag();
            }

            // Picks the background piece by position. A single item gets the only-background; with
            // 3 items, rows 0, 1 and 2 get up, center and down.
            if (length == 1) {
                cv.setBackgroundResource(owner.whiteOnlyBackground);
            } else if (position == 0) {
                cv.setBackgroundResource(owner.whiteUpBackground);
            } else if (position == length - 1) {
                cv.setBackgroundResource(owner.whiteDownBackground);
            } else {
                cv.setBackgroundResource(owner.whiteCenterBackground);
            }

            PrinterDriver.PrinterDevice device = data.get(position);
            // A selected device shows the progress view in place of its status text.
            if (device.selected) {
                thisViewHolder.isConnecting.setVisibility(View.VISIBLE);
                thisViewHolder.state.setVisibility(View.INVISIBLE);
            } else {
                thisViewHolder.isConnecting.setVisibility(View.INVISIBLE);
                thisViewHolder.state.setVisibility(View.VISIBLE);
            }

            // The update button appears only when the current printer is a PrinterBackend.
            if (PrintCheckPrinter.currentPrinter instanceof PrinterBackend) {
                thisViewHolder.update.setVisibility(View.VISIBLE);
            } else {
                thisViewHolder.update.setVisibility(View.GONE);
            }

            String printerName = device.name;
            thisViewHolder.name.setText(printerName);
            // Rebound on every call, because a recycled row may have shown another device.
            thisViewHolder.name.setTag(device);

            // In preview the arrow is hidden, and the check mark appears only on the device whose
            // address and name both match the saved ones.
            if (owner.isPreview) {
                thisViewHolder.arrow.setVisibility(View.INVISIBLE);
                if (PrintCheckPrinter.currentPrinter != null && device.address.equals(owner.printerAddress) && device.name.equals(owner.printerName)) {
                    thisViewHolder.check.setVisibility(View.VISIBLE);
                } else {
                    thisViewHolder.check.setVisibility(View.GONE);
                }
            }

            String printerState = device.status;
            String deviceConnected = owner.getString(owner.getStringResource("printer_connected"));
            // A connected device shows an action label instead of its status: the connected text
            // in preview, the test-page text on the settings screen, and print now otherwise. Any
            // other status is shown as given.
            if (deviceConnected.equals(printerState)) {
                String printerState_text;
                if (owner.isPreview) {
                    printerState_text = "printer_connected";
                } else { //是否是设置页面
                    if (owner.isSet) {
                        printerState_text = "printer_print_test_page";
                    } else {
                        printerState_text = "printer_now_print";
                    }
                }
                thisViewHolder.state.setText(owner.getStringResource(printerState_text));
            } else {
                thisViewHolder.state.setText(printerState);
            }
        }
        return cv;
    }

}
