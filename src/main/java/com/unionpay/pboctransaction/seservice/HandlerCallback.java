/*
 * Turns handler messages into listener calls on the owning TransactionService. Message code 1
 * reports success and code 2 reports failure, each followed by
 * TransactionService.onConnectHandled, and other codes are ignored. Every message is marked
 * handled by returning true.
 */
package com.unionpay.pboctransaction.seservice;

import android.os.Handler;
import android.os.Message;

final class HandlerCallback
  implements Handler.Callback
{
  final TransactionService owner;

  HandlerCallback(TransactionService transactionService)
  {
    owner = transactionService;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return true;
    case 1:
      // Without a listener the message is dropped and onConnectHandled is not called.
      if (this.owner.listener != null)
      {
        this.owner.listener.onSuccess();
        TransactionService.onConnectHandled(this.owner);
      }
      break;
    case 2:
      if (this.owner.listener != null)
      {
        this.owner.listener.onFailure();
        TransactionService.onConnectHandled(this.owner);
      }
      break;
    }
    return true;
  }
}
