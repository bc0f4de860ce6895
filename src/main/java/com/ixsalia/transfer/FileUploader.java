/*
 * Sends a local file as a multipart/form-data POST and returns the response body as one string.
 * Both public methods first write the text fields: the user id, the raw deviceKey under
 * CHECK_FLAG, and a RequestSigner.sign value under IS_BYTE_ENCRYPTION_SUPPORT. They then write the
 * file part header and hand the file and request streams to StreamCipher.encrypt.
 * uploadFileWithProgress also sends MAC-address and clean-id fields and posts Handler progress
 * messages. A false from encrypt yields "2003", any exception yields null, and in every case the
 * finally block closes the file stream, the request stream and the connection.
 */
package com.ixsalia.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.crypto.StreamCipher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class FileUploader {
	/**
	 * Field names the server reads; each one is placed in the name attribute of a part's
	 * Content-Disposition header below.
	 */
	private static String checkFlagKey = "CHECK_FLAG";
	private static String userIdKey = "NUSERID";
	private static String byteEncryptionSupportKey = "IS_BYTE_ENCRYPTION_SUPPORT";
	private static String uploadFileKey = "FUPLOADFILE";
	private static String macAddressKey = "sMacAddress";
	private static String lastServerCleanIdKey = "nLastServerCleanId";

	/**
	 * Closes any Closeable, ignoring null and IOException, so cleanup in finally never overrides
	 * the returned value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
    
	/**
	 * Returns the response text, "2003" when encrypt returns false, or null on any exception.
	 * handler may be null; inDBCount and totleTableCount are copied into every progress message's
	 * Bundle under nDb and nTotleDb.
	 */
	public static String uploadFileWithProgress(Handler handler, String actionUrl,
            String deviceUserId, String deviceKey, File uploadFile,
            int inDBCount, int totleTableCount,String macAddress,long nLastServerCleanId) throws IOException, NoSuchAlgorithmException {
        String result = null;
       
           Log.e("upload need clean", "sMacAddress->"+macAddress+"nLastServerCleanId->"+nLastServerCleanId);
       
        long startTime=System.currentTimeMillis(),endTime=0;
     
		// The percent denominator, held as a long so file sizes above the int range still divide
		// correctly.
		long maxfileLength = uploadFile.length();
		long length = 0;
		InputStream is = null;
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		try {
			String newfileName = uploadFile.getName();
            // A random UUID serves as the boundary, so it is very unlikely to occur inside a field
            // value or the file bytes.
            String BOUNDARY = UUID.randomUUID().toString(); //boundary
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; //form-data类型
 
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only the read timeout is set; connecting uses the connection's default timeout.
            conn.setReadTimeout(15 * 1000);
            conn.setDoInput(true); //from input
            conn.setDoOutput(true); //to output
            conn.setUseCaches(false); //cannot use cache
            conn.setRequestMethod("POST"); //POST request
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("enctype","multipart/form-data");
            // The boundary declared here must match every --BOUNDARY line in the body and the
            // closing --BOUNDARY-- marker, or the server cannot split the parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
 
            // Getting the output stream connects, so every request property has to be set before
            // this line.
            dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            
            String userId_Content_Disposition = "Content-Disposition: form-data; name=\"" + userIdKey +
                       "\"" + LINE_END;
            String userId_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
            String userId_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;

            //---this is checkFlag 
            String checkFlag_Content_Disposition = "Content-Disposition: form-data; name=\"" + checkFlagKey +
                    "\"" + LINE_END;
     String checkFlag_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
     String checkFlag_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
     //---end
     
            String byteEncryptionSupport_Content_Disposition = "Content-Disposition: form-data; name=\"" + byteEncryptionSupportKey +
                       "\"" + LINE_END;
            String byteEncryptionSupport_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
            String byteEncryptionSupport_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
            
            // Computed before any body bytes are written, so a failure here aborts the upload
            // before a partial body reaches the server.
            String deviceKeyStr=RequestSigner.sign(deviceUserId, deviceKey);
            
           //---this is sMacAddress
             String macAddress_Content_Disposition = "Content-Disposition: form-data; name=\"" + macAddressKey +
                 "\"" + LINE_END;
             String macAddress_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
             String macAddress_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
             
             String lastServerCleanId_Content_Disposition = "Content-Disposition: form-data; name=\"" + lastServerCleanIdKey +
                     "\"" + LINE_END;
                     String lastServerCleanId_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
                     String lastServerCleanId_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
                     //---end
            
            //拼接用户id参数         唯一（userid）
            sb.append(PREFIX);
            // Each text part has the form --BOUNDARY CRLF, three header lines, a blank line, the
            // value, CRLF; the server receives the five parts in the order they are appended here.
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(userId_Content_Disposition);
            sb.append(userId_Content_Type);
            sb.append(userId_Content_Transfer_Encoding);
            sb.append(LINE_END);
            sb.append(deviceUserId);
            sb.append(LINE_END);
               
            //拼接checkFlag参数
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(checkFlag_Content_Disposition);
            sb.append(checkFlag_Content_Type);
            sb.append(checkFlag_Content_Transfer_Encoding);
            sb.append(LINE_END);
            // The CHECK_FLAG part carries deviceKey exactly as passed in.
            sb.append(deviceKey);
            sb.append(LINE_END);
         
            //拼接是否字节加密参数
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(byteEncryptionSupport_Content_Disposition);
            sb.append(byteEncryptionSupport_Content_Type);
            sb.append(byteEncryptionSupport_Content_Transfer_Encoding);
            sb.append(LINE_END);
            // The value under the byte-encryption-support name is the signed string, not a
            // boolean.
            sb.append(deviceKeyStr);
            sb.append(LINE_END);

          //拼接 macAddress 参数
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(macAddress_Content_Disposition);
            sb.append(macAddress_Content_Type);
            sb.append(macAddress_Content_Transfer_Encoding);
            sb.append(LINE_END);
            sb.append(macAddress);
            sb.append(LINE_END);

              //拼接 nLastServerCleanId 参数
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(lastServerCleanId_Content_Disposition);
            sb.append(lastServerCleanId_Content_Type);
            sb.append(lastServerCleanId_Content_Transfer_Encoding);
            sb.append(LINE_END);
            // The long is appended in decimal text form, for example 42 becomes "42".
            sb.append(nLastServerCleanId);
            sb.append(LINE_END);
 
            StringBuilder sb1 = new StringBuilder();
            
            // filename is the bare name from File.getName, so no directory path is sent.
            String filePara_Content_Disposition = "Content-Disposition: form-data; name=\"" + uploadFileKey +
                    "\"; filename=\"" + newfileName + "\"" + LINE_END;
            
            String filePara_Content_Type = "Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END;
            sb1.append(PREFIX);
            sb1.append(BOUNDARY);
            sb1.append(LINE_END);
            sb1.append(filePara_Content_Disposition);
            sb1.append(filePara_Content_Type);
            // The blank line ends the file part's headers; the file bytes must follow it directly.
            sb1.append(LINE_END);
 
            //request parameter
            dos.write(sb.toString().getBytes());
            //file
            dos.write(sb1.toString().getBytes());
            is = new FileInputStream(uploadFile);

            // Both header blocks are encoded with getBytes and the platform default charset. When
            // encrypt returns false, the else branch sets "2003" without writing the closing
            // boundary or reading a response, and the finally block closes everything.
            if(StreamCipher.encrypt(is,dos,RequestSigner.deriveKey(deviceUserId,deviceKey))){//加密判断
            	
            // available() sizes the first buffer, capped at 5120 bytes; if encrypt has already
            // consumed the whole file, it reports 0, the zero-length read returns 0, and this loop
            // is skipped.
            int bytesAvailable = is.available();
			int maxBufferSize = 5120;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
 
            byte[] buffer = new byte[bufferSize];
 
            int len = 0;
            len = is.read(buffer, 0, bufferSize);//read，write
            while(len>0)
            {
                dos.write(buffer, 0, len);

				// length grows by bufferSize, the count requested from read; percent =
				// length*100/maxfileLength, so 5120 of 20480 bytes gives 25.
				length = length + bufferSize;
				int percent = (int) (length * 100 /maxfileLength);
				if (handler != null) {
					Message m = new Message();
					m.what = percent;
					m.obj = "upload";
					// The cast applies to length before the division, so arg1 is in thousands only
					// while length fits in an int; arg2 divides first and then casts.
					m.arg1 = (int) length / 1000;
					m.arg2 = (int) (maxfileLength / 1000);
					// The Bundle lets a receiver tell which item of the batch this progress
					// belongs to.
					Bundle b = new Bundle();
					b.putInt("nDb", inDBCount);
					b.putInt("nTotleDb", totleTableCount);
					m.setData(b);
					handler.sendMessage(m);
				}
				
				bytesAvailable = is.available();
				  bufferSize = Math.min(bytesAvailable, maxBufferSize);
 
               len = is.read(buffer, 0, bufferSize);
            }
        
            byte[] buf = new byte[1024];
			// Reads to end of stream in 1024-byte steps, so bytes left after the available-sized
			// loop are still sent even if available() reported 0 early.
			while (true) {
				int nRead = is.read(buf);
				if (nRead == -1)
					break;
				dos.write(buf, 0, nRead);
			}
			
			is.close();
            // CRLF ends the file part and --BOUNDARY-- closes the body; flushing and closing dos
            // completes the request body before the response is requested.
            dos.write(LINE_END.getBytes());
            byte[] end_data1 = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data1);
            dos.flush();
            dos.close();
 
            //response
            int res = conn.getResponseCode();
            // The preceding getResponseCode sends the request and waits for the reply;
            // getInputStream throws for error statuses such as 404 or 500, and the catch turns
            // that into null.
            InputStream input = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(isr);
            // The body is joined without line separators, so a multi-line response comes back as
            // one string, and it is kept whatever the success status.
            result = "";
            String readLine3;
			while ((readLine3 = br.readLine()) != null) {
				result += readLine3;
			}
            if (res == 200) {
                int ch1;
                StringBuilder sb2 = new StringBuilder();
                while ((ch1 = input.read()) != -1) {
                    sb2.append((char) ch1);
                }
                sb2.setLength(0);
                sb2.delete(0, sb2.length());
            }
            conn.disconnect();
           
            isr.close();
            br.close();
            // Elapsed milliseconds from method entry until the response has been read, logged with
            // the file name.
            endTime=System.currentTimeMillis();
            Log.e("fileHttpUploader", "上传："+uploadFile.getName()+"用时："+(endTime-startTime));
            }else{
            	// The caller can tell an encrypt refusal ("2003") apart from an exception (null).
            	result="2003";
            }
            
        } catch (Exception e) {
          // Every exception inside the try is logged and reported as null instead of being
          // rethrown.
          Log.e("ExceptionfileUpload", e.toString());
          result = null;
        } finally {
          // These repeat the in-try closes and disconnect, and cover the "2003" and exception
          // paths, where nothing else releases the streams or the connection.
          closeQuietly(is);
          closeQuietly(dos);
          if (conn != null) {
            conn.disconnect();
          }
        }
        return result;
    }

	/**
	 * Same request as uploadFileWithProgress without the MAC-address and clean-id fields or
	 * progress messages; it returns the response text, "2003" when encrypt returns false, or null
	 * on any exception.
	 */
	public static String uploadFile(String actionUrl, String deviceUserId,
			String deviceKey, File file) throws IOException, NoSuchAlgorithmException {
		String result = null;
		
		file.length();
		long length = 0;
		InputStream is = null;
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		try {
			String newfileName = file.getName();
			String BOUNDARY = UUID.randomUUID().toString(); // boundary
			String PREFIX = "--", LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data"; // form-data

			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(15 * 1000);
			conn.setDoInput(true); // from input
			conn.setDoOutput(true); // to output
			conn.setUseCaches(false); // cannot use cache
			conn.setRequestMethod("POST"); // POST method
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("enctype", "multipart/form-data");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);

			dos = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			
			String userId_Content_Disposition = "Content-Disposition: form-data; name=\"" + userIdKey +
								"\"" + LINE_END;
				String userId_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
				String userId_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
	            
	            String checkFlag_Content_Disposition = "Content-Disposition: form-data; name=\"" + checkFlagKey +
	                     "\"" + LINE_END;
	            String checkFlag_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
	            String checkFlag_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
	            
	            String byteEncryptionSupport_Content_Disposition = "Content-Disposition: form-data; name=\"" + byteEncryptionSupportKey +
	                       "\"" + LINE_END;
	            String byteEncryptionSupport_Content_Type = "Content-Type: text/plain; charset=" + "UTF-8" + LINE_END;
	            String byteEncryptionSupport_Content_Transfer_Encoding = "Content-Transfer-Encoding: 8bit" + LINE_END;
	            
	            String deviceKeyStr=RequestSigner.sign(deviceUserId, deviceKey);

			//拼接用户id参数    唯一标示（userid）
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append(userId_Content_Disposition);
			sb.append(userId_Content_Type);
			sb.append(userId_Content_Transfer_Encoding);
			sb.append(LINE_END);
			sb.append(deviceUserId);
			sb.append(LINE_END);

			//拼接checkFlag参数
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append(checkFlag_Content_Disposition);
			sb.append(checkFlag_Content_Type); // 此处的ContentType不同于 Content-Disposition
			sb.append(checkFlag_Content_Transfer_Encoding);
			sb.append(LINE_END);
			// As in the progress variant, CHECK_FLAG carries the raw deviceKey.
			sb.append(deviceKey);
			sb.append(LINE_END);

			//拼接是否字节加密参数
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append(byteEncryptionSupport_Content_Disposition);
			sb.append(byteEncryptionSupport_Content_Type); // 此处的ContentType不同于 Content-Disposition
			sb.append(byteEncryptionSupport_Content_Transfer_Encoding);
			sb.append(LINE_END);
			// The signed string goes under the byte-encryption-support field name.
			sb.append(deviceKeyStr);
			sb.append(LINE_END);

			StringBuilder sb1 = new StringBuilder();
			
			String filePara_Content_Disposition = "Content-Disposition: form-data; name=\"" + uploadFileKey +
					"\"; filename=\"" + newfileName + "\"" + LINE_END;
				String filePara_Content_Type = "Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END;
			sb1.append(PREFIX);
			sb1.append(BOUNDARY);
			sb1.append(LINE_END);
			sb1.append(filePara_Content_Disposition);
			sb1.append(filePara_Content_Type);
			sb1.append(LINE_END);
			// 将前面组装好的参数和header等信息写入输出流

			dos.write(sb.toString().getBytes());
			
			dos.write(sb1.toString().getBytes());

			is = new FileInputStream(file);
			// As in uploadFileWithProgress: when encrypt returns false nothing more is written, no
			// response is read, and the method returns "2003".
			if (!StreamCipher.encrypt(is, dos, RequestSigner.deriveKey(deviceUserId, deviceKey))) {
				return "2003";
			}

			// 使用buffer上传文件

			int bytesAvailable = is.available();
			// The buffer cap here is 10240 bytes, and length only feeds the log line below.
			int maxBufferSize = 10240;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);

			byte[] buffer = new byte[bufferSize];

			int len = 0;
			len = is.read(buffer, 0, bufferSize);//read，write

			while (len > 0) {
				dos.write(buffer, 0, len);

				length = length + bufferSize;
				Log.e("上传进度","length"+ length);

				bytesAvailable = is.available();
				  bufferSize = Math.min(bytesAvailable, maxBufferSize);

				len = is.read(buffer, 0, bufferSize);
			}

			// 如果是全部读写，可以利用如下方法进行读写

			byte[] buf = new byte[1024];
			// Drains whatever the available-sized loop left, so the whole remaining file is
			// written.
			while (true) {
				int nRead = is.read(buf);
				if (nRead == -1)
					break;
				dos.write(buf, 0, nRead);
			}
			is.close();
			dos.write(LINE_END.getBytes());
			byte[] end_data1 = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end_data1);
			dos.flush();
			dos.close();
			/**
			* 获取响应码 200=成功 当响应成功，获取响应的流
			*/
			int res = conn.getResponseCode();
			// For error statuses this call throws, and the catch returns null.
			InputStream input = conn.getInputStream();

			InputStreamReader isr = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(isr); // Buffer
			result = "";
			String readLine3;

			// Lines are concatenated without separators into the returned string.
			while ((readLine3 = br.readLine()) != null) {
				result += readLine3;
			}
			if (res == 200) {
				int ch1;
				StringBuilder sb2 = new StringBuilder();
				while ((ch1 = input.read()) != -1) {
					sb2.append((char) ch1);

				}
				sb2.setLength(0);
				sb2.delete(0, sb2.length());
			}
			conn.disconnect();
			isr.close();
			br.close();

		} catch (Exception e) {
			Log.e("ExceptionfileUpload", e.toString());
			result = null;
		} finally {
			// This runs after the early "2003" return as well, so the file stream, request stream
			// and connection are released on every path.
			closeQuietly(is);
			closeQuietly(dos);
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return result;
	}
}
