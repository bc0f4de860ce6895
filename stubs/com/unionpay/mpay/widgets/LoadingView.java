// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.widgets.LoadingView): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mpay.widgets;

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

public class LoadingView extends LinearLayout {
    public com.unionpay.mpay.widgets.LoadingView.BackButton backButton;
    public LoadingView(Context a0, String a1) { super(a0); }
    public LoadingView(Context a0, String a1, Object a2) { super(a0); }
    public void refresh() { }
    public static class BackButton {
        public BackButton() { }
        public void setOnClickListener(com.unionpay.mpay.view.BackButtonListener a0) { }
    }
}
