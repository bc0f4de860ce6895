package com.ixsalia.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Signatures and file keys of the cloud protocol.
 * sign(parts...): DigestUtil.digest (MD5, 32 lower-case hex) of the parts joined with nothing
 * between them, followed by SECRET. Used for sSign of file downloads, the upload part
 * IS_BYTE_ENCRYPTION_SUPPORT, the signed charge URLs and the UnionPay sEncryption.
 * deriveKey(id, nonce): the AES-128 key of StreamCipher/CipherStreams, the first 16 bytes of
 * SHA-256 over the UTF-8 bytes of id + ":" + nonce + ":" + SECRET.
 */
public final class RequestSigner {

	static final String SECRET = "ixsalia-cloud";

	public static String sign(String message) throws NoSuchAlgorithmException {
		return DigestUtil.digest(message + SECRET);
	}

	public static String sign(String id, String nonce) throws NoSuchAlgorithmException {
		return sign(id + nonce);
	}

	public static byte[] deriveKey(String id, String nonce) {
		return keyOf(id + ":" + nonce + ":" + SECRET);
	}

	static byte[] keyOf(String material) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return Arrays.copyOf(md.digest(material.getBytes(Charset.forName("UTF-8"))), 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
