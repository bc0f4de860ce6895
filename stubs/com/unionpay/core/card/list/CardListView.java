// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.core.card.list.CardListView): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.core.card.list;

import android.app.*;
import android.util.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import java.io.*;
import org.json.*;

public class CardListView extends LinearLayout {
    public com.unionpay.core.card.list.CardListView.CardAdapter cardAdapter;
    public com.unionpay.uppay.TransactionData transData;
    public CardListView(Context a0, com.unionpay.uppay.TransactionData a1, com.unionpay.mpay.ui.BindCardView a2) { super(a0); }
    public void refresh() { }
    public static class CardAdapter {
        public CardAdapter() { }
        public void notifyChanged() { }
    }
    public static interface CardListener {
    }
}
