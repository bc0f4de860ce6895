// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.core.widget.LinkButton): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.core.widget;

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

public class LinkButton extends Button {
    public LinkButton(Context a0) { super(a0); }
    public static com.unionpay.core.widget.LinkButton create(Context a0, Drawable a1, Drawable a2) { return null; }
    public void setLabel(String a0) { }
    public void setLabelSize(int a0) { }
    public void setOnClickListener(com.unionpay.mpay.ui.CancelClickListener a0) { }
    public void setOnClickListener(com.unionpay.mpay.ui.DirectBackListener a0) { }
    public void setOnClickListener(com.unionpay.mpay.ui.DirectSaveListener a0) { }
}
