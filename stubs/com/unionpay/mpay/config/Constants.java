// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.mpay.config.Constants): the plug-in is not
// to be had; these are its layout and text settings, with neutral values.
package com.unionpay.mpay.config;

public final class Constants {
    public static int bottomPadding = 10;
    public static int buttonHeight = 48;
    public static int contentMargin = 10;
    public static int dividerHeight = 48;
    public static int dividerInset = 10;
    public static int horizontalPadding = 10;
    public static int itemMargin = 10;
    public static int margin = 10;
    public static int pageMargin = 10;
    public static int screenHeight = 800;
    public static int screenWidth = 480;
    public static int textMargin = 10;
    public static int titleMargin = 10;
    public static int topMargin = 10;
    public static int verticalPadding = 10;
}
