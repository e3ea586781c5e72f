package com.milarix.lockscreen.passcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to leave the settings screen, and shows itself. Yes finishes that screen.
 */
public class ExitDialog extends AlertDialog {

	public ExitDialog(final Context context, int theme) {
		super(context, theme);
		setMessage("Do you want to exit?");
		setButton(BUTTON_POSITIVE, "Yes", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		});
		setButton(BUTTON_NEGATIVE, "No", (OnClickListener) null);
		show();
	}
}
