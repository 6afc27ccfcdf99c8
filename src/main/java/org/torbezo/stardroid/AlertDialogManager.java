/*
 * Builds and shows a one-button dialog at once; it needs a Context that can show windows, such as
 * an Activity.
 */
package org.torbezo.stardroid;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/**
	 * Shows a dialog with the title, the message and an OK button that closes it; cancelable
	 * says whether the back button may close it too.
	 */
	public static void showAlertDialog(Context context, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
