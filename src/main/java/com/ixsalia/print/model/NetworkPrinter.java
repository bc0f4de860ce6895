/*
 * Sends text to network printers over TCP and keeps the hand-entered list of them in
 * AppPreferences under "Network_config". One shared instance holds the cached list, the remembered
 * printer and the handler. connect only checks that the printer's address and port accept a
 * connection and then remembers it; each print opens, writes and closes a new socket to that
 * printer. Results reach the handler as message 999 with localized text, and printToAddress reuses
 * this path by swapping that state out for one call.
 */
package com.ixsalia.print.model;

import android.content.Context;
import android.os.Handler;

import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class NetworkPrinter implements PrinterDriver, PrinterBackend {

    private static NetworkPrinter instance;

    private List<String>          pendingNames     = new ArrayList<String>();
    protected Context             context;
    private Handler               handler;
    private int                   timeout          = 5000;
    private ArrayList<PrinterDevice> cachedPrinters;
    private AppPreferences          store;

    private PrinterDevice            connectedPrinter;
    private OutputStream          output;

    private NetworkPrinter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.store = new AppPreferences(context);
    }

    /**
     * Connects the given socket to the remembered printer within timeout milliseconds. With no
     * remembered printer, or when the connect fails, the socket is closed here and null is
     * returned.
     */
    private OutputStream openStream(Socket socket) {
        OutputStream stream = null;
        if (connectedPrinter != null) {
            int port = connectedPrinter.port;
            InetSocketAddress socketAddress = new InetSocketAddress(connectedPrinter.address, port);
            try {
                socket.connect(socketAddress, timeout);
                stream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (stream == null)
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return stream;
    }

    /**
     * Each call uses a new socket; a failing cut write is only printed and the call still counts
     * as success. Null data returns false with no message, and a failed open posts the timeout
     * text as message 999.
     */
    private boolean sendBytes(byte[] data, boolean cutPaper){
        boolean flag = false;
        if (data != null) {
            Socket socket = new Socket();
            output = openStream(socket);
            if (output != null) {
                try {
                    output.write(data);
                    if (cutPaper && output != null) {
                        // GS V 0: paper cut
                        byte[] cutCommand = {0x1D, 0x56, 0x00};
                       try {
                            output.write(cutCommand);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closing the socket also closes its stream; output is cleared so no stream
                    // outlives the call.
                    socket.close();
                    output.close();
                    output = null;
                    flag = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        socket.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    output = null;
                }
            }else{
                  if (handler != null)
                      handler.obtainMessage(999, getLocalizedString("print_preview_print_error_timeOut")).sendToTarget();
            }
        }
        return flag;
    }
    
    private String getLocalizedString(String key) {
        return context.getString(ResourceLookup.getResourceId(context, "string", key));
    }
        
    /**
     * The context and handler of the first call are kept; arguments passed later are ignored until
     * release.
     */
    public static NetworkPrinter getInstance(Context context, Handler handler) {
        if (instance == null)
            instance = new NetworkPrinter(context, handler);
        return instance;
    }

    /**
     * The next getInstance then builds a new instance that reloads the list from the store.
     */
    public static void release() {
        if (instance != null) {
            instance.disconnect();
            instance.store.clearCachedPrefs();
            instance.store = null;
            instance = null;
        }
    }

    private ArrayList<PrinterDevice> loadPrinters() {
        ArrayList printObj =  (ArrayList<PrinterDevice>) store.loadObject("Network_config");

        // Null means nothing is stored yet, which gives an empty list.
        return printObj == null ? new ArrayList<PrinterDevice>() : (ArrayList<PrinterDevice>) printObj;
    }

    @Override
    public final void addPrinter(PrinterDevice printer) {
        // The cache is loaded before saving; loaded afterwards, it would already hold the new
        // printer and the add below would list it twice.
        getPrinters();
        ArrayList printers = loadPrinters();
        printers.add(printer);
        this.store.saveObject("Network_config", printers);
        printer.status = this.context
                .getString(ResourceLookup.getResourceId(this.context, "string", "printer_connect_no"));
        getPrinters().add(printer);
    }

    @Override
    public final boolean connect(PrinterDevice printer) {
        boolean flag;
        try {
            System.out.println(printer.address + ":" + printer.port);
            // The earlier printer is disconnected first, which resets its status even if this
            // connect fails.
            disconnect();
            InetSocketAddress socketAddress = new InetSocketAddress(printer.address,
                    printer.port);
            Socket socket = new Socket();
            // This socket only proves that the address and port answer within the timeout, and it
            // is closed at once.
            socket.connect(socketAddress, timeout);
            socket.close();
            String name = printer.name;
            // The remembered printer is looked up by name in the cached list, so a printer absent
            // from that list leaves nothing remembered although true is returned.
            if (name == null)
                connectedPrinter = null;
            else
                connectedPrinter = findPrinter(name);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        if (handler != null) {
            String message;
            if (flag)
                message = new StringBuilder(String.valueOf(getLocalizedString("printer_connected_to")))
                         .append(" ").append(printer.name).toString();
            else
                message = getLocalizedString("printer_connect_fai");
            handler.obtainMessage(999, message).sendToTarget();
        }

        return flag;
    }

    @Override
    public final int getType() {
        return 1;
    }

    /** The list is kept by hand, so there is nothing to search. */
    @Override
    public final void startSearch() {
    }

    @Override
    public final void stopSearch() {
    }

    @Override
    public final void removePrinter(String name) {
        // Finds the first stored printer with that name, leaving i at -1 and changing nothing when
        // none matches. The same index is removed from the cached list, so both lists must keep
        // the same order.
        ArrayList printers = loadPrinters();
        int i = 0;
        while (true) {
            if (i >= printers.size()) {
                i = -1;
                break;
            }
            if (((PrinterDevice) printers.get(i)).name.equals(name)) {
                break;
            }
            i++;
        }
        if (i != -1) {
            printers.remove(i);
            getPrinters().remove(i);
            this.store.saveObject("Network_config", printers);
        }
    }

    @Override
    public final boolean printText(String text, boolean cutPaper) {
        byte[] data;
        try {
            // If GB2312 is unsupported, the platform default encoding is used instead.
            data = text.getBytes("GB2312");
        } catch (IOException e) {
            e.printStackTrace();
            data = text.getBytes();
        }
        return sendBytes(data, cutPaper);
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
    public final PrinterDevice findPrinter(String name) {
        for (int i = 0; i < getPrinters().size(); i++) {
            PrinterDevice printer = getPrinters().get(i);
            // name must not be null; the first match in the cached list wins.
            if (name.equals(printer.name)) {
                return printer;
            }
        }
        return null;
    }

    @Override
    public final boolean hasPrinter(String name) {
        return findPrinter(name) != null;
    }

    @Override
    public final String getName() {
        String str = null;
        if (this.connectedPrinter != null)
            str = this.connectedPrinter.name;
        return str;
    }

    @Override
    public final String getAddress() {
        String str = null;
        if (this.connectedPrinter != null)
            str = this.connectedPrinter.address;
        return str;
    }

    @Override
    public final boolean isConnected() {
        return this.connectedPrinter != null;
    }

    @Override
    public final ArrayList<PrinterDevice> getPrinters() {
        // Loaded once, and every loaded printer starts with the not-connected status text.
        if (this.cachedPrinters == null) {
            this.cachedPrinters = loadPrinters();
            String s = context.getString(ResourceLookup.getResourceId(context, "string", "printer_connect_no"));
            for (int i = 0; i < cachedPrinters.size(); i++) {
                cachedPrinters.get(i).status = s;
            }
        }
        return this.cachedPrinters;
    }

    @Override
    public final boolean printToAddress(String address, int port, String text) {
        // Print through a temporary printer, then restore the previous state
        PrinterDevice savedPrinter = this.connectedPrinter;
        // connect below calls disconnect, which overwrites the saved printer's status, so that
        // status is kept here to be restored.
        String savedStatus = savedPrinter != null ? savedPrinter.status : null;
        ArrayList<PrinterDevice> savedPrinters = this.cachedPrinters;
        // A one-entry list lets connect find the temporary printer by its name, which equals the
        // address.
        this.cachedPrinters = new ArrayList<PrinterDevice>();
        PrinterDevice temp = new PrinterDevice(address,address,"",null,port);
        this.cachedPrinters.add(temp);
        Handler savedHandler = this.handler;
        // With the handler cleared, connect and sendBytes post no messages for this call.
        this.handler = null;
        // Prints, with a paper cut, only after a successful connect; the remembered printer, its
        // status, the handler and the list are then restored whatever the result.
        boolean flag = connect(temp) ? printText(text, true) : false;
        this.connectedPrinter = savedPrinter;
        if (savedPrinter != null)
            savedPrinter.status = savedStatus;
        this.handler = savedHandler;
        this.cachedPrinters = savedPrinters;
        return flag;
    }

    @Override
    public final void disconnect() {
        if (this.connectedPrinter != null) {
            String str = this.context.getString(ResourceLookup.getResourceId(this.context, "string",
                    "printer_connect_no"));
            this.connectedPrinter.status = str;
            this.connectedPrinter = null;
        }
    }

}
