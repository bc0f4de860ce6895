/*
 * Serializable holder of report query conditions, with the IDs and transactionTypeCode defaulting
 * to -1 and active to true; toString returns a newline-separated dump of most fields.
 */
package com.ixsalia.report.arrears;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 报表查询条件
 */
public final class ReportFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	public long productID = -1;
	public String productName;
	public boolean active = true;
	public long bPartnerID = -1;
	public String bPartnerName;
	public String orderNumber;
	public long userID = -1;
	public String userName;
	public long costID = -1;
	public String costName;
	public int transactionTypeCode = -1;
	public int[] transactionTypes;
	public String productTypeId;

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("productID:" + productID);
		buffer.append("\nproductName:" + productName);
		buffer.append("\nbPartnerID:" + bPartnerID);
		buffer.append("\nbPartnerName:" + bPartnerName);
		buffer.append("\norderNumber:" + orderNumber);
		buffer.append("\nuserID:" + userID);
		buffer.append("\nuserName:" + userName);
		buffer.append("\ncostID:" + costID);
		buffer.append("\ncostName:" + costName);
		buffer.append("\ntransactionTypeCode:" + transactionTypeCode);
		// Arrays.toString renders a null transactionTypes array as "null" rather than throwing.
		buffer.append("\ntransactionTypes:" + Arrays.toString(transactionTypes));
		return buffer.toString();
	}
}
