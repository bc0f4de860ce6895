/*
 * Error texts come back as a list; the pairing code is set as a plain string.
 */
package com.ixsalia.print.model;

import java.util.List;

/**
 * 打印出错信息，供打印错误处理界面列出；蓝牙配对码错误时可重设配对码。
 */
public interface PrintErrorModel {

	List<String> getErrorMessages();

	void setPin(String pin);
}
