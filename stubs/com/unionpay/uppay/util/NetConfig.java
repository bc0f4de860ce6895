// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.NetConfig): the plug-in and its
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

public class NetConfig {
    public boolean amountExceeded;
    public boolean bankListStart;
    public boolean canUseSdCard;
    public boolean cardless;
    public boolean checkedCard;
    public boolean compactView;
    public boolean customStart;
    public Object envFlag;
    public boolean fullView;
    public boolean hasNoBindingCard;
    public int mode;
    public boolean notified;
    public boolean opened;
    public String resultAction;
    public boolean smsEnabled;
    public int state;
    public int transType;
    public boolean unbound;
    public boolean useResultInfo;
}
