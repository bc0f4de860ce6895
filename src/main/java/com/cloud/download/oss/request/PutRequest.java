/*
 * Uploads one object with a signed PUT, its body taken from a byte array or from a string.
 * checkParameters requires a bucket, a key and one of the two bodies, buildRequest signs the
 * encoded resource with the content type and date, and upload runs the request, drains the reply
 * and gives the object's URL. shutdown2 runs after every upload.
 */
package com.cloud.download.oss.request;

import com.cloud.download.oss.common.HttpMethod;
import com.cloud.download.oss.common.Signer;
import com.cloud.download.util.DateUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * PUT /bucket/key with the object as body.
 */
public final class PutRequest extends OssRequest {
	private String bucketName;
	private String objectKey;
	private String contentType;
	/**
	 * Only one constructor sets content and the other sets data; the unused one stays null.
	 */
	public String content;
	private byte[] data;

	public PutRequest(String bucketName, String objectKey, String contentType, String content) {
		super(HttpMethod.PUT);
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.contentType = contentType;
		this.content = content;
	}

	public PutRequest(String bucketName, String objectKey, String contentType, byte[] data) {
		super(HttpMethod.PUT);
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.contentType = contentType;
		this.data = data;
	}

	@Override
	protected final void checkParameters() {
		if (DateUtil.isEmpty(this.bucketName)
				|| DateUtil.isEmpty(this.objectKey)) {
			throw new IllegalArgumentException("bucketName or objectKey not properly set");
		}
		// At least one body is required; an empty string or an empty array is allowed.
		if (this.data == null && this.content == null) {
			throw new IllegalArgumentException("content not properly set");
		}
	}

	/**
	 * Each call re-encodes the resource, so buildRequest and upload yield the same path.
	 */
	private String resource() {
		return signer.encodeResource("/" + this.bucketName + "/" + this.objectKey);
	}

	@Override
	protected final HttpUriRequest buildRequest() {
		String resource = resource();
		HttpPut request = new HttpPut(OssRequest.endpoint + resource);
		String date = DateUtil.currentDate();
		// A null type is signed as an empty string while addHeader then sends no Content-Type, so
		// what is signed matches what is sent.
		String type = this.contentType == null ? "" : this.contentType;
		request.setHeader("Authorization", Signer.sign(this.accessKeyId,
				this.accessKeySecret, this.method.toString(), "", type, date, "", resource));
		request.setHeader("Date", date);
		request.setHeader("Host", OssRequest.host);
		Signer.addHeader(request, "Content-Type", this.contentType);
		try {
			// When both are set, data wins; a string body is sent as UTF-8.
			byte[] body = this.data != null ? this.data : this.content.getBytes("UTF-8");
			request.setEntity(new ByteArrayEntity(body));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return request;
	}

	/**
	 * Sends the object; gives its URL, or null when the upload failed.
	 */
	public final String upload() throws Exception {
		try {
			HttpResponse response = execute();
			if (response == null) {
				return null;
			}
			// Reads the reply body to its end before shutdown2 runs.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			// The URL is the endpoint plus the same encoded path the request used, without any
			// signature.
			return OssRequest.endpoint + resource();
		} finally {
			shutdown2();
		}
	}
}
