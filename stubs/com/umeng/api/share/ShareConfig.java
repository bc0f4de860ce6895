// Stand-in for the settings holder of the UMeng Share SDK (com.umeng.api.share.ShareConfig, missing from the
// vendored copy): the state of the share in progress, shared by SnsShare, ShareHandler and SnsRequest.
package com.umeng.api.share;

import android.content.Context;

import java.util.Map;

public final class ShareConfig {
    public static SnsShare.Platform platform;
    public static Context appContext;
    public static String appSecret;
    public static String defaultKey;
    public static String appName = "";
    public static String shareText;
    /** The picture to share. */
    public static byte[] encryptKey;
    /** Whether the default messages are fetched with extraInfo. */
    public static boolean enabled = false;
    public static Map<String, String> extraInfo;
    public static ContentType contentType = ContentType.UNKNOW;

    public enum ContentType {
        TEXT,
        PICTURE,
        UNKNOW
    }
}
