/*
 * An ImageView used as an item of CircleLayout, named by its content description.
 */
package com.ixsalia.floathelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 环形菜单中的一项,名字取自 contentDescription
 */
public final class CircleImageView extends ImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the content description as a String, or an empty string when none is set, so callers
	 * never receive null.
	 */
	public final String getName() {
		CharSequence name = getContentDescription();
		return name == null ? "" : name.toString();
	}
}
