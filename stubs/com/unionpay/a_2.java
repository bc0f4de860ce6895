// Stand-in for the UnionPay payment starter (UPPayAssistEx) of the UnionPay plug-in SDK: no plug-in can be
// had here, so a payment is never started and answers as not made.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class a_2 {

    /** Starts the plug-in with a transaction number; -1: the plug-in is not installed, nothing is paid. */
    public static int a(Context context, String tn, String mode) {
        Log.w("UPPayAssistEx", "payment plug-in not available, tn " + tn + " not paid");
        return -1;
    }

    /** Installs the plug-in: there is none to install. */
    public static void a(Context context) {
        Log.w("UPPayAssistEx", "payment plug-in not available");
    }
}
