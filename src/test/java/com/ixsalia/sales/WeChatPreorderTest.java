/*
 * Follows a customer's web-mall preorder from the cloud rule's server to the shop. A new shop
 * registers against that server and order lines are added there. WXPullService, kept alive by a
 * binding, polls and posts a notification. The main screen then binds to the same service, which
 * downloads the lines into T_ORDER. The notification's intent opens the preorder list, a row opens
 * the order detail, and refusing there must set status 4 both locally and in the server's per-shop
 * SQLite file.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.notification.WXPullService;
import com.ixsalia.sales.preorder.SalesPreorderListActivity;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/** A customer's order placed in the shop's web mall reaches the shop through the pull service (stand-in server). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class WeChatPreorderTest {
	/**
	 * Provides the server the preorders are added to, and the directory that serverStatus reads
	 * its per-shop databases from.
	 */
	@Rule
	public final StandInServer cloud = new StandInServer();
	/**
	 * Kept so that tearDown can pause and stop the main screen and end its binding.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * The callbacks are empty: the connection is only the handle for binding the service and later
	 * unbinding it.
	 */
	private final ServiceConnection running = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@After
	public void tearDown() {
		// the main screen and the switch let go of the service, which then stops polling
		if (main != null) {
			main.pause().stop();
		}
		// Unbinding needs the same connection object that was passed to bindService.
		RunApp.app().unbindService(running);
		RunApp.settle(100);
		// Reset comes after the settle, so the service's stop is processed before the database is
		// closed.
		SalesFixture.reset();
	}

	private static String registerShop() throws Exception {
		// The login screen is built with isMain set; its title-bar button leads to shop
		// registration.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());
		RunApp.type(register, R.id.l_userPhone, "13755550000");
		RunApp.type(register, R.id.l_password, "shop-pw");
		RunApp.click(register, R.id.Standard_edition_login_button);
		// The next screen is awaited for up to 20000, longer than elsewhere in these tests.
		RunApp.nextActivity(register, 20000);
		// The shop id comes from the settings preferences and is null if registration stored none.
		return register.getSharedPreferences("settings", 0).getString("shop_id", null);
	}

	private String serverStatus(String shopId, String orderNo) throws Exception {
		// Reads the server's per-shop file over JDBC. try-with-resources closes the connection,
		// and null is returned when no row has that order number.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(cloud.dir, "shop_" + shopId + ".db"))) {
			ResultSet r = c.createStatement().executeQuery("select sOrderStatus from T_ORDER where sOrderNo='" + orderNo + "'");
			return r.next() ? r.getString(1) : null;
		}
	}

	@Test
	public void webMallOrderIsAnnouncedPulledAndRefused() throws Exception {
		String shopId = registerShop();
		long now = System.currentTimeMillis();
		// One map is reused, and only the changed fields are overwritten after each addPreorder.
		// WM-0001 thus gets a flower line of 2 × 30 = 60 and a vase line of 1 × 40 = 40, and
		// WM-0002 gets a single vase line a minute later.
		Map<String, Object> line = new HashMap<String, Object>();
		line.put("sOrderNo", "WM-0001");
		line.put("sOrderStatus", "1");
		line.put("sBPartnerName", "王五");
		line.put("sBPartnerMobile", "13800000009");
		line.put("sHeaderText", "人民路1号");
		line.put("sProductName", "鲜花");
		line.put("fPrice", 30);
		line.put("nProductQty", 2);
		line.put("fAmount", 60);
		line.put("fReceived", 0);
		line.put("fDiscount", 100);
		line.put("nDateTime", now);
		line.put("nDeliveryTime", now + 3600000);
		cloud.server.addPreorder(Long.parseLong(shopId), line);
		line.put("sProductName", "花瓶");
		line.put("fPrice", 40);
		line.put("nProductQty", 1);
		line.put("fAmount", 40);
		cloud.server.addPreorder(Long.parseLong(shopId), line);
		line.put("sOrderNo", "WM-0002");
		line.put("nDateTime", now + 60000);
		cloud.server.addPreorder(Long.parseLong(shopId), line);

		// the preorder switch starts the service (Robolectric runs no startService: a binding keeps it
		// running); it polls the open orders' count (35) and announces them
		RunApp.app().bindService(new Intent(RunApp.app(), WXPullService.class).putExtra("isShowNotification", true), running,
				Context.BIND_AUTO_CREATE);
		NotificationManager notifications = (NotificationManager) RunApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// There are two distinct order numbers, so the text counts 2 orders even though there are
		// 3 lines.
		RunApp.await(() -> shadowOf(notifications).size() == 1, 10000);
		Notification note = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("有2个新的微信预订单", shadowOf(note).getContentText().toString());

		// the main screen binds to the running service, which fetches the orders (31) and stores them
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// T_ORDER holds one row per line, so the two orders give 3 rows.
		RunApp.await(() -> "3".equals(SalesFixture.value("select count(*) from T_ORDER where sOrderTypeName='WM'")), 10000);
		assertEquals("鲜花|60.0|1", SalesFixture.value("select sProductName||'|'||fAmount||'|'||sOrderStatus from T_ORDER"
				+ " where sOrderNo='WM-0001' and sOrderTypeName='WM' and fPrice=30"));

		// the notification opens the preorder list: both orders, the newer first, each with its lines
		Intent[] opens = shadowOf(note.contentIntent).getSavedIntents();
		// The last of the notification's saved intents is the one that opens the list.
		SalesPreorderListActivity list = RunApp.open(opens[opens.length - 1]);
		ListView rows = list.findViewById(R.id.body);
		// Waits until a second row exists; WM-0002, being newer, comes first.
		RunApp.await(() -> rows.getAdapter().getCount() > 1 && rows.getAdapter().getItem(1) != null, 10000);
		assertEquals("WM-0002", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.orderNo)).getText().toString());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("WM-0001", ((TextView) row.findViewById(R.id.orderNo)).getText().toString());
		row.performClick();
		OrderDetailActivity detail = RunApp.open(RunApp.nextActivity(list, 2000));
		ListView lines = detail.findViewById(R.id.lv);
		// Header and footer views are subtracted so that the count is just WM-0001's two lines.
		assertEquals(2, lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount());

		// the shop refuses it from its detail screen (34): both sides close it
		assertEquals("王五", ((TextView) detail.findViewById(R.id.tv_bp_info_name)).getText().toString());
		RunApp.click(detail, R.id.btn_order_status);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The detail finishes once the refusal is done; only then are both statuses read.
		RunApp.await(detail::isFinishing, 10000);
		assertEquals("4", serverStatus(shopId, "WM-0001"));
		assertEquals("4", SalesFixture.value("select sOrderStatus from T_ORDER where sOrderNo='WM-0001'"));
	}
}
