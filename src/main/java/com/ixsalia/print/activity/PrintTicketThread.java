/*
 * Runs the printer writes on their own thread so the blocking I/O stays off the UI thread. The
 * result returns to the preview only through its handler.
 */
package com.ixsalia.print.activity;

/**
 * 按设置的份数把小票发给当前打印机，结果以字符串资源名经 999 消息交给预览界面提示。
 */
final class PrintTicketThread extends Thread {
	final PrintPreview preview;
	private final String ticket;

	PrintTicketThread(PrintPreview preview, String ticket) {
		this.preview = preview;
		this.ticket = ticket;
	}

	@Override
	public final void run() {
		int copies = preview.settings.getPrintCopies();
		boolean success = true;
		// Printing stops at the first failed copy: with 3 copies and a failure on the second, the
		// third is not sent. A copy count of 0 or less sends nothing and still reports success.
		for (int i = 0; i < copies && success; i++) {
			success = preview.printer.printText(ticket, true);
		}
		preview.handler.obtainMessage(999, success ? "print_preview_print_suc" : "print_preview_print_fail").sendToTarget();
	}
}
