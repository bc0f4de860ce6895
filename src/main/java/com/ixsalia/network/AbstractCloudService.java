/*
 * Runs the client side of a cloud sync: building an encrypted request, posting it, and zipping,
 * uploading, downloading and unpacking data files. Every step reports through one shared Message:
 * arg1 is -1 on failure, arg2 holds a numeric status code, and obj holds the server reply or "0".
 * buildParams produces the form data that postRequest sends. uploadFiles pairs each zipAndUpload
 * call with a buildParams/postRequest round trip. downloadAndExtract fetches a zip with a signed
 * URL and unpacks it. Subclasses get the context, message and range values through the
 * constructor, and callers may change serviceType between calls.
 */
package com.ixsalia.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.crypto.Encryptor;
import com.ixsalia.crypto.RequestSigner;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.FileZipper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.transfer.FileDownloader;
import com.ixsalia.transfer.FileUploader;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.NetworkUtils;
import com.ixsalia.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 网络请求的抽象类，所有网络相关的请求继承本类。
 */
public abstract class AbstractCloudService{

    /**
     * Static counter shared by every instance and by NetworkThread, used to number upload and
     * download file names; callers reset it to 0 once it exceeds 1000 and then increment it, so it
     * runs 1..1001 and then back to 1.
     */
    public static int uploadSeq = 0;
    public Context context = null;
    /**
     * The one status object each method changes in place and returns, so the caller always sees
     * the code of the last step that ran.
     */
    public Message message = null;// 请求状态信息
    public long rangeStart = -1;// 数据请求的起始值
    public long rangeEnd = -1;// 数据请求的结束值
    /**
     * Starts as message.what and is sent as sType by buildParams; uploadFiles reassigns it before
     * building its params.
     */
    public int serviceType = -1;// 请求方式

    /** 上传文件类型 */
    protected final int typeUpload = 1;
    /** 下载文件类型 */
    protected final int typeDownload = 0;
    /** 其它请求类型 */
    protected final int typeNone = -1;

