package com.umeng.api.a;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class c
  implements LocationListener
{
  final b a;

  c(b helper)
  {
    this.a = helper;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    // Set before delivery so the timeout runnable d skips its fallback.
    this.a.j_2 = true;
    Log.i(b.b_3, "LocationListener.onLocationChanged(" + location.toString() + ")");
    this.a.a(location);
    // Listening stops after the first fix, so only one result is delivered.
    this.a.f.removeUpdates(this.a.g);
  }

  @Override
  public final void onProviderDisabled(String provider)
  {
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
