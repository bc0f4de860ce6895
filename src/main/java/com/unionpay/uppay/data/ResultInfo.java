/*
 * Status of the last engine operation: codes, messages, detail and balance text.
 */
package com.unionpay.uppay.data;

public final class ResultInfo {

	public int code;
	
	public String message;
	
	public String detail;
	public String balance;
	public String errorMessage;
	public int errorCode;
}
