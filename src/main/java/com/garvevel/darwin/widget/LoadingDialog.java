package com.garvevel.darwin.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Dialog with loading message
 * 
 */
public class LoadingDialog {

	/**
	 * Holds at most one dialog. Every show call dismisses the previous one first.
	 */
	private static ProgressDialog dialog;

	/**
	 * Show dialog
	 * @param context
	 * @param title
	 * @param message
	 * @param dismissable
	 * @param listener
	 */
	public static void show(Context context, String title, String message, boolean dismissable, DialogInterface.OnDismissListener listener) {
		// Dismiss first so that an earlier dialog is not left on screen with no reference to close
		// it.
		dismiss();
		try {
			dialog = new ProgressDialog(context);
			if (!TextUtils.isEmpty(title)) {
				dialog.setTitle(title);
			}
			if (!TextUtils.isEmpty(message)) {
				dialog.setMessage(message);
			}
			dialog.show();
			// Cancelable and the listener are set only after show(). Any exception from creating
			// or showing the dialog is swallowed, so callers see no error.
			dialog.setCancelable(dismissable);
			dialog.setOnDismissListener(listener);
		} catch (Exception e) {

		}
	}

	public static void showWithCancelListener(Context context, String title, String message, DialogInterface.OnCancelListener listener) {
		dismiss();
		try {
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setIndeterminate(true);
			// Unlike show(), a null or empty title and message are passed on unchanged.
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.show();
			dialog.setCancelable(true);
			dialog.setOnCancelListener(listener);
		} catch (Exception e) {

		}
	}

	/**
	 * Dismiss dialog
	 */
	public static void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
		dialog = null; // so it no longer holds the screen it was shown on
	}

	/**
	 * Check if dialog is shown
	 * @return
	 */
	public static boolean isShowing() {
		// Reports only the dialog from the most recent show call.
		return dialog != null && dialog.isShowing();
	}

}
