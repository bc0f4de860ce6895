/*
 * Runs a 17-case database comparison and writes the outcome to resultView. It first chooses
 * expected counts and a table flag from the selected table. It then calls compareTable for each
 * server_N.db against a client database. Finally it lists each case whose actual count differs
 * from its expected count, or reports the total elapsed milliseconds when every case matches.
 */
package com.ixsalia.test;

import android.view.View;

final class RunTestClickListener implements View.OnClickListener {
	final testDownLoadUpdateActivity activity;

	RunTestClickListener(testDownLoadUpdateActivity instance) {
		activity = instance;
	}

	public final void onClick(View v) {
		activity.startTime = System.currentTimeMillis();
		activity.resultView.setText("");
		// A new zero-filled array on each click, so counts from an earlier run don't carry over.
		long[] new_actualCounts = new long[17];
		activity.actualCounts = new_actualCounts;
		if (activity.selectedTable.equals("T_PRODUCT")) {
			activity.tableFlag = "1";
			long[] new_expectedCounts = { 2, 2, 1, 11, 11, 10, 10, 11, 20,
					20, 13, 16, 14, 12, 11, 11, 11 };
			activity.expectedCounts = new_expectedCounts;
		} else if (activity.selectedTable.equals("T_STOCK")) {
			activity.tableFlag = "0";
			long[] new_expectedCounts = { 2, 2, 1, 11, 11, 10, 11, 10, 20,
					20, 20, 20, 20, 20, 11, 11, 11 };
			activity.expectedCounts = new_expectedCounts;
		} else if (activity.selectedTable.equals("T_STRING")) {
			activity.tableFlag = "0";
			long[] new_expectedCounts = { 2, 2, 2, 11, 11, 10, 10, 11, 20,
					20, 18, 18, 18, 12, 11, 11, 10 };
			activity.expectedCounts = new_expectedCounts;
		}
		int testUserId = 1;
		String msg = "";
		boolean bool = true;
		// Cases 1 to 8 use client_1.db and cases 9 to 17 use client_2.db. For example, i=9
		// compares server_9.db with client_2.db and checks index 8 of both arrays.
		for (int i = 1; i <= 17; i++) {
			if (i > 8) {
				testUserId = 2;
			}
			activity.compareTable("server_" + i + ".db", "client_" + testUserId
					+ ".db", i);
			if (activity.actualCounts[i - 1] != activity.expectedCounts[i - 1]) {
				bool = false;
				msg = msg + "\n" + "\u7b2c" + i + "\u6761\u8bb0\u5f55\u6d4b\u8bd5\u5931\u8d25->"
						+ activity.actualCounts[i - 1] + "\u6b63\u786e\u7ed3\u679c\uff1a" + activity.expectedCounts[i - 1];
			}
		}
		// Only when no case mismatched is the mismatch text replaced by the table name and the
		// elapsed time.
		if (bool) {
			msg = activity.selectedTable + "\u6d4b\u8bd5\u901a\u8fc7" + ",\u5171\u7528\u65f6->"
					+ (System.currentTimeMillis() - activity.startTime);
		}
		activity.resultView.setText(activity.resultView.getText().toString() + "\n" + msg);
	}
}
