/*
 * Common contract for every printer driver. A driver reports its numeric type, lists and finds
 * PrinterDevice entries, and searches for devices between startSearch and stopSearch. It connects
 * to one device and prints text, optionally cutting the paper. The isReady, isBusy and isConnected
 * queries report state before a print.
 */
package com.ixsalia.print.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 打印机驱动：蓝牙（0）、网络（1）、USB（2）。
 */
public interface PrinterDriver {

	/**
	 * 一台打印设备。status 为显示的状态文字，selected 为正在连接，pairingKey 为蓝牙配对码。
	 * 网络打印机列表整体序列化保存，故可序列化。
	 */
	final class PrinterDevice implements Serializable {
		/**
		 * A fixed id keeps saved lists readable as long as the serialized fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;
		public String name;
		public String address;
		public String status;
		public String pairingKey;
		public int port;
		/**
		 * Being transient, the flag is not written with the list and reads back false after
		 * deserialization.
		 */
		public transient boolean selected;

		public PrinterDevice(String name, String address, String status, String pairingKey, int port) {
			this.name = name;
			this.address = address;
			this.status = status;
			this.pairingKey = pairingKey;
			this.port = port;
		}

		@Override
		public String toString() {
			// For example, name P1, address addr and port 1 give P1(addr:1).
			return name + "(" + address + ":" + port + ")";
		}
	}

	int getType();

	boolean connect(PrinterDevice printer);

	boolean printText(String text, boolean cutPaper);

	boolean isReady();

	boolean isBusy();

	String getName();

	String getAddress();

	boolean isConnected();

	ArrayList<PrinterDevice> getPrinters();

	PrinterDevice findPrinter(String name);

	/** 开始搜索设备 */
	void startSearch();

	/** 停止搜索设备 */
	void stopSearch();
}
