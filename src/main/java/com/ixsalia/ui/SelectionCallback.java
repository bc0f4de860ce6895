/*
 * Single-method callback that hands back the chosen or entered value as a string.
 */
package com.ixsalia.ui;

/**
 * 输入或选择完成后的回调
 */
public interface SelectionCallback {
	void onSelected(String value);
}
