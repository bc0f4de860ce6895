package com.ixsalia.crash;

import static org.junit.Assert.assertSame;

import com.ixsalia.RunApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The app catches its own crashes: the handler that reports them to the main screen is installed at start. */
	@Test
	public void appStartInstallsTheCrashHandlerWithTheAppContext() {
		CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		assertSame(RunApp.app(), handler.context);
	}
}
