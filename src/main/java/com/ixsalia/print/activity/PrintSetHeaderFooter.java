/*
 * Shows a single text field filled from the "message" extra, under a custom title bar that shows
 * the "title" extra. The back button finishes through UiListeners.FinishClickListener, and the
 * nested SaveClickListener returns the edited text. The caller must start this screen for a result
 * to read the edit.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners;

/**
 * 编辑小票头部或底部文字：extra "title" 为标题，"message" 为原文字；保存时以 "message" 返回 RESULT_OK。
 */
public class PrintSetHeaderFooter extends MainRootActivity {

	EditText messageEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, or
		// the custom title bar cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.print_set_headerfooter);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new UiListeners.FinishClickListener(this));
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getIntent().getStringExtra("title"));
		TextView saveButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		saveButton.setText(R.string.print_add_network_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);
		messageEdit = (EditText) findViewById(R.id.message);
		String message = getIntent().getStringExtra("message");
		// A missing "message" extra shows an empty field instead of the text "null".
		messageEdit.setText(message == null ? "" : message);
	}

	static final class SaveClickListener implements View.OnClickListener {
		private final PrintSetHeaderFooter activity;

		SaveClickListener(PrintSetHeaderFooter activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The text is sent back as typed, without trimming, so an empty field returns an empty
			// string.
			activity.setResult(RESULT_OK, new Intent().putExtra("message", activity.messageEdit.getText().toString()));
			activity.finish();
		}
	}
}
