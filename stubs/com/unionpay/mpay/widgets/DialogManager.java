// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.widgets.DialogManager): the plug-in and its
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

public class DialogManager {
    public void dismiss() { }
    public boolean isShowing() { return false; }
    public void setListeners(Object a0, Object a1) { }
    public void show(String a0, String a1, String a2) { }
    public void showAlert(String a0, String a1, String a2, String a3) { }
    public void showConfirm(String a0, String a1, String a2, String a3) { }
    public void showDialog(String a0, String a1, String a2) { }
    public void showLoading(String a0) { }
    public void showProgress(String a0) { }
}
