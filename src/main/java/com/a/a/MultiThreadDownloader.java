/*
 * Downloads one object from OssService to targetPath. A thread count of one, or a small object,
 * takes one request; larger objects are cut into ranges of about 128 KB, and each range is fetched
 * by a PartDownloader thread into its own file under workDir. Each finished part posts a message
 * to the handler given to download (a ResultHandler when called from DownloadThread), which calls
 * startPendingParts to keep up to threadCount parts running. Once every partDone entry is true,
 * that handler calls mergeParts, deletePartFiles and reset. partDone, nextOffset and nextPartIndex
 * are shared between the part threads and the handler's thread.
 */
package com.a.a;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cloud.download.oss.OssService;
import com.cloud.download.oss.model.ObjectMeta;
import com.cloud.download.oss.model.Range;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class MultiThreadDownloader
{
    
    /**
     * Sets up the OssService client and the work directory for part files. Because
     * useExternalStorage is set true just above, the external-storage path always replaces the
     * app-private one, and the directory is created if it is missing.
     */
    public MultiThreadDownloader(Context ctx, String endPoint,String ki,String bucket) {
    	this.context=ctx;
    	this.endpoint=endPoint;
    	this.accessKey=ki;
    	this.bucket = bucket;
    	useExternalStorage=true;
    	logEnabled=true;
    	
    	client = new OssService();
    	client.accessKeyId = endpoint;
    	client.accessKeySecret = accessKey;
        
    	workDir="/data/data/"+context.getPackageName()+"/";
    	if(useExternalStorage){
    		workDir= Environment.getExternalStorageDirectory()+"/acmepos_upload_download/";
    		
    	}
    	File f=new File(workDir);
    	if (!f.exists() || !f.isDirectory()) {
    		  Log.d("TestFile", "Create the file:" + workDir);  
    		  f.mkdirs(); 
    		  
    	}
        
    }
    
    Context context;
    String endpoint="";
    String accessKey="";
    String bucket="";
    String workDir;
    OssService client=null;
    boolean useExternalStorage=false;
    String targetPath;
    String objectKey;
    String host = null;
    Handler handler;
    int threadCount;

    
    
    /**
     * These are static, so they are shared by every instance and are cleared by reset.
     */
    public static boolean sOverwrite = false;
    public static String sTag = null;
    
    
    /**
     * Returns the object's length in bytes and queries metadata only while contentLength is 0.
     * After that the value is cached, so the calls from DownloadThread and download make one
     * request between them. If no metadata comes back, the length stays 0 and the next call asks
     * again.
     */
    public final int getObjectSize(String key) {
    	if(logEnabled){
    		log("download getObjectSummary start: "+currentTimestamp());
    	}
        if (contentLength == 0) {
        	ObjectMeta oms = client.getObjectMeta(bucket, key);
            if(oms!=null){
            	contentLength =  Integer.parseInt(oms.info.contentLength);
            }
            
        } 
    	if(logEnabled){
    		log("download getObjectSummary end: "+currentTimestamp()+"nContentLength"+contentLength);
    	}
    	return contentLength;
    }
    
    //保存了每个线程的下载结果，true表示完成，false表示没有完成
    boolean[] partDone = null;
    /**
     * This is true when there are fewer parts than threads: every part then starts at once, and
     * startPendingParts returns without adding any.
     */
    boolean singleRound;
    private int partSize = 128*1024; //分块大小;
    int contentLength = 0;
    
    boolean logEnabled=false;
    SimpleDateFormat timeFormat = new SimpleDateFormat("");
    private String currentTimestamp(){
    	Date date = new Date();
    	String time = timeFormat.format(date);
    	return time;
    }
    
    /**
     * Clears state after a download ends. Nulling partDone is also what running PartDownloaders
     * check before they return without posting. nextOffset, partCount and nextPartIndex keep their
     * values.
     */
    public final void reset() {
    	client = null;
    	endpoint=null;
    	accessKey=null;
    	bucket=null;
    	workDir=null;
        partDone = null;
        partFiles=null;
        handler = null;
        targetPath = null;
        workers=null;
        objectKey=null;
        contentLength=0;
        sOverwrite=false;
        sTag=null;
    }
    
    /**
     * Objects of at most 102400 bytes are fetched with one request, even when several threads are
     * asked for.
     */
    final int chunkThreshold=100*1024;
    
    /**
     * Only the single-request paths return the outcome, and they also post what=1 or 0 to h. The
     * multi-part path returns false at once and reports through h for each part. A threadCount of
     * 0 or less returns false and posts nothing.
     */
    public final boolean download(Handler h,String objectKey,String targetPath,int threadCount,boolean overwrite,String tag)
    {
        boolean ret = true;
        sOverwrite = overwrite;
        sTag=tag;
        this.handler = h;
        this.threadCount = threadCount;
        this.objectKey = objectKey;
        this.targetPath = targetPath;
    	if(logEnabled){
    		log("download start: "+currentTimestamp());
    	}
    	if(threadCount<=0){
    		ret = false;
    		if(logEnabled){
        		log("nThreadCount<=0: "+threadCount);
        	}
    		
    	}else if(threadCount==1){
    		if(logEnabled){
        		log("nThreadCount==1: "+threadCount);
        	}
    		if(logEnabled){
        		log("download thread start: "+currentTimestamp());
        	}
    		long start = System.currentTimeMillis();
    		ret = client.downloadObject(bucket,objectKey, targetPath);
    		long end = System.currentTimeMillis();
    		
    		if(logEnabled){
        		log("download thread end: "+currentTimestamp()+""+ (end-start)+"");
        	}
    		if(logEnabled){
        		log("download thread result: "+ret);
        	}
    		Message msgResult = new Message();
            msgResult.what = ret?1:0;
            h.sendMessage(msgResult);
    	}else{

        	int size= getObjectSize(objectKey);
            if(chunkThreshold<size){//文件大小超过100K,分块多线程下载
            	
            	if(logEnabled){
            		log("download n100k<nContentLength start: "+currentTimestamp());
            	}
            	if(logEnabled){
            		log("download nThreadCount: "+threadCount);
            	}
            	// Ranges are inclusive and span partSize+1 bytes. For example, 300000 bytes gives
            	// ceil(300000/131073)=3 parts: [0,131072], [131073,262145] and [262146,299999].
            	int partCount = (int) Math.ceil(contentLength / (partSize + 1.0));
            	this.partCount=partCount;
                partDone = new boolean[partCount];
                partFiles = new String[partCount];
                // At most threadCount parts start now. With 3 parts and 5 threads all 3 start and
                // nextPartIndex stays 0; otherwise it points at the first part not yet started.
                int nWorker = partCount < threadCount? partCount : threadCount ;
                workers=new PartDownloader[partCount];
                singleRound = partCount < threadCount;
                nextPartIndex=singleRound?0:nWorker;
                for(int i = 0;i < nWorker; ++i) {
                    int nStart = nextOffset;
                    int nEnd = nextOffset + partSize;
                    if(nEnd > contentLength - 1)//不能超过原来尺寸
                    	nEnd = contentLength - 1;
                    nextOffset += partSize +1;
                    // Part files and workers are indexed in offset order, so index order is byte
                    // order, which mergeParts relies on.
                    String tempFileName=workDir+"file"+i;
                    partFiles[i]=tempFileName;
                    workers[i] = new PartDownloader(h, i, nStart, nEnd, tempFileName,bucket,objectKey,client);
                    workers[i].start();
                    
                }
                ret=false;
            	
                
            }else{
            	if(logEnabled){
            		log("download thread start: "+currentTimestamp());
            	}
        		long start = System.currentTimeMillis();
        		ret = client.downloadObject(bucket,objectKey, targetPath);
        		long end = System.currentTimeMillis();
        		if(logEnabled){
            		log("download thread end: "+currentTimestamp()+""+ (end-start)+"");
            	}
        		if(logEnabled){
            		log("download thread result: "+ret);
            	}

        		Message msgResult = new Message();
                msgResult.what = ret?1:0;
                h.sendMessage(msgResult);
            }
    	}
    	
        
    	return ret;
    }
    
    /**
     * Offset where the next unstarted part begins; it moves forward by partSize+1 for each part
     * handed out.
     */
    int nextOffset=0;
    public int partCount;
    int nextPartIndex;
    String[] partFiles=null;
    //创建新的线程下载
    public final void startPendingParts() {
    	// Counts started parts that are not yet done, which are the workers still running, and
    	// tops them back up to threadCount with the next parts in offset order. ResultHandler
    	// calls this after each successful part.
    	int nextWorkerIndex = 0;
        for (int i = 0; i < nextPartIndex; ++i) {
            if (!partDone[i])
            	nextWorkerIndex++;
        }
    	if(singleRound || nextWorkerIndex >= threadCount)
            return;
    	for(int i = 0;i < (threadCount-nextWorkerIndex); ++i) {
            int nStart = nextOffset;
            int nEnd = nextOffset + partSize;
            nextOffset += partSize +1;
            if(nEnd > contentLength  - 1)//不能超过原来尺寸
            	nEnd = contentLength - 1;
            // An offset past the end means every part has already been handed out.
            if(nStart>nEnd){
            	return;
            }
            String tempFileName=workDir+"file"+nextPartIndex;
            partFiles[nextPartIndex]=tempFileName;
            workers[nextPartIndex] = new PartDownloader(handler, nextPartIndex, nStart, nEnd, tempFileName,bucket,objectKey,client);
            workers[nextPartIndex].start();

            // At the last index it starts that part and returns without advancing, so
            // nextPartIndex never reaches partCount. A later call then stops at the nStart>nEnd
            // check, because nextOffset is past the end by then.
            if(nextPartIndex < partCount - 1)//还有未分配的分块
            {
            	nextPartIndex++;
            	
            }else{
            	return;
            }
            
        }
    }
    
    
    
    PartDownloader[] workers;
    

    /**
     * Downloads one inclusive byte range into its own file and reports to the handler given at
     * construction.
     */
    final class  PartDownloader extends Thread {
        
        PartDownloader(Handler h,int nThreadID,int nStart,int nEnd,String fileName,String bucket, String objectKey,OssService client) {
        	super();
            this.handler = h; 
            this.index = nThreadID;
            this.finished = false;
            this.rangeStart = nStart;
            this.rangeEnd = nEnd;
            this.localPath = fileName;
            this.bucket=bucket;
            this.objectKey=objectKey;
            this.client=client;
			Log.e("nThreadID",nThreadID+"--nStart::"+nStart+"--nEnd::"+nEnd);
        }
        private Handler handler = null;
        private int index;
        public boolean success;
        public boolean finished;
        private String localPath;
        private int rangeStart;
        private int rangeEnd;
        private String bucket;
        private String objectKey;
        OssService client;
        
        @Override
        public final void run() {
        	if(logEnabled){
        		log("download thread "+index+" start: "+currentTimestamp());
        	}
        	// If downloadRange throws, success stays false, so the part is reported as a failure
        	// below.
        	try{
        		this.success = client.downloadRange(bucket,objectKey, localPath, new Range<Integer>(rangeStart, rangeEnd));
        	}catch(Exception e){
        		Log.e("bThreadSuccess", "bThreadSuccess"+e.toString());
        	}
        	
        	
    		// Reads the shared array once into a local, so the null check and the write see the
    		// same array even if reset runs in between.
    		boolean[] done = partDone;
    		if(done==null){//another part failed and the download was reset
    			return;
    		}
    		// The part is marked done even when it failed. This happens before the message is
    		// sent, so ResultHandler's all-done check already counts this part.
    		done[index]=true;
    		if(handler!=null){
            	Message msgResult = new Message();
                msgResult.what = success?1:0;
                handler.sendMessage(msgResult);
            }
            
            this.finished = true;
            if(logEnabled){
        		log("download thread "+index+" end: "+currentTimestamp());
        	}

        }
    	
    }


	/**
	 * Rebuilds targetPath by deleting any existing file and then appending each non-null part file
	 * in index order through an 8 KB buffer. It returns false on any exception while copying or
	 * closing, including when partFiles is null.
	 */
	public final boolean mergeParts() {
		boolean ret = true;
		String fname = targetPath;
    	try{
    		File f=new File(fname);
    		if (f.exists()) {  
    			f.delete();  
    			
    		}  
    	}catch(Exception e){
    	}
        FileChannel outChannel=null;
            
            String[] files = partFiles;
            Log.e("acmepos_combine_files", "Merge "  + Arrays.toString(files) + " into " + fname);
           
            try {
            	outChannel = new FileOutputStream(fname,true).getChannel();
            	for (String f : files) {
            		if(f!=null){
            			
            			Log.e("acmepos_combine_files", f);
            			FileChannel fc = new FileInputStream(f).getChannel();
            			ByteBuffer bb = ByteBuffer.allocate(8 * 1024);

            			// read returns -1 only at end of file; flip and clear let one buffer carry
            			// each chunk in turn.
            			while (fc.read(bb) != -1) {
            				bb.flip();
            				outChannel.write(bb);
            				bb.clear();
            			}
            			fc.close();
            		}
            	}
            	Log.e("acmepos_combine_files", "Merged!! ");
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            } catch (Throwable e) {
                ret = false;
            }

        	
        if(outChannel!=null){
        	try {
        		outChannel.close();
        	} catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }

        }
            
        
            return ret;
    }
	
	/**
	 * Returns false when there are no part files or a delete fails, and it stops after the first
	 * failure. A null entry ends the walk with true, since entries are filled in index order and
	 * the later ones were never started.
	 */
	public final boolean deletePartFiles() {
		boolean ret = false;
		if(partFiles!=null){
			ret = true;
	    	for (String f:partFiles){
	    		if(!ret){
	    			break;
	    		}
	    		if(f==null){
	    			return true;
	    		}
	    		File file = new File(f);
	    		if (file.exists()) {  
	    			ret=file.delete();
	    		}  
	    	}
		}
		return ret;
    }
    
    /**
     * Synchronized, so calls from the part threads and the looper thread run one at a time.
     */
    public final synchronized void log(String s) {
    	Log.e("acmepos_multi_thread_upload", s);
    }

    
}
