package com.ixsalia.encoding;

import android.util.Base64;

/**
 * Base64 text of bytes: standard alphabet with padding, no line breaks.
 */
public final class Base64Coder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
