/*
 * Reacts to Bluetooth broadcasts for one BluetoothPrinter, changing that owner's device list and
 * adapter and posting numbered messages to its handler. onReceive picks a branch by the intent
 * action; each message is skipped when owner.handler is null, but the list still updates.
 */
package com.ixsalia.print.model;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

final class BluetoothEventReceiver extends BroadcastReceiver {
    final BluetoothPrinter owner;

    BluetoothEventReceiver(BluetoothPrinter printer) {
        owner = printer;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      String deviceName;
      int imaging;
      int uncategorized = 0;
      String action = intent.getAction();
      // Adapter-level broadcasts carry no device, so device can be null and the logged name is
      // then empty.
      BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      if (device != null) {
            deviceName = device.getName();
      } else {
            deviceName = "";
      }
      System.out.println(new StringBuilder("这里是广播：").append(action).append(",蓝牙是：").append(deviceName).toString());
      if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(121);
            }
      } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            // Devices without a class are accepted as well
            if (bluetoothClass != null) {
                // A device is kept when its major class is imaging or uncategorized, or when it
                // has no class at all; any other major class leaves both flags at 0.
                imaging = bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING ? 1 : 0;
                if (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                    uncategorized = 1;
                }
            } else {
                imaging = 1;
            }
            if ((imaging != 0) || (uncategorized != 0)) {
                // FOUND can repeat for the same device, so an address already in the list is not
                // added twice.
                if (owner.findDeviceIndex(device.getAddress()) == -1) {
                    PrinterDriver.PrinterDevice printerDevice = BluetoothPrinter.createDevice(owner, device);
                    owner.devices.add(printerDevice);
                    // Discovery stops as soon as the first device is added: with an empty list,
                    // the first printer found makes the size 1 and cancels the scan.
                    if (owner.devices.size() == 1) {
                        owner.adapter.cancelDiscovery();
                    }
                    if (owner.handler != null) {
                        // Message 122 goes out only with that first device and only while the
                        // adapter still reports discovering; every added device then gets 998 and
                        // 113 carrying it.
                        if ((owner.devices.size() == 1) && (owner.adapter.isDiscovering())) {
                            owner.handler.sendEmptyMessage(122);
                        }
                        owner.handler.sendEmptyMessage(998);
                        owner.handler.obtainMessage(113, printerDevice).sendToTarget();
                    }
                }
            }
      } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            // With finishPending set, BluetoothPrinter.finishDiscovery takes over and none of
            // these messages go out.
            if (owner.finishPending) {
                BluetoothPrinter.finishDiscovery(owner);
            } else if (owner.handler != null) {
                owner.handler.sendEmptyMessage(122);
                if (owner.devices.size() == 0) {
                    String message = owner.getLocalizedString("printer_device_not_found");
                    owner.handler.obtainMessage(999, message).sendToTarget();
                }
            }
      } else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action)) {
            // setPin is found by reflection on the device's runtime class; any failure is only
            // printed.
            byte[] pinBytes = BluetoothPrinter.toPinBytes(owner.pin);
            try {
                Method method = device.getClass().getMethod("setPin", new Class[] { byte[].class });
                method.invoke(device, new Object[] { pinBytes });
            } catch (Exception e) {
                e.printStackTrace();
            }
      } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
            // A missing bond state reads as 0; only devices already listed are reset and given the
            // status text for the new state.
            int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0);
            int index = owner.findDeviceIndex(device.getAddress());
            if (index != -1) {
                PrinterDriver.PrinterDevice printerDevice = owner.devices.get(index);
                BluetoothPrinter.resetDevice(owner, printerDevice);
                printerDevice.status = BluetoothPrinter.getBondStateText(owner, bondState);
                if (owner.handler != null) {
                    owner.handler.sendEmptyMessage(998);
                }
            }
      } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            if (owner.handler != null) {
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                // Only adapter state 12 posts message 110.
                if (state == 12)
                    owner.handler.sendEmptyMessage(110);
            }
      } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            // Runs only for a device whose current bond state is 12.
            if (device.getBondState() == 12)
                BluetoothPrinter.handleAclDisconnected(owner);
      }
    }
}
