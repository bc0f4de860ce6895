/*
 * Turns a view into a drop-down chooser over a list of maps keyed by "name" and "id". attach makes
 * a tap on the anchor call show, which opens a single-choice dialog with the row matching the text
 * view's tag checked. Picking a row dismisses the dialog, writes the row's name and id back to the
 * text view and reports the id. initSpinnerTitleBar wires the same flow into an activity's custom
 * title bar.
 */
package com.ixsalia.ui.main201404.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.milestone.R;

import java.util.HashMap;
import java.util.List;

/**
 * 下拉选择框:点击 anchor 弹出列表,选中项的 "name" 显示在 textView 上,"id" 放在 textView 的 tag 里
 */
public final class SpinnerPopup {
	private final Context context;

	public SpinnerPopup(Context context) {
		this.context = context;
	}

	/**
	 * 选中一项时回调,参数为该项的 "id"
	 */
	public interface FilterPopupListener {
		void onFilterSelected(String id);
	}

	public final void attach(View anchor, final TextView textView, final String title,
			final List<HashMap<String, String>> data, final FilterPopupListener listener) {
		// The listener holds the list itself, so later changes to it appear in the next popup.
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(textView, title, data, listener);
			}
		});
	}

	/**
	 * 弹出列表;textView 可为 null
	 */
	public final AlertDialog show(final TextView textView, String title,
			final List<HashMap<String, String>> data, final FilterPopupListener listener) {
		String[] names = new String[data.size()];
		// -1 leaves no row checked, as when the tag is null or matches no id. If several rows
		// share the id, the last one is checked.
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = data.get(i).get("name");
			// The tag is compared through toString, so a non-string tag matches when its text
			// equals the id.
			if (textView != null && textView.getTag() != null
					&& textView.getTag().toString().equals(data.get(i).get("id"))) {
				checked = i;
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						HashMap<String, String> item = data.get(which);
						if (textView != null) {
							textView.setText(item.get("name"));
							// Storing the id in the tag lets the next show check this row again.
							textView.setTag(item.get("id"));
						}
						if (listener != null) {
							listener.onFilterSelected(item.get("id"));
						}
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/**
	 * 标题栏中显示下拉选择框,初始为第一项
	 */
	public final void initSpinnerTitleBar(Activity activity, String title,
			List<HashMap<String, String>> data, FilterPopupListener listener) {
		// The activity must have requested FEATURE_CUSTOM_TITLE before setContentView. data needs
		// at least one entry, since item 0 becomes the initial selection.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		View spinner = activity.findViewById(R.id.ui_titlebar_spn);
		TextView textView = (TextView) spinner.findViewById(R.id.multiselection_item_spinner_text);
		textView.setText(data.get(0).get("name"));
		textView.setTag(data.get(0).get("id"));
		spinner.setVisibility(View.VISIBLE);
		// Attaching to the whole spinner view means a tap anywhere on it opens the list.
		attach(spinner, textView, title, data, listener);
	}
}
