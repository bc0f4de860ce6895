/*
 * Handles taps in HelpViewActivity's list by checking which adapter type is currently set. For a
 * video list it opens the tapped URL in a viewer, but only when Wi-Fi is connected. For a text
 * list it opens HelpDisplay for the tapped row's id.
 */
package com.ixsalia.floathelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

/**
 * 帮助列表的点击处理：视频条目打开网络链接，文本条目打开帮助详情。
 */
final class HelpItemClickListener implements AdapterView.OnItemClickListener {

	final HelpViewActivity activity;

	HelpItemClickListener(final HelpViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		final ListAdapter adapter = this.activity.listView.getAdapter();
		if (adapter instanceof SimpleAdapter) {//所有视频播放的adapter都为SimpleAdapter
			if (this.activity.isWifiConnected()) {// 判断如果是联网状态的话，直接跳转查看网络视频
				// videoUrls is indexed by list position, so its order must match the rows shown by
				// the SimpleAdapter.
				final Uri uri = Uri.parse(this.activity.videoUrls[position]);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.activity.startActivity(intent);
			} else {
				HelpViewActivity.showTipDialog(this.activity, this.activity.getString(R.string.service_platform_help_wifi_no));
			}
		} else if (adapter instanceof SimpleCursorAdapter) {// 所有文本查看的adapter都为SimpleCursorAdapter
			this.activity.cursor.moveToFirst();
			// moveToFirst followed by move(position) lands on row index position; for example,
			// tapping position 2 reads the third row.
			this.activity.cursor.move(position);
			final long id2 = this.activity.cursor.getLong(this.activity.cursor.getColumnIndex("_id"));
			final Intent intent = new Intent();
			intent.setClass(this.activity, HelpDisplay.class);
			final Bundle bundle = new Bundle();
			// HelpDisplay receives the row's _id under the key "helpid".
			bundle.putLong("helpid", id2);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
		}
	}
}
