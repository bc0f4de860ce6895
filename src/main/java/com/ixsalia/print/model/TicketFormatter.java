/*
 * Lays out receipt text for a fixed number of character cells per line. Resource labels and a list
 * of order rows become a body through format. buildTicket then centers the header, title and
 * footer around that body and adds trailing blank lines. Widths count any char above 0xFF as two
 * cells, so padding and centering line up for mixed CJK and Latin text.
 */
package com.ixsalia.print.model;

import android.content.Context;

import com.ixsalia.util.ResourceLookup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 小票排版：按纸宽（每行字符数，汉字占两格）把订单排成文字，再加上头部、单据标题和底部。
 */
public final class TicketFormatter {

	private final Context context;

	public TicketFormatter(Context context) {
		this.context = context;
	}

	private String label(String key) {
		// Looks up a string resource by its name, so every label key used below must exist as a
		// string resource.
		return context.getString(ResourceLookup.getResourceId(context, "string", key));
	}

	/** 汉字等全角字符占两格 */
	static int displayWidth(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			// For example, "A汉" has width 1 + 2 = 3.
			width += s.charAt(i) > 0xFF ? 2 : 1;
		}
		return width;
	}

	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	private static String padLeft(String s, int width) {
		// Text wider than the field is returned without padding and is not cut, so it pushes the
		// next column right.
		return repeat(' ', Math.max(0, width - displayWidth(s))) + s;
	}

	private static String center(String line, int width) {
		// Uses integer division. A width of 32 and a line of width 5 give (32 − 5) / 2 = 13
		// leading spaces.
		return repeat(' ', Math.max(0, (width - displayWidth(line)) / 2)) + line;
	}

	private static String text(Map<String, ?> row, String key) {
		Object value = row.get(key);
		return value == null ? "" : value.toString();
	}

	private static String number(String value) {
		try {
			double d = Double.parseDouble(value);
			// Whole values drop the decimals, so "3.0" becomes "3"; others get two decimals in the
			// default locale, so "2.5" becomes "2.50". Non-numeric text is returned unchanged.
			return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 订单正文：单号、时间、操作员，商品明细（名称一行，数量、单价、金额一行），合计与实收（付）。
	 * 第一行数据带单据字段。
	 */
	public String format(List<? extends Map<String, ?>> rows, int width, String receivedLabel, String orderNoLabel) {
		StringBuilder sb = new StringBuilder();
		// Empty or null input yields an empty body, which buildTicket simply skips.
		if (rows == null || rows.isEmpty()) {
			return "";
		}
		Map<String, ?> first = rows.get(0);
		String line = repeat('-', width);
		sb.append(orderNoLabel).append(text(first, "sOrderNo")).append('\n');
		String time = text(first, "nDateTime");
		if (time.length() > 0) {
			try {
				// A numeric value is read as epoch milliseconds; any other text is printed as
				// stored.
				time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
			} catch (NumberFormatException e) {
				// shown as stored
			}
			sb.append(label("print_ticket_time")).append(time).append('\n');
		}
		if (text(first, "username").length() > 0) {
			sb.append(label("print_ticket_operator")).append(text(first, "username")).append('\n');
		}
		sb.append(line).append('\n');
		// With width 32 the column is 8, so quantity is right-aligned in 16 cells, then price and
		// amount in 8 each, for 32 in total.
		int column = width / 4;
		sb.append(label("print_ticket_product")).append('\n');
		sb.append(padLeft(label("print_ticket_qty"), width - 2 * column))
				.append(padLeft(label("print_ticket_price"), column))
				.append(padLeft(label("print_ticket_amount"), column)).append('\n');
		double total = 0;
		for (Map<String, ?> row : rows) {
			sb.append(text(row, "sProductName")).append('\n');
			String amount = text(row, "fAmount");
			sb.append(padLeft(number(text(row, "nProductQty")), width - 2 * column))
					.append(padLeft(number(text(row, "fPrice")), column))
					.append(padLeft(number(amount), column)).append('\n');
			try {
				// Only fAmount feeds the total; quantity × price is never recomputed here.
				total += Double.parseDouble(amount);
			} catch (NumberFormatException e) {
				// a row without an amount adds nothing
			}
		}
		sb.append(line).append('\n');
		// The total passes through number(), so 7.5 prints as "7.50".
		sb.append(label("print_ticket_total")).append(number(String.valueOf(total))).append('\n');
		// Received comes from the first row only, like the order number and time.
		sb.append(receivedLabel).append(number(text(first, "fReceived"))).append('\n');
		return sb.toString();
	}

	/**
	 * 整张小票：头部、单据标题居中，正文，底部居中，末尾留空行便于撕纸。全部为空时返回空串。
	 */
	public static String buildTicket(String header, String title, String body, String footer, int width) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { header, title }) {
			if (part != null && part.length() > 0) {
				for (String line : part.split("\n")) {
					sb.append(center(line, width)).append('\n');
				}
			}
		}
		if (body != null && body.length() > 0) {
			sb.append(body);
			if (!body.endsWith("\n")) {
				sb.append('\n');
			}
		}
		if (footer != null && footer.length() > 0) {
			for (String line : footer.split("\n")) {
				sb.append(center(line, width)).append('\n');
			}
		}
		// If every part is null or empty, nothing is returned, not even the blank lines.
		if (sb.length() == 0) {
			return "";
		}
		// Three extra newlines leave blank paper after the last line.
		return sb.append("\n\n\n").toString();
	}
}
