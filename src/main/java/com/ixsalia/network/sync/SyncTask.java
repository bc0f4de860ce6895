/*
 * Holds the state of one sync run and reports it to the user. Three static flags, syncNeeded,
 * cancelled and active, are shared by every instance, while pending marks whether this run is
 * still open. finishSync derives syncNeeded from active and cancelled, calls notifyUser, then
 * closes the run; checkFinished lets a caller stop early once cancelled is set. notifyUser shows a
 * system notification when another app is in front, otherwise drives the main screen's rotate
 * animation.
 */
package com.ixsalia.network.sync;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.milestone.R;
import com.ixsalia.network.AbstractCloudService;
import com.ixsalia.notification.NotificationHelper;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.util.CommonUtil;

import java.io.File;
import java.util.List;

public final class SyncTask  extends AbstractCloudService {

	public static boolean syncNeeded = false;
	public static boolean cancelled = false;
	public static boolean active = false;

	public String tag = "";
	public Handler handler = null;
	public String name = null;
	public long lastId = -1;
	
	public String message2 = "";
	public String[] fileNames =  null;
	public String detail = "";
	public boolean pending = true;
	public int retryCount = 1;
	public int stage = 0;

	/** 1 上传, 3 上传并下载 */
	public int syncMode = 3;
	public boolean succeeded = true;
	public int uploadType = 0;
	public String[] tableNameArray = null;
	public long userId = -1;
	public String userIdStr = null;
	public String dataDir = "";
	public String uploadDbName = null;
	
	/**
	 * Sets the shared active flag and raises retryCount from its default of 1 to 3.
	 */
	public SyncTask(Handler theHandler, Context theContext, Message theMessage, String theName, long aBeginID, long aEndID) {
		super(theContext, theMessage, aBeginID, aEndID);
		handler = theHandler;
		name = theName;
		stage = 0;
		retryCount = 3;
		active = true;
	}
	
	/**
	 * Returns true at once for a run that is no longer pending; otherwise a set cancelled flag
	 * closes the run, stores 7002 in message.arg2 and clears syncNeeded, and the flag's value is
	 * returned.
	 */
	public final boolean checkFinished() {
   	 	if (!pending) {
   	 		return true;
	    }

	    if (cancelled) {
	   	 	message.arg2 = 7002;
	        syncNeeded = false;
	        pending = false;
	    }
	    
   	 	return cancelled;
   }
    
   /**
    * With another app on top it shows a "syncing" notice while syncNeeded is set and a failure
    * notice when arg2 is 6003 or the run is closed; otherwise it acts only when MainActivity is
    * the top activity and its static instance is set.
    */
   public final void notifyUser() {
   	 if (CommonUtil.isOtherAppOnTop(context)) {
	        NotificationHelper notice = new NotificationHelper(context, MainActivity.class);
	        String sResult = "";
	        if (syncNeeded) {
	            sResult = context.getString(R.string.sync_ing);
	            notice.showNotification(sResult);
	        } else {
	             if (message.arg2 == 6003 || !pending) {
	                 sResult = context.getString(R.string.pos_sync_fail);
	                 notice.showNotification(sResult);
	            }
	        }
	        // Clears the notice's fields after use so it no longer refers to the context or
	        // activity class.
	        notice.targetClass = null;
	        notice.message = null;
	        notice.context = null;
   	 		Log.e("sResult", sResult);
	    } else {
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the single top task is read; an empty list ends the call without any update.
	        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
	        if (tasks.isEmpty()) {
	            return;
	        }
	        ComponentName activityInfo = tasks.get(0).topActivity;
	        final String className = activityInfo.getShortClassName();
	        if (className.equals("com.ixsalia.ui.main201404.activity.MainActivity") && MainActivity.currentActivity4 != null) {
	            if (syncNeeded) {
	                MainActivity main = (MainActivity) MainActivity.currentActivity4;
	               main.startRotateAnimation();
	            } else {
	                MainActivity main = (MainActivity) MainActivity.currentActivity4;
	                main.stopRotateAnimation();
	            }
	        }
	    }
   }
    
   /** 删除上次同步留下的上传、下载文件 */
   public final void cleanUp() {
	   // listFiles returns null when dataDir is not a readable directory, and then nothing is
	   // deleted; the upload_ and .download names are those built by nextUploadFileName,
	   // nextDownloadSuffix and UploadTask.
	   File[] files = new File(dataDir).listFiles();
	   if (files == null) {
		   return;
	   }
	   for (File file : files) {
		   String fileName = file.getName();
		   if (fileName.startsWith("upload_") || fileName.endsWith(".download") || fileName.endsWith(".zip")) {
			   file.delete();
		   }
	   }
   }

   /**
    * notifyUser runs while pending is still true, so its failure notice appears only for arg2 6003
    * or a run already closed earlier, for example by checkFinished.
    */
   public final void finishSync() {
   	 if (active && !cancelled) {
   		 syncNeeded = true;
   	 } else {
        syncNeeded = false;
   	 }

     notifyUser();
   	 pending = false;
   }
}
