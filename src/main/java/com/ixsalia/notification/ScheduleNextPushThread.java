/*
 * On its own thread, runs an automatic backup, moves the stored next auto-backup time forward, and
 * then starts PushService with the receiver's context.
 */
package com.ixsalia.notification;

import com.ixsalia.backup.BackUpMenu;
import com.ixsalia.util.AppPreferences;

final class ScheduleNextPushThread
  extends Thread
{
  final PushReceiver receiver;

  ScheduleNextPushThread(PushReceiver paramPushReceiver)
  {
    this.receiver = paramPushReceiver;
  }
  
  @Override
  public final void run()
  {
    boolean backedUp = BackUpMenu.performBackup(this.receiver.context, true);
    AppPreferences localAppPreferences = new AppPreferences(this.receiver.context);
    // on success wait the configured number of days, otherwise retry in one day
    if (backedUp)
      localAppPreferences.setBackUpAutoTime(localAppPreferences.getBackUpAutoTime() + localAppPreferences.getBackUpAutoInterval() * 24L * 60L * 60L * 1000L);
    else
      localAppPreferences.setBackUpAutoTime(localAppPreferences.getBackUpAutoTime() + 86400000L);
    localAppPreferences.clearCachedPrefs();
    PushService.start(this.receiver.context);
  }
}
