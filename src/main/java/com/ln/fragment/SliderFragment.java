/*
 * Inflates the slider page, styles the clock, date, tip and counter text with typefaces held by
 * MainActivity, and fills them from the shared preferences. When the "misscall" switch is on,
 * which is the default, it counts unseen missed calls in the call log and unread SMS inbox rows
 * through the content resolver and shows both numbers. The cast to MainActivity means this
 * fragment works only inside that activity.
 */
package com.ln.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.milarix.lockscreen.passcode.MainActivity;
import com.milarix.lockscreen.passcode.R;

/**
 * Slider page: clock, date, unlock tip and, when on, missed calls and unread messages.
 */
public class SliderFragment extends Fragment {

	public SliderFragment newInstance() {
		return new SliderFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slider, container, false);
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"sharepreference", Context.MODE_MULTI_PROCESS);
		// Throws ClassCastException if another activity hosts the fragment; only the two typefaces
		// are read from it.
		MainActivity activity = (MainActivity) getActivity();
		TextClock clock = (TextClock) view.findViewById(R.id.txt_clock);
		TextClock date = (TextClock) view.findViewById(R.id.txt_date);
		TextView unlockTips = (TextView) view.findViewById(R.id.txt_unlock_tips);
		TextView missCall = (TextView) view.findViewById(R.id.txt_misscall);
		// Both formats are set, so the switch wins over the system's 12/24-hour setting.
		String format = preferences.getBoolean("timeformat", true) ? "HH:mm" : "h:mm";
		// "timeformat" defaults to true, giving "HH:mm"; false gives "h:mm" with no AM/PM marker.
		clock.setFormat12Hour(format);
		clock.setFormat24Hour(format);
		clock.setTypeface(activity.iosMainFont);
		date.setTypeface(activity.iosSubFont);
		unlockTips.setTypeface(activity.iosSubFont);
		missCall.setTypeface(activity.iosSubFont);
		// Shown when no tip has been saved from settings.
		unlockTips.setText(preferences.getString("unlock_tips", "Slide To Unlock"));
		if (preferences.getBoolean("misscall", true)) {
			// Rows whose type is MISSED_TYPE and whose NEW flag is 1. With call rows (3,1), (3,1),
			// (3,0) and (1,1), this gives 2.
			int calls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND "
					+ CallLog.Calls.NEW + " = ?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
			// Unread messages are inbox rows with read equal to 0.
			int messages = count(Uri.parse("content://sms/inbox"), "read = ?", "0");
			// Nothing is set when the switch is off, so the view keeps its layout text.
			missCall.setText(calls + " missed calls, " + messages + " new messages");
		}
		return view;
	}

	// A missing provider gives no cursor, which counts as nothing.
	int count(Uri uri, String selection, String... selectionArgs) {
		// No projection is needed because only the row count is used; the arguments bind in order
		// to the "?" placeholders in the selection.
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				selection, selectionArgs, null);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		// The cursor is closed once the count has been taken.
		cursor.close();
		return count;
	}
}
