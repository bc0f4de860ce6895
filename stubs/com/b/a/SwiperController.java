// Stand-in for the audio-jack card reader driver that ColorfulReader calls (com.b.a.SwiperController):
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

public class SwiperController {
    /** Stops what the reader is doing. */
    public void stop() { }
    public static com.b.a.SwiperController create(Context context, Listener listener) { return new SwiperController(); }
    public void a(HashMap<Integer,String[]> a0) { }
    public void a(String a0) { }
    public void b() { }
    public void b(String a0) { }
    public State getState() { return State.STATE_IDLE; }
    public void d() { }
    public static enum State {
        STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING;
    }
    public static interface Listener {
        default void onInterrupted() { }
        default void onError(int errorCode) { }
        default void onNoDeviceDetected() { }
        default void onTimeout() { }
        default void onWaitingForDevice() { }
        default void onDevicePlugged() { }
        default void onDeviceUnplugged() { }
    }
}
