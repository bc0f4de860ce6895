// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.pboctransaction.seservice.TransactionService): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.pboctransaction.seservice;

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

public class TransactionService {
    public com.unionpay.pboctransaction.seconnection.SeConnection connection;
    public android.os.Handler handler;
    public com.unionpay.pboctransaction.seservice.TransactionService.Listener listener;
    public static void onConnectHandled(com.unionpay.pboctransaction.seservice.TransactionService a0) { }
    public static class Listener {
        public Listener() { }
        public void onFailure() { }
        public void onSuccess() { }
    }
}
