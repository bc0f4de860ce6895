package com.cloud.download.oss.common;

public enum HttpMethod {
	GET, PUT, HEAD;

	@Override
	public final String toString() {
		// The verb as it is sent and signed.
		return name();
	}
}
