/*
 * Switches the sell screen to its manual entry tab and prepares the form for a new order line. It
 * shows the configured order type and relabels the paid radio buttons for types other than
 * sell-out. It then clears the form and refills some fields from sellOut's static last values.
 */
package com.ixsalia.milestone;

import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class ManualClickListener implements android.view.View.OnClickListener {
    final sellOut activity;

    ManualClickListener(sellOut activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        ((LinearLayout)activity.findViewById(R.id.s_manualLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)activity.findViewById(R.id.s_inventoryLayout)).setVisibility(View.GONE);
        // Mode 0 is Context.MODE_PRIVATE; BarcodeTextWatcher reads the same "settings" file and
        // "order_type" key, also defaulting to sell-out.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", 0);
        String orderType = sharedPreferences.getString("order_type", activity.getString(R.string.order_type_sell_out));
        ((TextView)activity.findViewById(R.id.s_bizTypeValue)).setText(orderType);
        if (!orderType.equals(activity.getString(R.string.order_type_sell_out)))
        {
            ((RadioButton)activity.findViewById(R.id.s_paidRadioButton)).setText(activity.getString(R.string.paidLabel1));
            ((RadioButton)activity.findViewById(R.id.s_notPaidRadioButton)).setText(activity.getString(R.string.notPaidLabel1));
        }
        sellOut.resetForm(activity);
        // The reset runs before the refill below, so the remembered barcode, name and amount
        // survive it; SubmitClickListener empties those statics after a saved order.
        activity.cancelClickListener.onClick(null);
        ((EditText)activity.findViewById(R.id.s_barcodeValue)).setText(sellOut.lastBarcode);
        ((EditText)activity.findViewById(R.id.s_productValue)).setText(sellOut.lastProductName);
        ((EditText)activity.findViewById(R.id.s_amountValue)).setText(sellOut.lastPartnerName);
        ((TextView)activity.findViewById(R.id.s_deleteTxt)).setText(Html.fromHtml((new StringBuilder("<u>")).append(activity.getString(R.string.s_deleteTxt)).append("</u>").toString()));
        ((TextView)activity.findViewById(R.id.s_iidValue)).setText("");
        activity.selectTab(R.id.s_manualBtn);
        ((EditText)activity.findViewById(R.id.s_productValue)).requestFocus();
    }
}
