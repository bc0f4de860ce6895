/*
 * Fetches the page at the activity's payUrl on a background thread and posts the body to the
 * activity's handler, or null on any failure, logging each step.
 */
package com.ixsalia.charge;

import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class UnionPayDownloadRunnable implements Runnable {
	final UnionPayActivity activity;

	UnionPayDownloadRunnable(UnionPayActivity unionPayActivity) {
		activity = unionPayActivity;
	}

	@Override
	public void run() {
		String strRet = null;
		try {
			// payUrl is read when the thread runs. If it is still null, new URL throws, the catch
			// leaves strRet null, and handleMessage shows the network error dialog.
			final String payUrl = activity.payUrl;
			URL url = new URL(payUrl);
			Log.i("tag", "url" + payUrl);
			Log.i("tag", "myURL" + url.toString());

			// 创建连接
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(120 * 1000);

			Log.i("tag", conn.toString());

			// 将返回的输入流转换成字符串
			InputStream inStream = conn.getInputStream();
			Log.i("tag", "is" + inStream.toString());

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			while ((ch = inStream.read()) != -1) {
				baos.write(ch);
			}

			Log.i("tag", "baos" + baos.toString());

			strRet = baos.toString();

			inStream.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = activity.m_handler.obtainMessage();
		msg.obj = strRet;
		activity.m_handler.sendMessage(msg);        // 发送消息给主线程

	}
}
