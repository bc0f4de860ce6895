/*
 * A worker thread that first checks for an active network connection and then handles the request
 * selected by message.what. The constructor sets that value to 15, the combined
 * upload-and-download sync. Case 15 allows only one sync at a time through the static
 * SyncTask.syncNeeded flag. It then drives a SyncTask through its stages: export the tables to an
 * upload database, upload the split files, post the sync request, then download, extract and merge
 * the server's data. Each result Message goes to replyHandler, except when a duplicate sync is
 * rejected, in which case nothing is sent.
 */
package com.ixsalia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.db.UploadRecordReader;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.network.sync.SyncMessage;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.network.sync.UploadTask;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络同步请求线程
 */
public final class NetworkThread extends Thread {
	private final int defaultCode = 1002;// 默认错误码
	public long rangeStart = -1;// 数据请求的起始值
	public long rangeEnd = -1;// 数据请求的结束值
	Handler handler;// 通信的handler句柄
	Handler replyHandler = null;

	String tableNames = null; // 需要同步的table表名
	Context context = null;// 上下文
	Message message = null;

	/**
	 * @param handler
	 *            通信的handler句柄
	 * @param context
	 *            界面的上下文
	 * @param replyHandler
	 *            回复消息的handler句柄，即UI层的handler，供业务层处理完交易后通知UI更新界面。
	 * @param tableNames
	 *            待同步的数据表名称
	 * @param rangeStart
	 *            待下载数据的起始编号
	 * @param rangeEnd
	 *            待下载数据的结束编号
	 */
	public NetworkThread(Handler handler, Context context,
			Handler replyHandler, String tableNames, long rangeStart,
			long rangeEnd) {
		this.handler = handler;
		this.replyHandler = replyHandler;
		this.context = context;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.tableNames = tableNames;
		message = new Message();

		// Sets the default request type of 15, the combined upload-and-download sync.
		message.what = 15; // 默认请求类型为上传并下载数据
	}

