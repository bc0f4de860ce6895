package com.ixsalia.milestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.ui.main201404.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.CloudServer;

/** A shop registered from one install is logged in to from a second, fresh install (stand-in server). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudAccountTest {
	private static final String PHONE = "13712345678";
	private static final String PASSWORD = "shop-pw";
	private static File serverDir;
	private static CloudServer server;
	private static String registeredShopId;

	@BeforeClass
	public static void startServer() throws Exception {
		serverDir = Files.createTempDirectory("cloud-server").toFile();
		server = new CloudServer(serverDir);
		server.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		NetworkConstants.setServer(server.getBase());
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	private static LoginActivity openLogin() {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static long localUsers(String phone) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		try {
			return DatabaseUtils.queryNumEntries(db.db, "T_USER", "sUserPhone=?", new String[] { phone });
		} finally {
			db.close();
		}
	}

	@Test
	public void a_registerShop() throws Exception {
		LoginActivity login = openLogin();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());

		RunApp.type(register, R.id.l_userPhone, PHONE);
		RunApp.type(register, R.id.l_password, PASSWORD);
		RunApp.click(register, R.id.Standard_edition_login_button);

		assertEquals(MainActivity.class.getName(), RunApp.nextActivity(register, 20000).getComponent().getClassName());
		registeredShopId = register.getSharedPreferences("settings", 0).getString("shop_id", null);
		assertTrue(new File(serverDir, "shop_" + registeredShopId + ".db").isFile());
		assertEquals(1, localUsers(PHONE));
	}

	@Test
	public void b_logInToTheRegisteredShopFromAFreshInstall() throws Exception {
		assertNotNull("the shop registered by a_registerShop", registeredShopId);
		assertEquals(0, localUsers(PHONE));
		LoginActivity login = openLogin();

		RunApp.type(login, R.id.l_userPhone, PHONE);
		RunApp.type(login, R.id.l_password, PASSWORD);
		RunApp.click(login, R.id.l_login);

		assertEquals(MainActivity.class.getName(), RunApp.nextActivity(login, 20000).getComponent().getClassName());
		SharedPreferences settings = login.getSharedPreferences("settings", 0);
		assertEquals(registeredShopId, settings.getString("shop_id", null));
		assertEquals(1, localUsers(PHONE));
	}
}
