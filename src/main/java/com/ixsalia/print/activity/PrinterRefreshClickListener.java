/*
 * Click handler that opens PrintAddNetwork for the device behind the tapped view and passes it as
 * the device extra. The view's tag must be a PrinterViewHolder whose name view holds the
 * PrinterDevice.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.view.View;

/**
 * 更新网络打印机
 */
final class PrinterRefreshClickListener implements View.OnClickListener {

    final PrintCheckPrinter owner;

    PrinterRefreshClickListener(PrintCheckPrinter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        com.ixsalia.print.model.PrinterDriver.PrinterDevice d = (com.ixsalia.print.model.PrinterDriver.PrinterDevice) ((com.ixsalia.print.activity.PrintCheckPrinter.PrinterViewHolder) v.getTag()).name.getTag();
        owner.startActivity((new Intent(owner, com.ixsalia.print.activity.PrintAddNetwork.class)).putExtra("device", d));
        System.out.println(d);
    }

}
