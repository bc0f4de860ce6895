/*
 * Keeps one Bluetooth receipt-printer link for the whole process. The first getInstance lists
 * bonded devices and registers BluetoothEventReceiver for discovery, pairing, bond, adapter and
 * disconnect broadcasts; later calls only swap in a new Handler. startSearch and stopSearch drive
 * discovery, connect opens at most one RFCOMM socket, and printText writes to that socket's
 * stream. Connect and write failures are added to errorMessages and leave the printer not
 * connected. release stops discovery, disconnects and unregisters, so the next getInstance starts
 * afresh.
 */
package com.ixsalia.print.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.ixsalia.util.ResourceLookup;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Process-wide Bluetooth printer. Devices come from the bonded list and from discovery; printing
 * writes the ticket bytes to an RFCOMM (serial port profile) socket. Handler codes: 110 adapter on,
 * 113 device found, 121/122 search start/end, 133 ask to enable Bluetooth, 998 refresh the list,
 * 999 show the text in obj.
 */
public final class BluetoothPrinter implements PrinterDriver, PrintErrorModel {

	/**
	 * The well-known Serial Port Profile service UUID that createRfcommSocketToServiceRecord asks
	 * the printer for.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static BluetoothPrinter instance;

	private final Context context;
	Handler handler;
	final BluetoothAdapter adapter;
	final ArrayList<PrinterDevice> devices = new ArrayList<PrinterDevice>();
	/** Set by stopSearch, so the end of an interrupted search sends no "not found" text. */
	boolean finishPending;
	/** Pairing code answered to the next pairing request. */
	String pin;
	private final List<String> errorMessages = new ArrayList<String>();
	private final BroadcastReceiver receiver = new BluetoothEventReceiver(this);
	private BluetoothSocket socket;
	private OutputStream output;
	private PrinterDevice connectedDevice;

	private BluetoothPrinter(Context context, Handler handler) {
		// The application context keeps the long-lived singleton from holding an Activity. The
		// receiver is registered on this same context, which release later unregisters from.
		this.context = context.getApplicationContext();
		this.handler = handler;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		this.context.registerReceiver(receiver, filter);
		// A device without Bluetooth gives a null adapter: the list stays empty, and connect and
		// startSearch return at once.
		if (adapter != null) {
			Set<BluetoothDevice> bonded = adapter.getBondedDevices();
			if (bonded != null) {
				for (BluetoothDevice device : bonded) {
					devices.add(createDevice(this, device));
				}
			}
		}
	}

