// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.core.widget.TextLink): the plug-in and its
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

public class TextLink extends TextView {
    public TextLink(Context a0) { super(a0); }
    public static com.unionpay.core.widget.TextLink create(Context a0, Object a1) { return null; }
    public void setLabel(String a0) { }
    public void setOnClickListener(Object a0) { }
}
