/*
 * Runs one network job for the update service on a worker thread, choosing the job from the
 * SERVICE_TYPE extra of the service's last intent. Most jobs post a form built by buildParams to
 * NetworkConstants.postUrl and treat the reply "1" as success. Upload jobs first export tables to
 * a staging database, read its record list and upload each listed zip before posting. Download
 * jobs fetch and extract an archive, then replace or merge the local database with it. State is
 * shared through static fields on networkUpdateService and NetworkConstants, so lastIntent must be
 * stored before run starts; the outcome in service.status and service.resultValue is then
 * broadcast and the service stops itself.
 */
package com.ixsalia.network;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ixsalia.db.UploadRecordReader;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.StartScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户端网络访问的线程实现
 * 
 */
final class RequestTask implements Runnable {

	/**
	 * The owning service. Its instance fields status and resultValue carry this run's outcome into
	 * the closing broadcast, and it supplies the parameter, upload and download helpers used by
	 * each case.
	 */
	final networkUpdateService service;

	RequestTask(networkUpdateService service) {
		this.service = service;
	}

	/**
	 * Reads every input from the static lastIntent rather than from an argument, so the intent
	 * stored last is the one processed. In the cases below "1" marks success, while the other
	 * status codes differ from case to case.
	 */
	public final void run() {
		UploadRecordReader uploadRecordReader = new UploadRecordReader();
		//服务器返回的结果
		String result = "";
		networkUpdateService.logError("onStart()");

		// Bundle.getInt returns 0 when SERVICE_TYPE is absent, which matches no case and falls to
		// the default branch before the broadcast.
		Bundle b = networkUpdateService.lastIntent.getExtras();
		networkUpdateService.serviceType = b.getInt("SERVICE_TYPE");
		String idStr = b.getString(NetworkConstants.nUser_ID);
		// -1 is the fallback when no id is supplied. For example, "42" parses to 42 and gives
		// "42.download", while a missing id gives "-1.download". A non-numeric id makes
		// Long.parseLong throw NumberFormatException.
		long id = -1;
		if (idStr != null && !idStr.equals("") && !idStr.equals(null)) {
			id = Long.parseLong(idStr);
		}
		// Set before the switch so the single-file download cases all use it; cases 14, 15 and 16
		// build their own download names instead.
		NetworkConstants.downloadFileName = id + ".download";
		//根据传过来的连接类型处理网络连接
		networkUpdateService.logError(networkUpdateService.serviceType + "");
		switch (networkUpdateService.serviceType) {
		// Case 1 exports the requested tables, uploads each table's zip and posts for it, then
		// marks everything uploaded.
		case 1:
			NetworkConstants.uploadFileName = id + ".upload";
			DatabaseHelper mHandler = new DatabaseHelper(service);
			String[] tables = b.getStringArray(NetworkConstants.arrayKey);

			if (tables != null) {
				// Both branches hand over the array as it is, so createUploadDb receives null when
				// the extras carry no table array.
				mHandler.createUploadDb(service, NetworkConstants.dbPathName,
						tables);
			} else {
				mHandler.createUploadDb(service, NetworkConstants.dbPathName,
						null);
			}
			mHandler.close();

			// Each map in the returned list describes one exported table through its "FileName"
			// and "TableName" keys, read from the staging database at dataDirPath plus dbPathName.
			ArrayList<HashMap<String, String>> recordList = uploadRecordReader
					.readUploadFiles(service.getApplicationContext(),networkUpdateService.dataDirPath + NetworkConstants.dbPathName);
			int tableCount = recordList.size();
			
			int i = 0;
			// For each record the zip is uploaded first and the form is posted second, and the
			// loop stops at the first failure with "-1". With three tables and a failed second
			// post, status ends as "-1" and the third table is never sent.
			while (i < tableCount) {
				String fileName = recordList.get(i).get("FileName");
				String tableName = recordList.get(i).get("TableName");
				service.status = "0";
				List params = service.buildParams(networkUpdateService.lastIntent, tableName);
				if (!service.uploadLocalZip(fileName, idStr,
						networkUpdateService.generateUniqueId(id))) {
					service.status = "-1";
					break;
				}
				result = networkUpdateService.postForm(NetworkConstants.postUrl, params);
				// Keeps the raw reply on the service class in addition to the mapped status.
				networkUpdateService.lastResult=result;
				if (!result.equals("1")) {
					service.status = "-1";
					break;
				}
				service.status = "1";
				i++;
			}
			// 如果上传成功那么更新备份用的记录
			if (service.status.equals("1")) {
				mHandler = new DatabaseHelper(service);
				boolean result2 = mHandler.markAllUploaded();
				mHandler.close();
				if (result2) {
					service.status = "1";
				} else {
					service.status = "0";
				}
			}

			break;

		// Case 2 posts the form. On "1" it downloads and extracts into dataDirPath under
		// downloadFileName and replaces the local database with that file. Status stays "0" on any
		// failure.
		case 2:
			service.status = "0";
			List downloadParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, downloadParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {

				// The tag "download" is stored in the shared constant and then passed as the last
				// argument of downloadAndExtract.
				NetworkConstants.downloadTag = "download";
				String newPassWord = NetworkConstants.downloadTag;
				boolean result2 = service.downloadAndExtract(idStr, networkUpdateService.dataDirPath, NetworkConstants.downloadFileName, newPassWord);
				if (result2) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result2 = helper.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
				}
				if (result2) {
					service.status = "1";
				}
			}

			break;
		// Case 3 follows the same post, download and replace flow as case 2.
		case 3:
			service.status = "0";
			List downloadParams2 = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, downloadParams2);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {

				NetworkConstants.downloadTag = "download";
				String newPassWord2 = NetworkConstants.downloadTag;
				boolean result2 = service.downloadAndExtract(idStr,
						networkUpdateService.dataDirPath,
						NetworkConstants.downloadFileName, newPassWord2);
				if (result2) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result2 = helper.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					helper.close();
				}
				if (result2) {
					service.status = "1";
				}
			}
			break;
		// Case 4 merges the downloaded file into the local database instead of replacing it. The
		// final status is "1" when the merge succeeds, "0" when the download or merge fails, and
		// "-1" only when the post reply is not "1".
		case 4:
			service.status = "0";
			List downloadQueryParams = service.buildParams(networkUpdateService.lastIntent, null);

			result = networkUpdateService.postForm(NetworkConstants.postUrl,
					downloadQueryParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String newPassWord4 = NetworkConstants.downloadTag;
				boolean result4 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,NetworkConstants.downloadFileName, newPassWord4);
				if (result4) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result4 = helper.mergeDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					helper.close();
				} else {
					service.status = "-1";//"下载失败"
				}
				if (result4) {
					service.status = "1";//"恢复成功"
				} else {
					service.status = "0";//"恢复失败"
				}
			} else {
				service.status = "-1";//"下载失败"
			}
			break;
		case 5:
			// Parses the id again without the empty check above, so this case needs a numeric id.
			long id2 = Long.parseLong(b.getString(NetworkConstants.nUser_ID));
			NetworkConstants.uploadFileName = id2 + ".upload";
			service.status = "0";
			List localParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			// Status becomes the raw reply string itself rather than a mapped code, and lastResult
			// is not updated here.
			service.status = networkUpdateService.postForm(NetworkConstants.postUrl, localParams);
			break;
		// Cases 6 through 9 repeat case 3's flow: post, then on "1" download, extract and replace
		// the database, ending with "1" on success and "0" otherwise.
		case 6:
			service.status = "0";
			List downloadNewWithoutParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl,
					downloadNewWithoutParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String key6 = NetworkConstants.downloadTag;
				boolean result6 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,NetworkConstants.downloadFileName, key6);
				if (result6) {
					DatabaseHelper data = new DatabaseHelper(service);
					result6 = data.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					data.close();
				}
				if (result6) {
					service.status = "1";
				}
			}
			break;
		case 7:
			service.status = "0";
			List downloadInsertParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl,
					downloadInsertParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String newPassWord7 = NetworkConstants.downloadTag;
				boolean result7 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,NetworkConstants.downloadFileName, newPassWord7);
				if (result7) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result7 = helper.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					helper.close();
				}
				if (result7) {
					service.status = "1";
				}
			}
			break;
		case 8:
			service.status = "0";
			List unsyncedParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, unsyncedParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String newPassWord8 = NetworkConstants.downloadTag;
				boolean result8 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,NetworkConstants.downloadFileName, newPassWord8);
				if (result8) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result8 = helper.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					helper.close();
				}
				if (result8) {
					service.status = "1";
				}
			}
			break;
		case 9:
			service.status = "0";
			List downloadNewUns = service.buildParams(networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, downloadNewUns);
			networkUpdateService.lastResult=result;

			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String newPassWord9 = NetworkConstants.downloadTag;
				boolean result9 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,NetworkConstants.downloadFileName, newPassWord9);
				if (result9) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result9 = helper.replaceDatabase(networkUpdateService.dataDirPath + NetworkConstants.downloadFileName);
					helper.close();
				}
				if (result9) {
					service.status = "1";
				}
			}
			break;
		// Case 10 counts any non-empty reply other than "0" as success and returns it in
		// resultValue. For example, the reply "abc" gives status "1" and value "abc". An empty
		// reply or "0" leaves status "0" and resultValue as it was.
		case 10:
			service.status = "0";
			List checkVersionParams = service.buildParams(
					networkUpdateService.lastIntent, null);

			result = networkUpdateService.postForm(NetworkConstants.postUrl,
					checkVersionParams);
			networkUpdateService.lastResult=result;
			if (result.length() > 0 && !result.equals("0")) {
				service.status = "1";
				service.resultValue = result;
			}
			break;
		// Case 11 posts, backs up the whole staging database with notifications, confirms with a
		// second post, then downloads a package file and launches its installer.
		case 11:
			Notification notify = new Notification();
			NotificationManager manager = (NotificationManager) service
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent();
			PendingIntent pendingIntent = null;
			service.status = "0";
			List updateParams = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, updateParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.uploadFileName = id + ".upload";
				// uploadFileName is set just before this call, as the other upload cases do.
				boolean result11_1 = service.uploadLocalZipAndNotify(networkUpdateService.dataDirPath
						+ NetworkConstants.dbPathName, idStr, 
						networkUpdateService.generateUniqueId(id));
				// Reset to "0" so a failed upload or confirmation ends the case with "0".
				service.status = "0";
				if (result11_1) {
					List localParams11_1 = service.buildParams(
							networkUpdateService.lastIntent,
							"13");
					result = networkUpdateService.postForm(NetworkConstants.postUrl,
							localParams11_1);
					networkUpdateService.lastResult=result;
					if (result.equals("1")) {
						notify.icon = R.drawable.icon_ixsalia;
						notify.tickerText = service
								.getString(R.string.nus_backup);
						// Tapping the backup notification opens StartScreen.
						intent.setClass(service,StartScreen.class);
						pendingIntent = PendingIntent
								.getActivity(service, 0, intent, 0);
						notify.setLatestEventInfo(service, service
								.getString(R.string.nus_noti_title), service
								.getString(R.string.nus_backup_data),
								pendingIntent);
						manager.notify(NetworkConstants.notificationId, notify);
					} else {
						result11_1 = false;
					}

				}
				// Every notify uses the same notificationId, so each message replaces the one
				// before it.
				if (result11_1) {
					notify.tickerText = service
							.getString(R.string.nus_download_apk);
					notify.setLatestEventInfo(service, service
							.getString(R.string.nus_noti_title), service
							.getString(R.string.nus_download_apk),
							pendingIntent);
					manager = (NotificationManager) service
							.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					manager.notify(NetworkConstants.notificationId, notify);
					// 把下载的apk文件放在应用自己的数据目录下（不放在外部存储，别的应用无法替换它）
					String path = networkUpdateService.dataDirPath;
					// apkType is passed where the other cases pass the user id, with an empty key.
					// The file lands in dataDirPath under apkFileName.
					boolean reslt11_2 = service.downloadAndExtract(networkUpdateService.apkType, path,
							NetworkConstants.apkFileName, "");

					if (reslt11_2) {
						new File(path + NetworkConstants.apkFileName).setReadable(true, false);
						// Deletes ixsalia.db from the app's data directory before the installer
						// starts.
						File f = new File(service.getApplicationInfo().dataDir
								+ "/ixsalia.db");
						if (f.exists()) {
							f.delete();
						}

						intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse("file://" + path
										+ NetworkConstants.apkFileName),
								"application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Starts the installer at once and also posts a notification whose tap
						// reopens the same install intent.
						service.startActivity(intent);
						notify.tickerText = service
								.getString(R.string.upgrading_apk_noti);
						PendingIntent installPendingIntent = PendingIntent
								.getActivity(service, 0, intent, 0);
						notify.setLatestEventInfo(service, service
								.getString(R.string.nus_noti_title), service
								.getString(R.string.nus_download_finished),
								installPendingIntent);
						manager.notify(NetworkConstants.notificationId, notify);

						service.status = "1";
					} else {
						manager = (NotificationManager) service
								.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
						// On a failed download the progress notification is cancelled and status
						// becomes "-1".
						manager.cancel(NetworkConstants.notificationId);
						service.status = "-1";//"下载apk或备份时出错"
					}
				}
			}
			break;
		// Case 12 backs up NetworkConstants.backupTables instead of a list from the extras. The
		// list returned by buildParams on the next line is not used.
		case 12:
			tables = NetworkConstants.backupTables;
			NetworkConstants.uploadFileName = id + ".upload";
			Intent tmpIntent12 = networkUpdateService.lastIntent;
			service.buildParams(tmpIntent12, null);
			mHandler = new DatabaseHelper(service);
			mHandler.createUploadDb(service, NetworkConstants.dbPathName, tables);
			mHandler.close();

			ArrayList<HashMap<String, String>> recordList12 = uploadRecordReader
					.readUploadFiles(service.getApplicationContext(),networkUpdateService.dataDirPath + NetworkConstants.dbPathName);
			int tableCount12 = recordList12.size();
			int i12 = 0;
			while (i12 < tableCount12) {
				String fileName12 = recordList12.get(i12).get("FileName");
				String tableName12 = recordList12.get(i12).get("TableName");
				service.status = "0";
				List localParams11 = service.buildParams(tmpIntent12, tableName12);

				// 上传失败时停止，不标记任何备份记录
				if (!service.uploadLocalZip(fileName12, idStr, networkUpdateService.generateUniqueId(id))) {
					// A failed zip upload leaves status at the "0" set above, so the marking step
					// below is skipped.
					break;
				}
				
				result = networkUpdateService.postForm(NetworkConstants.postUrl, localParams11);
				networkUpdateService.lastResult=result;
				if (!result.equals("1")) {
					service.status = "-1";
					break;
				}
				service.status = "1";
				i12++;
			}

			if(service.status.equals("1")){		//所有表备份成功，删除所有的.backup文件。
				mHandler = new DatabaseHelper(service);
				// The -1, -1 arguments are the same values case 13 uses when no range is given.
				boolean r = mHandler.markUploaded(tables, -1, -1);	//删除.backup文件
				mHandler.close();
				service.status = r?"1":"0";
			}
			break;
		// Case 13 exports the listed tables within an id range and uploads them. It reports "-2"
		// for a failed zip upload, "-3" for a reply other than "1" and "-4" when marking fails.
		case 13:
			NetworkConstants.uploadFileName = id + ".upload";
			String temFileList=b.getString(NetworkConstants.sTablename);
			
			tables = null;
			if(temFileList!=null&&!temFileList.equals("")){
				// For example, "a,b" becomes ["a","b"]. A missing or empty list leaves tables null
				// for the export.
				tables=temFileList.split(",");
			}
			
			String tmpStartId=b.getString(NetworkConstants.nRange_Start);
			// Stays -1 when absent. The same start and end values go to both the export and
			// markUploaded, so only the exported range is marked.
			long startId=-1l;
			if(tmpStartId!=null&&!tmpStartId.equals("")){
				startId=Long.parseLong(tmpStartId);
			}
			String tmpEndId=b.getString(NetworkConstants.nRange_End);
			long endId=-1l;
			if(tmpEndId!=null&&!tmpEndId.equals("")){
				endId=Long.parseLong(tmpEndId);
			}
			// The staging file name comes from nextUploadFileName, and the record list is later
			// read from that same name under dataDirPath.
			String fileOfUpload=networkUpdateService.nextUploadFileName();
			networkUpdateService.logError("the uploading file is:"+fileOfUpload);
			mHandler = new DatabaseHelper(service);
			mHandler.exportTablesInRange(service, fileOfUpload, tables,startId,endId);
			mHandler.close();

			  recordList = uploadRecordReader
					.readUploadFiles(service.getApplicationContext(),networkUpdateService.dataDirPath + fileOfUpload);
			tableCount = recordList.size();
			
			i = 0;
			while (i < tableCount) {
				String fileName = recordList.get(i).get("FileName");
				String tableName = recordList.get(i).get("TableName");
				service.status = "0";
				List params = service.buildParams(networkUpdateService.lastIntent, tableName);
				if (!service.uploadLocalZip(fileName, idStr,
						networkUpdateService.generateUniqueId(id))) {
					service.status = "-2";
					break;
				}
				
				result = networkUpdateService.postForm(NetworkConstants.postUrl, params);
				// Each reply is also appended to the log file at logFilePath.
				networkUpdateService.appendToFile(result, networkUpdateService.logFilePath);
				networkUpdateService.lastResult=result;
				if (!result.equals("1")) {
					service.status = "-3";
					break;
				}
				service.status = "1";
				i++;
			}
			
			// 如果上传成功那么更新备份用的记录
			if (service.status.equals("1")) {
				mHandler = new DatabaseHelper(service);
				boolean result2 = mHandler.markUploaded(tables,startId,endId);	//删除.backup文件
				mHandler.close();
				if (result2) {
					service.status = "1";
				} else {
					service.status = "-4";
				}
			}

			break;
		// Case 14 merges the download like case 4 does, but saves it under its own name. The final
		// status is "1" on merge success, "0" on download or merge failure, and "-1" on a bad
		// reply.
		case 14:
			// 多表下载
			service.status = "0";
			List downloadParams14 = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, downloadParams14);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String key4 = NetworkConstants.downloadTag;
				// The name is idStr followed by the suffix from nextDownloadSuffix rather than the
				// shared downloadFileName, and the merge reads that same name.
				String downloadName=idStr+networkUpdateService.nextDownloadSuffix();
				boolean result14 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,downloadName, key4);
				networkUpdateService.logError(downloadName+" downloading: "+result14);
				if (result14) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result14 = helper.mergeDatabase(networkUpdateService.dataDirPath + downloadName);
					helper.close();
				} else {
					service.status = "-6";
				}
				if (result14) {
					service.status = "1";
				} else {
					service.status = "0";
				}
			} else {
				service.status = "-1";
			}
			break;
		// Case 15 uploads the listed tables, sending the last one with a different type so its
		// reply triggers a download that is merged locally.
		case 15:
			// Writes type 13 into the intent so the posts inside the loop are built with 13; it is
			// switched before the final post.
			networkUpdateService.lastIntent.putExtra(NetworkConstants.sType, 13);
			NetworkConstants.uploadFileName = id + ".upload";
			
			String temFileList2=b.getString(NetworkConstants.sTablename);
			
			tables = null;
			if(temFileList2!=null&&!temFileList2.equals("")){
				tables=temFileList2.split(",");
			}
			
			String fileOfUpload2=networkUpdateService.nextUploadFileName();
			networkUpdateService.logError("the uploading file is:"+fileOfUpload2);
			DatabaseHelper mHandler2 = new DatabaseHelper(service);
			mHandler2.exportTables(service, fileOfUpload2, tables,0);
			mHandler2.close();

			ArrayList<HashMap<String, String>> recordList2 = uploadRecordReader
					.readUploadFiles(service.getApplicationContext(),networkUpdateService.dataDirPath + fileOfUpload2);
			int tableCount2 = recordList2.size();
			int i2 = 0;
			// Stops one short of the last record so that record can be sent with the final type.
			// With three records the loop handles indices 0 and 1 and leaves i2 at 2 for the step
			// below. With no records, 0 < -1 is false and the loop is skipped.
			while (i2 < tableCount2-1) {
				String fileName2 = recordList2.get(i2).get("FileName");
				String tableName2 = recordList2.get(i2).get("TableName");
				service.status = "0";
				
				List params2 = service.buildParams(networkUpdateService.lastIntent, tableName2);
				if (!service.uploadLocalZip(fileName2, idStr,networkUpdateService.generateUniqueId(id))) {
					service.status = "-1";
					break;
				}
				result = networkUpdateService.postForm(NetworkConstants.postUrl, params2);
				networkUpdateService.lastResult=result;
				if (!result.equals("1")) {
					service.status = "-1";
					break;
				}
				service.status = "1";
				i2++;
			}
			// Any failure in the loop ends the case with "-1" and no final post.
			if (service.status.equals("-1")) {
				break;
			}
			//处理最后一个表格，在最后一个post时，返回文件 
			networkUpdateService.lastIntent.putExtra(NetworkConstants.sType, tableCount2 > 0 ? 15 : 14);
			String fileName2 = tableCount2 > 0 ? recordList2.get(i2).get("FileName") : null;
			String tableName2 = tableCount2 > 0 ? recordList2.get(i2).get("TableName") : temFileList2;
			service.status = "0";
			if (tableCount2 > 0 && !service.uploadLocalZip(fileName2, idStr,networkUpdateService.generateUniqueId(id))) {
				service.status = "-1";
				break;
			}
			List params2 = service.buildParams(networkUpdateService.lastIntent, tableName2);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, params2);
			networkUpdateService.lastResult=result;
			// A reply of "1" leads to the same download and merge as case 14, ending with "1" or
			// "0"; any other reply gives "-1".
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String key4 = NetworkConstants.downloadTag;
				String downloadName=idStr+networkUpdateService.nextDownloadSuffix();
				boolean result14 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,downloadName, key4);
				networkUpdateService.logError(downloadName+" downloading: "+result14);
				if (result14) {
					DatabaseHelper helper = new DatabaseHelper(service);
					long startTime=System.nanoTime();
					result14 = helper.mergeDatabase(networkUpdateService.dataDirPath + downloadName);
					// The nanoTime difference divided by 1000 logs the merge time in microseconds.
					Log.i("tag","time consumed by updateFromServerForAllTablesWithUtilization:"+(System.nanoTime()-startTime)/1000);
					helper.close();
				} else {
					service.status = "-1";
				}
				if (result14) {
					service.status = "1";
				} else {
					service.status = "0";
				}
			} else {
				service.status = "-1";
			}
			break;
		// Case 16 downloads and merges like case 14, but any failure leaves status at "0" instead
		// of "-1" or "-6".
		case 16:
			// 多表下载
			service.status = "0";
			List downloadParams16 = service.buildParams(
					networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, downloadParams16);
			networkUpdateService.lastResult=result;
			System.out.println("postResult="+result);
			if (result.equals("1")) {
				NetworkConstants.downloadTag = "download";
				String key4 = NetworkConstants.downloadTag;
				String downloadName=idStr+networkUpdateService.nextDownloadSuffix();
				boolean result14 = service.downloadAndExtract(idStr,networkUpdateService.dataDirPath,downloadName, key4);
				networkUpdateService.logError(downloadName+" downloading: "+result14);
				if (result14) {
					DatabaseHelper helper = new DatabaseHelper(service);
					result14 = helper.mergeDatabase(networkUpdateService.dataDirPath + downloadName);
					helper.close();
				}
				if (result14) {
					service.status = "1";
				}
			}
			break;
		// Case 17 sends no form. The default "-1" becomes "1" only when exportAndUpload returns
		// true.
		case 17:
			service.status="-1";
			boolean sendRlt=service.exportAndUpload(NetworkConstants.dbPathName, idStr,networkUpdateService.generateUniqueId(id));
			if(sendRlt){
				service.status="1";
			}
			break;
		// Case 201 maps the reply three ways: "1" and "0" pass through, and anything else becomes
		// "-1". Status is not reset first, but every branch assigns it.
		case 201:
			List usrVersionParams = service.buildParams(networkUpdateService.lastIntent, null);
			result = networkUpdateService.postForm(NetworkConstants.postUrl, usrVersionParams);
			networkUpdateService.lastResult=result;
			if (result.equals("1")) {
				service.status = "1";		//返回有新版本
			}else if (result.equals("0")) {
				service.status = "0";		//返回没有新版本
			}
			else{
				service.status = "-1";
			}
			break;
		// Unknown types reach the broadcast with whatever status the service already holds.
		default:
			break;
		}

		// Receivers listen for action "lq.connection". The type is sent as a string, such as "13".
		// resultValue is sent even when this run never set it, so it may hold an earlier value.
		Intent broadcastIntent = new Intent("lq.connection");
		broadcastIntent.putExtra(NetworkConstants.sType, networkUpdateService.serviceType
				+ "");
		broadcastIntent.putExtra(networkUpdateService.returnKey, service.status);
		broadcastIntent.putExtra(networkUpdateService.returnValueKey, service.resultValue);
		// The broadcast goes out before stopSelf, so receivers get the result of this run.
		service.sendBroadcast(broadcastIntent);
		//发送完广播就结束自已
		service.stopSelf();
	}
}
