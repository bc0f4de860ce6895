/*
 * Opens the share screen for main-menu window 1232 after a demo login. The screen shows a
 * five-item grid in its share dialog. Item 4 must start an SMS with the share text and finish the
 * screen. Item 0, with WeChat not installed, must show an error toast and finish.
 */
package com.ixsalia.milestone.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share the app (main-menu window 1232): by SMS, or to WeChat when it is installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	private static WXEntryActivity openShare() throws Exception {
		RunApp.open(RunApp.loginDemo());
		AppPreferences prefs = new AppPreferences(RunApp.app());
		// The window id is written, and the cached preferences dropped, before the share screen is
		// opened.
		prefs.setWindowId("1232");
		prefs.clearCachedPrefs();
		return RunApp.open(new Intent(RunApp.app(), WXEntryActivity.class));
	}

	private static GridView choices(WXEntryActivity share) {
		GridView grid = share.shareDialog.findViewById(R.id.gv_share);
		// Every test expects five choices; index 4 is used for SMS and index 0 for WeChat.
		assertEquals(5, grid.getAdapter().getCount());
		return grid;
	}

	@Test
	public void appIsSharedBySms() throws Exception {
		WXEntryActivity share = openShare();
		assertTrue(share.shareDialog.isShowing());
		shadowOf(choices(share)).performItemClick(4);

		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS has no recipient: the data is just "smsto:" and the body comes from
		// share_sms_content1.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(share.getString(R.string.share_sms_content1), sms.getStringExtra("sms_body"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void weChatShareWithoutWeChatSaysSo() throws Exception {
		WXEntryActivity share = openShare();
		shadowOf(choices(share)).performItemClick(0);

		// No WeChat is installed in the test environment, so choosing it gives the
		// share_weixin_error toast.
		assertEquals(share.getString(R.string.share_weixin_error), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}
}
