/*
 * Keeps one shared SQLite helper per process with a reference count: getInstance creates it on
 * first use, records the file path under the app data directory and adds one to the count, while
 * close only really closes the database once the count drops to zero. getWritableDatabase opens
 * the file at that path itself, asks for truncate journal mode, and runs onCreate on a fresh file.
 * onCreate executes the asset script in one transaction, so getInstance must have run first to set
 * the path and context.
 */
package com.ixsalia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库管理类（单例，带引用计数）
 */
public final class IxsaliaDbHelper extends SQLiteOpenHelper {
	
	/** 单例 */
	private static volatile IxsaliaDbHelper instance;
	
	/** 引用计数 */
	private static int refCount = 0;
	
	// ------------------------------------------------------------------------------------------------------------

	/** 数据库文件路径 */
	private static String dbPath = null;

	/** 应用程序的Context对象 */
	private static Context appContext = null;

	// ------------------------------------------------------------------------------------------------------------

	/** 数据库对象 */
	private SQLiteDatabase database = null;

	/** 数据库是否处于初始化过程中 */
	private boolean initializing = false;

	private String tag = "";

	/**
	 * 构造方法，通过{@link #getInstance(Context)}获取实例
	 * 
	 * @param context
	 */
	private IxsaliaDbHelper(Context context) {
		super(context, "ixsalia.db", null, 1);
	}

	/**
	 * 引用计数减到0时才真正关闭数据库
	 */
	@Override
	public final void close() {
		synchronized (IxsaliaDbHelper.class) {
		synchronized (this) {
		// Pre-decrement: with two holders, the first close leaves 1 and does nothing; the second
		// reaches 0 and closes; extra calls go negative and still pass.
		if (--refCount <= 0 && instance != null) {
			if (this.initializing) {
				throw new IllegalStateException("Closed during initialization");
			}

			boolean closed = false;

			if (database != null && database.isOpen()) {
				// Retries database.close() until it returns without throwing.
				while (!closed) {
					try {
						database.close();
						closed = true;
					} catch (Exception e) {
						closed = false;
						e.printStackTrace();
					}
				}

				database = null;
			}
			
			// Reset so the next getInstance counts from 1 even if close ran more often than
			// getInstance.
			refCount = 0;
			
			instance = null;
			
			// Lets the base class release anything it opened itself.
			super.close();
		}
		}
		}
	}

	/**
	 * 取得写数据库对象，并使用truncate日志模式
	 * 
	 * @return
	 */
	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		// The cached handle is reused only if it is open and writable; otherwise a new one is
		// opened below.
		if (this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
			return this.database;
		}

		// Guards against onCreate or other code calling back in while the file is being opened.
		if (this.initializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean isWalEnable = true;
		SQLiteDatabase db = null;

		try {
			this.initializing = true;

			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null); // 该方法会自动判断数据库是否存在，不存在则创建

			// 切换到truncate日志模式并检查是否成功
			Cursor cursor = db.rawQuery("PRAGMA journal_mode = truncate;", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// True when SQLite did not confirm truncate mode, for example if it answered
					// "wal".
					isWalEnable = !"truncate".equalsIgnoreCase(cursor.getString(cursor
							.getColumnIndex("journal_mode")));
				} else {
					isWalEnable = true;
				}
			}

			// 未能切换到truncate时关闭wal
			if (isWalEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// These WAL methods exist only from API 16, hence the version check above.
				if (db.isWriteAheadLoggingEnabled()) {
					db.disableWriteAheadLogging();
				}
			}

			if (cursor != null) {
				cursor.close();
			}

			// 新数据库：建表并写入初始数据
			if (db.getVersion() == 0) {
				// user_version 0 marks a new file; if the script throws, the version stays 0, the
				// catch closes db, and the next call runs it again.
				onCreate(db);
				db.setVersion(1);
			}
		} catch (Throwable t) {
			this.initializing = false;

			if (db != null) {
				db.close();
			}

			throw t;
		}

		this.initializing = false;

		// Replaces an old handle that was closed or read-only; errors closing it are ignored.
		if (this.database != null) {
			try {
				this.database.close();
			} catch (Exception e) {
			}
		}

		this.database = db;

		return this.database;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		runSchema(appContext, database);
	}

	/**
	 * 执行 assets 中的建库脚本 ixsalia.sql（语句以分号加换行结束）
	 */
	public static void runSchema(Context context, SQLiteDatabase database) {
		String script;
		try {
			InputStream in = context.getAssets().open("ixsalia.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			script = out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException("ixsalia.sql", e);
		}
		// One transaction makes the script apply entirely or not at all.
		database.beginTransaction();
		try {
			// Splits only where a semicolon ends a line, so "a;\n\nb" gives two statements and
			// semicolons inside a line stay.
			for (String statement : script.split(";\\s*\\n")) {
				StringBuilder sql = new StringBuilder();
				for (String line : statement.split("\\n")) {
					// Drops whole lines starting with "--"; comments after code on the same line
					// stay.
					if (!line.trim().startsWith("--")) {
						sql.append(line).append('\n');
					}
				}
				if (sql.toString().trim().length() > 0) {
					database.execSQL(sql.toString());
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 数据库版本升级时执行
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	/**
	 * 获取实例对象，每次调用引用计数加1
	 * 
	 * @param context
	 */
	public static synchronized IxsaliaDbHelper getInstance(Context context) {
		// Refreshed on every call; onCreate reads it to open the script.
		appContext = context.getApplicationContext();
		
		if (instance == null) {
			instance = new IxsaliaDbHelper(appContext);
			dbPath = new StringBuilder(appContext.getApplicationInfo().dataDir).append("/ixsalia.db").toString(); 
		}
		
		refCount ++;
		
		return instance;
	}

	
	/**
	 * 忽略引用计数，强制关闭单例
	 */
	public static synchronized void closeInstance() {
		if (instance != null) {
			// Zeroing first makes close's decrement reach -1, so the database closes however many
			// holders remain.
			refCount = 0;
			
			instance.close();
			instance = null;
		}
	}
}
