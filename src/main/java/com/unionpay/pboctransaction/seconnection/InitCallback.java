/*
 * Passes the remote secure-element service's initialization result to the owning SeConnection's
 * listener, acting as the Binder stub the service calls back. When no listener is set, each
 * callback only logs.
 */
package com.unionpay.pboctransaction.seconnection;

import com.unionpay.mobile.remote.aidl.IInitCallback;
import com.unionpay.mpay.utils.Logger;

final class InitCallback extends IInitCallback.Stub
{
  final SeConnection owner;

  InitCallback(SeConnection seConnection)
  {
    owner = seConnection;
  }

  @Override
  public final void initSucceed()
  {
    Logger.debug("uppay", "mInitCallback.initSucceed()");
    // The listener is read when the callback fires, so a listener set after registration still
    // receives the result.
    if (this.owner.listener != null)
      this.owner.listener.onSuccess();
  }

  @Override
  public final void initFailed()
  {
    Logger.debug("uppay", "mInitCallback.initFailed()");
    if (this.owner.listener != null)
      this.owner.listener.onFailure();
  }
}
