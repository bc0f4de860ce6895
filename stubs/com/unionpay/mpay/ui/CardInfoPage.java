// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.ui.CardInfoPage): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mpay.ui;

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

public class CardInfoPage extends com.unionpay.mpay.ui.BasePayView {
    public com.unionpay.core.card.CardQuery cardQuery;
    public com.unionpay.mpay.ui.CardInfoPage.SelectedCard selectedCard;
    public CardInfoPage(Context a0) { super(a0); }
    public void setResultData(Object a0, Object a1) { }
    public void showErrorDialog(Object a0, boolean a1) { }
    public static void startTime(com.unionpay.mpay.ui.CardInfoPage a0) { }
    public static class SelectedCard {
        public Object linkTitle;
        public Object linkUrl;
        public Object message;
        public SelectedCard() { }
        public boolean canUpgrade() { return false; }
    }
}
