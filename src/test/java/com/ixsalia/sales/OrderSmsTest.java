/*
 * Robolectric tests for texting the customer from the sales settlement screen. openSettlement logs
 * in, adds a product and a partner with a phone number, and picks two of the product in window
 * 1208. It then builds the settlement screen with an ActivityController so tests can pause, stop
 * and resume it around other screens. saveAndCheckTexted saves, presses send on the dialog over
 * SalesSuccessActivity and checks the last text handed to SmsManager. The third test also fires
 * the send result after the flow has finished and checks that the failure is stored.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ixsalia.RunApp;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SMSActivity;
import com.ixsalia.sms.SmsErrorStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderSmsTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void keptPreviewTextsTheCustomer() throws Exception {
		ActivityController<SalesMultiselectionSettlementActivity> screen = openSettlement();
		SalesMultiselectionSettlementActivity settlement = screen.get();
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "赵六");

		// the SMS row opens the message preview; keeping it turns the SMS on, and the resume after it keeps that
		RunApp.click(settlement, R.id.row_sms_btn);
		Intent preview = RunApp.nextActivity(settlement, 2000);
		SMSActivity sms = RunApp.open(preview);
		// The settlement is paused and stopped while the preview is in front and restarted only
		// after the result is passed, so the result lands before the resume, as on a device.
		screen.pause().stop();
		RunApp.click(sms, R.id.ui_titlebar_help_btn);
		shadowOf(settlement).receiveResult(preview, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
		screen.restart().start().resume();
		saveAndCheckTexted(settlement);
	}

	@Test
	public void tickBeforeChoosingTheCustomerTextsTheCustomer() throws Exception {
		ActivityController<SalesMultiselectionSettlementActivity> screen = openSettlement();
		SalesMultiselectionSettlementActivity settlement = screen.get();
		RunApp.click(settlement, R.id.row_sms_tv);
		// the partner picker covers the settlement; the resume after it keeps the tick
		screen.pause().stop();
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "赵六");
		screen.restart().start().resume();
		saveAndCheckTexted(settlement);
	}

	@Test
	public void sendFailureReportedAfterTheScreenClosedIsKeptForRetry() throws Exception {
		ActivityController<SalesMultiselectionSettlementActivity> screen = openSettlement();
		SalesMultiselectionSettlementActivity settlement = screen.get();
		RunApp.click(settlement, R.id.row_sms_tv);
		screen.pause().stop();
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "赵六");
		screen.restart().start().resume();
		saveAndCheckTexted(settlement);

		// the network reports the message as not sent only after the screen has closed
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// Idling the main looper runs whatever the fired sent intent triggers before the stored
		// failures are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> failed = SmsErrorStore.loadFailedSms(RunApp.app());
		assertEquals(1, failed.size());
		// A stored entry begins with the customer's number and a '#'; on failure the message shows
		// the entry.
		assertTrue(failed.get(0), failed.get(0).startsWith("13800138000#"));
	}

	/**
	 * Returns the controller, not the activity, so callers drive the settlement's lifecycle
	 * themselves; setup() has already created, started and resumed it.
	 */
	private static ActivityController<SalesMultiselectionSettlementActivity> openSettlement() throws Exception {
		SalesFixture.loginDemo();
		SalesFixture.product("茶叶", 50, 10);
		SalesFixture.partner("赵六", "13800138000");
		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		SalesOrderTest.pickFirstProduct(sales, "2");
		RunApp.click(sales, R.id.ui_titlebar_help_btn);
		// The intent is the one the sales screen started, so the settlement gets the extras the
		// sales screen put there.
		return Robolectric.buildActivity(SalesMultiselectionSettlementActivity.class, RunApp.nextActivity(sales, 5000)).setup();
	}

	private static void saveAndCheckTexted(SalesMultiselectionSettlementActivity settlement) throws Exception {
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		SalesSuccessActivity success = RunApp.open(RunApp.nextActivity(settlement, 5000));
		AlertDialog send = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The send button is in the dialog shown over the success screen and is found by id in
		// that dialog.
		send.findViewById(R.id.bt_sms_send_send).performClick();

		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800138000", sent.getDestinationAddress());
		// 100.0 matches the quantity 2 picked in openSettlement times the 50 given to
		// SalesFixture.product.
		assertTrue(sent.getText(), sent.getText().startsWith("尊敬的赵六:") && sent.getText().contains("100.0元"));
		assertEquals(SalesSuccessActivity.class, success.getClass());
	}
}
