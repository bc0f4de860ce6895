// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.utils.DownloadTask): the plug-in and its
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

public class DownloadTask implements Runnable {
    public DownloadTask(String a0, com.unionpay.mpay.ui.LoadingView a1) { }
    public void run() { }
    public static interface Callback {
        default void onDownloadResult(int a0, byte[] a1) { }
        default void onParamsParsed(JSONObject a0) { }
    }
}
