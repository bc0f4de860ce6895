/*
 * Applies the amount typed in the payment dialog to one order row. The input, the remainder and
 * the checked state are read from the dialog's views, and both numbers are negated when the
 * negative marker is visible. The row is found from the position tag on the view stored as the
 * dialog's decor-view tag. The raw and formatted amounts, the checked state and a visibility flag
 * are written to the row map and the shared selection data. That row is then redrawn, the totals
 * are refreshed and the dialog closes.
 */
package com.ixsalia.incomingofpayment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.EditText;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

import java.util.HashMap;

final class OrderConfirmHandler extends Handler {
    final OrderMultiselectionControl control;

    OrderConfirmHandler(OrderMultiselectionControl control) {
        this.control = control;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseAdapter adapter = control.adapter;
        Log.i("tag", "confirmSelect");

        Window w = control.paymentDialog.getWindow();
        EditText inputEdit = (EditText) w.findViewById(R.id.et_input);
        TextView inputNegative = (TextView) w.findViewById(R.id.tv_input_negative);
        TextView checkedTV = (TextView) w.findViewById(R.id.tv_checker);
        TextView remainTV = (TextView) w.findViewById(R.id.tv_remain);
        String sInput = inputEdit.getText().toString().trim();
        String sRemain = remainTV.getText().toString().trim();

        boolean bChecked = checkedTV.isSelected();
        boolean bIsNegative = inputNegative.getVisibility() == View.VISIBLE;
        double fInput;
        double fRemain;
        // Empty input, the text null, a zero amount or an unparsable number all close the dialog
        // without changing the row.
        if ("null".equals(sInput.toLowerCase()) || "".equals(sInput) || sInput == null) {
            control.paymentDialog.dismiss();
            return;
        } else {
            try {
                fInput = Double.parseDouble(sInput);
                // Thousands separators are stripped before parsing; for example, "1,250.50" parses
                // as 1250.5.
                fRemain = Double.parseDouble(sRemain.replace(",", ""));// 去掉千分位;
                // With the negative marker shown, an input of 20 and a remainder of 50 become -20
                // and -50.
                if (bIsNegative) {
                    fInput = -fInput;
                    fRemain = -fRemain;
                }
                if (fInput == 0) {
                    control.paymentDialog.dismiss();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                control.paymentDialog.dismiss();
                return;
            }
        }

        try {
            // 对话框的DecorView中保存着被点击的列表项，其tag为位置
            int position = (Integer) ((View) control.paymentDialog.getWindow().getDecorView().getTag())
                    .getTag(R.id.position);
            HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);

            String id = (String) map.get(control.selector.idKey);
            String sInputValue = String.valueOf(fInput);

            // The input flag is set before the select-all state is recomputed, so the recount sees
            // this row as entered.
            control.selectionData.setInputFlag(id, true);
            control.updateSelectAllState();

            map.put(control.selector.receivedKey, sInputValue);
            map.put(control.selector.checkedKey, bChecked);
            map.put(control.selector.remainKey, "" + fRemain);
            // The display keys hold formatted copies of the same amount and remainder.
            map.put(control.selector.disReceivedKey,
                    CommonUtil2.formatNumber(control, sInputValue, true));
            map.put(control.selector.disRemainKey,
                    CommonUtil2.formatNumber(control, fRemain, true));
            // nVis holds View visibility codes, where 0 is VISIBLE and 8 is GONE.
            if (fRemain != 0) {
                map.put("nVis", 0);// 如果剩余数量不为0，那么该区域显示
            } else {
                map.put("nVis", 8);// 如果剩余数量为0，那么该区域隐藏
            }
            // The selection data is filled from the map, so both hold the same strings for this
            // id.
            control.selectionData.setInputValue(id, (String) map.get(control.selector.receivedKey));
            control.selectionData.setDisInputValue(id, (String) map.get(control.selector.disReceivedKey));
            control.selectionData.setChecked(id, bChecked);// 设置选中
            control.selectionData.getInputValue(id);

            CommonUtil.refreshListItem(control.listView, position);
            control.refreshTotals();
            control.paymentDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
