/*
 * Base for server calls that report their outcome by writing codes into one shared Message: arg1,
 * arg2 and obj. makeValuePairs reads the user from the "settings" preferences and the local
 * database, then packs those details, the time range and a payload into JSON that is encrypted
 * into post parameters. postRequest posts those parameters and maps the reply, so a null result
 * from makeValuePairs makes postRequest return the message unchanged with the failure codes
 * already set. zipAndUpload compresses a file, uploads it and stores any JSON receipt. Failures
 * set arg2 codes such as 2002, 2003, 3001 to 3003 and 4004, and several also save the error
 * through AppPreferences.
 */
package com.ixsalia.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.crypto.Encryptor;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.FileZipper;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.transfer.FileUploader;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceRequest
{
	public static int counter = 0;

	public Context context = null;
	/**
	 * Every method writes into and returns this same object, so callers see results as changes to
	 * the Message they passed in.
	 */
	public Message message = null;
	/**
	 * Both stay -1 unless the four-argument constructor is used.
	 */
	public long rangeStart = -1;
	public long rangeEnd = -1;
	/**
	 * Copied once from message.what at construction and sent as the sType field, so later changes
	 * to message.what are not sent.
	 */
	protected int messageType = -1;
	protected final int successCode = 1;
	protected final int defaultCode = 0;
	protected final int unsetCode = -1;

	/**
	 * message must not be null, since its what field is read at once.
	 */
	public ServiceRequest(Context context, Message message) {
		super();
		this.context = context;
		this.message = message;
		this.messageType = message.what;
	}

	public ServiceRequest(Context context, Message message, long rangeStart,
			long rangeEnd) {
		super();
		this.context = context;
		this.message = message;
		this.messageType = message.what;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}


	/**
	 * 提交服务器请求 ,如果params 为空，则 返回message
	 * @param url 服务器地址
	 * @param params post 附加参数
	 * @return 设置了服务器反馈的message
	 */
	public final Message postRequest( String url, List<NameValuePair> params)
	{
		// Null params, such as a failed makeValuePairs result, skip the network and keep whatever
		// codes the message already holds.
		if(params==null) return message;
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost( url);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			post.setEntity(entity);

			HttpResponse httpRespponse = client.execute(post);
			HttpEntity httpEntity = httpRespponse.getEntity();

			String strResult = EntityUtils.toString(httpEntity);
			// Removing surrounding whitespace and all CR/LF makes a reply such as "1\r\n" compare
			// equal to "1".
			strResult = strResult.trim().replace("\r", "").replace("\n", "");// 把换行、回车符替换掉，避免解析错误。
			System.out.println("AbstractServiceType--strResult="+strResult);
			int nResu;

			// Reply mapping: "0" gives arg1 0 and arg2 4002, and "1" gives arg1 1 and arg2 4001.
			// Any other text goes into obj with arg2 4002, and arg1 keeps its earlier value.
			if("0".equals(strResult)){
				nResu=Integer.parseInt(strResult);
				message.arg1=nResu;
				message.arg2=4002;
				message.obj=strResult;
				return message;
			}else if("1".equals(strResult)){
				nResu=Integer.parseInt(strResult);
				message.arg1=nResu;
				message.arg2=4001;
				message.obj=strResult;
				return message;
			}else{
				message.obj=strResult;
				message.arg2=4002;
			}
		} catch (ConnectTimeoutException e) {

			AppPreferences appPreferences = new AppPreferences(context);
			appPreferences.saveErrorValue("3003", e.toString());
			appPreferences.clearCachedPrefs();


			message.arg1=-1;
			message.arg2=3003;
			message.obj="0";
			e.printStackTrace();
			return message;
		} catch (ClientProtocolException e) {

			AppPreferences appPreferences = new AppPreferences(context);
			appPreferences.saveErrorValue("3003", e.toString());
			appPreferences.clearCachedPrefs();

			message.arg1=-1;
			message.arg2=3003;
			message.obj="0";
			e.printStackTrace();
		} catch (IOException e) {

			AppPreferences appPreferences = new AppPreferences(context);
			appPreferences.saveErrorValue("3003", e.toString());
			appPreferences.clearCachedPrefs();

			message.arg1=-1;
			message.arg2=3003;
			message.obj="0";
			e.printStackTrace();
		}catch (NumberFormatException e){

			AppPreferences appPreferences = new AppPreferences(context);
			appPreferences.saveErrorValue("4004", e.toString());
			appPreferences.clearCachedPrefs();

			// This path alone sets arg1 to 0 instead of -1, with arg2 4004.
			message.arg1=0;
			message.arg2=4004;
			message.obj="0";
			e.printStackTrace();
		} finally {
			// Runs on every path, including the returns inside try and the timeout catch, so each
			// call's fresh client is always shut down.
			client.getConnectionManager().shutdown();
		}
		return message;
	}

	/**
	 * 根据待提交的数据生成加密后的post参数
	 * @param nstartTime 起始时间
	 * @param nendTime	 结束时间
	 * @param srcJsonString	具体数据
	 * @return 参数列表，失败时为null
	 */
	public final List<NameValuePair> makeValuePairs(long nstartTime,long nendTime,String srcJsonString) {
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String sUserID = preferences.getString("user_id", "");
		String sUserMail = preferences.getString("user_mail", "");
		String sUserName = preferences.getString("user_name", "");
        // The value stored under the nTimeStamp key, defaulting to "0", is sent back under the
        // same JSON key.
        String userType = preferences.getString(NetworkConstants.nTimeStamp, "0");

        DatabaseHelper myDatabase = new DatabaseHelper(context);
		// user_id must hold a number. The empty default makes parseLong throw here, before any
		// catch block.
		long nUserID = Long.parseLong(sUserID);

		Cursor cursor = myDatabase.queryUser(nUserID);

		// No database row for the user gives arg1 -1 and arg2 3001, closes the resources and
		// returns null, so postRequest will not send anything.
		if (!cursor.moveToFirst()){
			message.arg1 = -1;
			message.arg2 = 3001;

			AppPreferences appPreferences = new AppPreferences(context);
			/**
			 * 这里报错是在进行网络请求的 makeValuePairs 调用期间被调用的，继续下去得不出结果，直接返回
			 */
			appPreferences.saveErrorValue("3001", "AbstractServiceType内makeValuePairs中获取用户信息失败，用户nUserID="+nUserID);
			appPreferences.clearCachedPrefs();

			cursor.close();
			myDatabase.close();
			return null;
		}

		//存放要加密的数据
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		JSONObject jsonObject  = new JSONObject();

		try {
			jsonObject.put(NetworkConstants.sType, messageType);
			// Shop ID, password and phone come from the first row of the user query.
			jsonObject.put(NetworkConstants.nShop_ID, cursor.getString(cursor.getColumnIndex("nShopID")));
			jsonObject.put(NetworkConstants.nUser_ID, sUserID);
			jsonObject.put(NetworkConstants.nTimeStamp, userType);
			String nonce = CommonUtil.generateNonce(nUserID);
			jsonObject.put(NetworkConstants.sRandom_str, nonce);
			jsonObject.put(NetworkConstants.sPassword, cursor.getString(cursor.getColumnIndex("sUserPassword")));
			jsonObject.put(NetworkConstants.platformKey, NetworkConstants.platformValue);
			jsonObject.put(NetworkConstants.nRange_Start, nstartTime);
			jsonObject.put(NetworkConstants.nRange_End, nendTime);
			jsonObject.put(NetworkConstants.sMobile_Number, cursor.getString(cursor.getColumnIndex("sUserPhone")));
			jsonObject.put(NetworkConstants.nTemp_ID,context.getString(R.string.nDbTemplateID));
			jsonObject.put(NetworkConstants.sEmail_ID, sUserMail);
			jsonObject.put(NetworkConstants.sOperation_ID,sUserName);
			jsonObject.put(NetworkConstants.nChannel_ID,context.getString(R.string.r_channelID));
			jsonObject.put(NetworkConstants.sSign,NetworkConstants.channelVersion);

			// A null payload is sent as an empty string under sTablename.
			String extraValue = srcJsonString == null ? "" : srcJsonString;

			jsonObject.put(NetworkConstants.sTablename,extraValue);
            // org.json's put with a null value removes the key, so the JSON carries no
            // DeviceUniqueID entry.
            jsonObject.put(NetworkConstants.DeviceUniqueID, null);
			// The whole JSON travels as one encrypted sCode_Verify parameter, and a token
			// parameter is added second only when USE_TOKEN is set.
			String encrypted= Encryptor.encrypt(jsonObject.toString().getBytes());

			//将键值对装入list
			postParams.add(new BasicNameValuePair(NetworkConstants.sCode_Verify,encrypted));

			if(NetworkConstants.USE_TOKEN)
			{
				postParams.add(new BasicNameValuePair(NetworkConstants.KEY_TOKEN,NetworkConstants.createToken()));
			}

			cursor.close();
			myDatabase.close();
		} catch (Exception e) {
			message.arg1 = -1;
			message.arg2 = 3002;

			AppPreferences appPreferences = new AppPreferences(context);
			/**
			 * 这里报错是在进行网络请求的 makeValuePairs 调用期间被调用的，继续下去得不出结果，直接返回
			 */
			appPreferences.saveErrorValue("3001", "AbstractServiceType内makeValuePairs中生成param失败，用户nUserID="+nUserID);
			appPreferences.clearCachedPrefs();

			e.printStackTrace();

			cursor.close();
			myDatabase.close();
			postParams=null;
		}
		return postParams;
	}

	/**
	 * 先压缩文件，再上传
	 * @param handler 回执接受的handler
	 * @param logFile 待压缩上传的文件路径
	 * @param fileType 文件类型
	 * @param url  server url
	 * @param socketTimeout 超时设置
	 * @param instCode  上传包的校验码
	 * @return 上传成功返回true
	 */
	public final boolean zipAndUpload(Handler handler, String logFile,String fileType,String url,int socketTimeout,int instCode){

		String timeMark = "posapp_network";

		//阻塞式压缩
		long sTimePoint = System.currentTimeMillis();


		// Compresses synchronously into logFile plus zipSuffix, and the result is uploaded from
		// that path below.
		FileZipper fz = new FileZipper(context, logFile, logFile+NetworkConstants.zipSuffix, "", FileZipper.COMPRESS_DB);
		// A failed zip sets arg2 2002 and returns false before any upload is tried.
		if (!fz.succeeded) {
			Log.e(timeMark,"zip failed");
			message.arg1 = -1;
			message.arg2 = 2002;
			message.obj="0";

			return false;
		}
		Log.e(timeMark,"压缩："+logFile+"用时："+(System.currentTimeMillis()-sTimePoint));
		File zipFile = new File(logFile+NetworkConstants.zipSuffix);


		String  backinfo="";
		try {
			ServerSyncSetting syncSetting = new ServerSyncSetting(context);
			// The upload also carries the device MAC address and the latest operation time stored
			// for "sFieldName".
			backinfo = FileUploader.uploadFileWithProgress(handler, NetworkConstants.uploadFileUrl, fileType, url, zipFile, socketTimeout, instCode,NetworkUtils.getMacAddress(context),//硬件号
					syncSetting.getLatestOperationTime("sFieldName")
			);
		} catch (IOException e) {
			message.arg1 = -1;
			message.arg2 = 3003;
			message.obj="0";

			AppPreferences appPreferences = new AppPreferences(context);
			appPreferences.saveErrorValue("3003", e.toString());
			appPreferences.clearCachedPrefs();

			e.printStackTrace();

			backinfo="";
		} catch (NoSuchAlgorithmException e) {
			message.arg1 = -1;
			message.arg2 = 3003;
			message.obj="0";
			e.printStackTrace();

			backinfo="";
		}

		// The reply "1" returns true without touching the message, and "2003" sets arg2 2003. Text
		// longer than 10 characters is read as a JSON receipt, and anything else fails with 3003.
		// For example, the empty string left by a caught exception has length 0 and ends with arg2
		// 3003.
		if(backinfo.equals("1")){
			Log.e(timeMark,"zip and upload success");
			return true;
		}else if("2003".equals(backinfo)){
			message.arg1 = -1;
			message.arg2 = 2003;
			message.obj="0";
		}else{

			//长度大于10时视为服务器返回的json回执
			if(backinfo!=null&&backinfo.length()>10){
				String sFieldName = null;

				JSONObject job;
				try {
					job = new JSONObject(backinfo);
					//保存对应的id回执
					sFieldName  = job.getString("sFieldName");
					// Each getString throws when its key is missing, so the receipt is saved only
					// if all eight fields are present.
					String[] runargs = {job.getString("_id"),sFieldName,
							job.getString("nStringID"),job.getString("sIsActive"),
							job.getString("sFieldValue"),job.getString("nIsUpdated"),
							job.getString("nOperationTime"),job.getString("sPlatform")};
					DatabaseHelper myDatabase = new DatabaseHelper(context);
					myDatabase.saveSyncReceipt(runargs);
					myDatabase.close();

				} catch (JSONException e) {
					sFieldName = null;
					e.printStackTrace();
				}


				// arg1 keeps its earlier value on the receipt path.
				message.arg2= 7001;
				message.obj = sFieldName;

			}else{

				message.arg1 = -1;
				message.arg2 = 3003;
				message.obj="0";
				Log.e(timeMark,"upload failed");

			}

		}
		// Every outcome other than the reply "1" returns false, including a stored receipt with
		// arg2 7001.
		return false;
	}
}
