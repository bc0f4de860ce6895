// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.utils.DrawableFactory): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mpay.utils;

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

public class DrawableFactory {
    public static <T> T createGradientDrawable(int a0, int[] a1, float[] a2, float a3, float a4, float a5, float a6) { return null; }
    public static <T> T createLayerDrawable(Drawable a0, Drawable a1, Drawable a2, Drawable a3) { return null; }
    public static <T> T createStateDrawable(int a0, int a1, int a2) { return null; }
}
