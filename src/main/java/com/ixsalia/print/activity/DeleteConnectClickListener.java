/*
 * Click handler that deletes a saved printer by its original name and closes the screen. It first
 * disconnects the backend when that original name equals the name of the printer being edited.
 */
package com.ixsalia.print.activity;

import android.view.View;

/**
 * 删除打印机
 */
final class DeleteConnectClickListener implements View.OnClickListener {

    final PrintAddNetwork owner;

    DeleteConnectClickListener(PrintAddNetwork owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        if (owner.originalName.equals(owner.printer.getName())) {
            owner.backend.disconnect();
        }

        owner.backend.removePrinter(owner.originalName);
        owner.finish();
    }
}
