/*
 * Application subclass whose onCreate only calls the superclass and adds no startup work.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.Application;

public class ApplicationRoot extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
