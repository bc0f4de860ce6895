// Stand-in for ShareSDK 2.x (cn.sharesdk.framework, not in any registry reached here): no platform account
// can be reached, so every share ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface WeiboActionListener {

    void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> res);

    void onError(AbstractWeibo weibo, int action, Throwable t);

    void onCancel(AbstractWeibo weibo, int action);
}
