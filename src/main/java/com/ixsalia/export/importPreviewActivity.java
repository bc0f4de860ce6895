/*
 * Previews the rows that ProductCsvImporter reads from external storage for the import type named
 * by the "importType" extra. The header and each data row are shown as fields joined by " | ", and
 * the submit button is enabled only when at least one row was read. shopId and importType are
 * static, so every instance and any code in the package that reads them share one value.
 * resetImport clears the importer's parsed header and rows.
 */
package com.ixsalia.export;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.util.ArrayList;

/**
 * 导入预览：读出 SD 卡上的导入文件（extra "importType"：1 商品，2 商品类别），列出各行，确认后导入。
 */
public class importPreviewActivity extends Activity {

	/**
	 * Stays -1 until some code in the package assigns it; it is passed unchanged to importRows.
	 */
	static long shopId = -1;
	static int importType = 1;
	ProductCsvImporter importer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_preview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.import_preview_title);
		((Button) findViewById(R.id.ui_titlebar_back_btn)).setOnClickListener(new ImportCloseListener(this));
		((Button) findViewById(R.id.ui_titlebar_help_btn)).setOnClickListener(new OrderTypeHelpListener(this));
		findViewById(R.id.import_submitBtn).setOnClickListener(new ImportSubmitListener(this));
		findViewById(R.id.import_cancelBtn).setOnClickListener(new ImportCancelListener(this));

		// Every creation overwrites the shared static value, and it falls back to 1 when the extra
		// is absent.
		importType = getIntent().getIntExtra("importType", 1);

		importer = new ProductCsvImporter(this);
		ArrayList<String> rows = new ArrayList<String>();
		// The import is attempted only when external storage is mounted; otherwise rows stays
		// empty and submit stays disabled.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& importer.importRows(shopId, importType, true) && importer.dataRows != null) {
			for (String[] row : importer.dataRows) {
				// Null rows are skipped, so they neither show nor count toward enabling submit.
				if (row != null) {
					rows.add(join(row));
				}
			}
		}
		// The header is shown whenever the importer parsed one, even if no data rows came out.
		if (importer.headerColumns != null) {
			((TextView) findViewById(R.id.import_header)).setText(join(importer.headerColumns));
		}
		((ListView) findViewById(R.id.import_preview_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.import_submitBtn).setEnabled(!rows.isEmpty());
	}

	/**
	 * A separator goes before a field only once some text has been written, e.g. {"a","b"} gives
	 * "a | b"; a null field is appended as the text "null".
	 */
	private static String join(String[] fields) {
		StringBuilder text = new StringBuilder();
		for (String field : fields) {
			if (text.length() > 0) {
				text.append(" | ");
			}
			text.append(field);
		}
		return text.toString();
	}

	/** 清掉预览的数据 */
	static void resetImport(importPreviewActivity activity) {
		// Guards against a call made before onCreate has built the importer.
		if (activity.importer != null) {
			activity.importer.headerColumns = null;
			activity.importer.dataRows = null;
		}
	}
}
