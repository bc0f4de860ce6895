/*
 * Stacks one ChoiceRow per BankInfo vertically and checks the row whose code equals the current
 * card number in PayData, recording that row's position in selectedIndex.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.DimenUtil;

import java.util.List;

public final class BankCardList extends RelativeLayout {

    public int selectedIndex;

    public BankCardList(Context context, List<BankInfo> bankList) {
        super(context);
        buildList(context, bankList);
    }

    private void buildList(Context context, List<BankInfo> bankList) {
        PayData data = CommonUtils.getPayData(context);
        int len = bankList.size();
        int topMargin = DimenUtil.dp(5);
        for (int i = 0; i < len; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            BankInfo bankInfo = bankList.get(i);
            ChoiceRow bankRow = new ChoiceRow(context, bankInfo);
            // If several rows match, each one is checked and selectedIndex keeps the last match;
            // if none match, selectedIndex stays at its default of 0.
            if (data.cardInfo.cardNumber.equals(bankInfo.code)) {
                bankRow.setChecked(true);
                selectedIndex = i;
            }
            // Row i gets ID 10015 + i, so the previous row has 10014 + i. The BELOW rule chains
            // each row under the one before it; for example, row 2 (10017) sits below row 1
            // (10016). Only the first row gets the top margin.
            bankRow.setId(10015 + i);
            if (i == 0) {
                params.topMargin = topMargin;
            } else {
                params.addRule(BELOW, 10014 + i);
            }
            this.addView(bankRow, params);
        }
    }
	public int checkedIndex;
}
