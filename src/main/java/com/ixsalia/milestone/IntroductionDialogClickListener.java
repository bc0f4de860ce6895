/*
 * Runs the introduction guide as a chain of dialogs whose position is kept in the "cf_introStep"
 * preference: each press reads the saved step, shows the dialog for the next step and saves that
 * step, and after the last step it resets the value and disables the guide. Each step also logs
 * two analytics events through MobclickAgent. Every dialog's positive button goes to the
 * activity's secondDialogClickListener and its negative button to dialogClickListener, both
 * supplied by the activity.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

final class IntroductionDialogClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	IntroductionDialogClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// The inflater comes from the dialog that was pressed, and the new dialog is built from
		// the inflated view.
		LayoutInflater inflater = ((AlertDialog) dialogInterface)
				.getLayoutInflater();
		ViewGroup root = (ViewGroup) this.activity
				.findViewById(R.layout.main);
		View view = inflater.inflate(
				R.layout.introduction_dialog, root);
		ImageView mainImage = (ImageView) view
				.findViewById(R.id.id_image_main);
		mainImage.setAdjustViewBounds(true);
		TextView textView = (TextView) view
				.findViewById(R.id.id_text);
		ImageView subImage = (ImageView) view
				.findViewById(R.id.id_image_sub);
		subImage.setAdjustViewBounds(true);
		// The secondary image is limited to 48 by 48 pixels and then hidden, so only the main
		// image and the text show.
		subImage.setMaxHeight(48);
		subImage.setMaxWidth(48);
		subImage.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.activity);
		builder.setView(view);
		// One dialog is built per press and filled below by whichever step block matches the saved
		// value.
		final AlertDialog dialog = builder.create();
		SharedPreferences preferences = this.activity
				.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
		// With no saved value the default is step 0, so the first press shows step 1.
		String step = preferences.getString("cf_introStep",
				this.activity.getString(R.string.cf_introStep_0));
		SharedPreferences.Editor editor = preferences.edit();
		// The blocks are separate ifs, not else-if, and all compare against the step read once
		// above; example: saved step 0 shows the step 1 text and image and saves step 1, so the
		// next press shows step 2.
		if (step.equals(this.activity.getString(R.string.cf_introStep_0))) {
			MobclickAgent.onEvent(this.activity, "guide_step_1");
			MobclickAgent.onEvent(this.activity,
					"ixsalia_android_ixsalia_click_start_guide_1");
			textView.setText(this.activity
					.getString(R.string.cf_introStep_1_TXT));
			mainImage.setImageResource(R.drawable.step1);
			// -1 is the positive button and -2 the negative button in DialogInterface.
			dialog
					.setButton(-1, this.activity
							.getString(R.string.cf_introStep_1),
							this.activity.secondDialogClickListener);
			dialog.setButton(-2,
					this.activity.getString(R.string.cf_introStep_cancel),
					this.activity.dialogClickListener);
			dialog
					.setTitle(this.activity
							.getString(R.string.cf_introStep_1_title));
			editor.putString("cf_introStep", this.activity
					.getString(R.string.cf_introStep_1));
			// The new step is committed before the dialog is shown, so the progress is kept even
			// if the user leaves the dialog without pressing a button.
			editor.commit();
			dialog.show();
		}
		if (step.equals(this.activity.getString(R.string.cf_introStep_1))) {
			MobclickAgent.onEvent(this.activity, "guide_step_2");
			MobclickAgent.onEvent(this.activity,
					"ixsalia_android_ixsalia_click_start_guide_2");
			textView.setText(this.activity
					.getString(R.string.cf_introStep_2_TXT));
			mainImage.setImageResource(R.drawable.step2);
			dialog
					.setButton(-1, this.activity
							.getString(R.string.cf_introStep_2),
							this.activity.secondDialogClickListener);
			dialog.setButton(-2,
					this.activity.getString(R.string.cf_introStep_cancel),
					this.activity.dialogClickListener);
			dialog
					.setTitle(this.activity
							.getString(R.string.cf_introStep_2_title));
			editor.putString("cf_introStep", this.activity
					.getString(R.string.cf_introStep_2));
			editor.commit();
			dialog.show();
		}
		if (step.equals(this.activity.getString(R.string.cf_introStep_2))) {
			MobclickAgent.onEvent(this.activity, "guide_step_3");
			MobclickAgent.onEvent(this.activity,
					"ixsalia_android_ixsalia_click_start_guide_3");
			textView.setText(this.activity
					.getString(R.string.cf_introStep_3_TXT));
			mainImage.setImageResource(R.drawable.step3);
			dialog
					.setButton(-1, this.activity
							.getString(R.string.cf_introStep_3),
							this.activity.secondDialogClickListener);
			dialog.setButton(-2,
					this.activity.getString(R.string.cf_introStep_cancel),
					this.activity.dialogClickListener);
			dialog
					.setTitle(this.activity
							.getString(R.string.cf_introStep_3_title));
			editor.putString("cf_introStep", this.activity
					.getString(R.string.cf_introStep_3));
			editor.commit();
			dialog.show();
		}
		if (step.equals(this.activity.getString(R.string.cf_introStep_3))) {
			MobclickAgent.onEvent(this.activity, "guide_step_4");
			MobclickAgent.onEvent(this.activity,
					"ixsalia_android_ixsalia_click_start_guide_4");
			textView.setText(this.activity
					.getString(R.string.cf_introStep_4_TXT));
			mainImage.setImageResource(R.drawable.step4);
			// The step 4 dialog sets only a positive button, with no cancel button.
			dialog
					.setButton(-1, this.activity
							.getString(R.string.cf_introStep_4),
							this.activity.secondDialogClickListener);
			dialog
					.setTitle(this.activity
							.getString(R.string.cf_introStep_4_title));
			editor.putString("cf_introStep", this.activity
					.getString(R.string.cf_introStep_4));
			editor.commit();
			dialog.show();
		}
		// After step 4 no dialog is shown: the step goes back to 0, "cf_isEnable" becomes false
		// and both the new dialog and the pressed one are dismissed.
		if (step.equals(this.activity.getString(R.string.cf_introStep_4))) {
			MobclickAgent.onEvent(this.activity, "guide_step_5");
			MobclickAgent.onEvent(this.activity,
					"ixsalia_android_ixsalia_click_start_guide_5");
			editor.putString("cf_introStep",
					this.activity.getString(R.string.cf_introStep_0));
			editor.putBoolean("cf_isEnable", false);
			editor.commit();
			dialog.dismiss();
			dialogInterface.dismiss();
		}
	}
}
