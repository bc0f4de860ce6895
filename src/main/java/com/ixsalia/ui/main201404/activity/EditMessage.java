/*
 * Edits the text of a TextView owned by another screen. OpenEditorClickListener stores the target
 * view in a static field and starts this activity with a title extra. onCreate copies the target's
 * text into the edit box. finish writes the edited text back and clears the static reference. The
 * static field is the only link between the caller and the editor, so the listener must run before
 * this activity is created.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;

public class EditMessage extends MainRootActivity {
	/**
	 * Shared handoff slot. The listener sets it just before launch, and finish clears it so the
	 * caller's view is not held after editing.
	 */
	private static TextView targetView;
	
	private EditText messageEdit;

	public static final class OpenEditorClickListener implements View.OnClickListener {
		Activity activity;
		TextView targetView;
		String title;
		
		public OpenEditorClickListener(Activity activity, TextView targetView, int titleResId) {
			this(activity, targetView, activity.getString(titleResId));
		}

		private OpenEditorClickListener(Activity activity, TextView targetView, String title) {
			this.activity = activity;
			this.targetView = targetView;
			this.title = title;
		}
		
		@Override
		public final void onClick(View v) {
			// Assigned before startActivity so the new activity's onCreate can find the view to
			// edit.
			EditMessage.targetView = targetView;
			activity.startActivity(new Intent(activity, EditMessage.class).putExtra("title", title));
		}
	}
	
	@Override
	public void finish() {
		// Write-back happens only while a target is set. When onCreate bailed out with no target,
		// messageEdit is never read here.
		if(targetView != null) {
			targetView.setText(messageEdit.getText());
			targetView = null;
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.print_set_headerfooter);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		TextView viewBackBtn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		viewBackBtn.setOnClickListener(new FinishClickListener(this));

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(getIntent().getStringExtra("title"));

		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);

		setTitleBarViews(viewBackBtn, R.drawable.ixsalia_201404_return_arrow, null, 0);

		messageEdit = (EditText) findViewById(R.id.message);
		// Opened without a target, the screen shows a short error toast and closes immediately.
		if(targetView != null) {
			messageEdit.setText(targetView.getText());
		} else {
			Toast.makeText(this, "调用方式错误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
