package com.ixsalia.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts an uploaded file (the zipped part DB) while it is written into the request.
 * Algorithm: AES/CTR/NoPadding with the 16-byte key of RequestSigner.deriveKey(userId, nonce).
 * Stream layout: 16 random IV bytes, then the cipher text (as long as the plain text).
 * The input is read to its end; the output is flushed, not closed.
 */
public final class StreamCipher {

	static final String TRANSFORMATION = "AES/CTR/NoPadding";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static boolean encrypt(InputStream in, OutputStream out, byte[] key) {
		try {
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			out.write(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			copy(cipher, in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	static void copy(Cipher cipher, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			byte[] part = cipher.update(buffer, 0, n);
			if (part != null) {
				out.write(part);
			}
		}
		out.write(cipher.doFinal());
		out.flush();
	}
}
