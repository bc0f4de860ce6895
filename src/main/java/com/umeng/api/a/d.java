package com.umeng.api.a;

import android.util.Log;

public final class d
  implements Runnable
{
  final b a;

  public d(b helper)
  {
    this.a = helper;
  }

  @Override
  public final void run()
  {
    // Runs only if no fix arrived. It falls back to e, which may be null and then yields the error
    // message.
    if (!this.a.j_2)
    {
      Log.i(b.b_3, "locating to long, cancel locating, use getLastKnownLocation: " + String.valueOf(this.a.e));
      this.a.a(this.a.e);
      this.a.f.removeUpdates(this.a.g);
    }
  }
}
