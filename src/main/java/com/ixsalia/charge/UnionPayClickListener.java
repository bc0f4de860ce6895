/*
 * Repeats the fetch on click: it stores a new progress dialog in m_progress and runs the
 * activity's run method on a new thread.
 */
package com.ixsalia.charge;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

final class UnionPayClickListener implements View.OnClickListener {

	final UnionPayActivity activity;

	UnionPayClickListener(UnionPayActivity unionPayActivity) {
		activity = unionPayActivity;
	}

	@Override
	public void onClick(View v) {
    	
    	Log.e("PayDemo", " " + v.getTag());

        activity.m_progress = ProgressDialog.show(activity.m_context, "", "正在努力的获取tn中,请稍候...", true);//显示进度
        new Thread(activity).start();
    }
}
