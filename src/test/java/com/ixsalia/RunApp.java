package com.ixsalia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixsalia.db.IxsaliaDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way its main thread would: lets background threads work and runs the main
 * looper (posted and delayed messages, animations) until the awaited thing happened.
 */
public final class RunApp {

	private static final List<Activity> opened = new ArrayList<>();

	private RunApp() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and waits on background threads) until cond holds. */
	public static void await(BooleanSupplier cond, long timeoutMs) {
		long end = System.nanoTime() + timeoutMs * 1_000_000L;
		while (!cond.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out after " + timeoutMs + " ms");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on by ms (delayed messages, animations). */
	public static void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity that this one starts, waiting for it up to timeoutMs. */
	public static Intent nextActivity(Activity activity, long timeoutMs) {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
		return next[0];
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		opened.add(activity);
		return activity;
	}

	public static void type(Activity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in to the demo shop with the trial button, as the main screen's login does; returns the main menu's intent. */
	public static Intent loginDemo() {
		// A background thread of the previous test may have reopened the database singleton there.
		closeDatabase();
		Intent login = new Intent(app(), com.ixsalia.milestone.LoginActivity.class).putExtra("isMain", true);
		Activity activity = Robolectric.buildActivity(com.ixsalia.milestone.LoginActivity.class, login).setup().get();
		click(activity, com.ixsalia.milestone.R.id.l_default_login);
		return nextActivity(activity, 10000);
	}

	/** The app holds its database open in a static; each test starts with a fresh install. */
	public static void closeDatabase() {
		awaitAppThreads(10000);
		com.ixsalia.modules.multiselection.SelectionHandlers.release();
		for (Activity activity : opened) {
			closeOrderListCursors(activity.getWindow().getDecorView());
		}
		opened.clear();
		IxsaliaDbHelper.closeInstance();
	}

	/**
	 * Closes the cursors of the expandable order lists that the opened screens still hold: left to the
	 * finalizer, a child cursor's close makes the list read its group cursor, whose window may be freed
	 * already, and the JVM crashes.
	 */
	private static void closeOrderListCursors(View view) {
		if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() instanceof CursorTreeAdapter) {
			((CursorTreeAdapter) ((ExpandableListView) view).getExpandableListAdapter()).changeCursor(null);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				closeOrderListCursors(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Waits while a background thread is running the app's code (an upload after login, a save). */
	public static void awaitAppThreads(long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end && appThreadRunning()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().startsWith("com.ixsalia.")) {
					return true;
				}
			}
		}
		return false;
	}
}
