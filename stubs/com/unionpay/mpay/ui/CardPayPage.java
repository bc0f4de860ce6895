// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.ui.CardPayPage): the plug-in and its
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

public class CardPayPage extends com.unionpay.mpay.ui.BasePayView {
    public com.unionpay.core.card.CardQuery cardQuery;
    public boolean directPay;
    public com.unionpay.mpay.ui.CardPayPage.Entry entry;
    public com.unionpay.mpay.ui.CardPayPage.Keyboard keyboard;
    public int resultCode;
    public int state;
    public com.unionpay.mpay.ui.CardPayPage.Validator validator;
    public CardPayPage(Context a0) { super(a0); }
    public void proceed() { }
    public void startDirectPay() { }
    public void submit(Object a0, Object a1) { }
    public static class Engine {
        public Engine() { }
        public void pay(String a0, String a1, int a2) { }
    }
    public static class Entry {
        public Object name;
        public int value;
        public Entry() { }
    }
    public static class Keyboard {
        public Keyboard() { }
        public void hide() { }
    }
    public static class TransData {
        public Object params;
        public TransData() { }
    }
    public static class Validator {
        public String errorMessage;
        public Validator() { }
        public boolean isValid() { return false; }
    }
}
