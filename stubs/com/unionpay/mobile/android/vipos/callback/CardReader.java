// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mobile.android.vipos.callback.CardReader): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mobile.android.vipos.callback;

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

public interface CardReader {
    default String getName() { return null; }
    default void sendCommand(String a0, String a1) { }
    default void start(com.unionpay.mobile.android.vipos.ReaderManager a0) { }
    default void startTransaction() { }
    default void stop() { }
}
