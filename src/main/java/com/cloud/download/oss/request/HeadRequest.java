/*
 * Sends a signed HEAD for one object and turns the reply headers into an ObjectMeta.
 * checkParameters rejects an empty bucket or key, buildRequest signs the encoded resource with the
 * current date, and getObjectMeta runs execute, parses the headers and always calls shutdown2 at
 * the end.
 */
package com.cloud.download.oss.request;

import com.cloud.download.oss.common.HttpMethod;
import com.cloud.download.oss.common.Signer;
import com.cloud.download.oss.model.ObjectMeta;
import com.cloud.download.util.DateUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * HEAD /bucket/key: reads the object's headers (its size) without the body.
 */
public final class HeadRequest extends OssRequest {
	private String bucketName;
	private String objectKey;

	public HeadRequest(String bucketName, String objectKey) {
		super(HttpMethod.HEAD);
		this.bucketName = bucketName;
		this.objectKey = objectKey;
	}

	@Override
	protected final void checkParameters() {
		// Null and empty names are both rejected.
		if (DateUtil.isEmpty(this.bucketName)
				|| DateUtil.isEmpty(this.objectKey)) {
			throw new IllegalArgumentException("bucketName or objectKey not properly set");
		}
	}

	@Override
	protected final HttpUriRequest buildRequest() {
		// The resource is encoded once and used for both the URL and the signature, so the two
		// cannot differ.
		String resource = signer.encodeResource("/" + this.bucketName + "/" + this.objectKey);
		HttpHead request = new HttpHead(OssRequest.endpoint + resource);
		String date = DateUtil.currentDate();
		// A HEAD has no body, so Content-MD5 and Content-Type are signed as empty strings; the
		// same date string is signed and sent in the Date header.
		request.setHeader("Authorization", Signer.sign(this.accessKeyId,
				this.accessKeySecret, this.method.toString(), "", "", date, "", resource));
		request.setHeader("Date", date);
		request.setHeader("Host", OssRequest.host);
		return request;
	}

	/**
	 * Null when the request fails.
	 */
	public final ObjectMeta getObjectMeta() throws Exception {
		try {
			HttpResponse response = execute();
			// A null response is passed on as null, with no ObjectMeta built.
			if (response == null) {
				return null;
			}
			ObjectMeta objectMeta = new ObjectMeta(bucketName, objectKey);
			objectMeta.info = Signer.parseResponseInfo(response);
			return objectMeta;
		} finally {
			// Runs on every path, including the null return and any exception from parsing.
			shutdown2();
		}
	}
}
