/*
 * Turns location fixes into messages for a caller's Handler. The constructor sets c and d from the
 * granted permissions: both true for fine location, only c for coarse location, and both false
 * otherwise. deliverLocation posts message 21 with a localized error text for a null location.
 * Otherwise it posts message 1 with the location and starts a background reverse geocode, which
 * posts message 2 with the first address found or message 21 when none is found.
 */
package com.umeng.api.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.api.share.ShareUtils;
import com.umeng.api.share.SnsShare;

import java.util.List;

public class LocationHelper
{
  public static final String TAG = LocationHelper.class.getName();
  boolean a = true;
  public boolean c = false;
  public boolean d = false;
  public Location lastKnownLocation = null;
  boolean fixReceived = false;
  public final LocationListener locationListener = new LocationFixListener(this);
  private Context h;
  private Handler i;
  public LocationManager locationManager;
  private String k;

  public LocationHelper(Context context, Handler handler)
  {
    // Keeping the application context means the helper and the tasks it starts do not hold on to
    // the caller's shorter-lived context.
    this.h = context.getApplicationContext();
    this.i = handler;
    this.locationManager = ((LocationManager) this.h.getSystemService(Context.LOCATION_SERVICE));
    if (ShareUtils.hasPermission(this.h, "android.permission.ACCESS_FINE_LOCATION"))
    {
      this.d = true;
      this.c = true;
      Log.i(TAG, "android.permission.ACCESS_FINE_LOCATION is granted, use GPS and Network to locate.");
    }
    else if (ShareUtils.hasPermission(this.h, "android.permission.ACCESS_COARSE_LOCATION"))
    {
      this.d = false;
      this.c = true;
      Log.i(TAG, "android.permission.ACCESS_COARSE_LOCATION is granted, use only Network to locate.");
    }
    else
    {
      this.d = false;
      this.c = false;
      Log.i(TAG, "No Location permission is granted.");
    }
    // The error text is looked up once, by resource name, and reused for every failure message.
    this.k = this.h.getString(ShareUtils.getResourceId(this.h, "string", "umeng_share_locating_error"));
  }

  public final void deliverLocation(Location location)
  {
    if (location == null)
    {
      Message.obtain(this.i, 21, this.k).sendToTarget();
    }
    else
    {
      Message.obtain(this.i, 1, location).sendToTarget();
      // A new task is started for each fix. Its results reach the handler only as messages sent
      // from doInBackground, since it returns null and does not override onPostExecute.
      new AddressLookupTask(this.h).execute(new Location[] { location });
    }
  }

  private final class AddressLookupTask extends AsyncTask
  {
    Context a;

    public AddressLookupTask(Context context)
    {
      this.a = context;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
      // The cast succeeds because execute is given a Location[] array, which a varargs call passes
      // through as the params array itself.
      Location[] locations = (Location[]) params;
      // A missing or empty argument array is reported with the same error message as a failed
      // lookup.
      if ((locations != null) && (locations.length > 0))
      {
        Location location = locations[0];
        List<String> addresses = SnsShare.reverseGeocode(this.a, location);
        if ((addresses != null) && (addresses.size() > 0))
        {
          // Only the first address returned by reverseGeocode is sent, even when there are
          // several.
          String address = addresses.get(0);
          Message.obtain(LocationHelper.this.i, 2, address).sendToTarget();
        }
        else
        {
          Message.obtain(LocationHelper.this.i, 21, LocationHelper.this.k).sendToTarget();
        }
      }
      else
      {
        Message.obtain(LocationHelper.this.i, 21, LocationHelper.this.k).sendToTarget();
      }
      return null;
    }
  }
}
