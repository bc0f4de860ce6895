package com.ixsalia.ui.main201404.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.ui.main201404.b.HeadPhotoManager;
import com.ixsalia.ui.main201404.b.PhotoFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** I6: head photo and error log through the app's object-storage client (com.a.a, com.cloud.download.oss). */
@RunWith(RobolectricTestRunner.class)
public class ObjectStorageTest {
	/**
	 * The server keeps its store in server.db under cloud.dir, which stored opens.
	 */
	@Rule
	public final StandInServer cloud = new StandInServer();

	@Before
	public void logIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.click(login, R.id.l_default_login);
		RunApp.nextActivity(login, 10000);
		// Waits up to 20000 ms for the login's sync to finish before a test starts its own
		// traffic.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void headPhotoIsPutToStorageAndFetchedBackWhenTheLocalCopyIsGone() throws Exception {
		File picked = new File(Environment.getExternalStorageDirectory(), "head_photo.jpg");
		picked.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A blank 16×16 bitmap saved as JPEG at quality 90 serves as the picked photo.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The exact bytes of the file are kept; the server's copy and the fetched copy must both
		// match them.
		byte[] photo = Files.readAllBytes(picked.toPath());

		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Request code 11 with the file's URI as data leads the screen to start a crop intent.
		info.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result is an intent with no extras and the action inline-data.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent("inline-data"));
		RunApp.click(info, R.id.ui_titlebar_help_btn);

		PhotoFiles files = new PhotoFiles(RunApp.app());
		// The local head photo file appears once the save has gone through; the test waits up to
		// 20000 ms.
		RunApp.await(() -> files.headPhotoFile().exists(), 20000);
		assertArrayEquals(photo, stored(new File(cloud.dir, "server.db"), "sKey=?", files.headPhotoPath()));

		assertTrue(files.headPhotoFile().delete());
		// A fresh screen notices that the local photo is missing and starts the download that
		// HeadPhotoManager.syncing marks.
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		RunApp.await(() -> !HeadPhotoManager.syncing, 20000);
		assertArrayEquals(photo, Files.readAllBytes(files.headPhotoFile().toPath()));
	}

	@Test
	public void aHeadPhotoOfSixPartsIsFetchedBackWhole() throws Exception {
		// 6 x 128 KB: the download splits it into parts of 128 KB + 1 byte, one more than the 5 threads
		File picked = new File(Environment.getExternalStorageDirectory(), "head_photo.jpg");
		picked.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Pads the file to exactly 786,432 bytes (6 × 128 × 1024) by writing that size minus
			// the JPEG bytes the channel position shows already written.
			out.write(new byte[6 * 128 * 1024 - (int) out.getChannel().position()]);
		}
		byte[] photo = Files.readAllBytes(picked.toPath());

		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent("inline-data"));
		RunApp.click(info, R.id.ui_titlebar_help_btn);
		PhotoFiles files = new PhotoFiles(RunApp.app());
		RunApp.await(() -> files.headPhotoFile().exists(), 20000); // kept here once the upload has answered

		assertTrue(files.headPhotoFile().delete());
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		RunApp.await(() -> !HeadPhotoManager.syncing, 20000);
		assertArrayEquals(photo, Files.readAllBytes(files.headPhotoFile().toPath()));
	}

	@Test
	public void errorLogOfAForcedExitIsPutToStorage() throws Exception {
		// CrashHandler starts the main screen so and ends the process: the new process creates the screen
		Robolectric.buildActivity(MainActivity.class, new Intent(RunApp.app(), MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("exInfo", "java.lang.NullPointerException at Sales.save")).setup();

		File registry = new File(cloud.dir, "server.db");
		// Polls until a row whose key ends in /sql.log exists; stored answers null until then.
		RunApp.await(() -> stored(registry, "sKey like ?", "%/sql.log") != null, 20000);
		String log = new String(stored(registry, "sKey like ?", "%/sql.log"), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("java.lang.NullPointerException at Sales.save"));
		// The log must also hold the text of the shop-id label string.
		assertTrue(log, log.contains(RunApp.app().getString(R.string.ui_201404_patternAccount_shopID)));
	}

	/** The bytes of the object that the server's store holds under the key, or null (also while the server writes). */
	private static byte[] stored(File registry, String where, String arg) {
		// Any SQLiteException, for example when the file does not exist yet or the server is
		// writing, returns null, so callers can poll.
		try {
			// Opened read-only and closed again on every call, so each poll sees the file as it is
			// now.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(registry.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				// The caller's where text is pasted into the SQL, while its argument is bound.
				Cursor c = db.rawQuery("select bData from oss where " + where, new String[] { arg });
				// Only the first matching row is read; with no match the result is null.
				byte[] data = c.moveToFirst() ? c.getBlob(0) : null;
				c.close();
				return data;
			} finally {
				db.close();
			}
		} catch (android.database.sqlite.SQLiteException e) {
			return null;
		}
	}
}
