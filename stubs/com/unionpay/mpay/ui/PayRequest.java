// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.ui.PayRequest): the plug-in and its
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

public class PayRequest {
    public static String actionOf(JSONObject a0) { return null; }
    public static <T> T boundCardParams(String a0, String a1, String a2, String a3) { return null; }
    public static <T> T panParams(String a0, Object a1, String a2, String a3) { return null; }
    public static <T> T panParams(String a0, String a1, String a2, String a3) { return null; }
}
