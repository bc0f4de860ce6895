package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.notification.WXPullService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.CloudServer;

/** A customer's order placed in the shop's web mall reaches the shop through the pull service (stand-in server). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class WeChatPreorderTest {
	private File serverDir;
	private CloudServer server;
	private ServiceController<WXPullService> service;

	@Before
	public void startServer() throws Exception {
		serverDir = Files.createTempDirectory("cloud-server").toFile();
		server = new CloudServer(serverDir);
		server.start(0);
		NetworkConstants.setServer(server.getBase());
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
		SalesFixture.reset();
	}

	private static String registerShop() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());
		RunApp.type(register, R.id.l_userPhone, "13755550000");
		RunApp.type(register, R.id.l_password, "shop-pw");
		RunApp.click(register, R.id.Standard_edition_login_button);
		RunApp.nextActivity(register, 20000);
		return register.getSharedPreferences("settings", 0).getString("shop_id", null);
	}

	private String serverStatus(String shopId, String orderNo) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(serverDir, "shop_" + shopId + ".db"))) {
			ResultSet r = c.createStatement().executeQuery("select sOrderStatus from T_ORDER where sOrderNo='" + orderNo + "'");
			return r.next() ? r.getString(1) : null;
		}
	}

	@Test
	public void webMallOrderIsAnnouncedPulledAndRefused() throws Exception {
		String shopId = registerShop();
		long now = System.currentTimeMillis();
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
		server.addPreorder(Long.parseLong(shopId), line);

		// the service polls the open orders' count (35) and announces them
		service = Robolectric.buildService(WXPullService.class).create();
		NotificationManager notifications = (NotificationManager) RunApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
		RunApp.await(() -> shadowOf(notifications).size() == 1, 10000);

		// a bound client asks it for the orders (31), which it stores
		List<Integer> replies = new ArrayList<Integer>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		});
		Messenger pull = new Messenger(service.get().onBind(new Intent().putExtra("isShowNotification", true)));
		Message ask = Message.obtain(null, 1);
		Bundle range = new Bundle();
		range.putString("sBpartnerMobile", "");
		range.putLong("startTime", now - 86400000L);
		range.putLong("endTime", now + 86400000L);
		ask.setData(range);
		ask.replyTo = client;
		pull.send(ask);
		RunApp.await(() -> !replies.isEmpty(), 10000);
		assertEquals(Integer.valueOf(3), replies.get(0));
		assertEquals("鲜花|60.0|1", SalesFixture.value("select sProductName||'|'||fAmount||'|'||sOrderStatus from T_ORDER"
				+ " where sOrderNo='WM-0001' and sOrderTypeName='WM'"));

		// the shop refuses it from its detail screen (34): both sides close it
		OrderDetailActivity detail = RunApp.open(new Intent(RunApp.app(), OrderDetailActivity.class)
				.putExtra("sOrderNo", "WM-0001").putExtra("sOrderTypeName", "WM"));
		assertEquals("王五", ((TextView) detail.findViewById(R.id.tv_bp_info_name)).getText().toString());
		RunApp.click(detail, R.id.btn_order_status);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.await(detail::isFinishing, 10000);
		assertEquals("4", serverStatus(shopId, "WM-0001"));
		assertEquals("4", SalesFixture.value("select sOrderStatus from T_ORDER where sOrderNo='WM-0001'"));
	}
}
