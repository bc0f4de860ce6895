package com.umeng.api.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.api.share.SnsShare;

final class f
  implements SnsShare.AuthListener
{
  @Override
  public final void onAuthorized(Bundle bundle)
  {
    // Reads the shared ShareState.context, so it must be set before this callback runs. The nick is reset
    // to null.
    String uid = bundle.getString("uid");
    SharedPreferences preferences = ShareState.context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
    // Each value is committed in its own edit.
    preferences.edit().putString("renr_uid", uid).commit();
    preferences.edit().putString("renr_token", bundle.getString("accesstoken")).commit();
    preferences.edit().putString("renr_nick", null).commit();
  }

  @Override
  public final void onError(ShareException error)
  {
    error.printStackTrace();
  }
}
