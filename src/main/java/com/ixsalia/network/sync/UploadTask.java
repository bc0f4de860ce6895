/*
 * Exports the sync tables to a dump, then for each file listed in it zips and uploads the file and
 * posts the range and table name to the server, stopping at the first failure. Each post's reply
 * message is appended to log.txt in the data directory. Only when every reply is "1" are the
 * tables marked uploaded for the ID range; a failed export or marking sets the message to arg1 -1,
 * arg2 2001, obj "0". The outcome is returned in the Message, with resultCode tracking it during
 * the call.
 */
package com.ixsalia.network.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.db.UploadRecordReader;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.ServiceRequest;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public final class UploadTask extends ServiceRequest {

	/**
	 * logPath is static, so each new task points it at its own context's data directory for all
	 * instances.
	 */
	public UploadTask(Handler aHandler, Context aContext, Message aMessage, long aBeginID, long aEndID) {
		super(aContext, aMessage, aBeginID, aEndID);
        callbackHandler = aHandler;
        
        rootDir = aContext.getApplicationInfo().dataDir + "/";
        logPath = rootDir + "log.txt";
	}
    
    Handler callbackHandler;
	private String resultCode = "0";
	private String rootDir = "";
    private static String logPath = "";
    boolean uploaded;
	
	public final Message upload() {
    	// load data from preferences.
    	AppPreferences sp = new AppPreferences(context);
    	String shopId = sp.getUserId("-1");
    	// An empty stored ID becomes -1 and a non-numeric one throws NumberFormatException out of
    	// upload; the ID also names the upload file, so 42 gives "42.upload", which buildParams
    	// later sends.
    	long customerID = (shopId.equals("") || shopId.equals(null))?-1:Long.parseLong(shopId);
    	NetworkConstants.uploadFileName = customerID + ".upload";

    	String tableNames = NetworkUtils.getSyncTableNames(context);
    	String[] tables = null;
    	// An empty or absent table list leaves tables null, and that null is passed to
    	// exportTables and markUploaded as is.
    	if (tableNames != null && !tableNames.equals(""))
    		tables = tableNames.split(",");

    	String tmpStart, tmpEnd;
    	long startId, endId;
    	
    	tmpStart = String.valueOf(rangeStart);
    	startId = (tmpStart==null || tmpStart.equals(""))?-1:Long.parseLong(tmpStart);
    	tmpEnd = String.valueOf(rangeEnd);
    	endId = (tmpEnd==null || tmpEnd.equals(""))?-1:Long.parseLong(tmpEnd);

         // Same wrap as nextUploadFileName on this task's counter: after 1000 comes 1001, then it
         // restarts at 1.
         if (counter > 1000) {
             counter = 0;
         }
         counter++;
         String output = "upload_" + counter + "";
         Log.e("", "the uploading file is:" + output);

         DatabaseHelper dbHelper = new DatabaseHelper(context);
         uploaded = dbHelper.exportTables(context, output, tables, 0);


        if (uploaded) {
        	dbHelper.close();
        	UploadRecordReader storageReader =new UploadRecordReader();
            ArrayList<HashMap<String, String>> dumpRec = storageReader.readUploadFiles(context.getApplicationContext(), rootDir + output);

            // With no records the loop never runs and resultCode keeps its value from before the
            // call, "0" on a new task, so nothing is marked uploaded.
            int recCount = dumpRec.size(), idx = 0;
            
            while (idx < recCount) {
                String dumpFile = dumpRec.get(idx).get("FileName");
                String justUploaded = dumpRec.get(idx).get("TableName");
                resultCode = "0";
                // Progress is reported as step idx+1 of recCount+1; with two files the steps are 1
                // of 3 and 2 of 3.
                uploaded = zipAndUpload(callbackHandler, dumpFile, shopId, CommonUtil.generateNonce(customerID), idx + 1, recCount + 1);
                if (uploaded) {
                    // The post happens only after this file's upload succeeded and carries the
                    // range and the table just sent.
                    List<NameValuePair> params = makeValuePairs(rangeStart, rangeEnd, justUploaded);
                    message = postRequest(NetworkConstants.postUrl, params);
                    
                    Message msg = message;
                    String path = logPath;
                    
                    //保存到日志文件
                    String log = msg.toString() + "\n";
            		
            		try{
            			File file = new File(path);
            			
            			if (!file.exists()) {
            				Log.d("TestFile", "Create the file:" + path);
            				file.createNewFile();
            			}
            			
            			RandomAccessFile raf = new RandomAccessFile(file, "rw");
            			long fileLength = file.length();
            			raf.seek(fileLength);
            			raf.write(log.getBytes());
            			raf.close();
            		}catch(Exception e){
            			Log.e("TestFile", "Error on write File.");
            		}
            		
                    // Any reply other than "1" ends the loop with -3, while a failed zip or upload
                    // ends it with -2.
                    if (message.obj.toString().equals("1")) {
                    	resultCode = "1";
                    } else {
                        resultCode = "-3";
                        break;
                    }
                } else {
                	resultCode = "-2";
                    break;
                }
                idx++;
            }

            if (resultCode.equals("1")) {
			    dbHelper = new DatabaseHelper(context);
                // Marking covers the same tables and ID range; if it fails, the message is set to
                // the failure values even though every file was sent.
                uploaded = dbHelper.markUploaded(tables, startId, endId);
                dbHelper.close();
                if (uploaded) {
                	resultCode = "1";
                } else {
                	resultCode = "-4";
                	message.arg1 = -1;
                	message.arg2 = 2001;
                	message.obj = "0";
                }
            }
        } else {
            message.arg1 = -1;
            message.arg2 = 2001;
            message.obj = "0";
        }

        return message;
    }
}
