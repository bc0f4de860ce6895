/*
 * GET request for one object, optionally limited to a byte range. OssRequest.execute first calls
 * checkParameters and then sends whatever buildRequest produces; getContent2 drives that and hands
 * back the body stream. buildRequest signs the encoded "/bucket/key" resource with the credentials
 * the caller set and a fresh date, and it adds a Range header only when range is set. The caller
 * owns the returned stream and must close it.
 */
package com.cloud.download.oss.request;

import com.cloud.download.oss.common.HttpMethod;
import com.cloud.download.oss.common.Signer;
import com.cloud.download.oss.model.ObjectMeta;
import com.cloud.download.oss.model.Range;
import com.cloud.download.util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public final class GetRequest extends OssRequest {
	private String bucketName;
	private String objectKey;
	public Range<Integer> range;

	private Date ifModifiedSince;
	private Date ifUnmodifiedSince;
	private String ifMatch;
	private String ifNoneMatch;

	private String contentDisposition;

	private String contentEncoding;

	private String cacheControl;

	private String expires;

	private String contentMd5;

	private String contentType;

	public GetRequest(String bucketName, String objectKey) {
		super(HttpMethod.GET);
		this.contentDisposition = null;
		this.contentEncoding = null;
		this.cacheControl = null;
		this.expires = null;
		this.contentMd5 = null;
		this.contentType = null;		
		this.bucketName = bucketName;
		this.objectKey = objectKey;
	}

	@Override
	protected final void checkParameters() {
		// Rejects a bucket or key that DateUtil.isEmpty flags before anything is sent; execute
		// calls this outside its try block, so the IllegalArgumentException propagates out of
		// getContent2 to its caller.
		if (DateUtil.isEmpty(this.bucketName)
				|| DateUtil.isEmpty(this.objectKey)) {
			throw new IllegalArgumentException("bucketName or objectKey not properly set");
		}
	}

	@Override
	protected final HttpUriRequest buildRequest() {
		String str1 = signer.encodeResource("/" + this.bucketName + "/" + this.objectKey);
		String str2 = OssRequest.endpoint + str1;
		HttpGet request = new HttpGet(str2);
		// One date string is used both in the signature and in the Date header, so the two always
		// carry the same value.
		String str3 = DateUtil.currentDate();
		request.setHeader("Authorization", Signer.sign(this.accessKeyId,
				this.accessKeySecret, this.method.toString(), "", "", str3, "", str1));
		request.setHeader("Date", str3);
		request.setHeader("Host", OssRequest.host);
		// Without a range the whole object is requested; with Range(0, 1023) the header is
		// "bytes=0-1023".
		if (range != null) {
			Signer.addHeader(request, "Range", "bytes=" + range.toString());
		}
		Signer.addHeader(request, "If-Modified-Since", DateUtil.formatDate(this.ifModifiedSince));
		Signer.addHeader(request, "If-Unmodified-Since", DateUtil.formatDate(this.ifUnmodifiedSince));
		Signer.addHeader(request, "If-Match", this.ifMatch);
		Signer.addHeader(request, "If-None-Match", this.ifNoneMatch);
		return request;
	}
	
	public final InputStream getContent2() {
		try {
			InputStream inputStream = null;
			HttpResponse response = execute();
			if (response != null) {
				ObjectMeta objectMeta = new ObjectMeta(bucketName, objectKey);
				// Parsing the response info can throw ParseException, which is printed and turned
				// into a null result, as are state and I/O errors from reading the entity.
				objectMeta.info = Signer.parseResponseInfo(response);
				HttpEntity httpentity = response.getEntity();
				inputStream = httpentity.getContent();
			}
			// This is null when execute rejected the response (status 400 or above) or the request
			// failed.
			return inputStream;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
