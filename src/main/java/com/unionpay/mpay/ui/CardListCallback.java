/*
 * Takes the cards found by a CardReader and adds them to the owning LoadingView's asyncCardList,
 * then asks that view to try to show its content.
 */
package com.unionpay.mpay.ui;

import com.unionpay.card.reader.CardReaderCallback;
import com.unionpay.pboctransaction.model.PayCard;

import java.util.ArrayList;

final class CardListCallback implements CardReaderCallback {
    final LoadingView loadingView;

	CardListCallback(LoadingView initView) {
        this.loadingView = initView;
    }

    @Override
    public final void onCardsRead(ArrayList<PayCard> cardList) {
        LoadingView initView = this.loadingView;
        // This counts as one of the two events that showContentView2 waits for, and it counts even
        // when the list is null or empty.
        initView.callbackCount++;
        if (!(cardList == null || cardList.size() <= 0 )) {
            if (initView.asyncCardList == null) {
                initView.asyncCardList = new ArrayList<PayCard>(cardList.size());
            }
            initView.asyncCardList.addAll(cardList);
        }
        initView.showContentView2();
    }
}
