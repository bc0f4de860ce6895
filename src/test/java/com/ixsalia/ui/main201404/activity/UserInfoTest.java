/*
 * Both tests register a new own shop, open the user info screen from the main menu's introduce
 * button and save with the title bar button. The first test types a shop name and a user name,
 * opens IndustrySelectionActivity and clicks its second row. It passes the result back to the info
 * screen by hand, then checks T_SHOP and T_USER for the saved values. The second test takes a
 * camera photo through the avatar dialog and the crop step, cuts the network, and changes the user
 * name. It then checks the stored name and the success toast.
 */
package com.ixsalia.ui.main201404.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The boss edits the shop name, the industry and the own name on the user info screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class UserInfoTest {
	@Rule
	public final StandInServer cloud = new StandInServer();

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void shopAndUserInfoWithIndustryAreSaved() throws Exception {
		MainActivity main = OwnShop.register(OwnShop.newPhone());
		RunApp.click(main, R.id.Standard_edition_button_introduce);
		// The introduce button starts the user info screen, which is opened from the queued
		// intent.
		UserInfoActivity info = RunApp.open(shadowOf(main).getNextStartedActivity());

		RunApp.type(info, R.id.merchant_name, "鲜果店");
		RunApp.type(info, R.id.user_name, "老王");
		RunApp.click(info, R.id.trade_ll);
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// The industry list is opened from the intent that the info screen started for a result.
		IndustrySelectionActivity industries = RunApp.open(pick.intent);
		ViewGroup rows = industries.findViewById(R.id.body);
		// The list must hold at least 10 rows before row 1, the second one, is clicked.
		assertTrue(rows.getChildCount() >= 10);
		rows.getChildAt(1).performClick();
		// Clicking a row sets a result and finishes the list.
		assertTrue(industries.isFinishing());
		Intent picked = shadowOf(industries).getResultIntent();
		// Hands the list's result code and intent to the info screen with the original request, as
		// the system would.
		shadowOf(info).receiveResult(pick.intent, shadowOf(industries).getResultCode(), picked);
		// The trade field shows the Trade extra of the picked row.
		assertEquals(picked.getStringExtra("Trade"), ((android.widget.TextView) info.findViewById(R.id.trade)).getText().toString());
		RunApp.click(info, R.id.ui_titlebar_help_btn);

		assertTrue(info.isFinishing());
		// The shop id comes from the settings preferences that the login filled.
		String shopId = info.getSharedPreferences("settings", 0).getString("shop_id", null);
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		Cursor c = db.db.rawQuery("select s.sShopName, s.nShopIndustry, u.sUserName from T_SHOP s join T_USER u on u._id=s.nUserID where s._id=?",
				new String[] { shopId });
		assertTrue(c.moveToFirst());
		assertEquals("鲜果店", c.getString(0));
		// nShopIndustry holds the row's TradeID, while the field shows its Trade name.
		assertEquals(picked.getStringExtra("TradeID"), c.getString(1));
		assertEquals("老王", c.getString(2));
		c.close();
		db.close();
	}

	@Test
	public void ownNameIsSavedWithANewHeadPhotoWhileOffline() throws Exception {
		MainActivity main = OwnShop.register(OwnShop.newPhone());
		RunApp.click(main, R.id.Standard_edition_button_introduce);
		UserInfoActivity info = RunApp.open(shadowOf(main).getNextStartedActivity());

		RunApp.click(info, R.id.user_avatar);
		// Item 0 of the avatar dialog starts the camera for a result.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		// The camera output is written to the file the screen expects, since the test delivers the
		// result with no data.
		info.photoFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(info.photoFile)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A null data intent means the screen reads the photo from photoFile and then starts a
		// crop.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent("inline-data"));

		ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The save below runs with no active network.
		shadowOf(cm).setActiveNetworkInfo(null);
		RunApp.type(info, R.id.user_name, "老王");
		RunApp.click(info, R.id.ui_titlebar_help_btn);

		assertTrue(info.isFinishing());
		// Even offline, the new name reaches the app's preferences.
		assertEquals("老王", new AppPreferences(RunApp.app()).getUserName());
		// The latest toast is the save-success string.
		assertEquals(info.getString(R.string.ui_201404_user_data_save_suc), ShadowToast.getTextOfLatestToast());
	}
}
