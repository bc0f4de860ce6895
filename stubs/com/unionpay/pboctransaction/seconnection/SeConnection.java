// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.pboctransaction.seconnection.SeConnection): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.pboctransaction.seconnection;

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

public class SeConnection {
    public Object callback;
    public com.unionpay.pboctransaction.seconnection.SeConnection.Listener listener;
    public com.unionpay.mobile.remote.aidl.ISeService service;
    public boolean isConnected() { return false; }
    public static class Listener {
        public Listener() { }
        public void onFailure() { }
        public void onSuccess() { }
    }
}
