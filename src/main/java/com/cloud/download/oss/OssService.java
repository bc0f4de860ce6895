/*
 * Facade that runs OSS object requests and reduces their outcome to simple results. Each public
 * method builds one request object, copies the account credentials onto it with applyCredentials,
 * and then runs it. Reads are forgiving: getObjectMeta returns null and both download methods
 * return false on any failure. Uploads rethrow an OssException unchanged and wrap any other
 * exception in one. Downloads hand the response stream to saveStream, which writes it to a local
 * file and closes both streams.
 */
package com.cloud.download.oss;

import android.util.Log;

import com.a.a.MultiThreadDownloader;
import com.cloud.download.oss.common.ContentType;
import com.cloud.download.oss.model.ObjectMeta;
import com.cloud.download.oss.model.Range;
import com.cloud.download.oss.request.GetRequest;
import com.cloud.download.oss.request.HeadRequest;
import com.cloud.download.oss.request.OssRequest;
import com.cloud.download.oss.request.PutRequest;
import com.ixsalia.crypto.CipherStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class OssService {
	/**
	 * These must be set before any request method is called; applyCredentials copies them onto
	 * each request at call time, so a later change affects only later calls.
	 */
	public String accessKeyId;
	public String accessKeySecret;
	
	/**
	 *  设置访问参数
	 */
	private void applyCredentials(OssRequest request) {
		request.setAccessKeyId(accessKeyId);
		request.setAccessKeySecret(accessKeySecret);
	}
	
    /**
     * 保存文件,根据输入流和保存路径,直接保存
     */
    private static boolean saveStream(InputStream is, String destPath, boolean encrypt) {
        FileOutputStream fos = null;
        boolean isOk = false;
        long startTime = System.currentTimeMillis();
    	try {
            fos = new FileOutputStream(destPath);
            
            // 先判断返回数据是否加密
            if (encrypt && MultiThreadDownloader.sOverwrite) {
            	// Reached only when the caller passed true and MultiThreadDownloader.sOverwrite is
            	// set; the boolean result only picks the "aa==" or "bb--" marker in the log below
            	// and does not decide the return value.
            	isOk = CipherStreams.process(is, fos, MultiThreadDownloader.sTag);
            }
            
            // Copies in 1 KB chunks until read returns -1, so the file receives everything still
            // left in the stream.
            byte[] buffer = new byte[1024 * 1];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            // The finally block repeats these closes so that both streams are also released on the
            // failure paths, and it ignores its own close errors.
            fos.close();
            is.close();
            
            long endTime = System.currentTimeMillis();
    		Log.e("保存文件时长：", "save::" + (isOk ? "aa==" : "bb--") + (endTime - startTime));
            // Success means the copy finished without an exception; a FileNotFoundException for
            // destPath or a read or write IOException yields false.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { }
            }
            // The input stream is closed even when the output file could not be opened, so the
            // caller never has to close it.
            try { is.close(); } catch (IOException e) { }
        }
        return false;
    }
    
	public final ObjectMeta getObjectMeta(String bucketName, String objectKey) {
		// Any failure, whether a logged OssException or any other exception, yields null, so a
		// caller cannot tell a missing object from a failed request.
		try {
			HeadRequest headrequest = new HeadRequest(bucketName, objectKey);
			applyCredentials(headrequest);
			return headrequest.getObjectMeta();
		} catch (OssException e) {
			Log.e("getObjectSummary", e.toString());
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 上传文件
	 */
	public final String putObject(String bucketName, String objectKey, String contents) {
		try {
			// Every upload is sent with ContentType.DIR, whose toString gives the MIME string
			// rather than the constant name.
			PutRequest requestPut = new PutRequest(bucketName, objectKey, ContentType.DIR.toString(), contents);
			requestPut.content = contents;
			applyCredentials(requestPut);
			return requestPut.upload();
		} catch (OssException e) {
			// An OssException passes through unchanged and any other exception is wrapped, so
			// callers need to catch only OssException.
			throw e;
		} catch (Exception e) {
			throw new OssException(e);
		}
	}
	
	public final String putObject(String bucketName, String objectKey, byte[] contents) {
		try {
			PutRequest requestPut = new PutRequest(bucketName, objectKey, ContentType.DIR.toString(), contents);
			applyCredentials(requestPut);
			return requestPut.upload();
		} catch (OssException e) {
			throw e;
		} catch (Exception e) {
			throw new OssException(e);
		}
	}

	/**
	 * 上传本地文件
	 */
	public final String uploadFile(String bucketName, String objectKey, String localFilePath) {
		try {
			File file = new File(localFilePath);
			// The buffer is sized from the file length at this moment; the loop keeps reading
			// because one read may return fewer bytes than asked, and it stops at end of stream
			// even if the buffer is not full.
			byte[] contents = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			try {
				int off = 0;
				int len;
				while (off < contents.length && (len = fis.read(contents, off, contents.length - off)) != -1) {
					off += len;
				}
			} finally {
				fis.close();
			}
			return putObject(bucketName, objectKey, contents);
		} catch (IOException e) {
			// I/O failures while reading the local file surface as an OssException whose errorCode
			// is "Non-OSS-Error".
			throw new OssException(e);
		}
	}

	/**
	 * 下载文件分块
	 */
	public final boolean downloadRange(String bucketName, String key, String destPath, Range<Integer> range) {
		boolean isSuccess = false;
		try {
			long startTime = System.currentTimeMillis();
			GetRequest requestget = new GetRequest(bucketName, key);
			applyCredentials(requestget);
			// The range is sent as an inclusive Range header, so Range(0, 1023) becomes
			// "bytes=0-1023".
			requestget.range = range;
			// getContent2 returns null on an error status or a failed request, and that case is
			// reported as false below.
			InputStream content = requestget.getContent2();
			long endTime = System.currentTimeMillis();
			Log.e("下载时长：" + String.valueOf(range.first) + "to" + String.valueOf(range.second), "download" + (endTime - startTime));
			if (content != null) {
				// Only the chunk starting at byte 0 passes true as saveStream's flag: Range(0,
				// 1023) passes true, while Range(1024, 2047) passes false.
				isSuccess = saveStream(content, destPath, range.first.intValue() == 0);
			} else {
				isSuccess = false;
			}
		} catch (OssException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
		return isSuccess;
	}

	/**
	 * 下载文件
	 */
	public final boolean downloadObject(String bucketName, String key, String destPath) {
		boolean isSuccess = false;
		try {
			long startTime = System.currentTimeMillis();
			GetRequest requestget = new GetRequest(bucketName, key);
			applyCredentials(requestget);
			InputStream content = requestget.getContent2();
			long endTime = System.currentTimeMillis();
			Log.e("下载时长：", "download" + (endTime - startTime) + "date");
			if (content != null) {
				// Unlike downloadRange, a whole-object download always passes true.
				isSuccess = saveStream(content, destPath, true);
			}
		} catch (OssException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
		return isSuccess;
	}
}
