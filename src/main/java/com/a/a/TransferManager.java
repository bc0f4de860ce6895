package com.a.a;

import android.content.Context;
import android.os.Handler;

import com.cloud.download.oss.OssService;

import java.io.UnsupportedEncodingException;

public final class TransferManager
{

    Handler handler=null; 
    MultiThreadDownloader downloader;
    
    public String endpoint="";
	public String accessKey="";

    private Context context;
    public TransferManager(Context ctx) {
    	this.context=ctx;
      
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
    
    public final boolean download(Handler h,String bucket,String objectKey,String targetPath,boolean overwrite,String tag)
    {
        handler = h;
        downloader = new MultiThreadDownloader(context,endpoint,accessKey,bucket);
        DownloadThread dt=new DownloadThread(this,objectKey,targetPath,overwrite,tag);
        dt.start();
        return false;
    }

}
