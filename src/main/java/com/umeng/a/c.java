/*
 * Holds package-level static values in class c: a long, several boolean flags, two strings, a
 * shared Object instance and a string array.
 */
package com.umeng.a;

final class c
{
  static long a = 30000L;
  static boolean b = true;
  static boolean c = true;
  static boolean d = true;
  static boolean e = true;
  static String f = null;
  static String g = "last_send_time";
  static final Object h = new Object();
  static final String[] i = { "http://www.umeng.com/app_logs", "http://www.umeng.co/app_logs" };
  static boolean j = true;
}
