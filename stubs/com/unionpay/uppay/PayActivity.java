// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.PayActivity): the plug-in and its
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

public class PayActivity extends Activity {
    public Runnable attachRunnable;
    public Runnable backAction;
    public com.unionpay.uppay.cardform.DisplayBackListener backListener;
    public com.unionpay.uppay.data.PayData payData;
    public Runnable pendingAction;
    public void cleanUp() { }
    public void finishWithResult(String a0) { }
    public void sendBroadcast(Intent a0) { }
    public void setContentView(View a0) { }
    public void setContentView(com.unionpay.uppay.cardform.CardInfoView a0) { }
    public void setContentView(com.unionpay.uppay.cardform.CreditCardView a0) { }
    public void setContentView(com.unionpay.uppay.cardform.PasswordView a0) { }
    public void setContentView(com.unionpay.uppay.cardform.PayLayout a0) { }
    public void setContentView(com.unionpay.uppay.cardform.PriceWatcher a0) { }
    public void startActivity(Intent a0) { }
    public static class PayData {
        public PayData() { }
    }
}
