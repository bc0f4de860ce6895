/*
 * Server error fields that ErrorParser fills and OssException then copies.
 */
package com.cloud.download.oss.model;

/**
 * 服务端错误信息
 */
public final class ErrorInfo {

	public String code;
	public String message;
	public String hostId;
	public String requestId;
}
