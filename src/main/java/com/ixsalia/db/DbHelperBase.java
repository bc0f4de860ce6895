package com.ixsalia.db;

import android.content.Context;

import com.ixsalia.milestone.DatabaseHelper;

public class DbHelperBase extends DatabaseHelper {

	public DbHelperBase(Context context) {
		super(context);
	}

	private static long lastId;

	@Override
	public final long createId() {
		// Current time in milliseconds plus a random offset from 0 to 999,
		// kept above the last ID handed out so that no two are equal.
		synchronized (DbHelperBase.class) {
			long id = System.currentTimeMillis() + (long) (Math.random() * 1000);
			if (id <= lastId) {
				id = lastId + 1;
			}
			lastId = id;
			return id;
		}
	}
}