    /**
     * @param context
     *            上下文
     * @param message
     *            状态信息
     * @param rangeStart
     *            待处理数据的开始编号，默认为-1
     * @param rangeEnd
     *            待处理数据的结束编号，默认为-1
     */
    public AbstractCloudService(Context context, Message message,
            long rangeStart, long rangeEnd) {
        this.context = context;
        this.message = message;
        this.serviceType = message.what;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * 发送post请求，不需要上传文件。
     * 
     * @param strRequestUrl
     *            请求的URL,全路径
     * @param params
     *            向后台提交的数据
     */
    public final Message postRequest(String strRequestUrl,
            List<NameValuePair> params) {
        // A null list is how buildParams reports failure, so the message is returned unchanged and
        // keeps the error code buildParams already set.
        if (params == null) {
            return message;
        } else {
            String strResult = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(strRequestUrl);
            try {
                // 发送httppost请求
                httppost.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = httpclient.execute(httppost);
                // 解析httpresponse
                HttpEntity he = response.getEntity();
                strResult = EntityUtils.toString(he);
                // Trimming and removing CR/LF lets a reply such as "1\r\n" match "1" in the status
                // mapping below.
                strResult = strResult.trim().replace("\r", "").replace("\n", "");
                System.out.println("CloudDataAbstract--strResult=" + strResult);
            } catch (ConnectTimeoutException e) {
                // Each transport failure stores code 3003 and the exception text in preferences,
                // sets arg1 -1 and obj "0", and returns at once, so uploadFiles' check for obj "1"
                // fails.
                AppPreferences appPreference = new AppPreferences(context);
                appPreference.saveErrorValue("3003", e.toString());
                appPreference.clearCachedPrefs();
                message.arg1 = -1;
                message.arg2 = 3003;
                message.obj = "0";
                e.printStackTrace();
                return message;
            } catch (ClientProtocolException e) {
                AppPreferences appPreference = new AppPreferences(context);
                appPreference.saveErrorValue("3003", e.toString());
                appPreference.clearCachedPrefs();
                message.arg1 = -1;
                message.arg2 = 3003;
                message.obj = "0";
                e.printStackTrace();
                return message;
            } catch (IOException e) {
                AppPreferences appPreference = new AppPreferences(context);
                appPreference.saveErrorValue("3003", e.toString());
                appPreference.clearCachedPrefs();
                message.arg1 = -1;
                message.arg2 = 3003;
                message.obj = "0";
                e.printStackTrace();
                return message;
            } catch (NumberFormatException e) {
                AppPreferences appPreference = new AppPreferences(context);
                appPreference.saveErrorValue("4004", e.toString());
                appPreference.clearCachedPrefs();
                message.arg1 = 0;
                message.arg2 = 4004;
                message.obj = "0";
                e.printStackTrace();
                return message;
            } finally {
                // Runs on every exit, including the early returns in the catch blocks, and
                // releases the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            // Maps the reply: "0" gives arg1 0 and 4002, "1" gives arg1 1 and 4001, and any other
            // text is stored in obj with 4002 while arg1 stays as it was.
            if ("0".equals(strResult)) {
                message.arg1 = Integer.parseInt(strResult);
                message.arg2 = 4002;
                message.obj = strResult;
                return message;
            } else if ("1".equals(strResult)) {
                message.arg1 = Integer.parseInt(strResult);
                message.arg2 = 4001;
                message.obj = strResult;
                return message;
            } else {
                message.obj = strResult;
                message.arg2 = 4002;
                return message;
            }
        }
    }

    /**
     * 根据不同的数据请求类型生成不同的数据请求参数。
     * 
     * @param rangeStart
     *            待处理数据的开始编号
     * @param rangeEnd
     *            待处理数据的结束编号
     * @param tableName
     *            表名
     */
    public final List<NameValuePair> buildParams(long rangeStart,
            long rangeEnd, String tableName) {
        // 取到用户基本信息
        SharedPreferences settings = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // User id, email and name come from the private "settings" file; the stored timestamp
        // defaults to "0" when absent.
        String userID = settings.getString("user_id", "");
        String userEmail = settings.getString("user_mail", "");
        String userName = settings.getString("user_name", "");
        String templateID = settings.getString(NetworkConstants.nTimeStamp, "0");
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        long id = Long.parseLong(userID);
        // The user row supplies shop id, password and phone; if there is no row the result is code
        // 3001 and a null return, which postRequest then passes through.
        Cursor c = dbHelper.queryUser(id);
        if (c.moveToFirst() == false) {
            message.arg1 = -1;
            message.arg2 = 3001;
            AppPreferences appPreference = new AppPreferences(context);
            appPreference.saveErrorValue("3001",
                    "AbstractServiceType内makeValuePairs中获取用户信息失败，用户nUserID="
                            + id);
            appPreference.clearCachedPrefs();
            // The cursor and the helper are closed on each of the three exits of this method.
            c.close();
            dbHelper.close();
            return null;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject obj = new JSONObject();
        try {
            if (SyncTask.active) {
                // 添加forceSync参数，取值为YES
                obj.put(NetworkConstants.forceSync, "YES");
            }
            // Reads the current serviceType, so the 13 that uploadFiles assigns is what is sent
            // for per-file posts.
            obj.put(NetworkConstants.sType, serviceType); // 请求类型
            obj.put(NetworkConstants.nShop_ID, c.getString(c.getColumnIndex("nShopID"))); // 商家编号
            obj.put(NetworkConstants.nUser_ID, userID); // 用户ID
            obj.put(NetworkConstants.nTimeStamp, templateID);

            // The nonce is derived from the numeric user id and sent alongside the other fields.
            String random_str = CommonUtil.generateNonce(id);

            obj.put(NetworkConstants.sRandom_str, random_str);

            obj.put(
                    NetworkConstants.sPassword,
                    c.getString(c.getColumnIndex("sUserPassword")));
            obj.put(NetworkConstants.sResultFile, NetworkConstants.uploadFileName);
            obj.put(NetworkConstants.nRange_Start, rangeStart); // 请求的起始编号
            obj.put(NetworkConstants.nRange_End, rangeEnd); // 请求的结束编号
            obj.put(NetworkConstants.sMobile_Number,
                    c.getString(c.getColumnIndex("sUserPhone"))); // 用户手机号码
            obj.put(NetworkConstants.nTemp_ID, context.getString(R.string.nDbTemplateID));
            obj.put(NetworkConstants.sEmail_ID, userEmail);
            obj.put(NetworkConstants.sOperation_ID, userName);
            obj.put(NetworkConstants.nChannel_ID, context.getString(R.string.r_channelID));
            obj.put(NetworkConstants.sSign, NetworkConstants.channelVersion);

            if (tableName == null) {
                tableName = "";
            }
            obj.put(NetworkConstants.sTablename, tableName);

            // org.json removes a key when it is put with a null value, so DeviceUniqueID does not
            // appear in the serialized JSON.
            obj.put(NetworkConstants.DeviceUniqueID, null);

            // The whole JSON is serialized, encrypted and sent as the single form field
            // sCode_Verify; the host field is added only when debuggingToTest is set.
            String paramStr = Encryptor.encrypt(obj.toString().getBytes());
            // 交易加解密校验值
            params.add(new BasicNameValuePair(NetworkConstants.sCode_Verify, paramStr));
            if (NetworkConstants.debuggingToTest) {
                params.add(new BasicNameValuePair(NetworkConstants.sHost,
                        NetworkConstants.getHost()));
            }
            c.close();
            dbHelper.close();
            return params;
        } catch (Exception e) {
            // Any failure while building or encrypting sets arg2 3002, closes the resources and
            // returns null.
            message.arg1 = -1;
            message.arg2 = 3002;
            AppPreferences appPreference = new AppPreferences(context);
            appPreference.saveErrorValue("3001",
                    "AbstractServiceType内makeValuePairs中生成param失败，用户nUserID="
                            + id);
            appPreference.clearCachedPrefs();
            e.printStackTrace();
            c.close();
            dbHelper.close();
            return null;
        }
    }

    /**
     * 下载服务器处理后的数据并解压缩，支持下载进度监测。
     * 
     * @param handler
     *            通信的handler句柄
     * @param nUserID_str
     *            用户编号
     * @param tag
     *            文件存放地址
     * @param downloadFileName
     *            下载文件名称
     * @param tableNames
     *            需要解压的表名
     */
    public final boolean downloadAndExtract(Handler handler,
            String nUserID_str, String tag, String downloadFileName,
            String tableNames) {
        try {
            String random_str;
            String downloadUrl;
            boolean signed;
            // The id "APK" takes an unsigned path: it has no nonce and no signature, the literal
            // text "null" goes in the random parameter, and signed is false.
            if (nUserID_str.equals("APK")) {
                random_str = "";
                downloadUrl = NetworkConstants.downloadFileUrl
                        + "?" + NetworkConstants.nUser_ID + "="
                        + nUserID_str + "&" + NetworkConstants.sRandom_str + "=null";
                signed = false;
            } else {
                // For any other id, the nonce comes from the parsed numeric id and the signature
                // covers the id and the nonce. Both go into the query string and are also passed
                // to the downloader.
                random_str = CommonUtil.generateNonce(Long.parseLong(nUserID_str));
                String sign = RequestSigner.sign(nUserID_str,
                        random_str);
                downloadUrl = NetworkConstants.downloadFileUrl
                        + "?"
                        + NetworkConstants.nUser_ID + "=" + nUserID_str + "&" + NetworkConstants.sRandom_str
                        + "=" + random_str
                        + "&" + NetworkConstants.sSign + "=" + sign;
                signed = true;
            }
            // 下载服务器处理后的数据，支持下载进度监测
            boolean downloadSucceeded = FileDownloader.downloadWithProgress(handler,
                    downloadUrl, tag, downloadFileName + NetworkConstants.zipSuffix, nUserID_str, random_str,
                    signed);

            if (downloadSucceeded) {
                // Unpacks that zip into tag + downloadFileName, passing tableNames through to
                // FileZipper; a failure is reported as 6001.
                boolean cbOk = new FileZipper(
                        context,
                        tag + downloadFileName + NetworkConstants.zipSuffix, tag + downloadFileName,
                        tableNames, FileZipper.DECOMPRESS).succeeded;

                if (cbOk) {
                    Log.e("cloud_network", "download and extraction success");
                } else {
                    message.arg1 = -1;
                    message.arg2 = 6001; // 下载完成，解压缩失败
                    message.obj = "0";
                    Log.e("cloud_network", "extraction failed");
                    return false;
                }

                // 将下载的zip文件名保存在用户首选项中
                AppPreferences appPreference = new AppPreferences(context);
                // The path of the zip is stored in preferences under "sDownloadFileZipName"
                // through saveErrorValue.
                appPreference.saveErrorValue(
                        "sDownloadFileZipName",
                        tag + downloadFileName + NetworkConstants.zipSuffix);
                appPreference.clearCachedPrefs();
                return true;// 下载成功且解压缩成功
            } else {
                message.arg1 = -1;
                message.arg2 = 3003; // 网络错误，下载数据失败
                message.obj = "0";
                Log.e("cloud_network", "download failed");
                return false;
            }
        } catch (Exception e) {
            // An exception returns false without touching message, so the message keeps whatever
            // codes earlier steps left in it.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将上传文件压缩并上传
     * 
     * @param handler
     *            通信的handler句柄
     * @param fileName
     *            文件名
     * @param nUser_ID
     *            用户编号
     * @param random_str
     *            随机数
     * @param start
     *            所有文件中第n个文件
     * @param nTotal_Num
     *            所有文件总数
     */
    private boolean zipAndUpload(Handler handler, String fileName,
            String nUser_ID, String random_str, int start, int nTotal_Num) {
        // 将移动数据库文件zip，并统计压缩时间
        long tt = System.currentTimeMillis();
        // Compresses the database file in COMPRESS_DB mode to fileName + zipSuffix; a failure is
        // reported as 2002 and the upload is not attempted.
        boolean cbOk = new FileZipper(context,
                fileName, fileName + NetworkConstants.zipSuffix, "", FileZipper.COMPRESS_DB).succeeded;
        if (cbOk) {
            Log.e("cloud_network", "压缩：" + fileName + "用时："
                    + (System.currentTimeMillis() - tt));
        } else {
            Log.e("cloud_network", "zip failed");
            message.arg1 = -1;
            message.arg2 = 2002;
            message.obj = "0";
            return false;
        }

        // 将压缩之后的数据文件上传服务器
        String return_msg = "";
        File fileUpload = new File(fileName + NetworkConstants.zipSuffix);
        try {
            // 启用自定义文件上传方法，支持上传进度监测
            ServerSyncSetting serverSyncSetting = new ServerSyncSetting(context);
            // Sends the zip together with its position (start of nTotal_Num), the device MAC
            // address and the latest operation time stored for "sFieldName".
            return_msg = FileUploader.uploadFileWithProgress(handler,
                    NetworkConstants.uploadFileUrl, nUser_ID, random_str, fileUpload, start,
                    nTotal_Num, NetworkUtils.getMacAddress(context),
                    serverSyncSetting.getLatestOperationTime("sFieldName"));
        } catch (IOException e) {
            // These catch blocks do not return. return_msg stays "", which matches none of the
            // replies below, so the final else sets 3003 again and returns false.
            message.arg1 = -1;
            message.arg2 = 3003; // 其它上传错误
            message.obj = "0";
            AppPreferences appPreference = new AppPreferences(context);
            appPreference.saveErrorValue("3003", e.toString());
            appPreference.clearCachedPrefs();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            message.arg1 = -1;
            message.arg2 = 3003; // 其它上传错误
            message.obj = "0";
            e.printStackTrace();
        } catch (Exception e) {
            message.arg1 = -1;
            message.arg2 = 3003; // 其它上传错误
            message.obj = "0";
            e.printStackTrace();
        }

        // Server replies: "1" means success, "2003" means upload failed, text longer than 10
        // characters is treated as a JSON field record, and anything else means a general error
        // (3003).
        if ("1".equals(return_msg)) {
            Log.e("cloud_network", "zip and upload success");
            return true;
        } else {
            if ("2003".equals(return_msg)) {
                message.arg1 = -1;
                message.arg2 = 2003; // 上传数据失败
                message.obj = "0";
                return false;
            } else if (null != return_msg && return_msg.length() > 10) {
                // 服务器返回的是字段记录
                JSONObject jobj = null;
                String sFieldName = null;
                try {
                    jobj = new JSONObject(return_msg);
                    // Builds the eight values in a fixed order (_id, sFieldName, nStringID,
                    // sIsActive, sFieldValue, nIsUpdated, nOperationTime, sPlatform), which is the
                    // array layout handed to saveSyncReceipt.
                    String[] select_cmp = new String[8];
                    sFieldName = jobj.getString("sFieldName");
                    select_cmp[0] = jobj.getString("_id");
                    select_cmp[1] = sFieldName;
                    select_cmp[2] = jobj.getString("nStringID");
                    select_cmp[3] = jobj.getString("sIsActive");
                    select_cmp[4] = jobj.getString("sFieldValue");
                    select_cmp[5] = jobj.getString("nIsUpdated");
                    select_cmp[6] = jobj.getString("nOperationTime");
                    select_cmp[7] = jobj.getString("sPlatform");

                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                    dbHelper.saveSyncReceipt(select_cmp);
                    dbHelper.close();

                } catch (JSONException e) {
                    sFieldName = null;
                    e.printStackTrace();
                }

                // Sets arg2 to 7001 and obj to the field name, which is null if parsing failed,
                // and leaves arg1 as it was; execution then reaches the final return false.
                message.arg2 = 7001;
                message.obj = sFieldName;
            } else {
                message.arg1 = -1;
                message.arg2 = 3003; // 其它上传错误
                message.obj = "0";
                Log.e("cloud_network", "upload failed");
                return false;
            }
        }
        return false;
    }
    

    /**
     * 批量上传本地数据文件
     * 
     * @param fileNames
     *            要上传的文件集合
     */
    public final boolean uploadFiles(Handler handler,
            ArrayList<HashMap<String, String>> fileNames, long user_id) {
        // Handles all files but the last in the loop. For 3 files, entries 0 and 1 are each
        // uploaded and then posted, and entry 2 is only uploaded after the loop, with positions 1,
        // 2 and 3 of 3.
        int size = fileNames.size();
        int t = 0;
        for (t = 0; t < size - 1; t++) {
            // Cancellation is checked only before each non-last file and sets arg2 7002.
            if (SyncTask.cancelled) {
                // 同步任务被取消,则跳出循环
                message.arg2 = 7002; // 同步任务被取消
                return false;
            }
            String fileName = fileNames.get(t).get("FileName");
            String tableName = fileNames.get(t).get("TableName");
            boolean result = zipAndUpload(handler, fileName, user_id + "",
                    CommonUtil.generateNonce(user_id), t + 1, size);
            if (!result)
                return false;
            // The per-file post carries type 13 and this file's table name; serviceType stays 13
            // after the loop.
            serviceType = 13;
            List<NameValuePair> params = buildParams(rangeStart, rangeEnd,
                    tableName);
            long tt = System.currentTimeMillis();
            message = postRequest(NetworkConstants.postUrl, params);
            long tt1 = System.currentTimeMillis();
            // The loop continues only when the reply was "1"; every failure path in postRequest
            // and buildParams leaves obj as something else.
            if ("1".equals(message.obj))
                ;
            else
                return false;
            Log.e("fileHttpUploader", "服务器成功处理" + fileName + "用时：" + (tt1 - tt));

        }

        // 上传最后一个文件
        boolean result = zipAndUpload(handler, fileNames.get(t)
                .get("FileName"), user_id + "", CommonUtil.generateNonce(user_id),
                t + 1, size);
        return result;
    }
}
