/*
 * Posts one notification at a time whose tap opens targetClass, and cancels notifications by id.
 */
package com.ixsalia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixsalia.milestone.R;

public final class NotificationHelper
{
  /**
   * Every showNotification call uses this id, so a new message replaces the one shown before;
   * other classes cancel it by passing 1001.
   */
  private int notificationId = 1001;
  public String message = null;
  public Class<?> targetClass = null;
  public Context context;
  
  public NotificationHelper(Context paramContext, Class<?> paramClass)
  {
    this.context = paramContext;
    this.targetClass = paramClass;
  }
  
  /**
   * Static, so callers can cancel without an instance; any id may be passed.
   */
  public static void cancelNotification(Context paramContext, int paramInt)
  {
    ((NotificationManager)paramContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(paramInt);
  }
  
  public final void showNotification(String paramString)
  {
    this.message = paramString;
    // Cancelling first clears the previous notification before the new one is posted under the
    // same id.
    cancelNotification(this.context, this.notificationId);
    NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent localIntent = new Intent(this.context, this.targetClass);
    // The tap intent uses request code 0 and flags 0.
    PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 0, localIntent, 0);
    Notification localNotification = new Notification(R.drawable.icon_ixsalia, paramString, System.currentTimeMillis());
    // auto-cancel when tapped
    localNotification.flags = Notification.FLAG_AUTO_CANCEL;
    localNotification.setLatestEventInfo(this.context, this.context.getString(R.string.nus_noti_title), paramString, localPendingIntent);
    localNotificationManager.notify(this.notificationId, localNotification);
  }
}
