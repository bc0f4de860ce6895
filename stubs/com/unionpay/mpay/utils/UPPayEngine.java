// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.utils.UPPayEngine): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mpay.utils;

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

public class UPPayEngine {
    public Object callback;
    public Object cardParams;
    public Context context;
    public com.unionpay.uppay.TransactionData data;
    public com.unionpay.mpay.utils.UPPayEngine.EngineCallback listener;
    public long nativeHandle;
    public com.unionpay.mpay.net.HttpRequest request;
    public String sessionId;
    public String getServerUrl(int a0) { return null; }
    public String getloginrules(Object a0) { return null; }
    public long initJNIEnv(Activity a0, boolean a1, boolean a2) { return 0; }
    public String initMessage(long a0, String a1) { return null; }
    public String openupgradeMessage(Object a0, String a1) { return null; }
    public void pay(String a0, String a1, int a2) { }
    public <T> T retrieveInitializeKey(Object a0) { return null; }
    public void send(String a0, Object a1, int a2) { }
    public void sendAction(String a0, String a1, int a2) { }
    public void sendMessage(String a0) { }
    public void sendRequest(String a0) { }
    public void setSessionKey(Object a0, String a1) { }
    public String unBoundMessage(Object a0, String a1) { return null; }
    public static interface EngineCallback {
    }
    public static class Listener {
        public Listener() { }
    }
}
