/*
 * MIME types for uploads; toString returns the MIME string, not the constant name, so DIR gives
 * "application/x-director".
 */
package com.cloud.download.oss.common;

public enum ContentType {
	DIR("application/x-director"), TXT("text/plain");
	
	private String mimeType;
	
	private ContentType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	@Override
	public final String toString() {
		return this.mimeType;
	}
}
