/*
 * Sync screen. onCreate joins an optional table list from the intent into the static syncParams
 * and networkParams. It sets a default range covering the last 30 days, loads the auto-upload
 * preference, wires listeners and restores the button state from SyncTask.syncNeeded. The static
 * instance is set in onCreate and cleared in onDestroy. Dialog id 1 edits either the start or the
 * end date, depending on editingStartDate.
 */
package com.ixsalia.sync;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;

import java.util.Calendar;

/**
 * 数据同步：选择时间范围，立即同步（由 PushReceiver 启动 NetworkThread），开关自动上传。
 * 同步进度和结果由 notification 的 SyncProgressHandler/SyncResultHandler 写回 instance。
 */
public class Sync extends MainRootActivity {

	public static Activity instance = null;
	/** TableListForSync 选中的表，逗号分隔；null 为全部表 */
	public static String syncParams = null;
	/**
	 * Set together with syncParams from the intent's table list.
	 */
	public static String networkParams = null;

	/**
	 * Chooses which bound the shared date dialog reads and updates.
	 */
	boolean editingStartDate = true;
	TextView startDateText, endDateText;
	/**
	 * Scratch calendar: formatDate and both dialog methods overwrite its time.
	 */
	Calendar calendar = Calendar.getInstance();
	long startTime, endTime;
	CheckBox autoUploadCheckBox;
	Dialog autoUploadCloseDialog;
	ConfirmDialogBuilder confirmDialogBuilder;
	Button syncButton;
	public TextView progressText;
	ProgressBar progressBar;

	/**
	 * Equal start and end times count as valid.
	 */
	static boolean isTimeRangeValid(long start, long end) {
		return start <= end;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		instance = this;

		Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new ReturnClickListener(this));
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.sync_title);
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);

		String[] tables = getIntent().getStringArrayExtra("table_list");
		// Without the extra, syncParams and networkParams keep their earlier static values.
		if (tables != null) {
			StringBuilder names = new StringBuilder();
			for (String table : tables) {
				// For example, {"T_A", "T_B"} becomes "T_A,T_B".
				if (names.length() > 0) {
					names.append(",");
				}
				names.append(table);
			}
			syncParams = names.toString();
			networkParams = syncParams;
		}

		// 默认同步最近 30 天
		endTime = System.currentTimeMillis();
		// 30L makes the product a long. 30 days is 2,592,000,000 ms, which exceeds the int maximum
		// of 2,147,483,647.
		startTime = endTime - 30L * 24 * 60 * 60 * 1000;
		startDateText = (TextView) findViewById(R.id.sync_startDate);
		endDateText = (TextView) findViewById(R.id.sync_endDate);
		startDateText.setText(formatDate(startTime));
		endDateText.setText(formatDate(endTime));
		startDateText.setOnClickListener(new StartDateClickListener(this));
		endDateText.setOnClickListener(new EndDateClickListener(this));

		confirmDialogBuilder = new ConfirmDialogBuilder(this);
		autoUploadCheckBox = (CheckBox) findViewById(R.id.sync_autoUpload);
		AppPreferences prefs = new AppPreferences(this);
		autoUploadCheckBox.setChecked(prefs.isAutoUpdateEnabled());
		prefs.clearCachedPrefs();
		findViewById(R.id.sync_autoUploadLayout).setOnClickListener(new AutoUploadToggleListener(this));

		progressText = (TextView) findViewById(R.id.sync_progressText);
		progressBar = (ProgressBar) findViewById(R.id.sync_progressBar);
		syncButton = (Button) findViewById(R.id.sync_uploadButton);
		syncButton.setOnClickListener(new DownloadClickListener(this));
		// Restoring from SyncTask.syncNeeded lets a reopened screen show a sync that is still
		// running.
		showBtnProgress(SyncTask.syncNeeded);
	}

	private String formatDate(long time) {
		calendar.setTimeInMillis(time);
		// Calendar.MONTH is zero-based, hence the +1.
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			// onCreateDialog builds the dialog once; onPrepareDialog reseeds it each time, so
			// switching between start and end shows the right date.
			calendar.setTimeInMillis(editingStartDate ? startTime : endTime);
			return new DatePickerDialog(this, new SyncDateSetListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 1) {
			calendar.setTimeInMillis(editingStartDate ? startTime : endTime);
			((DatePickerDialog) dialog).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	final void showSyncProgress() {
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(R.string.sync_ing);
	}

	final void setSyncing(boolean syncing) {
		syncButton.setText(syncing ? R.string.sync_stop_button : R.string.sync_now_button);
	}

	public final void showBtnProgress(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		setSyncing(show);
		// Hiding also hides the progress text, but showing does not reveal it; showSyncProgress
		// does that.
		if (!show) {
			progressText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