	/**
	 * Later calls keep the existing instance and only take the new handler, so the screen that is
	 * showing receives the messages.
	 */
	public static BluetoothPrinter getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new BluetoothPrinter(context, handler);
		} else if (handler != null) {
			instance.handler = handler;
		}
		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance.stopSearch();
			instance.disconnect();
			try {
				// The exception is caught, so a receiver that is no longer registered does not
				// stop release from clearing the instance.
				instance.context.unregisterReceiver(instance.receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	String getLocalizedString(String key) {
		return context.getString(ResourceLookup.getResourceId(context, "string", key));
	}

	int findDeviceIndex(String address) {
		for (int i = 0; i < devices.size(); i++) {
			// Matches by address, the stable key; names may be missing or repeated. -1 means not
			// listed.
			if (devices.get(i).address.equals(address)) {
				return i;
			}
		}
		return -1;
	}

	static PrinterDevice createDevice(BluetoothPrinter owner, BluetoothDevice device) {
		String name = device.getName();
		// Devices that report no name are shown by their address.
		return new PrinterDevice(name == null ? device.getAddress() : name, device.getAddress(),
				getBondStateText(owner, device.getBondState()), null, 0);
	}

	static void finishDiscovery(BluetoothPrinter owner) {
		owner.finishPending = false;
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(122);
		}
	}

	/** A missing code answers "0000", the usual code of receipt printers. */
	static byte[] toPinBytes(String pin) {
		// Uses the platform default charset.
		return (pin == null || pin.length() == 0 ? "0000" : pin).getBytes();
	}

	/** Drops the connection when it belongs to this device. */
	static void resetDevice(BluetoothPrinter owner, PrinterDevice device) {
		// The device is always deselected; the shared socket is closed only when this device holds
		// it.
		device.selected = false;
		if (device == owner.connectedDevice) {
			owner.closeSocket();
			owner.connectedDevice = null;
		}
	}

	static String getBondStateText(BluetoothPrinter owner, int bondState) {
		switch (bondState) {
		case BluetoothDevice.BOND_BONDED:
			// A bonded device shows the "printer_connect_no" text until connect succeeds.
			return owner.getLocalizedString("printer_connect_no");
		case BluetoothDevice.BOND_BONDING:
			return owner.getLocalizedString("printer_pairing");
		default:
			return owner.getLocalizedString("printer_pairing_no");
		}
	}

	static void handleAclDisconnected(BluetoothPrinter owner) {
		if (owner.connectedDevice != null) {
			owner.connectedDevice.status = owner.getLocalizedString("printer_connect_no");
			owner.connectedDevice = null;
		}
		// Runs even when no device was recorded, so a half-open socket is still dropped. The 998
		// message then lets the screen redraw the changed status.
		owner.closeSocket();
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(998);
		}
	}

	private void closeSocket() {
		try {
			if (output != null) {
				output.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Fields are cleared even if closing failed, so isReady reports false afterwards.
		output = null;
		socket = null;
	}

	@Override
	public final int getType() {
		return 0;
	}

	/**
	 * Opens the serial-port socket; an unpaired device pairs first, answering with its pairing
	 * code. A failure is kept as an error message.
	 */
	@Override
	public final boolean connect(PrinterDevice printer) {
		if (adapter == null) {
			return false;
		}
		// Any earlier connection is closed first, resetting that device's status, so only one
		// socket is ever open.
		disconnect();
		// A device's own pairing key replaces the stored pin; without one, the last setPin value
		// stays.
		if (printer.pairingKey != null) {
			pin = printer.pairingKey;
		}
		boolean flag;
		try {
			// Discovery is cancelled first because a running scan slows or breaks an RFCOMM
			// connect.
			adapter.cancelDiscovery();
			BluetoothDevice device = adapter.getRemoteDevice(printer.address);
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until the link is up or fails, so connect must not be called on the UI
			// thread.
			socket.connect();
			output = socket.getOutputStream();
			connectedDevice = printer;
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			closeSocket();
			flag = false;
			String reason = printer.name + " " + e.getMessage();
			// The error text depends on whether a pairing key was given: pair failure if so, print
			// failure otherwise. Each is formatted with the device name and exception message.
			if (printer.pairingKey != null) {
				errorMessages.add(context.getString(ResourceLookup.getResourceId(context, "string",
						"print_error_handling_pair_fail"), reason));
			} else {
				errorMessages.add(context.getString(ResourceLookup.getResourceId(context, "string",
						"print_error_handling_print_fail"), reason));
			}
		}
		if (handler != null) {
			handler.obtainMessage(999, flag ? getLocalizedString("printer_connected_to") + " " + printer.name
					: getLocalizedString("printer_connect_fai")).sendToTarget();
		}
		return flag;
	}

	/** GB2312 text, then GS V 0 to cut the paper when asked. */
	@Override
	public final boolean printText(String text, boolean cutPaper) {
		if (output == null) {
			// Not connected gives false without adding an error message.
			return false;
		}
		byte[] data;
		try {
			data = text.getBytes("GB2312");
		} catch (IOException e) {
			data = text.getBytes();
		}
		try {
			output.write(data);
			if (cutPaper) {
				output.write(new byte[] { 0x1D, 0x56, 0x00 });
			}
			output.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			errorMessages.add(context.getString(ResourceLookup.getResourceId(context, "string",
					"print_error_handling_print_fail"), connectedDevice == null ? "" : connectedDevice.name));
			// A failed write is treated as a lost link, so the screen refreshes and the next print
			// has to connect again.
			handleAclDisconnected(this);
			return false;
		}
	}

	@Override
	public final boolean isReady() {
		return output != null;
	}

	@Override
	public final boolean isBusy() {
		return adapter != null && adapter.isDiscovering();
	}

	@Override
	public final String getName() {
		return connectedDevice == null ? null : connectedDevice.name;
	}

	@Override
	public final String getAddress() {
		return connectedDevice == null ? null : connectedDevice.address;
	}

	@Override
	public final boolean isConnected() {
		return connectedDevice != null;
	}

	@Override
	public final ArrayList<PrinterDevice> getPrinters() {
		// The live list is returned, not a copy, so callers see devices added or changed later.
		return devices;
	}

	@Override
	public final PrinterDevice findPrinter(String name) {
		for (PrinterDevice device : devices) {
			// The first device with an equal name wins, and a null name throws
			// NullPointerException.
			if (name.equals(device.name)) {
				return device;
			}
		}
		return null;
	}

	/** Asks to switch Bluetooth on first (133); otherwise starts discovery. */
	@Override
	public final void startSearch() {
		if (adapter == null) {
			return;
		}
		if (!adapter.isEnabled()) {
			if (handler != null) {
				// Message 133 lets the screen ask the user to turn Bluetooth on; no discovery
				// starts until startSearch is called again.
				handler.sendEmptyMessage(133);
			}
			return;
		}
		// Cleared so that the end of this new search is reported normally even if an earlier one
		// was stopped.
		finishPending = false;
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
	}

	@Override
	public final void stopSearch() {
		if (adapter != null && adapter.isDiscovering()) {
			// The flag is set only when a scan is running, so calling stopSearch while idle leaves
			// the next finish unaffected.
			finishPending = true;
			adapter.cancelDiscovery();
		}
	}

	public final void disconnect() {
		if (connectedDevice != null) {
			// The device stays in the list, with its status reset to not connected.
			connectedDevice.status = getLocalizedString("printer_connect_no");
			connectedDevice = null;
		}
		closeSocket();
	}

	@Override
	public final List<String> getErrorMessages() {
		// The live list is returned, so entries keep accumulating across connect and print calls
		// until a caller clears it.
		return errorMessages;
	}

	@Override
	public final void setPin(String pin) {
		this.pin = pin;
	}
}
