/*
 * Gives the TransactionService's connection three seconds to come up. If it is still missing or
 * not connected after that, the thread posts message code 2 to the owner's handler.
 */
package com.unionpay.pboctransaction.seservice;

import com.unionpay.mpay.utils.Logger;

public final class TimeoutThread extends Thread
{
  final TransactionService owner;

  public TimeoutThread(TransactionService transactionService)
  {
    owner = transactionService;
  }

  @Override
  public final void run()
  {
    super.run();
    try
    {
      synchronized (this)
      {
        // Waits up to 3000 ms; a notify on this thread object or an interrupt ends the wait early,
        // and the connection check runs either way.
        wait(3000L);
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      Logger.info("uppay", "" + e.getMessage());
    }
    // Reports a timeout when the connection is still not up after the wait.
    synchronized (this.owner)
    {
      TransactionService service = this.owner;
      Logger.info("uppay", "isConnected:" + service.connection);
      Logger.info("uppay", "isConnected:" + (service.connection != null && service.connection.isConnected()));
      if (!(service.connection != null && service.connection.isConnected()))
      {
        Logger.info("uppay", "se service connection time out");
        this.owner.handler.sendEmptyMessage(2);
      }
    }
  }
}
