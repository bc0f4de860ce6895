/*
 * Adds a partner with a mobile through the create screen reached from main-menu window 1203. It
 * then opens the BusinessPartner list and taps its only row. The row's popup offers call and SMS
 * buttons. Call must start ACTION_CALL with a tel: URI, and SMS must start ACTION_SENDTO with an
 * smsto: URI, both for the typed number.
 */
package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.bpartner.BusinessPartnerList;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerQuickActionTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void partnerRowCallsAndTextsItsMobile() throws Exception {
		BusinessPartnerList list = RunApp.open(MenuWindows.click("1203"));
		RunApp.click(list, R.id.ui_titlebar_help_btn);
		android.app.Activity create = RunApp.open(RunApp.nextActivity(list, 5000));
		RunApp.type(create, R.id.name_edit, "赵六");
		RunApp.type(create, R.id.phone_edit, "13912345678");
		RunApp.click(create, R.id.ui_titlebar_help_btn);

		BusinessPartner partners = RunApp.open(new Intent(list, BusinessPartner.class));
		ListView lv = partners.findViewById(R.id.bp_lv);
		// Exactly one row: the partner just created.
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertTrue(partners.actionPopup.isShowing());
		partners.actionPopup.getContentView().findViewById(R.id.bt_call_phone).performClick();
		Intent call = shadowOf(partners).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());

		// The row is tapped again so the popup is showing for the SMS button.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		partners.actionPopup.getContentView().findViewById(R.id.bt_send_sms).performClick();
		Intent sms = shadowOf(partners).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());
	}
}
