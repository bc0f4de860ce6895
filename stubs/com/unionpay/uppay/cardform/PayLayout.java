// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.cardform.PayLayout): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay.cardform;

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

public class PayLayout extends RelativeLayout {
    /**
     * Left at 0, these fields hide RelativeLayout's nonzero constants of the same names, so code
     * here reading TRUE or BELOW gets 0.
     */
    public int BELOW;
    public int CENTER_HORIZONTAL;
    public int RIGHT_OF;
    public int TRUE;
    public com.unionpay.uppay.cardform.PayLayout.CardDetailView cardDetailView;
    public com.unionpay.uppay.cardform.PayLayout.CodeInput codeInput;
    public com.unionpay.uppay.PayActivityEx context;
    public static com.unionpay.uppay.data.CardInfo current;
    public com.unionpay.uppay.data.PayData data;
    public com.unionpay.uppay.cardform.PayLayout.DetailView detailView;
    public com.unionpay.uppay.cardform.PayLayout.FirstRow firstRow;
    public com.unionpay.uppay.data.PayData payData;
    public PayLayout(Context a0) { super(a0); }
    public void addView(ScrollView a0, ViewGroup.LayoutParams a1) { }
    public void addView(com.unionpay.uppay.control.FooterBar a0, ViewGroup.LayoutParams a1) { }
    public void bindButtons(Button a0, Button a1) { }
    public void clearFocus() { }
    public void layoutButtons(Button a0, Button a1) { }
    public void linkFocus(Button a0, Button a1) { }
    public void prepare() { }
    public void resetFields() { }
    /**
     * Does nothing, unlike Android's View, which applies the color; setLayoutParams and clearFocus
     * also do nothing here.
     */
    public void setBackgroundColor(int a0) { }
    public void setLayoutParams(ViewGroup.LayoutParams a0) { }
    public void updateView() { }
    public static class CardDetailView {
        public CardDetailView() { }
        public CardDetailView(Context a0) { }
        public void refresh() { }
        public void reset() { }
        public void setCardDetailButtonVisible(boolean a0) { }
        public void setSmsMode(boolean a0) { }
        public void updateText() { }
    }
    public static class CodeInput {
        public EditText editText;
        public CodeInput() { }
    }
    public static class DetailView {
        public DetailView() { }
        public void refresh() { }
    }
    public static class FirstRow {
        public EditText editText;
        public FirstRow() { }
    }
    public static class PayData {
        public PayData() { }
    }
}
