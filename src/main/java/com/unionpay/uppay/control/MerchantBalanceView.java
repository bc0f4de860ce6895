/*
 * Shows the merchant's remaining balance as a single label made of a prefix, the amount formatted
 * by CommonUtils.formatAmount, and a suffix.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;

/**
 * 商户余额视图
 */
public final class MerchantBalanceView extends LinearLayout {

    private int textColor = 0xFF393939;
    private TextLabelView balanceLabel;

    public MerchantBalanceView(Context context) {
        super(context);
        balanceLabel = new TextLabelView(context, Constants.balanceLabel, textColor, "");
        LayoutParams balanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        balanceLabel.setLayoutParams(balanceParams);
        this.addView(balanceLabel);
        // The label is filled at construction, so it has text before CardDetailView calls
        // updateText again.
        updateText();
    }

    public final void updateText() {
        // Reads PayData on each call, so a repeated call picks up a changed remaining amount.
        PayData param = CommonUtils.getPayData(this.getContext());
        String formatString = CommonUtils.formatAmount(param.payEngine.getMerchantRemainingAmount());
        balanceLabel.setText(Constants.balancePrefix + formatString
                + Constants.balanceSuffix);
    }
}
