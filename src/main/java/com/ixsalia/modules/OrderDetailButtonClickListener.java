/*
 * Routes clicks from the order detail screen's buttons and rows to the matching handler on
 * OrderDetailUI, chosen by the clicked view's id.
 */
package com.ixsalia.modules;

import android.view.View;

import com.ixsalia.milestone.R;

final class OrderDetailButtonClickListener implements View.OnClickListener {
    final OrderDetailUI ui;

    OrderDetailButtonClickListener(OrderDetailUI ui) {
        this.ui = ui;
    }

    public final void onClick(View view) {
        // Ids are tested in three nested switches: an id missed by one switch falls to the next
        // through its default branch, and an id matched by none of them does nothing.
        switch (view.getId()) {
            case R.id.btn_delete:
                this.ui.onCommentClick(view);
                break;
            case R.id.btn_copy:
                this.ui.onDeleteClick(view);
                break;
            case R.id.btn_receive:
                this.ui.onPrintClick(view);
                break;
            case R.id.btn_print:
                this.ui.onCopyClick(view);
                break;
            default:
                switch (view.getId()) {
                    case R.id.btn_order_status:
                        this.ui.onConfirmClick(view);
                        break;
                    default:
                        switch (view.getId()) {
                            case R.id.layout_comment:
                                this.ui.onBackClick(view);
                                break;
                            // The title bar back button is the only case that calls onBackPressed,
                            // which takes no view.
                            case R.id.ui_titlebar_back_btn:
                                this.ui.onBackPressed();
                                break;
                            case R.id.layout_fee:
                                this.ui.onHelpClick(view);
                                break;
                        }
                }
        }
    }
}
