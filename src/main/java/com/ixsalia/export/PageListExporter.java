/*
 * Writes every row and column of the cursor behind a PageListView to a CSV file under the
 * external-storage export directory, then toasts the outcome. export() checks the storage state
 * and the adapter's cursor first and returns false if either is unusable. It then walks the cursor
 * from the first row to past the last, and moves the cursor back to where it started before
 * returning, on success and on failure alike. join() turns one row into a comma-separated line
 * ending in CRLF.
 */
package com.ixsalia.export;

import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把列表的全部行（所有列）写成 SD 卡 /sdcard/ixsalia/ 下的 CSV 文件（UTF-8，带 BOM），并提示文件路径。
 */
public final class PageListExporter {

	private static final String exportDirectory = Environment.getExternalStorageDirectory().getPath() + "/ixsalia/";
	private final PageListView listView;

	public PageListExporter(PageListView listView) {
		this.listView = listView;
	}

	public final boolean export() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(listView.getContext(), R.string.export_sdcard_nofound, Toast.LENGTH_SHORT).show();
			return false;
		}
		PagedCursorAdapter adapter = (PagedCursorAdapter) listView.getAdapter();
		Cursor cursor = adapter == null ? null : adapter.getCursor();
		if (cursor == null) {
			return false;
		}
		new File(exportDirectory).mkdirs();
		// The file name is export_ followed by the current time to the second, as 14 digits.
		String path = exportDirectory + "export_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".csv";
		// Remembered so the cursor can be put back where the list had it once the export loop has
		// moved it to the end.
		int position = cursor.getPosition();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			// U+FEFF written through the UTF-8 encoder becomes the three-byte UTF-8 byte order
			// mark, which EncodingAwareReader detects when reading a file back.
			writer.write('\uFEFF');
			writer.write(join(cursor.getColumnNames()));
			// One array is reused for every row, and each column is read with getString, so
			// numeric columns are written as their text form.
			String[] row = new String[cursor.getColumnCount()];
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				writer.write(join(row));
			}
			cursor.moveToPosition(position);
			writer.close();
		} catch (IOException e) {
			Toast.makeText(listView.getContext(), R.string.export_fail, Toast.LENGTH_SHORT).show();
			return false;
		} finally {
			cursor.moveToPosition(position);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
		Toast.makeText(listView.getContext(), listView.getContext().getString(R.string.export_success, path),
				Toast.LENGTH_LONG).show();
		return true;
	}

	/**
	 * Commas inside a value become spaces, and CR and LF become spaces, instead of being quoted,
	 * so each value stays one cell on one line; null becomes an empty cell. Example: {"a,b", null}
	 * gives "a b,\r\n".
	 */
	private static String join(String[] fields) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				line.append(',');
			}
			line.append(fields[i] == null ? "" : fields[i].replace(",", " ").replace('\r', ' ').replace('\n', ' '));
		}
		return line.append("\r\n").toString();
	}
}
