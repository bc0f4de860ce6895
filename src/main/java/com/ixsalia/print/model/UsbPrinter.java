/*
 * Drives USB printers among the attached devices, keeping one shared instance with the USB
 * manager, an open connection and the chosen device. connect opens the device at once when
 * permission is already held; otherwise it asks the system, and UsbPermissionReceiver completes
 * the connection when the answer arrives. printText then sends the encoded text over a bulk
 * endpoint of interface 0. Changes to the chosen device reach the handler as message 998, and a
 * new connection also posts message 999 with text.
 */
package com.ixsalia.print.model;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;
import java.util.Iterator;

public final class UsbPrinter implements PrinterDriver {
    
    private static UsbPrinter instance;
    
    /**
     * Package-visible so UsbPermissionReceiver can check permission and open and close
     * connections.
     */
    UsbManager usbManager;
    UsbDeviceConnection connection;
    private UsbDevice device;
    private Context context;
    private ArrayList<PrinterDevice> printers;
    private Handler handler;
    
    private final String permissionAction = "com.ixsalia.print.USB_PERMISSION";
    private final BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);
    
    private UsbPrinter(Context context, Handler handler) {
        // Only the application context is kept, and the permission receiver is registered with it
        // only when the given context is an Activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.usbManager = ((UsbManager) context.getSystemService(Context.USB_SERVICE));
        if ((context instanceof Activity)) {
            Context applicationContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixsalia.print.USB_PERMISSION");
            filter.addAction("android.hardware.usb.action.USB_STATE");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            applicationContext.registerReceiver(permissionReceiver, filter);
        }
    }
    
    public static UsbPrinter getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new UsbPrinter(context, handler);
        }
        return instance;
    }
    
    /**
     * Called by both connect and the receiver; a null device, as after a detach, posts only
     * message 998.
     */
    void setDevice(UsbDevice usbDevice) {
        this.device = usbDevice;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(998);
            if (usbDevice != null) {
                String message = context.getString(ResourceLookup.getResourceId(context, "string", "printer_connected_to"))
                        + " " + usbDevice.getDeviceName();
                this.handler.obtainMessage(999, message).sendToTarget();
            }
        }
    }
    
    @Override
    public final int getType() {
        return 2;
    }

    /** Rebuilds the list from the devices attached now. */
    @Override
    public final void startSearch() {
        // Dropping the cache makes getPrinters rebuild it from the devices attached now.
        printers = null;
        getPrinters();
        if (handler != null) {
            handler.sendEmptyMessage(998);
        }
    }

    @Override
    public final void stopSearch() {
    }
    
    @Override
    public final PrinterDevice findPrinter(String name) {
        for (int i = 0; i < getPrinters().size(); i++) {
            PrinterDevice printer = getPrinters().get(i);
            if (name.equals(printer.name)) {
                return printer;
            }
        }
        return null;
    }
    
    @Override
    public final boolean connect(PrinterDevice printer) {
        // The printer's address is the device name, which is the key of UsbManager.getDeviceList;
        // a device no longer attached returns false.
        UsbDevice usbDevice = this.usbManager.getDeviceList().get(printer.address);
        if (usbDevice != null){
        if (this.usbManager.hasPermission(usbDevice)){
        if (this.connection != null) {
            this.connection.close();
        }
        this.connection = this.usbManager.openDevice(usbDevice);
        setDevice(usbDevice);
        return true;   	
        }
        // Without permission, ask for it; the receiver finishes the connection
        Intent intent = new Intent(this.permissionAction);
        // The broadcast carries permissionAction, the action the receiver listens for; connect
        // returns false here even if permission is granted later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        this.usbManager.requestPermission(usbDevice, pendingIntent);
        return false;
        }
       
        return false;
    }
    
    @Override
    public final boolean printText(String text, boolean cutPaper) {
        byte[] data = null;
        try {
            data = text.getBytes("GB2312");
        } catch (Exception e) {
            data = text.getBytes();
            e.printStackTrace();
        }
        if (data != null) {
            // Needs a device and connection from an earlier successful connect. Interface 0 is
            // claimed with force, and the data goes to the first endpoint whose direction is 0,
            // with a 100 ms timeout. True is returned whatever bulkTransfer reports, and false
            // only when no such endpoint exists.
            UsbInterface usbInterface = this.device.getInterface(0);
            this.connection.claimInterface(usbInterface, true);
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getDirection() == 0) {
                    int result = this.connection.bulkTransfer(endpoint, data, data.length, 100);
                    System.out.println("this is print of res:" + result);
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    @Override
    public final boolean isReady() {
        return false;
    }
    
    @Override
    public final boolean isBusy() {
        return false;
    }
    
    @Override
    public final String getName() {
        // getName and getAddress both return the device name, matching how getPrinters fills name
        // and address.
        return this.device != null ? this.device.getDeviceName() : null;
    }
    
    @Override
    public final String getAddress() {
        return this.device != null ? this.device.getDeviceName() : null;
    }
    
    @Override
    public final boolean isConnected() {
        return this.device != null;
    }
    
    @Override
    public final ArrayList<PrinterDevice> getPrinters() {
        // Built from the devices attached at that moment; devices attached later are listed only
        // after startSearch. Only interface 0 of each device is checked.
        if (printers == null) {
            printers = new ArrayList<PrinterDevice>();
            String str = context.getString(ResourceLookup.getResourceId(context, "string", "printer_connect_no"));
            Iterator iterator = usbManager.getDeviceList().values().iterator();
            while (iterator.hasNext()) {
                UsbDevice usbDevice = (UsbDevice)iterator.next();
                if (usbDevice.getInterfaceCount() > 0) {
                    UsbInterface usbInterface = usbDevice.getInterface(0);
                    // Interface class 7 is the USB printer class
                    if (usbInterface.getInterfaceClass() == 7) {
                        // Name and address both hold the device name, with the not-connected
                        // status text and port 0.
                        PrinterDevice printer = new PrinterDevice(usbDevice.getDeviceName(), usbDevice.getDeviceName(), str, null, 0);
                        printers.add(printer);
                    }
                }
            }
        }
        return printers;
    }
    
    public static void release() {
        if (instance != null) {
            if (instance.connection != null) {
                instance.connection.close();
            }
            UsbPrinter printer = instance;
            try {
                // unregisterReceiver throws when the receiver was never registered, as happens
                // when the first context was not an Activity; the exception is only printed, so
                // release still clears the instance.
                printer.context.getApplicationContext().unregisterReceiver(printer.permissionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance.device = null;
            instance.connection = null;
            instance.usbManager = null;
            instance = null;
        }
    }
    
}
