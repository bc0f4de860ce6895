/*
 * Drives the configuration and order-number screens under Robolectric and checks what they store.
 * A configuration checkbox that is toggled and then left through the back button is kept in
 * AppPreferences and shows again on the next open. An order-number prefix saved for one business
 * type changes only that type's next number, and a blank number is refused with a toast. Each test
 * starts from the demo shop, and tearDown closes the app database after every test.
 */
package com.ixsalia.moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.Configuration;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Settings: the configuration switches and the order-number settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void configurationSwitchIsKeptForTheNextVisit() throws Exception {
		MoreSetting settings = OwnShop.settings(OwnShop.demo());
		RunApp.click(settings, R.id.configuration);
		Intent open = shadowOf(settings).getNextStartedActivity();
		Configuration config = RunApp.open(open);
		// The starting state is read rather than assumed, so the test holds whichever default the
		// demo shop gives this switch.
		boolean before = ((CheckBox) config.findViewById(R.id.allowMinusStockTitle)).isChecked();

		// The tap goes to the row layout around the checkbox, not to the box itself, and the back
		// button then has to finish the screen.
		RunApp.click(config, R.id.allowMinusStockTitle_l);
		RunApp.click(config, R.id.ui_titlebar_back_btn);
		assertTrue(config.isFinishing());

		AppPreferences prefs = new AppPreferences(RunApp.app());
		assertEquals(!before, prefs.isAllowMinusStock());
		// Reopening with the same intent builds a new activity, so this checkbox state comes from
		// storage and not from the closed screen.
		Configuration again = RunApp.open(open);
		assertEquals(!before, ((CheckBox) again.findViewById(R.id.allowMinusStockTitle)).isChecked());
	}

	@Test
	public void orderNumberPrefixIsSavedAndNumbersTheNextOrder() throws Exception {
		OwnShop.demo();
		// Expected numbers are the prefix, today's date as eight digits in yyyyMMdd form, and the
		// sequence 001.
		String today = DateFormat.format("yyyyMMdd", new Date()).toString();
		// An empty sOrderNo extra leaves the number to the screen, which the assertions below
		// expect to be generated.
		Intent intent = new Intent(RunApp.app(), OrderNoInput.class).putExtra("BusinessType", "100001").putExtra("sOrderNo", "");
		OrderNoInput input = Robolectric.buildActivity(OrderNoInput.class, intent).setup().get();
		assertEquals("XS", ((TextView) input.findViewById(R.id.orderno_prefix)).getText().toString());
		assertEquals("XS" + today + "001", ((TextView) input.findViewById(R.id.orderno_value)).getText().toString());

		RunApp.type(input, R.id.orderno_prefix, "SO");
		// Unchecking and then checking automatic numbering again regenerates the value, which is
		// how the new SO prefix reaches the number asserted below.
		RunApp.click(input, R.id.orderno_auto);
		assertFalse(((CheckBox) input.findViewById(R.id.orderno_auto)).isChecked());
		RunApp.click(input, R.id.orderno_auto);
		assertEquals("SO" + today + "001", ((TextView) input.findViewById(R.id.orderno_value)).getText().toString());
		RunApp.click(input, R.id.orderno_save);

		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		assertEquals("SO" + today + "001", shadowOf(input).getResultIntent().getStringExtra("sOrderNo"));
		// The saved prefix is read back for the same business type, while another type still gets
		// its own XT prefix, so the setting is kept per type.
		assertEquals("SO" + today + "001", OrderNoSettings.getOrderNo(RunApp.app(), "100001"));
		assertEquals("XT" + today + "001", OrderNoSettings.getOrderNo(RunApp.app(), "100015"));
	}

	@Test
	public void emptyOrderNumberIsNotAccepted() throws Exception {
		OwnShop.demo();
		Intent intent = new Intent(RunApp.app(), OrderNoInput.class).putExtra("BusinessType", "100001");
		OrderNoInput input = Robolectric.buildActivity(OrderNoInput.class, intent).setup().get();
		// A single space is refused just like an empty value.
		RunApp.type(input, R.id.orderno_value, " ");
		RunApp.click(input, R.id.orderno_save);
		assertFalse(input.isFinishing());
		assertEquals(input.getString(R.string.orderno_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
