// Stand-in for the text table of the vendored UnionPay payment plug-in (com.unionpay.mpay.res.Strings, missing;
// also imported as mpay.resource.Strings and mpay.resources.Strings): the plug-in is not to be had, so its
// texts are empty.
package com.unionpay.mpay.res;

/**
 * A text table in which every field, on the shared instance and in StringRes, starts as an empty
 * string. Current and instance point to the same object at load, so a text set through one is read
 * through the other until either field is reassigned.
 */
public final class Strings {
    public static Strings current = new Strings();
    public static Strings instance = current;

    public String cloudCardDesc = "";
    public String confirmText = "";
    public String defaultKalefuLabel = "";
    public String deviceErrorFormat = "";
    public String errorTitle = "";
    public String forceUpgradeTitle = "";
    public String laterButton = "";
    public String loadingMessage = "";
    public String localCardDesc = "";
    public String noneCardDesc = "";
    public String splashHint = "";
    public String splashTitle = "";
    public String swipeCancelFormat = "";
    public String swipeErrorFormat = "";
    public String swipeFailFormat = "";
    public String swipeIdleText = "";
    public String swipeWaitText = "";
    public String upgradeButton = "";
    public String upgradeTitle = "";

    public static final class StringRes {
        public static String boundCardsHint = "";
        public static String cancelText = "";
        public static String cardHelpLink = "";
        public static String cardHelpTitle = "";
        public static String confirmButtonText = "";
        public static String confirmText = "";
        public static String defaultErrorMsg = "";
        public static String dialogTitle = "";
        public static String errorMsgForCode16 = "";
        public static String errorMsgForCode18 = "";
        public static String errorMsgForCode19 = "";
        public static String errorMsgForCode20 = "";
        public static String errorMsgForCode4 = "";
        public static String errorMsgForCode5 = "";
        public static String errorMsgForCode6 = "";
        public static String errorMsgForCode7 = "";
        public static String errorMsgForCode8 = "";
        public static String errorMsgForCode9 = "";
        public static String exitMessage = "";
        public static String exitTitle = "";
        public static String loadingText = "";
        public static String msgFormatError = "";
        public static String otherWaysTitle = "";
        public static String payWithCardTitle = "";
        public static String processingMsg = "";
    }
}
