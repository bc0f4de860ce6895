/*
 * Base class for signed OSS HTTP requests. Subclasses supply checkParameters and buildRequest, and
 * execute validates the request, sends it through a DefaultHttpClient owned by this instance, and
 * screens the status. The static endpoint and host are shared by every request, and the
 * credentials must be set through the setters before execute runs.
 */
package com.cloud.download.oss.request;

import android.util.Log;

import com.cloud.download.oss.OssException;
import com.cloud.download.oss.common.HttpMethod;
import com.cloud.download.oss.common.Signer;
import com.cloud.download.oss.model.ErrorInfo;
import com.cloud.download.oss.parser.ErrorParser;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class OssRequest {
	public static String endpoint = "https://bucket.example";
	public static String host = "oss-cn-qingdao.aliyuncs.com";
	
	protected Signer signer;
	protected HttpClient httpClient;
	protected HttpMethod method;

	protected String accessKeyId;
	protected String accessKeySecret;
	
	public OssRequest(HttpMethod method) {
		this.signer = new Signer();
		this.method = method;
		httpClient = new DefaultHttpClient();
	}
	
	public final void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}
	
	public final void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	protected abstract HttpUriRequest buildRequest();
	protected abstract void checkParameters();

	protected final HttpResponse execute() {
		this.checkParameters();
		HttpResponse response = null;
		try {
			response = httpClient.execute(buildRequest());

			StatusLine status = response.getStatusLine();
			// 4xx and 5xx responses carry an error document
			if (status.getStatusCode() / 100 > 3) {
				new ErrorParser();
				ErrorInfo errorInfo = ErrorParser.parse(response.getEntity().getContent());
				Log.e("osse", new OssException(errorInfo).errorCode);
				response = null;
			}
		} catch (OssException e) {
			Log.e("osse", e.toString());
			response = null;
		} catch (Exception e) {
			Log.e("osse", e.toString());
			response = null;
		}
		
		return response;
	}
	
	/**
	 * Shuts down this instance's connection manager, after which its client cannot send further
	 * requests.
	 */
	protected final void shutdown2() {
		ClientConnectionManager cm = httpClient.getConnectionManager();
		cm.shutdown();
	}
}
