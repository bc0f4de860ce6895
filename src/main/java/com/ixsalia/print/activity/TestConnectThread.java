/*
 * Thread that builds a sample ticket from stored data and sends it to a given address and port
 * through the owner's backend. It reports the outcome to the owner's handler as message 1 on
 * success or 2 on failure. The ticket is formatted with the saved paper size and wrapped with the
 * saved header, footer and the title that matches the data's transaction type.
 */
package com.ixsalia.print.activity;

import com.ixsalia.print.model.TicketFormatter;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class TestConnectThread extends Thread {

    final PrintAddNetwork owner;
    private final String address;
    private final int port;

    TestConnectThread(PrintAddNetwork owner, String address, int port) {
        this.owner = owner;
        this.address = address;
        this.port = port;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        AppPreferences settings = new AppPreferences(owner);
        // Sample data loaded by a fixed key; its first row is read below, so it must hold at least
        // one row.
        ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) settings.loadObject("XS-1371001-20140324162047");
        TicketFormatter formatter = new TicketFormatter(owner);
        String comment = owner.getResources().getString(
                ResourceLookup.getResourceId(owner.getApplication(), "string", "print_template_set_sales_orders_no_label"));
        String newPrice = owner.getResources().getString(
                ResourceLookup.getResourceId(owner.getApplication(), "string", "print_template_set_sales_orders_received_label"));

        String content = formatter.format(data, settings.getPrintSize(), newPrice, comment);
        Map<String, String> titleLabels = (Map<String, String>) settings.getPrintSettings();
        Object type = data.get(0).get("nProductTransacType");
        // The title is looked up by the first row's nProductTransacType; if there is no entry,
        // result is null.
        String result = titleLabels.get(type);
        content = TicketFormatter.buildTicket(settings.getPrintHeader(), result, content, settings.getPrintFooter(), settings.getPrintSize());
        // The send runs on this thread, and only its result goes back through the handler.
        if (owner.backend.printToAddress(address, port, content)) {
            owner.handler.sendEmptyMessage(1);
        } else {
            owner.handler.sendEmptyMessage(2);

        }
        // Cached preferences are cleared after the send, whatever its result.
        settings.clearCachedPrefs();
    }

}
