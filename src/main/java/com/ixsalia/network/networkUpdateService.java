/*
 * Android service that checks connectivity on each start and either runs a RequestTask on a new
 * thread or broadcasts a "-1" status on "lq.connection" and stops itself. Its helpers form the
 * request pipeline: buildParams turns the start intent's extras into a JSON object, encrypts it
 * and wraps it as one form field, and postForm sends such fields and returns the flattened
 * response text. Other helpers zip and upload database files, download and unzip archives, and
 * name temporary files from one shared counter. Paths, the last intent and the service type live
 * in static fields, so every caller sees the values from the latest onCreate and onStart.
 */
package com.ixsalia.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.crypto.Encryptor;
import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.FileZipper;
import com.ixsalia.milestone.R;
import com.ixsalia.transfer.FileDownloader;
import com.ixsalia.transfer.FileUploader;
import com.ixsalia.util.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class networkUpdateService extends Service {
	public static String lastResult = "";
	private final IBinder binder = new LocalBinder();
	/**
	 * Set from the SERVICE_TYPE extra on each start and echoed back in the no-network broadcast;
	 * being static, a later start replaces it for every reader.
	 */
	static int serviceType;
	/**
	 * Passed to FileDownloader in downloadAndExtract so download progress is reported through it.
	 */
	Handler handler = new MessageLogHandler(this);
	static String returnKey = "SERVICE_RETURN", returnValueKey = "SERVICE_RETURN_VALUE";
	static String apkType = "APK";
	/** 安卓系统下文件默认存放在/data/data下 */
	static String dataDirPath = "", logFilePath = "";
	/**
	 * Reset to "0" on each start and set to "-1" when no network is found; resultValue is
	 * broadcast alongside it.
	 */
	String status = "0", resultValue = "";
	static Intent lastIntent = null;
	/**
	 * Shared by nextUploadFileName and nextDownloadSuffix, so both draw numbers from one sequence.
	 */
	static int fileSequence = 0;

	/**
	 * Copies the start intent's extras into a JSON object, encrypts its text with Encryptor and
	 * returns it as the single sCode_Verify form field, plus a token field when
	 * NetworkConstants.USE_TOKEN is set. Any exception, such as a non-numeric nUser_ID reaching
	 * Long.parseLong, makes it return null instead of a partial list.
	 */
	List<NameValuePair> buildParams(Intent aIntent, String aErrorMessage) {
		Bundle bundle = aIntent.getExtras();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			JSONObject data = new JSONObject();
			data.put(NetworkConstants.sType, null);
			// The type is stored as text, so an int extra of 2 becomes "2".
			data.put(NetworkConstants.sType, "" + bundle.getInt(NetworkConstants.sType));
			data.put(NetworkConstants.nShop_ID, bundle.getString(NetworkConstants.nShop_ID));

			data.put(NetworkConstants.nUser_ID, bundle.getString(NetworkConstants.nUser_ID));
			data.put(NetworkConstants.DeviceUniqueID, bundle.getString(NetworkConstants.DeviceUniqueID));
			data.put(NetworkConstants.nTimeStamp, bundle.getString(NetworkConstants.nTimeStamp));

			// The random string is seeded from the user ID, so nUser_ID must be a decimal long.
			String uniqueID = generateUniqueId(Long.parseLong(bundle.getString(NetworkConstants.nUser_ID)));
			data.put(NetworkConstants.sRandom_str, uniqueID);

			data.put(NetworkConstants.sPassword, bundle.getString(NetworkConstants.sPassword));

			// uploadFileName is static; UploadTask.upload sets it to the customer ID plus
			// ".upload", so this reads whichever value was set last.
			data.put(NetworkConstants.sResultFile, NetworkConstants.uploadFileName);
			data.put(NetworkConstants.nRange_Start, bundle.getString(NetworkConstants.nRange_Start));
			data.put(NetworkConstants.nRange_End, bundle.getString(NetworkConstants.nRange_End));

			data.put(NetworkConstants.sMobile_Number, bundle.getString(NetworkConstants.sMobile_Number));

			data.put(NetworkConstants.nTemp_ID, this.getString(R.string.nDbTemplateID));

			// These keys were set above; a JSONObject holds one value per key, so each later put
			// replaces the earlier value.
			data.put(NetworkConstants.nUser_ID, bundle.getString(NetworkConstants.nUser_ID));
			data.put(NetworkConstants.sMobile_Number, bundle.getString(NetworkConstants.sMobile_Number));
			data.put(NetworkConstants.sPassword, bundle.getString(NetworkConstants.sPassword));
			data.put(NetworkConstants.sSign, NetworkConstants.channelVersion);
			// The error text travels in the sTablename slot, with null sent as an empty string.
			data.put(NetworkConstants.sTablename, aErrorMessage==null?"":aErrorMessage);
			data.put(NetworkConstants.DeviceUniqueID, bundle.getString(NetworkConstants.DeviceUniqueID));

			System.out.println(data.length());
			String content = Encryptor.encrypt(data.toString().getBytes());
			System.out.println(content);
			// Only the encrypted text is sent; none of the plain fields appear as form parameters.
			params.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, content));

			if (NetworkConstants.USE_TOKEN) {
				params.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN, NetworkConstants.createToken()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return params;
	}

	static void logError(String aMessage) {
		Log.e("", aMessage);
	}
	
	/**
	 * Appends the message and a newline by seeking a RandomAccessFile to the current length,
	 * creating the file first if needed; the text is encoded with the platform default charset,
	 * and errors are only logged, so callers never learn whether the line was written.
	 */
	public static void appendToFile(String aMessage, String aPath)
	{
		String message = aMessage + "\n";
		
		try
		{
			File file = new File(aPath);
			
			if (!file.exists())
			{
				Log.d("TestFile", "Create the file:" + aPath);
				file.createNewFile();
			}
			
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			long fileLength = file.length();
			randomFile.seek(fileLength);
			randomFile.write(message.getBytes());
			randomFile.close();
		}
		catch(Exception e)
		{
			Log.e("TestFile", "Error on write File.");
		}
	}

	/**
	 * Compresses the file into a sibling named with zipSuffix, uploads that archive to
	 * uploadFileUrl and returns true only when the server answers exactly "1". An IOException or
	 * NoSuchAlgorithmException leaves the result empty, so it counts as failure, and a failed zip
	 * skips the upload.
	 */
	final boolean uploadLocalZip(String aLocalFileName, String aShopID, String aAuthToken)
	{
		boolean result = false;
		Log.e("sLocalFileName", aLocalFileName);
		
		if (new FileZipper(this, aLocalFileName, aLocalFileName + NetworkConstants.zipSuffix, "", FileZipper.COMPRESS_DB).succeeded)
		{
			String uploadResult = "";
			try {
				uploadResult = FileUploader.uploadFile(NetworkConstants.uploadFileUrl, aShopID, aAuthToken, new File(aLocalFileName + NetworkConstants.zipSuffix));
			} catch (IOException e) {
				
				e.printStackTrace();
				Log.e("sLocalFileNameIOException", e.toString());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				Log.e("sLocalFileNameNoSuchAlgorithmException", e.toString());
			}
			if (uploadResult != null && uploadResult.equals("1"))
			{
				result = true;
				Log.e("", "zip and upload success");
			}
			else
			{
				Log.e("", "upload failed");
			}
		}
		else
			Log.e("", "zip failed");
		
		return result;
	}
	
	/**
	 * Same zip-and-upload steps as uploadLocalZip, but it first builds the upload database when
	 * dbPathName occurs in the path after its first character; because the test is indexOf > 0, a
	 * path that starts with dbPathName does not trigger it.
	 */
	final boolean uploadLocalZipAndNotify(String aLocalFileName, String aShopID, String aAuthToken)
	{
		boolean result = false;
		if (aLocalFileName.indexOf(NetworkConstants.dbPathName) > 0)
		{
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			dbHelper.createUploadDb(this, NetworkConstants.dbPathName, null);
			dbHelper.close();
		}
		if (new FileZipper(this, aLocalFileName, aLocalFileName + NetworkConstants.zipSuffix, "", FileZipper.COMPRESS_DB).succeeded)
		{
			String uploadResult = "";
			try {
				uploadResult = FileUploader.uploadFile(NetworkConstants.uploadFileUrl, aShopID,  aAuthToken,new File(aLocalFileName + NetworkConstants.zipSuffix));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
			if (uploadResult != null && uploadResult.equals("1"))
			{
				result = true;
				Log.e("", "zip and upload success");
			}
			else
			{
				Log.e("", "upload failed");
			}
		}
		else
			Log.e("", "zip failed");
		return result;
	}

	/**
	 * Copies the app database to aFileName, records a session for it with downloadTag, then
	 * uploads the data directory plus aFileName and returns DatabaseManager's result; the steps
	 * run in that order.
	 */
	boolean exportAndUpload(String aFileName, String aShopID, String aAuthToken) {
		String dataDir = getApplicationInfo().dataDir + "/";
		new DatabaseManager(this).copyDatabase("/ixsalia.db", aFileName);
		DatabaseManager.createSession(this, aFileName, NetworkConstants.dbPathName, NetworkConstants.downloadTag);
		return DatabaseManager.uploadFile(dataDir + aFileName, NetworkConstants.DB_UPLOAD_URL, aShopID, aAuthToken);
	}

	/**
	 * Wraps before incrementing, so numbers run 1 to 1001: at 1000 the next name is upload_1001,
	 * and the call after that resets to 0 and returns upload_1.
	 */
	static String nextUploadFileName() {
		if (fileSequence > 1000) {
			fileSequence = 0;
		}
		fileSequence++;
		return "upload_" + fileSequence + "";
	}

	/**
	 * Uses the same counter and wrap as nextUploadFileName, so each call here also advances upload
	 * names; a counter of 4 gives "_5.download".
	 */
	static String nextDownloadSuffix() {
		if (fileSequence > 1000) {
			fileSequence = 0;
		}
		fileSequence++;
		return "_" + fileSequence + ".download";
	}

	/**
	 * Fetches the archive into aSaveDir as aNewDbName plus zipSuffix and unpacks it beside the
	 * archive with aKey, returning true only if both steps succeed. aSaveDir is joined by plain
	 * concatenation, so it needs a trailing separator. Any exception, including a non-numeric file
	 * ID, is caught and gives false.
	 */
	final boolean downloadAndExtract(String aFileID, String aSaveDir, String aNewDbName, String aKey) {
		String zipFile = aNewDbName + NetworkConstants.zipSuffix;
		String uniqueID, url;
		boolean sign = true;

		try {
			// 请求APK时不生成UNIQUE_ID，也不附加签名
			if (aFileID.equals("APK")) {
				sign = false;
				uniqueID = "";
				url = NetworkConstants.downloadFileUrl + "?" + NetworkConstants.nUser_ID + "=" + aFileID + "&" + NetworkConstants.sRandom_str + "=" + "null";
			} else {
				// Other IDs must parse as a long; the same random string goes into the URL, the
				// signature and the downloader call.
				uniqueID = generateUniqueId(Long.parseLong(aFileID));
				url = NetworkConstants.downloadFileUrl + "?" + NetworkConstants.nUser_ID + "=" + aFileID + "&" + NetworkConstants.sRandom_str + "=" + uniqueID + "&" + NetworkConstants.sSign + "=" + RequestSigner.sign(aFileID, uniqueID);
			}

			if (FileDownloader.downloadWithProgress(handler, url, aSaveDir, zipFile, aFileID, uniqueID, sign)) {
				// Extraction reads the archive from the same directory-plus-name path the download
				// wrote to.
				if (new FileZipper(this, aSaveDir + aNewDbName + NetworkConstants.zipSuffix, aSaveDir + aNewDbName, aKey, FileZipper.DECOMPRESS).succeeded) {
					Log.e("", "download and extraction success");
					return true;
				} else {
					Log.e("", "extraction failed");
				}
			} else {
				Log.e("", "download failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Joins the current time plus a random 0 to 999 ms offset with the absolute rounded tangent of
	 * the seed. Example: seed 1 gives tan 1.557, rounded to 2; with time 5000 and offset 250 the
	 * result is "52502". The two parts are joined as text with no separator.
	 */
	static String generateUniqueId(long seed) {
		long result = Math.abs(Math.round(Math.tan(seed)));

		long time = System.currentTimeMillis();
		long part2 = time + (long) (Math.random() * 1e3);

		return "" + part2 + result;
	}

	/**
	 * Sends params as a URL-encoded form POST through a new DefaultHttpClient and returns the body
	 * trimmed with every CR and LF removed, so " 1\r\n" becomes "1". Timeout, protocol and I/O
	 * errors are printed and leave the empty string; the finally block shuts the connection
	 * manager down on every path.
	 */
	static String postForm(String url, List<NameValuePair> params) {
		HttpClient client = new DefaultHttpClient();
		String get = "";
		HttpPost request = new HttpPost(url);
		try {
			// 设置请求参数项
			request.setEntity(new UrlEncodedFormEntity(params));
			// 执行请求返回相应
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			// 获得响应信息
			get = EntityUtils.toString(entity).trim().replace("\r", "").replace("\n", "");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return get;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.e("", "onBind()");
		return binder;
	}

	@Override
	public void onCreate() {
		Log.e("", "onCreate()");
		dataDirPath = this.getApplicationInfo().dataDir + "/";
		logFilePath = dataDirPath + "log.txt";
	}

	@Override
	public void onDestroy() {
		Log.e("", "onDestroy()");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		lastIntent = intent;
		if (intent == null) {
			Log.e("", "networkUpdateService, onStart(), the intent is NULL.");
			return;
		}
		// The extras must exist; a missing SERVICE_TYPE reads as 0.
		serviceType = lastIntent.getExtras().getInt("SERVICE_TYPE");

		status = "0";

		// 判断当前手机是否已联网
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// 网络已连接
		if (info != null && info.isConnected()) {
			// RequestTask runs on its own thread, so onStart returns at once.
			new Thread(new RequestTask(this)).start();
		}
		// 网络断了，访问不了
		else {
			Toast.makeText(this, getString(R.string.nus_network_disconnect), Toast.LENGTH_SHORT).show();
			status = "-1";
			// Receivers on "lq.connection" get the service type, status "-1" and the current
			// resultValue before the service stops itself.
			Intent aIntent = new Intent("lq.connection");
			aIntent.putExtra(NetworkConstants.sType, "" + serviceType);
			aIntent.putExtra(networkUpdateService.returnKey, status);
			aIntent.putExtra(networkUpdateService.returnValueKey, resultValue);
			sendBroadcast(aIntent);
			// 既没有网络连接，停掉该服务
			stopSelf();
		}
	}

	public final class LocalBinder extends Binder {
	}
}
