/*
 * Downloads a URL's content into a local file and stores a throughput figure in the shared static
 * downloadSpeed. Both public methods follow the same path: resolve the local name, open the
 * connection, require a positive Content-Length, and open strFilePath + strLocalFileName. When
 * isByteEncryption is set they hand the input and output streams to CipherStreams.decrypt, then
 * copy the rest of the input in 1024-byte reads. downloadWithProgress also posts one Handler
 * message per read, while downloadFile does not. Both close their streams in a finally block.
 */
package com.ixsalia.transfer;

import android.os.Handler;
import android.os.Message;

import com.ixsalia.crypto.CipherStreams;
import com.ixsalia.crypto.RequestSigner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader {
	/**
	 * Written by both methods after each completed copy and shared by all callers, so it holds the
	 * value from whichever download finished last.
	 */
	public static double downloadSpeed;

	public static boolean downloadWithProgress(Handler handler, String strMfUp,
			String strFilePath, String strLocalFileName, String deviceUserId,
			String deviceKey, boolean isByteEncryption) throws IOException {
		if (strLocalFileName == null || strLocalFileName.isEmpty()) {
			strLocalFileName = strMfUp.substring(strMfUp.lastIndexOf("/") + 1);
		}
		// 未指定本地文件名时取URL中最后一个“/”之后的字符串(因为路径名最后一级的字符串一般为文件名)
		long startTime, endTime;
		URL server;
		URLConnection connection;
		InputStream input_stream;
		int nFileSize, current_position = 0;
		FileOutputStream outputStream = null;
		server = new URL(strMfUp); // 要下载的文件地址
		connection = server.openConnection();
		connection.connect();
		input_stream = connection.getInputStream();
		try {
		nFileSize = connection.getContentLength();
		System.out.println("nFileSize=" + nFileSize);
		// getContentLength returns -1 when the header is absent, so such responses are rejected
		// here; this also keeps the percent division below from dividing by zero.
		if (nFileSize <= 0)
			throw new RuntimeException("could not get file size");
		if (input_stream == null)
			throw new RuntimeException("could not retrieve file");
		// strFilePath is joined without a separator, so it must already end with one.
		outputStream = new FileOutputStream(strFilePath + strLocalFileName);
		if (isByteEncryption) {
			CipherStreams.decrypt(input_stream, outputStream, RequestSigner.deriveKey(
					deviceUserId, deviceKey));
		}
		byte buffer[] = new byte[1024];
		int bytes_read;
		startTime = System.currentTimeMillis();
		while (true) {
			bytes_read = input_stream.read(buffer);
			if (bytes_read == -1)
				break;
			outputStream.write(buffer, 0, bytes_read);
			current_position += bytes_read;
			// Percent uses long arithmetic for the product, so it does not wrap for large files.
			int percent = (int) ((current_position * 100L) / nFileSize);
			Message m = new Message();
			// what carries the percentage, obj tags the message as a download, and arg1 and arg2
			// are the transferred and total byte counts in thousands; for example, 2048 of 4096
			// bytes gives what=50, arg1=2, arg2=4.
			m.what = percent;
			m.obj = "download";
			m.arg1 = current_position / 1000;
			m.arg2 = nFileSize / 1000;
			handler.sendMessage(m);
		}
		endTime = System.currentTimeMillis();
		System.out.println("nFileSize=" + nFileSize);
		// KB per second from the declared size and the elapsed milliseconds: 2,048,000 bytes over
		// 1000 ms gives 2,048,000*1000/1024/1000 = 2000. A zero elapsed time makes this double
		// division produce Infinity instead of throwing.
		double kb = ((double) nFileSize * 1000.0) / 1024.0
				/ (endTime - startTime);
		downloadSpeed = kb;
		System.out.println("kb=" + kb);
		boolean result = true;
		try {
			// 关闭流,释放资源
			input_stream.close();
		} catch (Exception e) {
			// The method returns false only when this close throws; the finally block closes the
			// input again through closeQuietly.
			result = false;
			e.printStackTrace();
		}
		return result;
		} finally {
			closeQuietly(input_stream);
			if (outputStream != null)
				outputStream.close();
		}
	}

	/**
	 * Ignores null and IOException, so a failing close inside finally does not replace the
	 * method's result or exception.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Same download as downloadWithProgress, without progress messages; it returns true unless
	 * closing the input throws.
	 */
	public static boolean downloadFile(String strMfUp, String strFilePath,
			String strLocalFileName, String deviceUserId, String deviceKey,
			boolean isByteEncryption) throws IOException {
		if (strLocalFileName == null || strLocalFileName.isEmpty()) {
			strLocalFileName = strMfUp.substring(strMfUp.lastIndexOf("/") + 1);
		}
		// 未指定本地文件名时取URL中最后一个“/”之后的字符串(因为路径名最后一级的字符串一般为文件名)
		long startTime, endTime;
		URL server;
		URLConnection connection;
		InputStream input_stream;
		int nFileSize;
		FileOutputStream outputStream = null;
		server = new URL(strMfUp); // 要下载的文件地址
		connection = server.openConnection();
		connection.connect();
		input_stream = connection.getInputStream();
		try {
		nFileSize = connection.getContentLength();
		System.out.println("nFileSize=" + nFileSize);
		if (nFileSize <= 0)
			throw new RuntimeException("could not get file size");
		if (input_stream == null)
			throw new RuntimeException("could not retrieve file");
		outputStream = new FileOutputStream(strFilePath + strLocalFileName);
		if (isByteEncryption) {
			CipherStreams.decrypt(input_stream, outputStream, RequestSigner.deriveKey(
					deviceUserId, deviceKey));
		}
		byte buffer[] = new byte[1024];
		int bytes_read;
		startTime = System.currentTimeMillis();
		while (true) {
			bytes_read = input_stream.read(buffer);
			if (bytes_read == -1)
				break;
			outputStream.write(buffer, 0, bytes_read);
		}
		endTime = System.currentTimeMillis();
		System.out.println("nFileSize=" + nFileSize);
		double kb = ((double) nFileSize * 1000.0) / 1024.0
				/ (endTime - startTime);
		downloadSpeed = kb;
		System.out.println("kb=" + kb);
		boolean result = true;
		try {
			// 关闭流,释放资源
			input_stream.close();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
		} finally {
			closeQuietly(input_stream);
			if (outputStream != null)
				outputStream.close();
		}
	}
}
