/*
 * Binds to the remote secure-element service. On connect it wraps the binder as ISeService, stores
 * it on the owning SeConnection, registers the owner's init callback and then starts
 * initialization, so the result arrives later through that callback. A failed remote call or a
 * lost connection reports failure to the owner's listener.
 */
package com.unionpay.pboctransaction.seconnection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.unionpay.mobile.remote.aidl.ISeService;
import com.unionpay.mpay.utils.Logger;

final class ServiceConnector
  implements ServiceConnection
{
  final SeConnection owner;

  ServiceConnector(SeConnection seConnection)
  {
    owner = seConnection;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    Logger.debug("uppay", "mConnection.onServiceConnected()");
    try
    {
      this.owner.service = ISeService.Stub.asInterface(binder);
      // Registration comes before init so the init result has a callback to reach.
      this.owner.service.registerInitCallback(this.owner.callback);
      this.owner.service.init();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      if (this.owner.listener != null)
        this.owner.listener.onFailure();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    Logger.debug("uppay", "mConnection.onServiceDisconnected()");
    // Drops the stored service because its binder can no longer be used.
    this.owner.service = null;
    if (this.owner.listener != null)
      this.owner.listener.onFailure();
  }
}
