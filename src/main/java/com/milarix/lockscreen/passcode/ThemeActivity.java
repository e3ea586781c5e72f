/*
 * Wires the three theme views to one click handler. A tap stores the drawable at the matching
 * index under "background", sets "themeios" to true so the built-in picture is used, commits and
 * finishes.
 */
package com.milarix.lockscreen.passcode;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the built-in backgrounds; a tap stores the drawable id that MainActivity reads.
 */
public class ThemeActivity extends Activity implements View.OnClickListener {
	/**
	 * Parallel arrays: the view at index i selects the drawable at index i, so both must keep the
	 * same length and order.
	 */
	int[] themeViews = { R.id.theme_a1, R.id.theme_a2, R.id.theme_a3 };
	int[] themes = { R.drawable.a1, R.drawable.a2, R.drawable.a3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		for (int id : themeViews) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < themeViews.length; i++) {
			if (v.getId() == themeViews[i]) {
				SharedPreferences.Editor editor = getSharedPreferences(
						"sharepreference", MODE_MULTI_PROCESS).edit();
				editor.putInt("background", themes[i]);
				editor.putBoolean("themeios", true);
				editor.commit();
				finish();
			}
		}
	}
}
