/*
 * Holds shared log tag strings and a helper that logs a message at error level with the current
 * local time appended.
 */
package com.ixsalia.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper to manage basic log needs
 * 
 *
 */
public final class LogHelper {

	public static String appTag = "laiqiankuai";
	public static String loginTag = "laiqiankuai_Login";
	public static String modelTag = "laiqiankuai_Model";
	public static String upgradeTag="laiqiankuai_Upgrade";
	public static String syncTag ="laiqiankuai_Sync";
	public static  String timeConsumeTag = "laiqiankuai_time_consume";
	private static long startTime = 0;
	
	protected static boolean enabled = true;
	
	/**
	 * 打印带当前时间戳的日志
	 * @param vBegin
	 */
	
	public static void logWithTime(String tag, String vBegin)
	{
		// "hh" is the 12-hour clock with no AM/PM marker, so 08:00 and 20:00 print the same; a new
		// formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		String str = formatter.format(curDate);
		Log.e(tag, vBegin + ". The time is: " + str);
	}
	
}
