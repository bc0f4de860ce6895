/*
 * A development screen for testing database merges. The spinner picks which table to count, and
 * the run, action and update buttons hand this activity to their listeners. compareTable merges a
 * server database file into a scratch copy of a client file and records the selected table's row
 * count in actualCounts. The two count arrays are never allocated here, so they must be created
 * before compareTable runs. startUpdate starts a network request instead, and onDestroy stops any
 * request still held.
 */
package com.ixsalia.test;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载更新测试界面（开发用）：把 server_N.db 按主键并入 client_M.db 的副本，统计所选表的行数并与预期比较。
 * 测试文件放在应用的 files 目录下。
 */
public class testDownLoadUpdateActivity extends Activity {

	TextView resultView;
	/**
	 * Starts as the first spinner entry, so counting works before any selection event arrives.
	 */
	String selectedTable = "T_PRODUCT";
	/** 运行按钮按所选表设置：商品表为 "1"，其余为 "0" */
	String tableFlag = "0";
	long startTime;
	long[] actualCounts;
	long[] expectedCounts;
	/**
	 * The one request kept by this screen. startUpdate stops the previous one before replacing it.
	 */
	ReceiverNetworkClient request;

	/** 列出 files 目录下的测试文件 */
	static void runAction(testDownLoadUpdateActivity activity) {
		StringBuilder sb = new StringBuilder();
		String[] names = activity.getFilesDir().list();
		if (names != null) {
			for (String name : names) {
				// Only names with these prefixes are listed, matching the files that compareTable
				// reads.
				if (name.startsWith("server_") || name.startsWith("client_")) {
					sb.append(name).append('\n');
				}
			}
		}
		activity.resultView.setText(sb.length() == 0 ? activity.getString(R.string.test_no_file) : sb.toString());
	}

	/** 向服务器请求下载并合并（类型 16） */
	final void startUpdate() {
		// Stops the old client before dropping the reference, so repeated taps don't leave
		// unreferenced clients running.
		if (request != null) {
			request.stopReceiver();
		}
		resultView.setText(R.string.pb_title);
		request = new ReceiverNetworkClient(this, 16, -1L, System.currentTimeMillis());
	}

	/**
	 * 复制客户端库，把服务器库各表的行按主键并入，记下所选表的行数到 actualCounts[index-1]；文件缺失时记 -1。
	 */
	final void compareTable(String serverDb, String clientDb, int index) {
		File server = new File(getFilesDir(), serverDb);
		File client = new File(getFilesDir(), clientDb);
		File work = new File(getFilesDir(), "test_merge.db");
		// The index is 1-based. For example, compareTable("server_1.db", "client_1.db", 1) writes
		// -1 into actualCounts[0] when either file is absent.
		if (!server.exists() || !client.exists()) {
			actualCounts[index - 1] = -1;
			return;
		}
		try {
			// The merge runs on a copy, so the client file stays unchanged and the test can be
			// repeated.
			copy(client, work);
		} catch (IOException e) {
			e.printStackTrace();
			actualCounts[index - 1] = -1;
			return;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(work.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL("attach database ? as server", new Object[] { server.getPath() });
			// Only tables present in both databases are merged, so a server-only table is skipped
			// instead of failing its insert.
			Cursor tables = db.rawQuery("select name from server.sqlite_master where type='table'"
					+ " and name in (select name from main.sqlite_master where type='table')", null);
			while (tables.moveToNext()) {
				String table = tables.getString(0);
				// insert or replace lets server rows overwrite client rows on a key conflict, and
				// client-only rows stay. select * needs matching column counts; otherwise the
				// statement throws and the count becomes -1.
				db.execSQL("insert or replace into main." + table + " select * from server." + table);
			}
			tables.close();
			db.execSQL("detach database server");
			Cursor count = db.rawQuery("select count(*) from " + selectedTable, null);
			// count(*) yields one row, so the 0 fallback only covers an empty cursor.
			actualCounts[index - 1] = count.moveToFirst() ? count.getLong(0) : 0;
			count.close();
		} catch (Exception e) {
			e.printStackTrace();
			actualCounts[index - 1] = -1;
		} finally {
			// The scratch file is removed even after a failure, so every call starts from a fresh
			// copy.
			db.close();
			work.delete();
		}
	}

	/**
	 * Copies in 8192-byte chunks until read reports end of file, closing both streams in finally.
	 */
	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_download_update);
		resultView = (TextView) findViewById(R.id.result);
		Spinner tableSpinner = (Spinner) findViewById(R.id.table);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "T_PRODUCT", "T_STOCK", "T_STRING" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tableSpinner.setAdapter(adapter);
		tableSpinner.setOnItemSelectedListener(new TableSelectListener(this));
		findViewById(R.id.run).setOnClickListener(new RunTestClickListener(this));
		findViewById(R.id.action).setOnClickListener(new ActionClickListener(this));
		findViewById(R.id.update).setOnClickListener(new UpdateClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping and clearing the request keeps no network client running past the screen.
		if (request != null) {
			request.stopReceiver();
			request = null;
		}
	}
}