	@Override
	public final void run() {
		// 判断手机网络是否开启
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network;
		network = conn.getActiveNetworkInfo();
		// With no active or connected network, code 1001 is sent to replyHandler immediately and
		// no request is attempted.
		if (network == null || !network.isConnected()) {
			// 网络不可用
			message.arg1 = -1;
			message.arg2 = 1001;
			replyHandler.sendMessage(message);
			return;
		}

		// 根据当前指令类型(what),进行相应指令处理
		switch (message.what) {
		case 13:
			UploadTask serviceType5 = new UploadTask(handler, context,
					message, rangeStart, rangeEnd);
			message = serviceType5.upload();
			// Clears the task's context once the result is ready so it no longer holds the
			// reference.
			serviceType5.context = null;
			replyHandler.sendMessage(message);
			break;
		case 18:
			SyncMessage serviceType9 = new SyncMessage(context, message);
			// Uses -1 for both range values and no table name, then posts the result to the
			// charge-template URL.
			List<NameValuePair> params = serviceType9.makeValuePairs(-1L, -1L, null);
			message = serviceType9.postRequest(
					NetworkConstants.CHARGE_TEMPLATE_LIST_URL, params);
			serviceType9.context = null;
			replyHandler.sendMessage(message);
			break;
		// 上传数据并下载需要同步的数据（一次请求完成同步操作）
		case 15:
			SyncTask sync = new SyncTask(handler, context, message, tableNames,
					rangeStart, rangeEnd);
			Message result;
			boolean alreadyRunning;
			// Checking and setting syncNeeded under the class lock makes the test-and-claim
			// atomic; a second thread sees true, ends with a null result and sends nothing.
			synchronized (NetworkThread.class) {
				alreadyRunning = SyncTask.syncNeeded;
				if (!alreadyRunning) {
					SyncTask.syncNeeded = true;
				}
			}
			if (alreadyRunning) {
				// 同步任务已在执行
				Log.e("重复啦", "重复啦");
				result = null;
			} else {
				long startTime = System.currentTimeMillis();
				// The trailing slash lets database and download file names be appended directly.
				sync.dataDir = sync.context.getApplicationInfo().dataDir + "/";
				SyncTask.syncNeeded = true;
				SyncTask.cancelled = false;
				sync.cleanUp();
				AppPreferences appPreference = new AppPreferences(sync.context);
				sync.userId = -1L;
				// The user id defaults to "-1". A non-empty id is parsed, so "42" gives the upload
				// file name "42.upload", and the default gives "-1.upload".
				sync.userIdStr = appPreference.getUserId("-1");
				if (!sync.userIdStr.equals("") && !sync.userIdStr.equals(null)) {
					sync.userId = Long.parseLong(sync.userIdStr);
				}
				NetworkConstants.uploadFileName = String.valueOf(sync.userId) + ".upload";
				if (sync.name == null) {
					sync.name = NetworkUtils.getSyncTableNames(sync.context);
				}
				if (sync.name != null && !sync.name.equals("")) {
					sync.tableNameArray = sync.name.split(",");
				}
				// Same wrap rule as in AbstractCloudService: once the counter exceeds 1000 it is
				// reset, so the next upload database is "upload_1.db".
				if (AbstractCloudService.uploadSeq > 1000) {
					AbstractCloudService.uploadSeq = 0;
				}
				AbstractCloudService.uploadSeq++;
				sync.uploadDbName = "upload_" + AbstractCloudService.uploadSeq + ".db";

				// 上传数据
				if (sync.syncMode == 1 || sync.syncMode == 3) {
					long createStart = System.currentTimeMillis();
					if (sync.succeeded) {
						DatabaseHelper dbHelper = new DatabaseHelper(sync.context);
						boolean created = dbHelper.exportTables(sync.context,
								sync.uploadDbName, sync.tableNameArray, sync.uploadType);
						dbHelper.close();
						if (!created) {
							sync.message.arg1 = -1;
							sync.message.arg2 = 2001;
						}
						sync.succeeded = created;
					}
					// After each stage checkFinished decides the value of succeeded, and a
					// finished task skips the remaining stages.
					sync.succeeded = !sync.checkFinished();
					Log.e("sMsg", "UploadCreateFileDb::1st"
							+ (System.currentTimeMillis() - createStart) / 1000L + "s");
					if (sync.succeeded) {
						long splitStart = System.currentTimeMillis();
						ArrayList<HashMap<String, String>> files = new UploadRecordReader()
								.readUploadFiles(sync.context.getApplicationContext(),
										sync.dataDir + sync.uploadDbName);
						if (files.size() > 0) {
							Log.e("sMsg", "UploadDataSplit::2st"
									+ (System.currentTimeMillis() - splitStart) / 1000L + "s");
							sync.succeeded = !sync.checkFinished();
							if (sync.succeeded) {
								long uploadStart = System.currentTimeMillis();
								sync.succeeded = sync.uploadFiles(sync.handler, files, sync.userId);
								Log.e("sMsg", "UploadDataToServer::3st"
										+ (System.currentTimeMillis() - uploadStart) / 1000L + "s");
							}
						}
						sync.succeeded = !sync.checkFinished();
						if (sync.succeeded) {
							// The post uses type 15 when any files were uploaded and 14 otherwise;
							// it counts as success only with 4001, meaning the server replied "1".
							sync.serviceType = files.size() > 0 ? 15 : 14;
							List<NameValuePair> syncParams = sync.buildParams(sync.rangeStart,
									sync.rangeEnd, sync.name);
							sync.message = sync.postRequest(NetworkConstants.postUrl, syncParams);
							sync.succeeded = sync.message.arg2 == 4001;
						}
						sync.succeeded = !sync.checkFinished();
					}
					Log.e("sMsg", "UploadData::1111111"
							+ (System.currentTimeMillis() - startTime) / 1000L + "s");
				}

				// 下载数据
				if (sync.succeeded && sync.syncMode != 1) {
					long downloadStart = System.currentTimeMillis();
					// Downloads only when the last reply in obj was "1".
					if (sync.message.obj.toString().equals("1")) {
						if (AbstractCloudService.uploadSeq > 1000) {
							AbstractCloudService.uploadSeq = 0;
						}
						AbstractCloudService.uploadSeq++;
						String downloadName = String.valueOf(sync.userIdStr) + "_"
								+ AbstractCloudService.uploadSeq + ".download";
						// When SyncTask.active is set, nothing is downloaded here; obj is replaced
						// by the download file name and the table names for whoever receives the
						// message.
						if (SyncTask.active) {
							sync.message.obj = new String[] { downloadName, sync.name };
						} else {
							NetworkConstants.downloadTag = "download";
							// NetworkConstants.downloadTag is passed as the tableNames argument of
							// downloadAndExtract.
							sync.succeeded = sync.downloadAndExtract(sync.handler,
									sync.userIdStr, sync.dataDir, downloadName, NetworkConstants.downloadTag);
							if (sync.checkFinished()) {
								sync.succeeded = false;
							} else {
								Log.e("cloud_network", downloadName + " downloading: " + sync.succeeded);
								if (sync.succeeded) {
									DatabaseHelper dbHelper = new DatabaseHelper(sync.context);
									// A failed merge sets code 6003, clears syncNeeded and cleans
									// up the task's files.
									sync.succeeded = dbHelper.mergeDatabase(sync.dataDir + downloadName);
									dbHelper.close();
									if (!sync.succeeded) {
										sync.message.arg1 = -1;
										sync.message.arg2 = 6003;
										SyncTask.syncNeeded = false;
										sync.cleanUp();
									}
								}
							}
						}
					}
					long endTime = System.currentTimeMillis();
					Log.e("sMsg", "DownLoadData::222222" + (endTime - downloadStart) / 1000L + "s");
					Log.e("sMsg", "DownLoadData+DownLoadData::333333"
							+ (endTime - startTime) / 1000L + "s");
					// On failure finishSync runs; on success succeeded is only reset to false.
					if (!sync.succeeded) {
						sync.finishSync();
					} else {
						sync.succeeded = false;
					}
				} else {
					sync.finishSync();
				}
				result = sync.message;
			}
			message = result;
			sync.context = null;
			// A null message comes from a rejected duplicate sync and is not sent.
			if (null != message) {
				replyHandler.sendMessage(message);
			}
			break;


		default:
			break;
		}
	}
}
