// Stand-in for ShareSDK 2.x (cn.sharesdk.framework, not in any registry reached here): no platform account
// can be reached, so every share ends in onError.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo {

    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public String text;
        public String imagePath;
    }

    private final String name;
    private WeiboActionListener listener;

    protected AbstractWeibo(String name) {
        this.name = name;
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static AbstractWeibo[] getWeiboList(Context context) {
        return new AbstractWeibo[0];
    }

    public static AbstractWeibo getWeibo(Context context, String name) {
        return new AbstractWeibo(name) {
        };
    }

    public String getName() {
        return name;
    }

    public void setWeiboActionListener(WeiboActionListener listener) {
        this.listener = listener;
    }

    /** Whether an account of this platform is authorised: never here. */
    public boolean isValid() {
        return false;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " not available"));
        }
    }
}
