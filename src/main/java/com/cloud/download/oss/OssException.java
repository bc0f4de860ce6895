/*
 * Runtime exception that carries an OSS error: built from a parsed ErrorInfo it keeps the server's
 * code, message, request id and host id, while wrapping another throwable sets errorCode to
 * "Non-OSS-Error".
 */
package com.cloud.download.oss;

import com.cloud.download.oss.model.ErrorInfo;

/**
 * OSS服务异常
 */
public final class OssException extends RuntimeException {
	
	private static final long serialVersionUID = 9049791916458818831L;

	public String errorCode;
	private String requestId;
	private String hostId;

	public OssException() {
	}

	public OssException(ErrorInfo errorInfo) {
		super(errorInfo.message);
		this.errorCode = errorInfo.code;
		this.requestId = errorInfo.requestId;
		this.hostId = errorInfo.hostId;
	}

	public OssException(Throwable cause) {
		super(cause);
		this.errorCode = "Non-OSS-Error";
	}
}
