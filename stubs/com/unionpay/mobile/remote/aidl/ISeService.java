// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mobile.remote.aidl.ISeService): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.mobile.remote.aidl;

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

public interface ISeService extends IInterface {
    default void init() throws RemoteException { }
    default void registerInitCallback(Object a0) throws RemoteException { }
    public static abstract class Stub extends Binder implements com.unionpay.mobile.remote.aidl.ISeService {
        public Stub() { }
        public IBinder asBinder() { return null; }
        public static com.unionpay.mobile.remote.aidl.ISeService asInterface(IBinder a0) { return null; }
    }
}
