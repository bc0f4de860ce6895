// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.data.Defaults): the plug-in is not
// to be had; these are its layout and text settings, with neutral values.
package com.unionpay.uppay.data;

public final class Defaults {
    public static int buttonHeight = 48;
    public static int cellMode = 10;
    public static int checkIconSize = 16;
    public static int countdownHeight = 48;
    public static int countdownWidth = 120;
    public static int gap = 10;
    public static int iconHeight = 48;
    public static int iconSize = 16;
    public static int indent = 10;
    public static int inputHeight = 48;
    public static int margin = 10;
    public static int marginUnit = 10;
    public static int rowHeight = 48;
    public static int screenHeight = 800;
    public static int screenWidth = 480;
    public static int smallMargin = 10;
    public static int smsButtonHeight = 48;
    public static int smsButtonWidth = 120;
    public static int spacing = 10;
    public static int titleHeight = 48;
    public static int verticalMargin = 10;
}
