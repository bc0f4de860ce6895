/*
 * Shows the chosen card on two sides. On the left is a text block: bank name and card type side by
 * side, the number below them, and optionally the merchant balance. On the right is a detail
 * button. The constructor lays out only empty labels; updateText fills them from PayData, either
 * grouping or masking the number depending on netConfig. Tapping the detail button runs
 * CardDetailClickListener, which stores an unbind confirmation in cardDialog for its two button
 * listeners to dismiss.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.LogUtils;
import com.unionpay.uppay.util.VersionManager;

public final class CardDetailView extends RelativeLayout {
    private Button detailButton = null;
    private TextLabelView cardNumberView = null;
    private TextLabelView cardTypeView = null;
    private TextLabelView bankNameView = null;
    private MerchantBalanceView balanceView = null;
    /**
     * Package-visible: written by CardDetailClickListener and dismissed by ConfirmUnbindListener
     * and CancelUnbindListener.
     */
    MessageDialog cardDialog = null;
    private OnClickListener detailClickListener = new CardDetailClickListener(this);

    public CardDetailView(Context context) {
        super(context);
        RelativeLayout.LayoutParams totalParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(totalParams);
        Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");
        PayData data = CommonUtils.getPayData(this.getContext());

        RelativeLayout infoLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        infoParams.leftMargin = Defaults.indent;
        this.addView(infoLayout, infoParams);

        bankNameView = new TextLabelView(context, Constants.labelSize, Constants.labelColor, ""); 
        // IDs 10008 and 10002 are anchors. The card type goes right of the bank name, the number
        // goes below the bank name, and the balance goes below the number.
        bankNameView.setId(10008);
        RelativeLayout.LayoutParams bankNameViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoLayout.addView(bankNameView, bankNameViewParams);

        cardTypeView = new TextLabelView(context, Constants.labelSize, Constants.labelColor, ""); 
        RelativeLayout.LayoutParams cardTypeViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cardTypeViewParams.addRule(RelativeLayout.RIGHT_OF, bankNameView.getId());
        infoLayout.addView(cardTypeView, cardTypeViewParams);

        cardNumberView = new TextLabelView(context, Constants.labelSize, Constants.labelColor, "");
        cardNumberView.setId(10002);
        RelativeLayout.LayoutParams cardNumberViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cardNumberViewParams.addRule(RelativeLayout.BELOW, bankNameView.getId());
        cardNumberViewParams.addRule(RelativeLayout.ALIGN_LEFT, bankNameView.getId());
        infoLayout.addView(cardNumberView, cardNumberViewParams);

        // The balance view is created only when the setup is not cardless and a merchant remaining
        // amount is present at construction. Otherwise balanceView stays null, which updateText
        // checks before using it.
        if (!data.netConfig.cardless && data.payEngine.getMerchantRemainingAmount() != null) {
            balanceView = new MerchantBalanceView(context);
            RelativeLayout.LayoutParams balanceViewParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            balanceViewParams.addRule(RelativeLayout.BELOW, cardNumberView.getId());
            balanceViewParams.addRule(RelativeLayout.ALIGN_LEFT, bankNameView.getId());
            infoLayout.addView(balanceView, balanceViewParams);
        }
        RelativeLayout controlLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        controlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        controlParams.rightMargin = Defaults.margin;
        this.addView(controlLayout, controlParams);

        detailButton = new Button(context);
        detailButton.setBackgroundColor(Color.TRANSPARENT);
        detailButton.setBackgroundDrawable(VersionManager.getDrawable(context,
                VersionManager.card_info_bg));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                Defaults.iconSize, Defaults.iconSize);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        controlLayout.addView(detailButton, imageParams);

        Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");

        detailButton.setOnClickListener(detailClickListener);
    }

    public final void updateText() {
        LogUtils.log("uppay", "updateViewText +++");
        PayData data = CommonUtils.getPayData(this.getContext());
        bankNameView.setText(data.cardInfo.bankName);

        String originalCardNumber = data.cardInfo.cardNumber;
        // only the last four digits go to the log
        String maskedCardNumber = originalCardNumber != null && originalCardNumber.length() > 4
                ? "****" + originalCardNumber.substring(originalCardNumber.length() - 4) : "****";
        LogUtils.log("uppay", "originalCardNumber:" + maskedCardNumber);
        LogUtils.log("uppay", "originalCardNumber length:" + originalCardNumber.length());
        StringBuffer displayCardNumber = new StringBuffer();
        // When opened and not cardless, the full number is shown. The loop copies four-character
        // slices and adds a space only between them, so "1234567890123456" becomes "1234 5678 9012
        // 3456". For a 19-digit number, endIndex is clamped and the last group has three digits.
        if (data.netConfig.opened && !data.netConfig.cardless) {
            int numberLength = originalCardNumber.length();
            for (int startIndex = 0, endIndex = 4; startIndex < numberLength; startIndex = endIndex, endIndex += 4) {
                if (endIndex > numberLength) {
                    endIndex = numberLength;
                }
                displayCardNumber.append(
                        originalCardNumber.substring(startIndex,
                                endIndex));
                if (endIndex < numberLength) {
                    displayCardNumber.append(' ');
                }
            }
        } else {
            // Otherwise only the first and last four characters show, for example "1234 **** ****
            // 3456"; these substrings need a number of at least four characters.
            displayCardNumber.append(originalCardNumber.substring(0, 4));
            displayCardNumber.append(" **** **** ");
            displayCardNumber.append(originalCardNumber
                    .substring(originalCardNumber.length() - 4));
        }

        cardNumberView.setText(displayCardNumber.toString());
        // update card type
        PayData typeData = CommonUtils.getPayData(this.getContext());
        String cardTypeText = null;
        if (typeData.cardInfo == null) {
            cardTypeText = "";
        } else {
            String cardType = typeData.cardInfo.cardType;
            // Matching ignores case; any other value, including null, leaves cardTypeText null.
            if ("DebitCard".equalsIgnoreCase(cardType)) {
                cardTypeText = Constants.debitCardText;
            } else if ("CreditCard".equalsIgnoreCase(cardType)) {
                cardTypeText = Constants.creditCardText;
            } else if ("PrepaidCard".equalsIgnoreCase(cardType)) {
                cardTypeText = Constants.prepaidCardText;
            }
        }
        this.cardTypeView.setText(cardTypeText);
        if (!data.netConfig.cardless) {
            // The balance is refreshed only when not cardless, the state is not 2, and the balance
            // view was created.
            if (data.netConfig.state != 2 && balanceView != null) {
                balanceView.updateText();
            }
        }
        LogUtils.log("uppay", "updateViewText ---");
    }

    /**
     * INVISIBLE keeps the button's space, so hiding it does not shift the rest of the layout.
     */
    public final void setCardDetailButtonVisible(boolean visible) {
        if (visible) {
            detailButton.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.INVISIBLE);
        }
    }
	public void setSmsMode(boolean a0) { }
	public void refresh() { }
	public void reset() { }
}
