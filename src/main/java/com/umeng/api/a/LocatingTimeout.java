package com.umeng.api.a;

import android.util.Log;

public final class LocatingTimeout
  implements Runnable
{
  final LocationHelper helper;

  public LocatingTimeout(LocationHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public final void run()
  {
    // Runs only if no fix arrived. It falls back to lastKnownLocation, which may be null and then yields the error
    // message.
    if (!this.helper.fixReceived)
    {
      Log.i(LocationHelper.TAG, "locating to long, cancel locating, use getLastKnownLocation: " + String.valueOf(this.helper.lastKnownLocation));
      this.helper.deliverLocation(this.helper.lastKnownLocation);
      this.helper.locationManager.removeUpdates(this.helper.locationListener);
    }
  }
}
