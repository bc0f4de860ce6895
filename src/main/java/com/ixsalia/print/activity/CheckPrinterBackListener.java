/*
 * Click handler that keeps a reference to its PrintCheckPrinter activity and calls finish on it
 * for any click.
 */
package com.ixsalia.print.activity;

import android.view.View;

/**
 * 点击后退按钮
 * 该函数只是关闭当前, 回到上一级, 没有做其他事
 */
final class CheckPrinterBackListener implements View.OnClickListener {

    final PrintCheckPrinter owner;

    CheckPrinterBackListener(PrintCheckPrinter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }

}
