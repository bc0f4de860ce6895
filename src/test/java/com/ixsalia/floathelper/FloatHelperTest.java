/*
 * Tests the float helper overlay. After a demo login, opening the main screen makes
 * FloatApplication add a float button to the window manager, and a tap on it shows a circle menu
 * overlay. The help item must start HelpViewActivity and close the menu. The service item must
 * start a call to the phone stored in T_STRING with nFieldType 24, then close the overlay only
 * when its 500 ms shrink animation ends, leaving the float button. A second test shows help still
 * opens when no running task is reported.
 */
package com.ixsalia.floathelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.ixsalia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatHelperTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * The views currently added through the application's window manager, as recorded by its
	 * shadow.
	 */
	private static List<View> windows() {
		WindowManager wm = (WindowManager) RunApp.app().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** Taps the float button (which opens the circle menu) and taps the circle's item itemId. */
	private static void tapMenuItem(FloatApplication app, int itemId) {
		// A down and an up at the same point, 10 ms apart and with no move between them, count as
		// a tap.
		app.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		app.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(app.helpShowing);
		View menu = app.helpView;
		// Overlay windows get no layout pass here, so the menu is measured and laid out at 480×800
		// by hand. Without this every item's bounds would be zero.
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 800);
		CircleLayout circle = menu.findViewById(R.id.main_circle_layout);
		View item = circle.findViewById(itemId);
		// The tap aims at the item's centre: for left 100 and right 180, x is 140.
		float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void floatButtonOpensTheCircleMenuWhoseItemsOpenHelpAndCallService() throws Exception {
		RunApp.loginDemo();
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The customer-service phone the call item must dial.
		ContentValues phone = new ContentValues();
		phone.put("_id", 240004);
		phone.put("nFieldType", 24);
		phone.put("sFieldValue", "4008001234");
		phone.put("sIsActive", "Y");
		db.insert("T_STRING", null, phone);
		db.close();

		ixsalia screen = RunApp.open(new Intent(RunApp.app(), ixsalia.class));
		// as on a device, the app's own task is the running one
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen.getComponentName();
		ActivityManager am = (ActivityManager) RunApp.app().getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow activity manager reports the main screen as the top of the only running task.
		shadowOf(am).setTasks(Collections.singletonList(task));
		FloatApplication app = (FloatApplication) RuntimeEnvironment.getApplication();
		assertTrue(app.floatShown);
		assertTrue(windows().contains(app.floatView));

		tapMenuItem(app, R.id.help);
		// The help screen is started from the application context, not from an activity.
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HelpViewActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(!app.helpShowing);
		RunApp.open(help);

		tapMenuItem(app, R.id.kefu1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://4008001234", call.getDataString());
		// the circle shrinks for 500 ms, then the overlay goes (frames driven by hand, as a draw would)
		Animation shrink = app.helpView.findViewById(R.id.group).getAnimation();
		Transformation frame = new Transformation();
		// The animation is initialised with the overlay's size so it can be stepped by hand.
		shrink.initialize(480, 800, 480, 800);
		// At 0 ms the shrink has just started, so the overlay is still up.
		shrink.getTransformation(0, frame);
		assertTrue(app.helpShowing);
		// 600 ms is past the 500 ms length. Reaching the end is what closes the overlay while the
		// float button stays.
		shrink.getTransformation(600, frame);
		assertTrue(!app.helpShowing);
		assertTrue(!windows().contains(app.helpView));
		assertTrue(windows().contains(app.floatView));
	}

	@Test
	public void floatMenuOpensHelpWhenNoRunningTaskIsReported() throws Exception {
		RunApp.loginDemo();
		RunApp.open(new Intent(RunApp.app(), ixsalia.class));
		// no task is set: getRunningTasks answers an empty list
		FloatApplication app = (FloatApplication) RuntimeEnvironment.getApplication();
		assertTrue(app.floatShown);

		tapMenuItem(app, R.id.help);
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HelpViewActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(!app.helpShowing);
	}
}
