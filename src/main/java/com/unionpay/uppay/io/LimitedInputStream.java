/*
 * Wraps a stream and counts the bytes handed out by read() and read(byte[],int,int). While limit
 * is non-zero, those calls stop at limit - count bytes; a limit of 0 passes them straight through.
 */
package com.unionpay.uppay.io;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that stops after {@code limit} bytes once a non-zero limit is set.
 */
public final class LimitedInputStream extends FilterInputStream {
	
	/**
	 * Bytes returned under a limit; nothing in this class resets it.
	 */
	public int count;
	
	public int limit;

	public LimitedInputStream(InputStream in) {
		super(in);
	}
	
	/**
	 * Reads through this stream, so the limit applies, and joins four bytes big-endian: bytes 00
	 * 00 01 02 give 258. readFully throws EOFException if fewer than four bytes arrive.
	 */
	public final int readInt() throws IOException {
        byte[] tmpBuffer = new byte[4];
        new DataInputStream(this).readFully(tmpBuffer);
        int magnitude;
        // Masking drops sign extension, so byte 0xFF becomes 255 rather than -1.
        int b1 = (0x000000FF & ((int) tmpBuffer[0]));
        int b2 = (0x000000FF & ((int) tmpBuffer[1]));
        int b3 = (0x000000FF & ((int) tmpBuffer[2]));
        int b4 = (0x000000FF & ((int) tmpBuffer[3]));
        
        magnitude = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        return magnitude;
    }

	@Override
	public final int available() throws IOException {
		if (limit == 0) {
			return super.available();
		}
		return limit;
	}

	@Override
	public final int read() throws IOException {
		if (limit == 0) {
			return super.read();
		}
		if (count < limit) {
			int read = super.read();
			if (read == -1) {
				return -1;
			}
			count++;
			return read;
		}
		return -1;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		int read = super.read(buffer);
		return read;
	}

	@Override
	public final int read(byte[] buffer, int offset, int length)
			throws IOException {
		if (limit == 0) {
			return super.read(buffer, offset, length);
		}
		if (count >= limit) {
			return -1;
		}
		// Shrinks the request to what remains: with limit 10, count 7 and length 8, at most 3
		// bytes are read.
		int rest = limit - count;
		if (rest <= length) {
			length = rest;
		}
		int read = super.read(buffer, offset, length);
		// Only bytes actually returned are counted; -1 leaves count unchanged.
		if (read != -1) {
			count += read;
		}
		return read;
	}
}
