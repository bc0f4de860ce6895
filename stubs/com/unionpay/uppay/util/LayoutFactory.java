// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.LayoutFactory): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay.util;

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

public class LayoutFactory {
    public <T> T createPayLayout(com.unionpay.uppay.PayActivity a0) { return null; }
    public com.unionpay.uppay.cardform.CardInfoView createView(com.unionpay.uppay.PayActivity a0) { return null; }
    public View createView(int a0) { return null; }
    public <T> T get(int a0) { return null; }
    public com.unionpay.uppay.cardform.CardInfoView getCardInfoView(Activity a0) { return null; }
    public <T> T getView(com.unionpay.uppay.PayActivity a0) { return null; }
    public <T> T getView(int a0) { return null; }
    public void put(int a0, com.unionpay.uppay.cardform.CreditCardView a1) { }
    public void put(int a0, com.unionpay.uppay.cardform.PasswordView a1) { }
    public void putView(int a0, View a1) { }
    public void putView(int a0, com.unionpay.uppay.cardform.BankCardListView a1) { }
    public void putView(int a0, com.unionpay.uppay.cardform.CreditCardView a1) { }
    public void putView(int a0, com.unionpay.uppay.cardform.PasswordView a1) { }
    public void putView(int a0, com.unionpay.uppay.cardform.SmsView a1) { }
}
