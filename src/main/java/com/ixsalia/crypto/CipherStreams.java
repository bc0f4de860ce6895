package com.ixsalia.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a downloaded file written by StreamCipher (AES/CTR/NoPadding, the first 16 bytes of
 * the stream are the IV). decrypt takes the key of RequestSigner.deriveKey(userId, nonce);
 * process decrypts a sync file that the server left in object storage (the tag signs the
 * request, the server never sees it): its key is RequestSigner.keyOf("file:" + SECRET).
 * The input is read to its end; the output is flushed, not closed.
 */
public final class CipherStreams {

	public static boolean decrypt(InputStream in, OutputStream out, byte[] key) throws IOException {
		byte[] iv = new byte[16];
		int read = 0;
		while (read < iv.length) {
			int n = in.read(iv, read, iv.length - read);
			if (n == -1) {
				return false;
			}
			read += n;
		}
		try {
			Cipher cipher = Cipher.getInstance(StreamCipher.TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			StreamCipher.copy(cipher, in, out);
			return true;
		} catch (GeneralSecurityException e) {
			throw new IOException(e.toString());
		}
	}

	public static boolean process(InputStream in, OutputStream out, String tag) throws IOException {
		return decrypt(in, out, RequestSigner.keyOf("file:" + RequestSigner.SECRET));
	}
}
