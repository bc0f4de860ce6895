/*
 * Copies ixsalia.db into an app-specific external "backup" directory, lists the copies newest
 * first, and restores or deletes the one the user picks. A file name is a prefix ("auto_" or
 * "manual_") plus a 14-digit timestamp, and sorting and labels both rely on the text after the
 * first underscore. performBackup prunes older automatic copies after a successful copy, and
 * restore closes the shared database helper before overwriting the file.
 */
package com.ixsalia.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalia.db.IxsaliaDbHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 备份与恢复：把 ixsalia.db 复制到备份目录，列出备份文件，选中后恢复或删除。
 * 自动备份（PushReceiver）调用 performBackup(ctx, true)，并按设置只保留最近的若干份。
 */
public class BackUpMenu extends Activity {

	private static final String AUTO_PREFIX = "auto_";
	private static final String MANUAL_PREFIX = "manual_";

	private ListView backupList;
	private final List<File> files = new ArrayList<File>();

	/** 数据库文件（与 IxsaliaDbHelper 打开的是同一个） */
	static File databaseFile(Context context) {
		return new File(context.getApplicationInfo().dataDir, "ixsalia.db");
	}

	static File backupDir(Context context) {
		// mkdirs creates the directory on first use and does nothing when it already exists.
		File dir = context.getExternalFilesDir("backup");
		dir.mkdirs();
		return dir;
	}

	/** 备份数据库；自动备份且开启了删除旧备份时，只保留设定份数的自动备份 */
	public static boolean performBackup(Context context, boolean auto) {
		File db = databaseFile(context);
		// With second resolution, two backups of the same kind within one second share a name, and
		// the second overwrites the first.
		String name = (auto ? AUTO_PREFIX : MANUAL_PREFIX)
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".db";
		File dir = backupDir(context);
		try {
			copy(db, new File(dir, name));
		} catch (IOException e) {
			return false;
		}
		AppPreferences preferences = new AppPreferences(context);
		// Only automatic backups are pruned; manual ones are never deleted here.
		if (auto && preferences.isBackUpDeleteOldOpen()) {
			List<File> autoFiles = listBackups(context, AUTO_PREFIX);
			// The list is newest first, so with a setting of 3 and 5 files, indices 3 and 4 (the
			// two oldest) are deleted; with a setting of 5 or more, nothing is deleted.
			for (int i = preferences.getBackUpAutoNums(); i < autoFiles.size(); i++) {
				autoFiles.get(i).delete();
			}
		}
		preferences.clearCachedPrefs();
		return true;
	}

	/** 用备份文件覆盖数据库 */
	public static boolean restore(Context context, File backup) {
		// The helper is closed before the copy starts, so the file is not replaced while that
		// instance is still open.
		IxsaliaDbHelper.closeInstance();
		try {
			copy(backup, databaseFile(context));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 备份文件，新的在前 */
	static List<File> listBackups(Context context, String prefix) {
		List<File> result = new ArrayList<File>();
		File[] all = backupDir(context).listFiles();
		if (all != null) {
			Arrays.sort(all, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					String x = a.getName();
					String y = b.getName();
					// Skipping the prefix sorts auto and manual files together by time; a name
					// with no underscore is compared whole, since indexOf gives -1 and +1 makes 0.
					return x.substring(x.indexOf('_') + 1).compareTo(y.substring(y.indexOf('_') + 1));
				}
			});
			// Walking the ascending sort backwards yields newest first; the prefix "" matches
			// every file.
			for (int i = all.length - 1; i >= 0; i--) {
				if (all[i].getName().startsWith(prefix)) {
					result.add(all[i]);
				}
			}
		}
		return result;
	}

	private static void copy(File from, File to) throws IOException {
		// The destination is truncated and overwritten, and both streams are closed even when a
		// read or write fails.
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_menu_activity);
		backupList = (ListView) findViewById(R.id.backup_list);
		Button backupButton = (Button) findViewById(R.id.BackUpBtn);
		backupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean ok = performBackup(BackUpMenu.this, false);
				Toast.makeText(BackUpMenu.this, ok ? R.string.backup_menu_list_backup_success
						: R.string.backup_menu_list_backup_fail, Toast.LENGTH_SHORT).show();
				refreshList();
			}
		});
		backupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// files and the adapter's names are built together in one order, so a list
				// position maps directly to its file.
				showFileDialog(files.get(position));
			}
		});
		refreshList();
	}

	void refreshList() {
		files.clear();
		// The empty prefix lists both automatic and manual backups.
		files.addAll(listBackups(this, ""));
		List<String> names = new ArrayList<String>();
		for (File file : files) {
			String name = file.getName();
			// The label is the kind's prefix text plus the part after the underscore, which is the
			// timestamp and ".db".
			names.add(getString(name.startsWith(AUTO_PREFIX) ? R.string.backup_menu_list_backup_file_auto_pre
					: R.string.backup_menu_list_backup_file_manual_pre) + name.substring(name.indexOf('_') + 1));
		}
		backupList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	void showFileDialog(final File file) {
		new AlertDialog.Builder(this).setTitle(R.string.backup_load_file_title)
				.setMessage(R.string.backup_load_file_message)
				.setPositiveButton(R.string.backup_load_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(BackUpMenu.this, restore(BackUpMenu.this, file) ? R.string.backup_load_file_success
								: R.string.backup_load_file_fail, Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(R.string.backup_del_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The result of delete is ignored, and the list is rebuilt either way.
						file.delete();
						refreshList();
					}
				}).show();
	}
}
