// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.cardform.BankCardListView): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.uppay.cardform;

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

public class BankCardListView extends RelativeLayout {
    public com.unionpay.uppay.control.BankCardList bankList;
    public BankCardListView(Activity a0) { super(a0); }
    public BankCardListView(com.unionpay.uppay.PayActivity a0) { super(a0); }
}
