// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.PayActivityEx): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay;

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

public class PayActivityEx extends com.unionpay.uppay.PayActivity {
    public com.unionpay.uppay.PayActivityEx.PageStack pageStack;
    public void finish() { }
    public <T> T getService(Object a0) { return null; }
    public <T> T getService(String a0) { return null; }
    public <T> T getTransactionData(Object a0) { return null; }
    public void sendBroadcast(Intent a0) { }
    public void setContentView(com.unionpay.mpay.ui.BasePayView a0) { }
    public void startActivity(Intent a0) { }
    public static class PageStack {
        public PageStack() { }
        public void add(com.unionpay.mpay.ui.BasePayView a0) { }
        public com.unionpay.mpay.ui.BasePayView get(int a0) { return null; }
        public void remove(int a0) { }
        public int size() { return 0; }
    }
}
