package com.ixsalia.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digest of the app and of the cloud protocol.
 * Algorithm: MD5 over the UTF-8 bytes of the text.
 * Encoding: 32 lower-case hex characters (t_user.sUserPassword, JSON key sPassword).
 */
public final class DigestUtil {

	public static String digest(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes;
		try {
			bytes = md.digest(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new NoSuchAlgorithmException(e.toString());
		}
		StringBuilder hex = new StringBuilder(32);
		for (byte b : bytes) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
