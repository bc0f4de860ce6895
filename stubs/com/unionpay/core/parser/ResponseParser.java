// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.core.parser.ResponseParser): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.core.parser;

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

public class ResponseParser {
    public static <T> T parseCardInfo(com.unionpay.uppay.TransactionData a0, JSONObject a1, boolean a2) { return null; }
    public static <T> T parseUserInfo(com.unionpay.uppay.TransactionData a0, JSONObject a1) { return null; }
}
