package com.ixsalia.export;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text in the charset its byte order mark names (UTF-8, UTF-16BE, UTF-16LE), skipping the
 * mark; without a mark the given default charset is used. charset holds the one in use.
 */
final class EncodingAwareReader extends Reader {

	String charset;
	private final InputStreamReader reader;

	EncodingAwareReader(InputStream in, String defaultCharset) throws IOException {
		PushbackInputStream pushback = new PushbackInputStream(in, 3);
		byte[] bom = new byte[3];
		int n = pushback.read(bom, 0, 3);
		int skip = 0;
		if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
			charset = "UTF-8";
			skip = 3;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
			charset = "UTF-16BE";
			skip = 2;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
			charset = "UTF-16LE";
			skip = 2;
		} else {
			charset = defaultCharset;
		}
		if (n > skip) {
			pushback.unread(bom, skip, n - skip);
		}
		reader = new InputStreamReader(pushback, charset);
	}

	@Override
	public int read(char[] buffer, int offset, int count) throws IOException {
		return reader.read(buffer, offset, count);
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
