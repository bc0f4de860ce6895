/*
 * Runs one network request on a worker thread, chosen by the integer SERVICE_TYPE extra of the
 * intent given to the constructor, and then broadcasts an "lq.connection" intent carrying the
 * service type, a result code and result data. Upload types export local tables into an upload
 * database and read back its part files with UploadRecordReader. They zip and upload each part,
 * then post an encrypted parameter form for it. Download types post the form and, when the reply
 * is "1", fetch a zip, extract it, and replace or merge the local database. The constructor sets
 * static state (the intent, data directory and log path) that run() and buildParams read, and
 * run() sets static NetworkConstants file names before it calls buildParams.
 */
package com.ixsalia.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.transfer.FileDownloader;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.milestone.FileZipper;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.DatabaseManager;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.NetworkUtils;
import com.ixsalia.db.UploadRecordReader;
import com.ixsalia.crypto.Encryptor;
import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.transfer.FileUploader;
import com.ixsalia.ui.main201404.b.PhotoFiles;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUpdateService extends Thread {

	/**
	 * Static, so it is shared by all instances: each constructor overwrites it, and every run()
	 * reads whichever intent was stored last.
	 */
	private static Intent serviceIntent = null;
	/**
	 * Extra key under which the final broadcast carries resultCode.
	 */
	private static String returnKey = "SERVICE_RETURN";
	/**
	 * Extra key under which the final broadcast carries resultData.
	 */
	private static String returnValueKey = "SERVICE_RETURN_VALUE";
	/**
	 * Passed as the server file name to downloadAndExtract, where the exact value "APK" selects
	 * the unsigned download URL.
	 */
	private static String apkType = "APK";
	/**
	 * Last server reply stored by run(); it is public and static, so it outlives the instance.
	 */
	public static String postResult = "";
	private Context context;
	/**
	 * Broadcast result. "1" means success; "0" and negative values are failures whose meaning
	 * depends on the case. It is a string because case 5 passes the raw server reply through as
	 * the code.
	 */
	private String resultCode = "0";
	/**
	 * Only case 10 assigns a value here; every other case broadcasts the existing value, which
	 * starts as "".
	 */
	private String resultData = "";
	/**
	 * Ends with "/" so that later concatenations such as dataDir + dbPathName form a file path
	 * directly.
	 */
	private static String dataDir = "";
	/**
	 * File that case 13 appends each server reply to.
	 */
	private static String logPath = "";
	/**
	 * Static copy of the SERVICE_TYPE extra, read again in both the offline path and the final
	 * broadcast.
	 */
	private static int serviceType;
	/**
	 * Forwarded to FileUploader.uploadFileWithProgress by case 15 for progress reporting.
	 */
	private Handler handler;

	/**
	 * Only stores state. The request itself runs when the thread starts, in run().
	 */
	public NetworkUpdateService(Context context, Intent intent) {
		this.context = context;
		serviceIntent = intent;
		dataDir = context.getApplicationInfo().dataDir + "/";
		logPath = dataDir + "log.txt";
	}

	/**
	 * One counter shared by nextUploadName and nextDownloadName, so upload and download names come
	 * from a single sequence.
	 */
	private static int uploadCounter = 0;

	/**
	 * Wraps before incrementing: at 1000 the counter becomes 1001, and the following call resets
	 * it to 0 and then returns "upload_1". Names therefore run from upload_1 to upload_1001.
	 */
	private static String nextUploadName() {
		if (uploadCounter > 1000)
			uploadCounter = 0;
		uploadCounter++;
		return "upload_" + uploadCounter + "";
	}

	/**
	 * Uses the same counter as nextUploadName, so after "upload_5" the next download suffix is
	 * "_6.download". Case 14 prefixes the request id, giving for example "42_6.download".
	 */
	private static String nextDownloadName() {
		if (uploadCounter > 1000)
			uploadCounter = 0;
		uploadCounter++;
		return "_" + uploadCounter + ".download";
	}
	
	/**
	 * Builds the string from two parts: the current millisecond time plus a random 0 to 999,
	 * followed by the absolute rounded tangent of the id. For example, id 0 gives a tangent part
	 * of "0", appended to a time value such as 10002500. The output changes on every call, because
	 * of the clock and the random term.
	 */
	private static String generateToken(long requestId) {
		long token = Math.abs(Math.round(Math.tan(requestId)));
		long randomNum = System.currentTimeMillis()
				+ (long) (Math.random() * 1000L);
		return "" + randomNum + token;
	}

	/**
	 * Sends params as a form-url-encoded POST using a fresh client for each call. It returns the
	 * response body trimmed and stripped of CR and LF, so callers can compare it exactly with "1".
	 * Any exception while building or executing the request is only printed, and the method then
	 * returns "".
	 */
	private static String postForm(String url, List<NameValuePair> params) {
		long time_start1 = System.currentTimeMillis();
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		String sResult = "";
		try {
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(params);
			post.setEntity(p_entity);
			for (int i = 0; i < params.size(); i++) {
				Log.e("post_" + params.get(i).getName(), params.get(i)
						.getValue());
			}

			HttpResponse response = client.execute(post);

			sResult = EntityUtils.toString(response.getEntity()).trim()
					.replace("\r", "").replace("\n", "");

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so each call's connections are released before it
			// returns.
			client.getConnectionManager().shutdown();
		}
		long time_end = System.currentTimeMillis();
		Log.e("s_doPost_endtime-s_doPost_starttime", time_end - time_start1 + "");
		return sResult;
	}

	/**
	 * Gathers the intent extras and static NetworkConstants values into a JSONObject. It encrypts
	 * the JSON text with Encryptor.encrypt and sends it as the single sCode_Verify field, adding
	 * KEY_TOKEN when USE_TOKEN is set. The extras are re-read on every call, so a change such as
	 * case 15's putExtra of sType shows up in the next form. Any exception, for example a missing
	 * or non-numeric nUser_ID failing Long.parseLong, makes the method return null instead of a
	 * list.
	 */
	private List<NameValuePair> buildParams(Intent intent, String tableName) {
		Bundle bundle = intent.getExtras();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		try {
			JSONObject json = new JSONObject();
			json.put(NetworkConstants.sType, null);
			json.put(NetworkConstants.sType,
					"" + bundle.getInt(NetworkConstants.sType));
			json.put(NetworkConstants.nShop_ID,
					bundle.getString(NetworkConstants.nShop_ID));
			json.put(NetworkConstants.nUser_ID,
					bundle.getString(NetworkConstants.nUser_ID));
			json.put(NetworkConstants.DeviceUniqueID,
					bundle.getString(NetworkConstants.DeviceUniqueID));
			json.put(NetworkConstants.nTimeStamp,
					bundle.getString(NetworkConstants.nTimeStamp));
			// The user id doubles as the numeric seed for the random string.
			String requestId = bundle.getString(NetworkConstants.nUser_ID);
			String tokenStr = generateToken(Long.parseLong(requestId));
			json.put(NetworkConstants.sRandom_str, tokenStr);
			json.put(NetworkConstants.sPassword,
					bundle.getString(NetworkConstants.sPassword));
			// Reads the static upload name that run() sets for upload cases; the other cases send
			// whatever value an earlier run left there.
			json.put(NetworkConstants.sResultFile,
					NetworkConstants.uploadFileName);
			json.put(NetworkConstants.nRange_Start,
					bundle.getString(NetworkConstants.nRange_Start));
			json.put(NetworkConstants.nRange_End,
					bundle.getString(NetworkConstants.nRange_End));
			json.put(NetworkConstants.sMobile_Number,
					bundle.getString(NetworkConstants.sMobile_Number));
			json.put(NetworkConstants.nTemp_ID,
					context.getString(R.string.nDbTemplateID));
			json.put(NetworkConstants.sEmail_ID,
					bundle.getString(NetworkConstants.sEmail_ID));
			json.put(NetworkConstants.sOperation_ID,
					bundle.getString(NetworkConstants.sOperation_ID));
			json.put(NetworkConstants.nChannel_ID,
					bundle.getString(NetworkConstants.nChannel_ID));
			json.put(NetworkConstants.sSign, NetworkConstants.channelVersion);

			// Replacing null with "" keeps the sTablename key in the JSON, because org.json's put
			// with a null value removes the key instead.
			if (tableName == null) {
				tableName = "";
			}

			json.put(NetworkConstants.sTablename, tableName);
			json.put(NetworkConstants.DeviceUniqueID,
					bundle.getString(NetworkConstants.DeviceUniqueID));
			System.out.println(json.length());
			byte[] bytesOfMessage = json.toString().getBytes();
			// The whole parameter set travels only in encrypted form, as one form field.
			String sEncryptedData = Encryptor.encrypt(bytesOfMessage);
			System.out.println(sEncryptedData);
			params.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, sEncryptedData));

			if (NetworkConstants.USE_TOKEN) {
				params.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN,
						NetworkConstants.createToken()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}

		return params;

	}

	/**
	 * Zips the file to the same path plus zipSuffix and uploads it with a part index, part total,
	 * the device MAC address and the latest operation time from ServerSyncSetting. It succeeds
	 * only if the upload reply is exactly "1". run() passes a generateToken value as customerId.
	 */
	private boolean zipAndUploadWithProgress(Handler handler,
			String sLocalFileName, String sServerFileName, String customerId,
			int nUploadingIndex, int nTotalCount) {
		boolean bResult;

		// if prepare a zip file failed, return false.
		Log.e("sLocalFileName", sLocalFileName);
		FileZipper fileZipper = new FileZipper(context, sLocalFileName,
				sLocalFileName + NetworkConstants.zipSuffix, "",
				FileZipper.COMPRESS_DB);
		// If zipping fails, the method stops before trying any upload.
		if (!fileZipper.succeeded) {
			Log.e("", "zip failed");
			return false;
		}
		// Points at the path FileZipper was told to write, derived with the same suffix rule.
		File file = new File(sLocalFileName + NetworkConstants.zipSuffix);
		String sResult = "";
		try {
			ServerSyncSetting myShopSetting;
			myShopSetting = new ServerSyncSetting(context);
			sResult = FileUploader.uploadFileWithProgress(handler,
					NetworkConstants.uploadFileUrl, sServerFileName, customerId,
					file, nUploadingIndex, nTotalCount, NetworkUtils
							.getMacAddress(context), myShopSetting
							.getLatestOperationTime("sFieldName"));
		} catch (IOException e) {

			e.printStackTrace();
			Log.e("sLocalFileNameIOException", e.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e("sLocalFileNameNoSuchAlgorithmException", e.toString());
		}

		// A null reply, an empty reply left by a caught exception, or any text other than "1" all
		// count as failure.
		if (sResult != null && sResult.equals("1")) {
			Log.e("", "zip and upload success");
			bResult = true;
		} else {
			Log.e("", "upload failed");
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Same zip-then-upload sequence as zipAndUploadWithProgress, but uses FileUploader.uploadFile
	 * with no progress handler, part counts or device details.
	 */
	private boolean zipAndUpload(String sLocalFileName, String sServerFileName,
			String customerId) {
		boolean bResult;

		// if prepare a zip file failed, return false.
		Log.e("sLocalFileName", sLocalFileName);
		FileZipper fileZipper = new FileZipper(context, sLocalFileName,
				sLocalFileName + NetworkConstants.zipSuffix, "",
				FileZipper.COMPRESS_DB);
		if (!fileZipper.succeeded) {
			Log.e("", "zip failed");
			return false;
		}
		File file = new File(sLocalFileName + NetworkConstants.zipSuffix);
		String sResult = "";
		try {
			sResult = FileUploader.uploadFile(NetworkConstants.uploadFileUrl,
					sServerFileName, customerId, file);
		} catch (IOException e) {

			e.printStackTrace();
			Log.e("sLocalFileNameIOException", e.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e("sLocalFileNameNoSuchAlgorithmException", e.toString());
		}

		if (sResult != null && sResult.equals("1")) {
			Log.e("", "zip and upload success");
			bResult = true;
		} else {
			Log.e("", "upload failed");
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Before zipping, it rebuilds the upload database with all tables (a null table array) when
	 * the path contains dbPathName after its first character. Case 11 passes dataDir + dbPathName,
	 * where the directory prefix makes indexOf positive. The success rule is the same "1" reply
	 * check used by the other upload helpers.
	 */
	private boolean zipAndUploadSimple(String sLocalFileName,
			String sServerFileName, String customerId) {
		boolean bResult;

		if (sLocalFileName.indexOf(NetworkConstants.dbPathName) > 0) {
			DatabaseHelper databaseHelp = new DatabaseHelper(context);
			databaseHelp.createUploadDb(context,
					NetworkConstants.dbPathName, null);
			databaseHelp.close();
		}

		// if prepare a zip file failed, return false.
		FileZipper fileZipper = new FileZipper(context, sLocalFileName,
				sLocalFileName + NetworkConstants.zipSuffix, "",
				FileZipper.COMPRESS_DB);
		if (!fileZipper.succeeded) {
			Log.e("", "zip failed");
			return false;
		}

		// try to upload the database.
		File file = new File(sLocalFileName + NetworkConstants.zipSuffix);
		String sResult = "";
		try {
			sResult = FileUploader.uploadFile(NetworkConstants.uploadFileUrl,
					sServerFileName, customerId, file);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		if (sResult != null && sResult.equals("1")) {
			Log.e("", "zip and upload success");
			bResult = true;
		} else {
			Log.e("", "upload failed");
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Builds one of two download URLs. The name "APK" gives an unsigned URL. Any other name is
	 * parsed as a numeric request id, combined with a fresh token, and signed with
	 * RequestSigner.sign; a non-numeric name throws and ends in the outer catch with false. The
	 * zip is saved as sLocalFileName plus zipSuffix under sLocalPath and then decompressed. For
	 * example, id "42" with name "42.download" downloads "42.download" plus the suffix and
	 * extracts it to dataDir + "42.download".
	 */
	private boolean downloadAndExtract(String sServerFileName,
			String sLocalPath, String sLocalFileName, String sExtractPath) {
		String requestId = "";
		String token = "";
		String downloadUrl = "";
		boolean bResult;
		boolean useSign;
		try {
			if (sServerFileName.equals("APK")) {
				useSign = false;
				requestId = "";
				downloadUrl = NetworkConstants.downloadFileUrl + "?"
						+ NetworkConstants.nUser_ID + "="
						+ sServerFileName + "&" + NetworkConstants.sRandom_str
						+ "=null";
			} else {
				useSign = true;
				requestId = sServerFileName;
				token = generateToken(Long.parseLong(requestId));
				String sign = RequestSigner.sign(requestId, token);
				downloadUrl = NetworkConstants.downloadFileUrl + "?"
						+ NetworkConstants.nUser_ID + "=" + requestId + "&"
						+ NetworkConstants.sRandom_str + "=" + token + "&"
						+ NetworkConstants.sSign + "=" + sign;
			}

			// now try to download the file.
			if (!FileDownloader.downloadFile(downloadUrl, sLocalPath,
					sLocalFileName + NetworkConstants.zipSuffix,
					sServerFileName, token, useSign)) {
				Log.e("", "download failed");
				return false;
			}

			// now try to unzip the file.
			FileZipper fileZipper = new FileZipper(context, sLocalPath
					+ sLocalFileName + NetworkConstants.zipSuffix, sLocalPath
					+ sLocalFileName, sExtractPath, FileZipper.DECOMPRESS);
			// An extraction failure returns false even though the download itself succeeded.
			if (fileZipper.succeeded) {
				Log.e("", "download and extraction success");
				bResult = true;
			} else {
				Log.e("", "extraction failed");
				bResult = false;
			}

			return bResult;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Carries out the request given by the intent's SERVICE_TYPE and
	 * broadcasts the result.
	 */
	@Override
	public final void run() {
		// With no intent the thread exits without sending any broadcast.
		if (serviceIntent == null) {
			Log.e("", "networkUpdateService, onStart(), the intent is NULL.");
			return;
		}
		Bundle bundle = serviceIntent.getExtras();
		// The type is read before the network check so that the offline broadcast can report it.
		serviceType = bundle.getInt("SERVICE_TYPE");
		resultCode = "0";
		PhotoFiles myPhoto = new PhotoFiles(context);
		boolean blnIsNetOk = myPhoto.isNetworkAvailable();
		// When the network is unavailable, the thread broadcasts "-1" and posts the toast to the
		// main looper, because this worker thread has no Looper to show it on.
		if (!blnIsNetOk) {
			resultCode = "-1";

			Intent reportIntent = new Intent("lq.connection");
			reportIntent.putExtra(NetworkConstants.sType, ""
					+ serviceType);
			reportIntent.putExtra(returnKey, resultCode);
			reportIntent.putExtra(returnValueKey, resultData);
			context.sendBroadcast(reportIntent);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context,
							context.getString(R.string.nus_network_disconnect),
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		UploadRecordReader urr = new UploadRecordReader();

		Log.e("", "onStart()");

		// Reads the same extras again, so bundle and serviceType are unchanged from the first
		// read.
		bundle = serviceIntent.getExtras();
		serviceType = bundle.getInt("SERVICE_TYPE");
		String requestId = bundle.getString(NetworkConstants.nUser_ID);
		@SuppressWarnings("rawtypes")
		List nameValuePairs = new ArrayList();

		// An empty id leaves -1, which gives the default download name "-1.download"; otherwise
		// the name is the id plus ".download", such as "42.download".
		long lngRequestId = -1;
		if (!(requestId.equals("") || requestId.equals(null))) {
			lngRequestId = Long.parseLong(requestId);
		}

		// set the default download name for some service types, according to
		// the requestId.
		NetworkConstants.downloadFileName = lngRequestId + ".download";

		Log.e("", serviceType + "");
		// Any type without a case falls through to the final broadcast with resultCode "0".
		switch (serviceType) {
			case 1:
				// Must be set before buildParams, which copies it into the sResultFile field of
				// each form.
				NetworkConstants.uploadFileName = lngRequestId + ".upload";
				
				DatabaseHelper dbHelper = new DatabaseHelper(context);

				String[] sArray;

				// The arrayKey extra chooses which tables go into the upload database; when it is
				// absent, createUploadDb receives null.
				sArray = bundle.getStringArray(NetworkConstants.arrayKey);
				if (sArray != null) {
					dbHelper.createUploadDb(context,
							NetworkConstants.dbPathName, sArray);
				} else {
					dbHelper.createUploadDb(context,
							NetworkConstants.dbPathName, null);
				}
				dbHelper.close();
				
				// Each map in the list describes one part file, with its local "FileName" and the
				// "TableName" that is sent in its form.
				ArrayList<HashMap<String, String>> list = urr.readUploadFiles(
						context.getApplicationContext(), dataDir
								+ NetworkConstants.dbPathName);

				// For each part, the file is uploaded before the form describing it is posted, and
				// the first failure sets "-1" and ends the loop. An empty list leaves "0", so
				// nothing is marked as uploaded.
				int nTotal = list.size();
				for (int i = 0; i < nTotal; i++) {
					String sDbLocalFileName = list.get(i).get("FileName");
					String sTableName = list.get(i).get("TableName");

					resultCode = "0";
					nameValuePairs = buildParams(serviceIntent, sTableName);

					if (!zipAndUpload(sDbLocalFileName, requestId,
							generateToken(lngRequestId))) {
						resultCode = "-1";
						break;
					}

					postResult = postForm(NetworkConstants.postUrl,
							nameValuePairs);
					if (!postResult.equals("1")) {
						resultCode = "-1";
						break;
					} else {
						resultCode = "1";
					}
				}
				// Records are marked uploaded only when every part got "1". If marking fails, the
				// result drops back to "0".
				if (resultCode.equals("1")) {
					dbHelper = new DatabaseHelper(context);

					boolean ok = dbHelper.markAllUploaded();
					dbHelper.close();

					if (!ok) {
						resultCode = "0";
					}
				}
				break;
			// Posts the form; on "1", downloads the default-named file and replaces the local
			// database with it.
			case 2:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// 1. Post the request.
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				// Any reply other than "1" leaves the result at "0".
				if (postResult.equals("1")) {
					// 2. download dbFile.
					NetworkConstants.downloadTag = "download";
					boolean ok = false;
					ok = downloadAndExtract(requestId, dataDir,
							NetworkConstants.downloadFileName,
							NetworkConstants.downloadTag);

					// 3. replace local db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.replaceDatabase(dataDir
								+ NetworkConstants.downloadFileName);
					}

					// 4. determine the operation result
					if (ok) {
						resultCode = "1";
					}
				}
				break;
			// Types 3, 6, 7, 8 and 9 share the post, download and replace sequence of case 2, and
			// this path also closes the helper.
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// 1. Post the request.
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.equals("1")) {
					// 2. download dbFile.
					NetworkConstants.downloadTag = "download";
					boolean ok = false;
					ok = downloadAndExtract(requestId, dataDir,
							NetworkConstants.downloadFileName,
							NetworkConstants.downloadTag);

					// 3. replace local db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.replaceDatabase(dataDir
								+ NetworkConstants.downloadFileName);
						dbh.close();
					}

					// 4. determine the operation result
					if (ok) {
						resultCode = "1";
					}
				}
				break;
			// Like case 2 but merges the download instead of replacing the database. The result is
			// "-1" if the post reply is not "1". A failed download first sets "-1", but the later
			// check overwrites it with "0", so a failed download and a failed merge both end as
			// "0".
			case 4:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// 1. Post the request.
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.equals("1")) {
					// 2. download dbFile.
					NetworkConstants.downloadTag = "download";
					boolean ok = false;
					ok = downloadAndExtract(
							requestId, dataDir,
							NetworkConstants.downloadFileName,
							NetworkConstants.downloadTag);

					// 3. merge the downloaded db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.mergeDatabase(dataDir
								+ NetworkConstants.downloadFileName);
						dbh.close();
					} else {
						resultCode = "-1";
					}

					// 4. determine the operation result
					if (ok) {
						resultCode = "1";
					} else {
						resultCode = "0";
					}
				} else {
					resultCode = "-1";
				}
				break;
			// The server reply itself becomes the result code, so a failed post broadcasts "".
			case 5:
				long lngUploadId = Long.parseLong(bundle
						.getString(NetworkConstants.nUser_ID));
				NetworkConstants.uploadFileName = lngUploadId + ".upload";
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// the server reply is the result code itself.
				resultCode = postForm(NetworkConstants.postUrl, nameValuePairs);
				break;
			// Any non-empty reply other than "0" counts as success, and the reply travels to
			// listeners as resultData.
			case 10:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.length() > 0 && !postResult.equals("0")) {
					resultCode = "1";
					resultData = postResult;
				}
				break;
			// Backs up the whole upload database and then installs a new APK. A first post reply
			// other than "1" breaks out with "0". After a successful upload, the form is posted
			// again with table name "13", and a "1" reply posts the backup notification. Only then
			// is the APK downloaded and its installer started.
			case 11:
				// A single Notification object and one notification id are reused, so each notify
				// replaces the previous message rather than adding a new one.
				Notification notification = new Notification();
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				PendingIntent pendingIntent = null;
				Intent intent = new Intent();
				resultCode = "0";

				nameValuePairs = buildParams(serviceIntent, null);
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.equals("1")) {
					NetworkConstants.uploadFileName = lngRequestId + ".upload";
				} else {
					break;
				}

				boolean success = zipAndUploadSimple(dataDir
						+ NetworkConstants.dbPathName, requestId, generateToken(lngRequestId));
				// The result stays "0" if the upload or the second post fails, because the APK
				// step is skipped.
				resultCode = "0";
				if (success) {
					nameValuePairs = buildParams(serviceIntent, "13");
					postResult = postForm(NetworkConstants.postUrl,
							nameValuePairs);
					if (postResult.equals("1")) {
						notification.icon = R.drawable.icon_ixsalia;
						notification.tickerText = context
								.getString(R.string.nus_backup);
						intent.setClass(context, StartScreen.class);
						pendingIntent = PendingIntent.getActivity(context, 0,
								intent, 0);
						notification.setLatestEventInfo(context, context
								.getString(R.string.nus_noti_title), context
								.getString(R.string.nus_backup_data),
								pendingIntent);
						nm.notify(NetworkConstants.notificationId, notification);
					} else {
						success = false;
					}
				}

				if (success) {
					notification.tickerText = context
							.getString(R.string.nus_download_apk);
					notification.setLatestEventInfo(context, context
							.getString(R.string.nus_noti_title),
							context.getString(R.string.nus_download_apk),
							pendingIntent);

					NotificationManager myNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					myNotificationManager.notify(
							NetworkConstants.notificationId, notification);
					// The APK is downloaded to and extracted in the app's own data directory.
					String sdDir = dataDir;
					String sLocalFileName = NetworkConstants.apkFileName;
					if (downloadAndExtract(apkType, sdDir, sLocalFileName,
							"apk")) {
						String sDbFilePath = context.getApplicationInfo().dataDir
								+ "/ixsalia.db";
						// The local ixsalia.db file is removed before the installer starts.
						File sDBFile = new File(sDbFilePath);
						if (sDBFile.exists()) {
							sDBFile.delete();
						}
						String sApkFilePath = sdDir + sLocalFileName;
						new File(sApkFilePath).setReadable(true, false);
						Intent installIntent = new Intent(
								"android.intent.action.VIEW");
						installIntent.setDataAndType(
								Uri.parse("file://" + sApkFilePath),
								"application/vnd.android.package-archive");
						// Starting an activity from a non-Activity context requires the NEW_TASK
						// flag.
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(installIntent);

						notification.tickerText = context
								.getString(R.string.upgrading_apk_noti);
						pendingIntent = PendingIntent.getActivity(context, 0,
								installIntent, 0);
						notification.setLatestEventInfo(context, context
								.getString(R.string.nus_noti_title), context
								.getString(R.string.nus_download_finished),
								pendingIntent);
						myNotificationManager.notify(
								NetworkConstants.notificationId, notification);

						resultCode = "1";
					} else {
						// A failed APK download removes the progress notification and reports
						// "-1".
						NotificationManager nm1 = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						nm1.cancel(NetworkConstants.notificationId);
						resultCode = "-1";
					}
				}
				break;
			// Exports the fixed NetworkConstants.backupTables and uploads each part the way case 1
			// does. An upload failure breaks the loop with "0", while a post reply other than "1"
			// gives "-1".
			case 12:
				String[] sBackupTables = NetworkConstants.backupTables;
				NetworkConstants.uploadFileName = lngRequestId + ".upload";
				buildParams(serviceIntent, null);

				dbHelper = new DatabaseHelper(context);
				dbHelper.createUploadDb(context, NetworkConstants.dbPathName,
						sBackupTables);
				dbHelper.close();

				list = urr.readUploadFiles(context.getApplicationContext(),
						dataDir + NetworkConstants.dbPathName);
				nTotal = list.size();
				for (int i = 0; i < nTotal; i++) {
					String sDbLocalFileName = list.get(i).get("FileName");
					String sTableName = list.get(i).get("TableName");

					resultCode = "0";
					nameValuePairs = buildParams(serviceIntent, sTableName);

					// a part that fails to upload ends the backup; nothing is marked uploaded.
					if (zipAndUpload(sDbLocalFileName, requestId,
							generateToken(lngRequestId))) {
						postResult = postForm(NetworkConstants.postUrl,
								nameValuePairs);
						if (!postResult.equals("1")) {
							resultCode = "-1";
							break;
						} else {
							resultCode = "1";
						}
					} else {
						break;
					}
				}
				if (resultCode.equals("1")) {
					dbHelper = new DatabaseHelper(context);
					// The -1, -1 range is passed when marking the backup tables as uploaded.
					boolean ok = dbHelper.markUploaded(sBackupTables, -1, -1);
					dbHelper.close();
					if (!ok) {
						resultCode = "0";
					}
				}
				break;
			// Incremental upload. Tables come from the comma-separated sTablename extra, and an
			// empty or absent value means null. The range bounds default to -1 when the extras are
			// absent. The export uses a fresh upload_N name, so each run writes its own upload
			// database.
			case 13:
				NetworkConstants.uploadFileName = lngRequestId + ".upload";
				
				String[] sArray78;

				String sLabel7 = bundle.getString(NetworkConstants.sTablename);
				if ((sLabel7 == null) || sLabel7.equals("")) {
					sArray78 = null;
				} else {
					sArray78 = sLabel7.split(",");
				}
				
				long nStart7 = -1;
				sLabel7 = bundle.getString(NetworkConstants.nRange_Start);
				if ((sLabel7 != null) && !sLabel7.equals("")) {// Start from the nStart7
					nStart7 = Long.parseLong(sLabel7);
				}
				
				long nEnd7 = -1;
				sLabel7 = bundle.getString(NetworkConstants.nRange_End);
				if ((sLabel7 != null) && !sLabel7.equals("")) {// End of the increment
					nEnd7 = Long.parseLong(sLabel7);
				}
				
				String sUploadName = nextUploadName();
				Log.e("", "the uploading file is:"
						+ sUploadName);
				
				dbHelper = new DatabaseHelper(context);
				// Writes the chosen tables, limited to the start/end range, into the database
				// named sUploadName; it is then read back from dataDir + sUploadName.
				dbHelper.exportTablesInRange(context, sUploadName,
						sArray78, nStart7, nEnd7);
				dbHelper.close();
				
				list = urr.readUploadFiles(context,
						dataDir + sUploadName);
				nTotal = list.size();
				for (int i = 0; i < nTotal; i++) {
					String sDbLocalFileName = list.get(i).get("FileName");
					String sTableName = list.get(i).get("TableName");

					resultCode = "0";
					nameValuePairs = buildParams(serviceIntent, sTableName);

					if (!zipAndUpload(sDbLocalFileName,
							requestId, generateToken(lngRequestId))) {
						// Distinct codes identify the failing step: "-2" for upload, "-3" for post
						// and "-4" for marking.
						resultCode = "-2";
						break;
					}

					postResult = postForm(NetworkConstants.postUrl,
							nameValuePairs);
					// append the server reply to the log file.
					File sLogFile = new File(logPath);
					try {
						if (!sLogFile.exists()) {
							Log.d("TestFile",
									"Create the file:"
											+ logPath);
							sLogFile.createNewFile();
						}
						// Seeking to the current length makes each write append one reply line. A
						// write failure is only logged and does not change the result.
						RandomAccessFile raf = new RandomAccessFile(sLogFile,
								"rw");
						long fileLength = sLogFile.length();
						raf.seek(fileLength);
						raf.write((postResult + "\n").getBytes());
						raf.close();
					} catch (Exception e) {
						Log.e("TestFile", "Error on write File.");
					}

					if (!postResult.equals("1")) {
						resultCode = "-3";
						break;
					} else {
						resultCode = "1";
					}
				}
				if (resultCode.equals("1")) {
					dbHelper = new DatabaseHelper(context);
					// Marks exactly the tables and range that were exported, and only after every
					// part returned "1".
					boolean ok = dbHelper.markUploaded(sArray78, nStart7, nEnd7);
					dbHelper.close();
					if (!ok) {
						resultCode = "-4";
					} else {
						resultCode = "1";
					}
				}
				break;

			// Posts the form; on "1", downloads into a fresh name such as "42_6.download" and
			// merges it. The result is "-1" if the post fails. A failed download sets "-6", but
			// the final check turns it into "0", as a failed merge does.
			case 14:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// 1. Post the request.
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.equals("1")) {
					// 2. download dbFile.
					NetworkConstants.downloadTag = "download";
					String sMultiName = requestId + nextDownloadName();
					boolean ok = false;
					ok = downloadAndExtract(requestId, dataDir, sMultiName,
							NetworkConstants.downloadTag);
					Log.e("", sMultiName + " downloading: " + ok);

					// 3. merge the downloaded db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.mergeDatabase(dataDir + sMultiName);
						dbh.close();
					} else {
						resultCode = "-6";
					}

					// 4. determine the operation result
					if (ok) {
						resultCode = "1";
					} else {
						resultCode = "0";
					}
				} else {
					resultCode = "-1";
				}
				break;
			// Uploads the parts and then downloads and merges a reply in one run. The tables come
			// from the comma-separated sTablename extra, or null when it is empty. exportTables
			// writes them into a fresh upload_N database, which is read back as parts. Timings for
			// each stage are logged.
			case 15:
				long time_start = System.currentTimeMillis();
				Log.e("s_start_time", "--:" + time_start);

				// Forms for all parts but the last are sent with sType 13, because buildParams
				// re-reads this intent's extras.
				serviceIntent.putExtra(NetworkConstants.sType, 13);
				NetworkConstants.uploadFileName = lngRequestId + ".upload";

				String[] sTableNames = null;
				String sLabel = bundle.getString(NetworkConstants.sTablename);
				if ((sLabel != null) && !sLabel.equals("")) {
					sTableNames = sLabel.split(",");
				}

				sUploadName = nextUploadName();
				Log.e("", "the uploading file is:"
						+ sUploadName);

				// 1.Create upload db
				dbHelper = new DatabaseHelper(context);
				dbHelper.exportTables(context, sUploadName,
						sTableNames, 0);
				dbHelper.close();

				long time_createUploadDb = System.currentTimeMillis();
				Log.e("s_createUploadDb_time-s_start_time", time_createUploadDb
						+ "--:" + (time_createUploadDb - time_start));

				// 2.Split db
				list = urr.readUploadFiles(context,
						dataDir + sUploadName);
				
				long time_split = System.currentTimeMillis();
				Log.e("s_split_time-s_createUploadDb_time", time_split
						+ "--:" + (time_split - time_createUploadDb));

				// upload every part but the last
				nTotal = list.size();
				int i = 0;
				// Stops one short of the end so the last part can be sent with a different sType.
				// With nTotal 3, parts 0 and 1 are uploaded here as "1 of 3" and "2 of 3", and i
				// ends at 2.
				for (; i < nTotal - 1; i++) {
					String sDbLocalFileName = list.get(i).get("FileName");
					String sTableName = list.get(i).get("TableName");

					resultCode = "0";
					if (!zipAndUploadWithProgress(handler,
							sDbLocalFileName, requestId,
							generateToken(lngRequestId), i + 1, nTotal)) {
						resultCode = "-1";
						break;
					}

					nameValuePairs = buildParams(serviceIntent, sTableName);
					postResult = postForm(NetworkConstants.postUrl,
							nameValuePairs);

					if (!postResult.equals("1")) {
						resultCode = "-1";
						break;
					} else {
						resultCode = "1";
					}
				}
				// A failed part skips the last part and the download, but the break still reaches
				// the final broadcast.
				if (resultCode.equals("-1")) {
					break;
				}

				// upload the last part
				serviceIntent.putExtra(NetworkConstants.sType, nTotal > 0 ? 15 : 14);
				String sDbLocalFileName = nTotal > 0 ? list.get(i).get("FileName") : null;
				String sTableName = nTotal > 0 ? list.get(i).get("TableName") : sLabel;

				resultCode = "0";
				if (nTotal > 0 && !zipAndUploadWithProgress(handler,
						sDbLocalFileName, requestId,
						generateToken(lngRequestId), i + 1, nTotal)) {
					resultCode = "-1";
					break;
				}

				nameValuePairs = buildParams(serviceIntent, sTableName);

				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				long time_postResult = System.currentTimeMillis();
				Log.e("s_postResult_time-s_split_time", time_postResult
						+ "--:" + (time_postResult - time_split));
				// Only a "1" reply to the final form triggers the download. A failed download or
				// merge ends as "0", and a failed post ends as "-1".
				if (postResult.equals("1")) {
					// 3. download dbFile.
					NetworkConstants.downloadTag = "download";
					String sMultiName = requestId + nextDownloadName();
					boolean ok = false;
					ok = downloadAndExtract(requestId, dataDir, sMultiName,
							NetworkConstants.downloadTag);
					Log.e("", sMultiName + " downloading: " + ok);

					// 4. merge the downloaded db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.mergeDatabase(dataDir + sMultiName);
						dbh.close();
					} else {
						resultCode = "-1";
					}

					// 5. determine the operation result
					if (ok) {
						resultCode = "1";
					} else {
						resultCode = "0";
					}
				} else {
					resultCode = "-1";
				}
				long time_end = System.currentTimeMillis();
				Log.e("s_end_time-s_postResult_time", time_end + "--:"
						+ (time_end - time_postResult));
				Log.e("s_end_time-s_start_time", "s_totle_time--:"
						+ (time_end - time_start));
				break;
			// Same post, download and merge sequence as case 14, but every failure, including a
			// failed post, leaves "0".
			case 16:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);

				// 1. Post the request.
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				System.out.println("postResult="+postResult);
				if (postResult.equals("1")) {
					// 2. download dbFile.
					NetworkConstants.downloadTag = "download";
					String sMultiName = requestId + nextDownloadName();
					boolean ok = false;
					ok = downloadAndExtract(requestId, dataDir, sMultiName,
							NetworkConstants.downloadTag);
					Log.e("", sMultiName + " downloading: " + ok);

					// 3. merge the downloaded db file.
					if (ok) {
						DatabaseHelper dbh = new DatabaseHelper(context);
						ok = dbh.mergeDatabase(dataDir + sMultiName);
						dbh.close();
					}

					// 4. determine the operation result
					if (ok) {
						resultCode = "1";
					} 
				}
				break;
			case 17:
				// Starts at "-1" and becomes "1" only if the upload succeeds.
				resultCode = "-1";
				String sDbFile = NetworkConstants.dbPathName;
				String sSql = NetworkConstants.DB_UPLOAD_URL;
				String sToken = generateToken(lngRequestId);
				String sDownloadDirectory = context.getApplicationInfo().dataDir
						+ "/";
				// 1.Copy the local database
				DatabaseManager dbManager = new DatabaseManager(context);
				// Copies the local ixsalia.db to the upload name and prepares a session for it.
				// The copy, found under the app data directory, is then sent to DB_UPLOAD_URL.
				dbManager.copyDatabase("/ixsalia.db", sDbFile);
				DatabaseManager.createSession(context,
						sDbFile, NetworkConstants.dbPathName, NetworkConstants.downloadTag);
				// 2.Send it to the server
				if (DatabaseManager.uploadFile(sDownloadDirectory + sDbFile,
						NetworkConstants.DB_UPLOAD_URL, requestId,
						sToken)) {
					resultCode = "1";
				}
				break;
			// Login. The reply must be longer than 10 characters and end with "1". The final "1"
			// is dropped, the rest is decrypted as JSON, and a "success" value of "TRUE" stores
			// the shop and user ids before the download and merge. A JSON error, or any other
			// failed check, leaves "0".
			case 161:
				resultCode = "0";
				nameValuePairs = buildParams(serviceIntent, null);
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				System.out.println("postResult="+postResult);
				// 1.Have received returned data
				if (postResult != null && postResult.length() > 10) {
					// 2.The reply ends with "1" on success
					if (postResult.endsWith("1")) {
						String sResultJsonStr_login = Encryptor
								.decrypt(postResult.substring(0, postResult.length() - 1));
						System.out.println("sResultJsonStr="+sResultJsonStr_login);
						JSONObject jsonData_login = null;
						try {
							jsonData_login = new JSONObject(sResultJsonStr_login);

							String sSuccess_login = jsonData_login
									.getString("success");
							if (sSuccess_login.equals("TRUE")) {
								// 3.Store the shop and user ids
								long nShopID_login = jsonData_login
										.getLong(NetworkConstants.nShop_ID);
								long nUserID_login = jsonData_login
										.getLong(NetworkConstants.nUser_ID);
								AppPreferences mSettings_login = new AppPreferences(
										context);
								// Each commit writes synchronously, so both ids are stored before
								// clearCachedPrefs runs.
								mSettings_login.settingsPrefs
										.edit()
										.putString("shop_id",
												nShopID_login + "").commit();
								mSettings_login.settingsPrefs
										.edit()
										.putString("user_id",
												nUserID_login + "").commit();
								mSettings_login.clearCachedPrefs();

								// 4. download dbFile.
								NetworkConstants.downloadTag = "download";
								// Uses a fresh counter-based name such as "42_7.download", so this
								// download does not overwrite earlier ones.
								String sMultiName_login = requestId
										+ nextDownloadName();
								boolean ok_login = false;
								ok_login = downloadAndExtract(requestId, dataDir,
										sMultiName_login,
										NetworkConstants.downloadTag);
								Log.e("", sMultiName_login + " downloading: " + ok_login);

								// 5. merge the downloaded db file.
								if (ok_login) {
									DatabaseHelper dbh = new DatabaseHelper(context);
									ok_login = dbh.mergeDatabase(dataDir + sMultiName_login);
									dbh.close();
								}

								// 6. determine the operation result
								if (ok_login) {
									resultCode = "1";
								} 
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Maps the reply directly: "1" and "0" keep their meaning, and anything else,
			// including "" from a failed post, becomes "-1".
			case 201:
				nameValuePairs = buildParams(serviceIntent, null);
				postResult = postForm(NetworkConstants.postUrl, nameValuePairs);
				if (postResult.equals("1")) {
					resultCode = "1";
				} else if (postResult.equals("0")) {
					resultCode = "0";
				} else {
					resultCode = "-1";
				}
				break;
		}
		// Every break in the switch, including the early exits in cases 11 and 15, reaches this
		// single result broadcast.
		Intent reportIntent = new Intent("lq.connection");
		reportIntent.putExtra(NetworkConstants.sType, ""
				+ serviceType);
		reportIntent.putExtra(returnKey, resultCode);
		reportIntent.putExtra(returnValueKey, resultData);
		context.sendBroadcast(reportIntent);
	}
}
