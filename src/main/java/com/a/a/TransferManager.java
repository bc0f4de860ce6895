/*
 * Entry point for transfers: it uploads a string as an object and starts downloads. Each download
 * gets a new MultiThreadDownloader and a new DownloadThread, and its results reach the caller only
 * as messages on the handler passed in.
 */
package com.a.a;

import android.content.Context;
import android.os.Handler;

import com.cloud.download.oss.OssService;
import com.cloud.download.oss.request.OssRequest;
import com.ixsalia.network.NetworkConstants;

import java.io.UnsupportedEncodingException;

public final class TransferManager
{

    Handler handler=null; 
    MultiThreadDownloader downloader;
    
    public String endpoint=NetworkConstants.OSS_ACCESS_KEY_ID;
	public String accessKey=NetworkConstants.OSS_ACCESS_KEY_SECRET;

    private Context context;
    /**
     * Sets OssRequest's static endpoint and host, so they apply to every request in the process.
     */
    public TransferManager(Context ctx) {
    	this.context=ctx;
    	OssRequest.endpoint = "http://" + NetworkConstants.SERVER_HOST + "/oss";
    	OssRequest.host = NetworkConstants.SERVER_HOST;
      
    }
    
    boolean busy=false;
    
    public final String putString(String bucket,String objectKey,String str){
    	OssService client = new OssService();
    	client.accessKeyId = endpoint;
    	client.accessKeySecret = accessKey;
    	String ret = null;
    	try {
			ret = client.putObject(bucket, objectKey, str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return ret;
    }
    
    /**
     * Always returns false at once. DownloadThread and ResultHandler read handler and downloader
     * through these fields at each use, so a new call replaces them for any download still
     * running.
     */
    public final boolean download(Handler h,String bucket,String objectKey,String targetPath,boolean overwrite,String tag)
    {
        handler = h;
        downloader = new MultiThreadDownloader(context,endpoint,accessKey,bucket);
        DownloadThread dt=new DownloadThread(this,objectKey,targetPath,overwrite,tag);
        dt.start();
        return false;
    }

}
