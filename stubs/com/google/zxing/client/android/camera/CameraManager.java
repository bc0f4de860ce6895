// Stand-in for the camera manager of the ZXing barcode scanner app (not published as a library): there is
// no camera here, so setting it up does nothing.
package com.google.zxing.client.android.camera;

import android.content.Context;

public final class CameraManager {

    public static void init(Context context, int mode) {
    }
}
