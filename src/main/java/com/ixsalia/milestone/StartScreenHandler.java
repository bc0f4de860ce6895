/*
 * Drives the start screen from string status codes passed in message.obj. Database upgrade codes
 * update the upgrade text view, and success also marks the upgrade finished and restores default
 * preferences. The "login" code starts the needed background services and schedules the move to
 * LoginActivity. That move waits until startTime plus loginDelay has passed.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.callinnotice.CallInNoticeService;
import com.ixsalia.calloutnotice.CallOutService;
import com.ixsalia.notification.PushService;
import com.ixsalia.util.AppPreferences;

final class StartScreenHandler extends Handler {
	final StartScreen screen;
	StartScreenHandler(StartScreen screen){
		this.screen = screen;
	}
	   @Override
	   public final void handleMessage(Message message) {
    	
         // message.obj must be a non-null String; any other value makes the cast or the equals
         // calls throw.
         String stateCode=(String)message.obj;
         // The checks are separate ifs, not else-ifs, so each code is compared against every case.
         if (stateCode.equals("upgrading_database")){
	        	TextView upgradeInfo = (TextView)screen.findViewById(R.id.ss_upgrade);
	        	upgradeInfo.setText(screen.getString(R.string.UPGRADE_INFO));
	        	upgradeInfo.setVisibility(View.VISIBLE);
	        	//显示升级动画
	        	screen.showAnimation();
         }
         if (stateCode.equals("upgraded_database_success")){
        	TextView upgradeInfo = (TextView)screen.findViewById(R.id.ss_upgrade);
         	upgradeInfo.setText(screen.getString(R.string.UPGRADE_INFO_FINISH));
         	upgradeInfo.setVisibility(View.VISIBLE);
         	AppPreferences mSetting = new AppPreferences(screen
 					.getApplicationContext());
        	mSetting.setUpgradeFinished(true);
            mSetting.restoreDefaults();
         }
         if (stateCode.equals("upgraded_database_failed")){
         	TextView upgradeInfo = (TextView)screen.findViewById(R.id.ss_upgrade);
          	upgradeInfo.setText(screen.getString(R.string.UPGRADE_INFO_FINISH_FAIL));
          	upgradeInfo.setVisibility(View.VISIBLE);
          }
         stateCode.equals("updating_apk");
        if(stateCode.equals("login"))	
        {
        	//查询是否已经启动推送服务，如果没有，则启动
            if(!StartScreen.isServiceRunning(screen, "com.ixsalia.notification.PushService")){
                 // PushService is started only when it is not already running.
                 PushService.start(screen.context);
            }
          	AppPreferences mSetting = new AppPreferences(screen);
        	
        	mSetting.restoreDefaults();
        	     // The call-in and call-out services each start only if their screen flag is on
        	     // and the service is not already running.
        	     if(screen.isUseTelephone){
        	    	 if( !StartScreen.isServiceRunning(screen.context,"com.ixsalia.callinnotice.CallInNoticeService")){
        	    		 Intent callInServiceIntent = new Intent(screen.context,CallInNoticeService.class);
    					 screen.startService(callInServiceIntent);
    			         Log.e("StartScreen", "callInNoticeService start in StartScreen");

        	    	 }
        	    	
        	     }
        	     if(screen.isUseCallOut){
        	    	 if( !StartScreen.isServiceRunning(screen.context,"com.ixsalia.calloutnotice.CallOutService")){
        	    		 Intent callOutServiceIntent = new Intent(screen.context,CallOutService.class);
        	    		 screen.startService(callOutServiceIntent);
        	    	     Log.e("StartScreen", "callOutService start in StartScreen");
        	    	 }
        	    	
        	    }
        	long interval = 0;
			long timestamp = System.currentTimeMillis();
			// Example: startTime 1000, loginDelay 3000 and now 2500 give a 1500 ms delay; at now
			// 5000 the result is negative, interval stays 0 and login is posted at once.
			long delayTime = screen.startTime + screen.loginDelay - timestamp;
			if(delayTime>0){
				interval = delayTime;
			}
			// The new Handler uses the looper of the thread handling this message, and
			// LoginDelayRunnable checks isFinishing again when it runs.
			new Handler().postDelayed(new LoginDelayRunnable(this), interval);
        }
        
        
    	super.handleMessage(message);
    }
		
	
}
