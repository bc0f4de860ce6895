package com.ixsalia.crypto;

import com.ixsalia.encoding.Base64Coder;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON payload of a cloud command (form field sCode_Verify) and decrypts the JSON
 * of the login reply (type 161).
 * Algorithm: AES/CBC/PKCS5Padding. Key: RequestSigner.keyOf("payload:" + SECRET), i.e. the first
 * 16 bytes of SHA-256 over the UTF-8 bytes of that text.
 * Encoding: Base64 (standard alphabet, no line breaks) of 16 random IV bytes followed by the
 * cipher text. decrypt returns the plain text as UTF-8.
 */
public final class Encryptor {

	private static final byte[] KEY = RequestSigner.keyOf("payload:" + RequestSigner.SECRET);
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String encrypt(byte[] data) {
		try {
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			byte[] all = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, all, 0, iv.length);
			System.arraycopy(body, 0, all, iv.length, body.length);
			return Base64Coder.encode(all);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text) {
		try {
			byte[] all = Base64Coder.decode(text);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
