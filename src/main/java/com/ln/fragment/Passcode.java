/*
 * Builds a keypad of ten digit buttons and a Delete button in code, shows each press as a dot, and
 * checks the entry once it reaches four characters. When no passcode is stored, or the host
 * activity's intent carries a true "passcode" extra, those four digits are stored as the passcode
 * and the activity finishes. A matching entry also finishes the activity, and a wrong one is
 * cleared and a message is shown. Each key press plays a click sound and a 50 ms vibration unless
 * the "locksound" or "lockvibration" switch in the shared preferences is off.
 */
package com.ln.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.lockscreen.passcode.R;

/**
 * Passcode page: four digits unlock, or become the passcode when none is stored or on Change PIN.
 */
public class Passcode extends Fragment implements View.OnClickListener {
	/**
	 * Opened in onCreateView, so onClick and checkPasscode rely on the view having been created
	 * first.
	 */
	SharedPreferences preferences;
	TextView dotsText, messageText;
	/**
	 * The characters typed so far; checkPasscode runs each time its length becomes exactly four.
	 */
	String entry = "";

	public Passcode newInstance() {
		return new Passcode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_passcode, container, false);
		preferences = getActivity().getSharedPreferences("sharepreference",
				Context.MODE_MULTI_PROCESS);
		dotsText = (TextView) view.findViewById(R.id.txt_dots);
		messageText = (TextView) view.findViewById(R.id.txt_message);
		ViewGroup keypad = (ViewGroup) view.findViewById(R.id.keypad);
		// Eleven labels, digits then Delete; onClick tells keys apart only by this text, so a
		// renamed label must also change there.
		for (String key : "1 2 3 4 5 6 7 8 9 0 Delete".split(" ")) {
			Button button = new Button(getActivity());
			button.setText(key);
			button.setOnClickListener(this);
			keypad.addView(button);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both switches are read on every press rather than cached, so a change made in settings
		// applies to the next key; each defaults to on when absent.
		if (preferences.getBoolean("locksound", true)) {
			((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
					.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
		if (preferences.getBoolean("lockvibration", true)) {
			((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
		}
		String key = ((Button) v).getText().toString();
		if (key.equals("Delete")) {
			// Delete on an empty entry leaves it empty.
			entry = entry.length() > 0 ? entry.substring(0, entry.length() - 1) : entry;
		} else {
			entry += key;
		}
		// replaceAll treats "." as a regex matching any character, so each character becomes one
		// filled circle: "12" shows two dots.
		dotsText.setText(entry.replaceAll(".", "\u25CF"));
		// For example, "1 2 9 Delete 3 4" reaches four only on the last key, giving "1234".
		if (entry.length() == 4) {
			checkPasscode();
		}
	}

	void checkPasscode() {
		String passcode = preferences.getString("passcode", "");
		// The Change PIN extra wins even when a passcode exists; an empty stored value, the
		// default, means none is set.
		if (getActivity().getIntent().getBooleanExtra("passcode", false)
				|| passcode.length() == 0) {
			// commit writes synchronously, so the new passcode is stored before the activity
			// finishes.
			preferences.edit().putString("passcode", entry).commit();
			Toast.makeText(getActivity(), "Passcode saved", Toast.LENGTH_LONG).show();
			getActivity().finish();
		} else if (entry.equals(passcode)) {
			getActivity().finish();
		} else {
			// Entry and dots are both cleared, so the next attempt starts from nothing.
			entry = "";
			dotsText.setText("");
			messageText.setText("Wrong passcode, try again");
		}
	}
}
