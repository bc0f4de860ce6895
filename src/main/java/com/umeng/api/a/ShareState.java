package com.umeng.api.a;

import android.content.Context;

import com.umeng.api.share.SnsShare;

import java.util.Map;

/**
 * Static state shared across the package; context must be set before the f and g callbacks read it.
 */
public final class ShareState
{
  public static String b;
  public static byte[] c;
  public static String d;
  public static Context context;
  public static Map<String, String> f;
  public static SnsShare.Platform i;
  public static String a_4 = "";
  /**
   * Stays UNKNOW until assigned.
   */
  public static a g = a.UNKNOW;
  public static boolean h_2 = false;
  public static String j = "fake_key";

  public enum a
  {
    TEXT,
    PICTURE,
    UNKNOW
  }
}
