package com.ixsalia.db;

import android.content.Context;

import com.ixsalia.milestone.DatabaseHelper;

public class DbHelperBase extends DatabaseHelper {

	public DbHelperBase(Context context) {
		super(context);
	}

	@Override
	public final long createId() {
		// Current time in milliseconds plus a random offset from 0 to 999, from the one counter of
		// DatabaseHelper, so that no two IDs of either class are equal.
		return super.createId();
	}
}
