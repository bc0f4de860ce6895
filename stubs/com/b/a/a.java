// Stand-in for the audio-jack card reader driver that ColorfulReader calls under its obfuscated name (com.b.a.a):
// no reader is attached, so it reports no card and does nothing.
package com.b.a;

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

public class a {
    public void a() { }
    public static com.b.a.a a(Context a0, b a1) { return new a(); }
    public void a(HashMap<Integer,String[]> a0) { }
    public void a(String a0) { }
    public void b() { }
    public void b(String a0) { }
    public a_2 c() { return a_2.STATE_IDLE; }
    public void d() { }
    public static enum a_2 {
        STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING;
    }
    public static interface b {
        default void a() { }
        default void a(int a0) { }
        default void b() { }
        default void c() { }
        default void d() { }
        default void e() { }
        default void f() { }
    }
}
