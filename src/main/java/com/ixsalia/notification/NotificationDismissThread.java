/*
 * Waits three seconds on its own thread, then cancels notification 1001 through the receiver's
 * context; if it is interrupted during the wait, it only prints the stack trace and cancels
 * nothing.
 */
package com.ixsalia.notification;

final class NotificationDismissThread
  extends Thread
{
  final SyncProgressHandler syncHandler;

  NotificationDismissThread(SyncProgressHandler paramSyncProgressHandler)
  {
    this.syncHandler = paramSyncProgressHandler;
  }
  
  @Override
  public final void run()
  {
    try
    {
      sleep(3000L);
      NotificationHelper.cancelNotification(this.syncHandler.receiver.context, 1001);
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }
}
