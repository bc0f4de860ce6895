/*
 * A GridView that measures its height as if almost unbounded, so it takes the full height of all
 * its rows instead of cutting off the last one.
 */
package com.ixsalia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 
 * <p><b>类说明: </b>
 * 处理mGridView最后一行无法完全显示的问题
 * </p> 
 */
public class FixedGridView extends GridView {
	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec. AT_MOST lets the grid
		// report its whole content height.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
}
