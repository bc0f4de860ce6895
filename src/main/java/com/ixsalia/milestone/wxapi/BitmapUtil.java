/*
 * Encodes a bitmap losslessly as PNG into a byte array that is built entirely in memory.
 */
package com.ixsalia.milestone.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节数组(微信分享的缩略图)
 */
final class BitmapUtil {
	static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
}
