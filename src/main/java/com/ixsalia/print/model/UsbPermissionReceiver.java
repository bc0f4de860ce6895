/*
 * Finishes USB connections for a UsbPrinter owner. When a permission broadcast reports the device
 * as allowed, it closes any earlier connection, opens the device and records it through setDevice.
 * When a device is detached, it closes the connection and clears the recorded device.
 */
package com.ixsalia.print.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

final class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbPrinter owner;
    
    UsbPermissionReceiver(UsbPrinter printer) {
        owner = printer;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("this is receive\ufffd\ufffd" + action);
        if ("com.ixsalia.print.USB_PERMISSION".equals(action)) {
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
            // A denied permission leaves the owner unchanged.
            if (owner.usbManager.hasPermission(usbDevice)) {
                if (owner.connection != null) {
                    owner.connection.close();
                }
                owner.connection = owner.usbManager.openDevice(usbDevice);
                owner.setDevice(usbDevice);
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
            if (owner.connection != null) {
                owner.connection.close();
            }
            owner.setDevice(null);
        }
    }
}
