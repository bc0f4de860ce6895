/*
 * Handles a click by loading a bundled PNG icon from assets, re-encoding it as PNG bytes and
 * sharing those bytes through SnsShare, with results going to the display's shareListener. If
 * today's highlight text differs from the "no info" string, the caption wraps the highlight in
 * begin/end resource strings and adds a timestamp. Otherwise the picture is shared with an empty
 * parameter map.
 */
package com.ixsalia.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ixsalia.milestone.R;
import com.umeng.api.share.SnsShare;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class DailyReportShareListener implements View.OnClickListener {

	final DailyIncomeSumDisplay display;

	DailyReportShareListener(DailyIncomeSumDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(final View v) {
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(display.getAssets().open("icon_ixsalia.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(bis);
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The bitmap is turned into a byte array before it is recycled, so the share call gets its
		// own PNG bytes at quality 100.
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] bytes = output.toByteArray();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}


		final Date d = new Date();

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The leading space separates the "yyyy-MM-dd HH:mm:ss" stamp from the caption text before
		// it.
		String time = " " + sdf.format(d);

		String text = display.todayHighlight.getText().toString();

		String introText = display.getString(R.string.umeng_share_ixsalia_intro);

		String stringTip = display.getString(R.string.daily_noInfo);


		// Matching the daily_noInfo text means the screen has no figures to put in a caption.
		if (!text.equals(stringTip)) {
			 	String defaultContent = display.getString(R.string.umeng_share_daily_report_begin) + text
						+ display.getString(R.string.umeng_share_daily_report_end) + time.toString();

					SnsShare.sharePicture(display, bytes, defaultContent, display.shareListener);
		} else {// //////share defalt
			Map<String, String> map = new HashMap<String, String>();
			SnsShare.sharePictureWithParams(display, bytes, map, display.shareListener);
		}
	}

}
