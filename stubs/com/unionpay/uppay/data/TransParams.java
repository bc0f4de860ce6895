// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.data.TransParams): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay.data;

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

public class TransParams {
    public String accountNo;
    public String amount;
    public String appId;
    public String authCode;
    public Object cardNo;
    public String expiry;
    public String merchantId;
    public String orderDesc;
    public String orderId;
    public String orderNo;
    public String orderTime;
    public String origRef;
    public String refNo;
    public String terminalId;
    public String traceNo;
    public String transType;
}
