/*
 * Contract for a printer list the user edits by name, plus direct printing of text to an address
 * and port and a disconnect call.
 */
package com.ixsalia.print.model;

/**
 * 手动添加的打印机（网络打印机）：列表由用户维护，可直接按地址打印。
 */
public interface PrinterBackend {

	void addPrinter(PrinterDriver.PrinterDevice printer);

	void removePrinter(String name);

	boolean hasPrinter(String name);

	boolean printToAddress(String address, int port, String text);

	void disconnect();
}
