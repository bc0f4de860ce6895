/*
 * Builds confirm and progress dialogs. The overloads that take resource ids or no texts narrow
 * down to the string version, filling in the exit dialog's strings as defaults. Every create
 * stores its result in the dialog field, replacing the previous one, and returns it unshown, so
 * callers must call show themselves.
 */
package com.ixsalia.ui.main201404.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixsalia.milestone.R;

/**
 * 确认、提示和进度对话框
 */
public final class ConfirmDialogBuilder {
	private final Context context;
	private Dialog dialog;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * 对话框按钮的回调
	 */
	public interface ConfirmDialogCallback {
		void onConfirm();

		void onCancel();
	}

	/**
	 * 标题、内容、确定按钮、取消按钮(null 时没有取消按钮)
	 */
	public final Dialog create(String title, String message, String confirmText, String cancelText,
			boolean cancelable, final ConfirmDialogCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				// The callback may be null, in which case the button only closes the dialog.
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});
		// With a null cancel text the dialog has one button, so onCancel is never called. A
		// back-key cancel on a cancelable dialog calls neither method.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		}
		dialog = builder.create();
		return dialog;
	}

	/**
	 * 资源 id 版本;取消按钮为 0 时没有取消按钮
	 */
	public final Dialog create(int titleId, int messageId, int confirmId, int cancelId, boolean cancelable,
			ConfirmDialogCallback callback) {
		// Id 0 means no cancel button. Every other id must exist, since getString throws for a
		// missing resource.
		return create(context.getString(titleId), context.getString(messageId), context.getString(confirmId),
				cancelId == 0 ? null : context.getString(cancelId), cancelable, callback);
	}

	/**
	 * 带确定、取消按钮的确认框
	 */
	public final Dialog create(int titleId, int messageId, boolean cancelable, ConfirmDialogCallback callback) {
		return create(titleId, messageId, R.string.exit_dialog_confirm, R.string.exit_dialog_cancel, cancelable,
				callback);
	}

	/**
	 * 退出前是否保存的确认框
	 */
	public final Dialog create(ConfirmDialogCallback callback) {
		return create(R.string.exit_dialog_title, R.string.exit_dialog_content, true, callback);
	}

	/**
	 * 进度对话框
	 */
	public final Dialog create(String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		// Indeterminate, so it shows a spinner without a percentage.
		progressDialog.setIndeterminate(true);
		dialog = progressDialog;
		return dialog;
	}
}
