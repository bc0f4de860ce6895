// Stand-in for the request layer of the UMeng Share SDK (com.umeng.api.share.SnsRequest, missing from the
// vendored copy): the share service is gone, so every request answers as unreachable and no status is sent.
package com.umeng.api.share;

import android.content.Context;
import android.location.Location;

import com.umeng.api.a.ShareException;

import org.apache.http.HttpResponse;

public final class SnsRequest {

    /** Error code of an unreachable share service. */
    static final int SERVICE_UNAVAILABLE = 5000;

    public static String updateStatus(String url, String status, String appKey, String site, Location location) {
        return "";
    }

    public static String uploadPicture(String url, String status, byte[] picture, String appKey, String site, Location location) {
        return "";
    }

    public static String getContent(String url) {
        return "";
    }

    public static String requestWithDevice(String appSecret, String appKey, String url) {
        return "";
    }

    public static String requestAuthInfo(String appSecret, String appKey, String extra, String url, SnsShare.Platform platform) {
        return "";
    }

    public static boolean isSuccess(HttpResponse response) {
        return response != null && response.getStatusLine().getStatusCode() == 200;
    }

    /** Binding an account needs the share service: answers with an error. */
    public static void authorize(Context context) {
        if (SnsShare.authListener != null) {
            SnsShare.authListener.onError(new ShareException(SERVICE_UNAVAILABLE, "share service unavailable"));
        }
    }

    /** Sending needs the share service: answers NETWORK_UNAVAILABLE. */
    public static void startShare(Context context) {
        if (SnsShare.shareListener != null) {
            SnsShare.shareListener.onResult(SnsShare.ShareResult.NETWORK_UNAVAILABLE, ShareConfig.platform);
        }
    }
}
