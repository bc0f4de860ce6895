/*
 * Draws a row of equal-width step images. The number of columns and how many leading columns are
 * highlighted depend on netConfig and a page mode code. buildColumns picks the column count, then
 * how many leading columns use the highlighted drawable, and fills the rest with the other
 * drawable. setMode clears and rebuilds, and attaching to a window rebuilds with the stored mode.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.data.Defaults;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;

public final class FooterBar extends LinearLayout {
    private Context context = null;
    private int columnCount = 0;
    private LinearLayout innerLayout = null;
    private int columnWidth = 0;
    private int currentMode;

    public FooterBar(Context context, int mode) {
        super(context);
        this.context = context;
        LinearLayout.LayoutParams body = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(body);

        innerLayout = new LinearLayout(this.context);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(innerLayout);
        currentMode = mode;
        buildColumns(mode);
    }

    private void buildColumns(int mode) {

        PayData data = CommonUtils.getPayData(context);
        PayData data2 = CommonUtils.getPayData(context);
        // Four columns only when the setup is not cardless and is either opened or unbound; every
        // other case gets three.
        if (!data2.netConfig.cardless) {
            if (data2.netConfig.opened) {
                columnCount = 4;
            } else if (data2.netConfig.unbound) {
                columnCount = 4;
            } else {
                columnCount = 3;
            }
        } else {
            columnCount = 3;
        }
        int highlight = 1;

        // number of highlighted columns depends on the page mode code
        if (columnCount == 3 || data2.netConfig.cardless) {
            // With three columns, modes 20001 and 20007 highlight 2 and mode 20005 highlights 3;
            // any other mode keeps 1.
            if (mode == 20001 || mode == 20007) {
                highlight = 2;
            } else if (mode == 20005) {
                highlight = 3;
            }
        } else if (columnCount == 4 && mode != 20004) {
            // With four columns, mode 20004 skips this branch and keeps 1. Otherwise 20010, 20008
            // or 20009 give 2, 20001 or 20007 give 3, and any other mode gives 4.
            if (mode == 20010 || mode == 20008 || mode == 20009) {
                highlight = 2;
            } else if (mode == 20001 || mode == 20007) {
                highlight = 3;
            } else {
                highlight = 4;
            }
        }

        // Divides the screen less two margins evenly among the columns. For example, 720 px, a 20
        // px margin and four columns give 680 / 4 = 170 px.
        columnWidth = (Defaults.screenWidth - (Defaults.margin * 2)) / columnCount;

        // Across the branches above, highlight is at most columnCount, so the second loop's count
        // is never negative.
        for (int i = 0; i < highlight; i++) {
            LinearLayout.LayoutParams linearP = new LinearLayout.LayoutParams(columnWidth,
                    Defaults.iconHeight);
            ImageView iv = new ImageView(context);
            iv.setBackgroundDrawable(data.sdkHelper.getDrawable(1038));
            innerLayout.addView(iv, linearP);
        }
        for (int i = 0; i < (this.columnCount - highlight); i++) {
            LinearLayout.LayoutParams linearP = new LinearLayout.LayoutParams(columnWidth,
                    Defaults.iconHeight);
            ImageView iv = new ImageView(context);
            iv.setBackgroundDrawable(data.sdkHelper.getDrawable(1039));
            innerLayout.addView(iv, linearP);
        }
    }

    public final void setMode(int mode) {
        currentMode = mode;
        // Old columns are removed first; without this step the rebuilt columns would be appended
        // after the existing ones.
        innerLayout.removeAllViews();
        buildColumns(mode);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds on attach so that netConfig changes made since construction show up.
        // currentMode holds the latest mode from the constructor or setMode, so this keeps that mode.
        this.setMode(currentMode);
    }
}
