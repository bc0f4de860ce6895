/*
 * Click handler on the printer-check screen that opens the PrintSet settings screen as a new
 * activity and expects no result.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打印设置按钮的点击事件:
 * <p>
 * 打开打印设置页面
 */
final class PrinterHelpClickListener implements View.OnClickListener {

    final PrintCheckPrinter owner;

    PrinterHelpClickListener(PrintCheckPrinter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.startActivity(new Intent(owner, PrintSet.class));
    }

}
