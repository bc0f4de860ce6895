package com.cloud.download.oss.model;

import java.util.Date;

/**
 * Object headers of a reply, read by Signer.parseResponseInfo.
 */
public final class ResponseInfo {
	public String contentLength;
	public String contentType;
	public String eTag;
	public Date lastModified;
}
