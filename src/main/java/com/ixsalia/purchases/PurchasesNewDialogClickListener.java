/*
 * An empty onClick, so tapping a dialog button that uses this listener runs no code of its own.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;

/**
 * 弹窗点击事件默认处理
 */
final class PurchasesNewDialogClickListener implements DialogInterface.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewDialogClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
