/*
 * Builds the OSS Authorization value by signing a newline-joined request text with HmacSHA1 and
 * Base64-encoding the digest, percent-encodes the "/bucket/key" resource that is signed and also
 * put into the URL, and reads the object headers of a reply into a ResponseInfo. The request
 * classes encode the resource once and pass that same string both to the URL and to sign, so the
 * server recomputes the same text.
 */
package com.cloud.download.oss.common;

import com.cloud.download.oss.model.ResponseInfo;
import com.cloud.download.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import android.util.Base64;

/**
 * Signs requests: Authorization = "OSS " + accessKeyId + ":" + base64(HmacSHA1(accessKeySecret, text)),
 * text = verb \n Content-MD5 \n Content-Type \n Date \n canonicalized headers + resource.
 */
public final class Signer {

	public static String sign(String accessKeyId, String accessKeySecret, String verb, String contentMd5,
			String contentType, String date, String canonicalizedHeaders, String resource) {
		// The canonicalized headers run straight into the resource with no separator, so a
		// non-empty value must end with its own newline.
		String text = verb + "\n" + contentMd5 + "\n" + contentType + "\n" + date + "\n"
				+ canonicalizedHeaders + resource;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((accessKeySecret == null ? "" : accessKeySecret).getBytes("UTF-8"), "HmacSHA1"));
			byte[] signature = mac.doFinal(text.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line, as a header value needs.
			return "OSS " + accessKeyId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a missing algorithm or a rejected key, leaves as an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes each path segment of "/bucket/key"; the slashes stay.
	 */
	public final String encodeResource(String resource) {
		StringBuilder sb = new StringBuilder();
		// The -1 limit keeps empty segments: "/b/a b" splits into "", "b" and "a b", so the result
		// keeps its leading slash and any trailing one.
		String[] parts = resource.split("/", -1);
		try {
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					sb.append('/');
				}
				// URLEncoder does form encoding, so these replacements adjust it: "a b*~" becomes
				// "a+b*%7E" and then "a%20b%2A~".
				sb.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * A null value adds no header at all, not an empty one.
	 */
	public static void addHeader(HttpUriRequest request, String name, String value) {
		if (value != null) {
			request.addHeader(name, value);
		}
	}

	public static ResponseInfo parseResponseInfo(HttpResponse response) throws ParseException {
		ResponseInfo info = new ResponseInfo();
		info.contentLength = headerValue(response, "Content-Length");
		info.contentType = headerValue(response, "Content-Type");
		info.eTag = headerValue(response, "ETag");
		// A missing Last-Modified gives null; a date in another format throws ParseException.
		info.lastModified = DateUtil.parseDate(headerValue(response, "Last-Modified"));
		return info;
	}

	private static String headerValue(HttpResponse response, String name) {
		Header header = response.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}
}
