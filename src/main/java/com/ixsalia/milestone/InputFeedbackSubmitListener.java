/*
 * Submit button for feedback. If the trimmed text is empty, it only shows a prompt toast.
 * Otherwise it saves the text through DatabaseHelper, keeps a cancelable progress dialog in
 * feedbackProgress, and starts InputFeedbackSubmitRunnable on a new thread.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputFeedbackSubmitListener implements View.OnClickListener{
final inputFeedback activity;

InputFeedbackSubmitListener(inputFeedback activity) {
	this.activity = activity;
}

public final void onClick(View v) {
	String 	feedback = ((EditText)activity.findViewById(R.id.if_feedback)).getText().toString().trim();
	if ("".equals(feedback)) {
		Toast.makeText(activity,activity.getString(R.string.ifj_pls_input), Toast.LENGTH_SHORT).show();
	}else {
		
		DatabaseHelper 	mDbHelper 	= new DatabaseHelper(activity);
		// The feedback is stored locally and the helper closed before the network thread starts.
		mDbHelper.saveFeedback(feedback);
		mDbHelper.close();
		
		activity.feedbackProgress = ProgressDialog.show(activity, activity.getString(R.string.pb_title), activity.getString(R.string.pb_feedback_submitting));
		activity.feedbackProgress.setCancelable(true);
		Thread thread5 = new Thread(new InputFeedbackSubmitRunnable(this));
		thread5.start();
	}
}

}
