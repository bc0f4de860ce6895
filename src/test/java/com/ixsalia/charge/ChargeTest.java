/*
 * Exercises the charge screens of a freshly registered shop against one StandInServer that is
 * shared by the whole class. Each test walks in from the settings screen through openChargeCentre.
 * Pickers go through choose, which hands each selector's result back by hand because the shadows
 * don't deliver it. Outcomes are read from the user's T_USERCHARGEDOC row count, the isPaySuccess
 * preference, toasts and dialogs. Because one test points the app at a dead port, pointAtServer
 * must run before every test.
 */
package com.ixsalia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.moresetting.MoreSetting;
import com.ixsalia.network.NetworkConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** The charge centre of a registered shop: balance, buying a package, history, paying; nothing is ever paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class ChargeTest {
	/**
	 * Started once for the class. Tests read its dir (for serverCharge) and its record of issued
	 * UnionPay transactions.
	 */
	@ClassRule
	public static final StandInServer cloud = new StandInServer();

	/** An earlier test may have pointed the app at a closed port. */
	@Before
	public void pointAtServer() {
		// unionPayWithTheServerUnreachableIsNotPaid below is one such test.
		NetworkConstants.setServer(cloud.server.getBase());
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Null until a login or registration has stored user_id.
	 */
	private static String userId() {
		return RunApp.app().getSharedPreferences("settings", 0).getString("user_id", null);
	}

	/** A charge the shop has on its account (a row of its own data). */
	private static void credit(double amount) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The current time is used both as the row id and as the charge time, and the shop id is
		// read from the same settings preferences as the user id.
		db.db.execSQL("insert into T_USERCHARGEDOC(_id, nUserID, fChargeAmount, nChargeTime, nChargeType, nShopID) values (?,?,?,?,?,?)",
				new Object[] { System.currentTimeMillis(), userId(), amount, System.currentTimeMillis(), 210006,
						RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null) });
		db.close();
	}

	private static long chargeRows() {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Only the rows of the current user are counted, so rows left by other users don't change
		// the result.
		long n = DatabaseUtils.queryNumEntries(db.db, "T_USERCHARGEDOC", "nUserID=?", new String[] { userId() });
		db.close();
		return n;
	}

	/** The charge centre, as the settings' account row opens it for a registered shop. */
	private static ChargePackage openChargeCentre() throws Exception {
		MoreSetting settings = OwnShop.settings(OwnShop.register(OwnShop.newPhone()));
		RunApp.click(settings, R.id.account);
		// The intent started by the account row is opened as the charge centre activity.
		return RunApp.open(shadowOf(settings).getNextStartedActivity());
	}

	/** Opens a selector for a result from the buy screen, clicks a choice and hands the result back. */
	private static void choose(ChargeBuyAccount buy, int row, int choice) throws Exception {
		RunApp.click(buy, row);
		// Taking the next started-for-result intent consumes it, so each call of choose must
		// follow exactly one click that starts a selector.
		ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
		Activity selector = RunApp.open(pick.intent);
		RunApp.click(selector, choice);
		shadowOf(buy).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
	}

	@Test
	public void buyingAPackageIsAnsweredUnpaidAndTheHistoryListsTheCharges() throws Exception {
		ChargePackage centre = openChargeCentre();
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The user's row holds the time the trial started.
		long trialStart = db.db.compileStatement("select nDateTime from T_USER where _id=" + userId()).simpleQueryForLong();
		db.close();
		// The trial ends 30 days after it starts: 30 × 86,400,000 ms = 2,592,000,000 ms are added,
		// and the result is formatted as yyyy-MM-dd in the default time zone.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(trialStart + 30 * 86400000L)),
				((TextView) centre.findViewById(R.id.buy_account_time)).getText().toString());
		// A balance of 100 is booked so that the half-year package meets the lack-of-balance
		// answer asserted below.
		credit(100);
		RunApp.click(centre, R.id.buy_account_l);
		ChargeBuyAccount buy = RunApp.open(shadowOf(centre).getNextStartedActivity());
		assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_account_ll).getVisibility());

		choose(buy, R.id.type_l, R.id.llChargePackageHalfYear);
		assertEquals(View.VISIBLE, buy.findViewById(R.id.buy).getVisibility());
		RunApp.click(buy, R.id.buy);

		// Waits up to 10 s for the lack-of-balance toast. The count of 1 is only the credit above,
		// so the buy booked nothing, and the screen stays open.
		RunApp.await(() -> buy.getString(R.string.ui_201408_charge_buy_account_buy_fail_lackbalance).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(1, chargeRows());
		assertFalse(buy.isFinishing());

		RunApp.click(centre, R.id.history);
		ChargeHistory history = RunApp.open(shadowOf(centre).getNextStartedActivity());
		ListView rows = history.findViewById(R.id.body);
		// Header and footer views are subtracted from the adapter count to leave the data rows,
		// here only the one credit.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void refreshOnTheHistoryBringsTheChargesTheServerBooked() throws Exception {
		ChargePackage centre = openChargeCentre();
		RunApp.click(centre, R.id.history);
		ChargeHistory history = RunApp.open(shadowOf(centre).getNextStartedActivity());
		// The server books the charge only after the history has opened, so only the refresh can
		// bring it in. The wait allows 20 s for exactly one data row.
		OwnShop.serverCharge(cloud.dir, 50);
		RunApp.click(history, R.id.title_refresh);
		RunApp.await(() -> {
			ListView rows = history.findViewById(R.id.body);
			return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1;
		}, 20000);
	}

	/** Waits until the latest dialog that shows says this. */
	private static void awaitDialog(String message) {
		// Polls the latest alert dialog. String.valueOf turns a null message into "null", which
		// won't equal the expected text, so the polling goes on.
		RunApp.await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		}, 10000);
	}

	/** The buy screen of a shop without balance, the pay method chosen. */
	private ChargeBuyAccount payScreen(int method) throws Exception {
		ChargePackage centre = openChargeCentre();
		RunApp.click(centre, R.id.buy_account_l);
		ChargeBuyAccount buy = RunApp.open(shadowOf(centre).getNextStartedActivity());
		choose(buy, R.id.type_l, R.id.llChargePackageYearly);
		// With no balance, the screen offers rechargeBuy, and the lack shown, 180.0, is the same
		// amount the UnionPay test finds on the issued transaction.
		assertEquals(View.VISIBLE, buy.findViewById(R.id.rechargeBuy).getVisibility());
		assertEquals("180.0", ((TextView) buy.findViewById(R.id.lack_amount)).getText().toString());
		choose(buy, R.id.pay_type_l, method);
		RunApp.click(buy, R.id.rechargeBuy);
		return buy;
	}

	@Test
	public void unionPayTransactionReachesThePlugInStarterAndIsNotPaid() throws Exception {
		ChargeBuyAccount buy = payScreen(R.id.llUnionPay);
		// The intent that rechargeBuy started in payScreen must target UnionPayActivity.
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(UnionPayActivity.class.getName(), pay.getComponent().getClassName());
		RunApp.open(pay);

		awaitDialog("完成购买需要安装银联支付控件，是否安装？");
		// The server's transactions are looked up by the registered phone: exactly one, for the
		// 180.0 lacking. The install prompt shows it went no further than the plug-in starter.
		List<Map<String, Object>> issued = cloud.server.unionPayTns(RunApp.app().getSharedPreferences("settings", 0).getString("user_phone", null));
		assertEquals(1, issued.size());
		assertEquals(180.0, ((Number) issued.get(0).get("fAmount")).doubleValue(), 0.001);
		assertFalse(RunApp.app().getSharedPreferences("settings", 0).getBoolean("isPaySuccess", false));
		assertEquals(0, chargeRows());
	}

	@Test
	public void unionPayWithTheServerUnreachableIsNotPaid() throws Exception {
		ChargeBuyAccount buy = payScreen(R.id.llUnionPay);
		int closed;
		// Port 0 gives a free loopback port, and the socket is closed when the try block ends, so
		// the address it yields refuses connections.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = free.getLocalPort();
		}
		NetworkConstants.setServer("http://127.0.0.1:" + closed); // nobody listens there any more
		// This opens the UnionPayActivity that payScreen started, which now runs against the dead
		// address.
		RunApp.open(shadowOf(buy).getNextStartedActivity());

		awaitDialog("网络连接失败,请重试!");
		assertFalse(RunApp.app().getSharedPreferences("settings", 0).getBoolean("isPaySuccess", false));
		assertEquals(0, chargeRows());
	}

	@Test
	public void inviteCouponIsSharedWithTheUsersPhone() throws Exception {
		ChargePackage centre = openChargeCentre();
		String phone = RunApp.app().getSharedPreferences("settings", 0).getString("user_phone", null);
		RunApp.click(centre, R.id.invitation);
		ChargeCoupon coupon = RunApp.open(shadowOf(centre).getNextStartedActivity());

		RunApp.click(coupon, R.id.duanxin);
		Intent sms = shadowOf(coupon).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The SMS body is the coupon text followed directly by the user's phone.
		assertEquals(coupon.getString(R.string.ui_201408_charge_coupon_sms) + phone, sms.getStringExtra("sms_body"));

		// WeChat is missing, so the button only shows a toast and starts no activity.
		RunApp.click(coupon, R.id.weixin); // no WeChat on this phone
		assertEquals(coupon.getString(R.string.ui_201408_charge_coupon_weixin_no), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(coupon).getNextStartedActivity());
	}

	@Test
	public void phoneCardTopUpIsSentButNotPaid() throws Exception {
		OwnShop.register(OwnShop.newPhone());
		// The top-up screen is opened directly rather than from a menu.
		com.ixsalia.milestone.ChargeDirect card = RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.ChargeDirect.class));
		((android.widget.Spinner) card.findViewById(R.id.ch_CardValue)).setSelection(1); // 20
		// Lets the spinner's selection callback run before the fields are typed.
		RunApp.settle(100);
		RunApp.type(card, R.id.ch_CardNumber, "1234567890");
		RunApp.type(card, R.id.ch_CardPassword, "0987654321");
		RunApp.type(card, R.id.ch_AmountValue, "20");
		// The title-bar help button is the submit action on this screen.
		RunApp.click(card, R.id.ui_titlebar_help_btn);

		// The screen finishes after the failed send, with the fail toast shown and no charge row
		// booked.
		RunApp.await(card::isFinishing, 10000);
		assertEquals(card.getString(R.string.ch_updateFail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, chargeRows());
	}

	@Test
	public void phoneCardTopUpWithoutTheCardNumberAsksForIt() throws Exception {
		OwnShop.register(OwnShop.newPhone());
		com.ixsalia.milestone.ChargeDirect card = RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.ChargeDirect.class));
		((android.widget.Spinner) card.findViewById(R.id.ch_CardValue)).setSelection(1); // 20
		RunApp.settle(100);
		RunApp.type(card, R.id.ch_CardPassword, "0987654321");
		RunApp.type(card, R.id.ch_AmountValue, "20");
		// The card number is left empty, so the check fails at once: the toast is already there
		// without any waiting, and the screen stays open.
		RunApp.click(card, R.id.ui_titlebar_help_btn);

		assertEquals(card.getString(R.string.ch_NoInputNull), ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
	}
}
