// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.data.PayConfig): the plug-in and its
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

public class PayConfig {
    public Object bankCode;
    public Object bankTip;
    public Object cardNumber;
    public Object cvn2;
    public Object expireDate;
    public String expiry;
    public Object mobile;
    public Object password;
    public Object phone;
    public Object phoneNumber;
    public String pinNumber;
    public Object securityCode;
    public Object smsCode;
    public Object verifyCode;
}
