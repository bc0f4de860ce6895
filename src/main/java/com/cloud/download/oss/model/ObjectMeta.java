/*
 * Object identity plus the response info that GetRequest.getContent2 parses from a reply and
 * assigns after construction.
 */
package com.cloud.download.oss.model;

/**
 * OSS访问ObjectMeta实体类
 */
public final class ObjectMeta {
	
	public ResponseInfo info;
	private String bucketName;
	private String objectKey;

	public ObjectMeta(String bucketName, String objectKey) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
	}

}
