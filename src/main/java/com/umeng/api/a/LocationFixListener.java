/*
 * Handles the first location fix for a LocationHelper: it sets the helper's fixReceived flag,
 * passes the location to deliverLocation, then unregisters the listener so no further fixes
 * arrive. The provider and status callbacks do nothing.
 */
package com.umeng.api.a;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class LocationFixListener
  implements LocationListener
{
  final LocationHelper helper;

  LocationFixListener(LocationHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    // Set before delivery so the timeout runnable LocatingTimeout skips its fallback.
    this.helper.fixReceived = true;
    Log.i(LocationHelper.TAG, "LocationListener.onLocationChanged(" + location.toString() + ")");
    this.helper.deliverLocation(location);
    // LocationHelper builds its locationListener field as an instance of this class, so this call
    // removes this listener itself.
    this.helper.locationManager.removeUpdates(this.helper.locationListener);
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
