package com.milarix.lockscreen.passcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks whether to leave the settings screen, and shows itself. Yes finishes the activity.
 */
public class ExitDialog extends AlertDialog {

	public ExitDialog(final Activity activity, int theme) {
		super(activity, theme);
		setMessage("Do you want to exit?");
		setButton(BUTTON_POSITIVE, "Yes", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		// A button with no listener only closes the dialog.
		setButton(BUTTON_NEGATIVE, "No", (OnClickListener) null);
		show();
	}
}
