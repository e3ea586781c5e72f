/*
 * Drives the settings activity through Robolectric and checks its effects on the shared
 * "sharepreference" file, on the services and activities recorded by the shadow application, and
 * on toasts and dialogs. open() sets up the activity, and click() performs a click and returns the
 * next activity that was started. The preferences helper is imported from MainActivityTest, so
 * both test classes read the same file the app writes.
 */
package com.milarix.lockscreen.passcode;

import static com.milarix.lockscreen.passcode.MainActivityTest.preferences;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.*;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
	/**
	 * Records started activities and services in order, so tests can pop them one at a time.
	 */
	ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	/**
	 * One controller per test; the switch test pauses this same controller so the activity's
	 * onPause runs.
	 */
	ActivityController<LockSetting> controller = Robolectric.buildActivity(LockSetting.class);
	/**
	 * Each switch starts on, through the true defaults, so one click is expected to turn it off.
	 */
	static final int[] SWITCHES = { R.id.enable_lockscreen, R.id.lock_sound, R.id.lock_vibration,
			R.id.time_format, R.id.firefly, R.id.misscall_sms };

	LockSetting open() {
		return controller.setup().get();
	}

	Intent click(LockSetting activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity pops from the queue and returns null when the click started
		// nothing.
		return shadowApp.getNextStartedActivity();
	}

	static int image(Activity activity, int id) {
		// Compares the resource id the drawable was created from, not its pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void switchesFlipAreSavedOnPauseAndLoadedOnOpen() {
		LockSetting activity = open();
		// With the lockscreen switch on, opening starts MyService; turning it off in the loop is
		// expected to stop the service.
		assertEquals(MyService.class, shadowOf(shadowApp.getNextStartedService()).getIntentClass());
		for (int id : SWITCHES) {
			click(activity, id);
			assertEquals(R.drawable.switch_off, image(activity, id));
		}
		assertEquals(MyService.class, shadowOf(shadowApp.getNextStoppedService()).getIntentClass());
		controller.pause();
		// Keys follow the order of SWITCHES; reading with a default of true means assertFalse
		// passes only if false was really written.
		for (String key : "lockscreen locksound lockvibration timeformat firefly misscall".split(" ")) {
			assertFalse(key, preferences().getBoolean(key, true));
		}
		// A second, fresh activity shows the values are loaded from preferences, not just kept in
		// memory.
		activity = Robolectric.buildActivity(LockSetting.class).setup().get();
		for (int id : SWITCHES) {
			assertEquals(R.drawable.switch_off, image(activity, id));
		}
	}

	/**
	 * A shared check: the refused value must show the toast and leave the key absent, then the
	 * accepted value must be stored exactly as typed. The activity is returned for further
	 * assertions.
	 */
	LockSetting assertRefusedThenSaved(int field, int button, String key, String refused, String text) {
		LockSetting activity = open();
		EditText input = (EditText) activity.findViewById(field);
		input.setText(refused);
		click(activity, button);
		assertEquals("Can't save. Try again !!", ShadowToast.getTextOfLatestToast());
		assertFalse(preferences().contains(key));
		input.setText(text);
		click(activity, button);
		assertEquals(text, preferences().getString(key, ""));
		return activity;
	}

	@Test
	public void screenTimeoutIsSavedAndAppliedButNotWhenTooLong() throws Exception {
		// "9999999" is refused, while "45" is saved and applied as a screen-off timeout of 45 ×
		// 1000 = 45000 ms.
		LockSetting activity = assertRefusedThenSaved(R.id.time_timeout, R.id.change_screen_timeout, "timeout", "9999999", "45");
		assertEquals(45000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) activity.findViewById(R.id.time_timeout)).getInputType());
	}

	@Test
	public void unlockTipsAreSavedButNotWhenEmpty() {
		// An empty tip is refused; "Swipe" is stored.
		assertRefusedThenSaved(R.id.edittext_unlocktips, R.id.unlock_tip, "unlock_tips", "", "Swipe");
	}

	@Test
	public void galleryPickIsSavedAndOpensTheLockScreen() {
		// The test provider answers for the "media" authority, so the picture Uri resolves to its
		// single images row.
		Robolectric.setupContentProvider(MainActivityTest.TestProvider.class, "media");
		Uri picture = Uri.parse("content://media/images");
		LockSetting activity = open();
		Intent pick = click(activity, R.id.btnThemeGalaxy);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A Uri with no provider is delivered first; the later valid pick must still store the
		// row's path and open the lock screen.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/x")));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals("/sdcard/picked.png", preferences().getString("themegallerry", ""));
		// themeios false makes the lock screen use the gallery path instead of the built-in
		// background.
		assertFalse(preferences().getBoolean("themeios", true));
		Intent main = shadowApp.getNextStartedActivity();
		assertEquals(MainActivity.class, shadowOf(main).getIntentClass());
		// Per MainActivityTest, the extra "theme" alongside "home" lets back close the lock screen
		// opened here.
		assertTrue(main.getBooleanExtra("home", false) && main.getBooleanExtra("theme", false));
	}

	@Test
	public void builtInThemeIsStoredFromThemeActivity() {
		Intent theme = click(open(), R.id.btnTheme);
		assertEquals(ThemeActivity.class, shadowOf(theme).getIntentClass());
		// Cleared first so the final assertion proves ThemeActivity set it back to true.
		preferences().edit().putBoolean("themeios", false).commit();
		// Launched with the intent captured from the click.
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, theme).setup().get();
		activity.findViewById(R.id.theme_a3).performClick();
		assertEquals(R.drawable.a3, preferences().getInt("background", 0));
		assertTrue(preferences().getBoolean("themeios", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changePinOpensTheLockScreenToSetThePasscode() {
		Intent passcode = click(open(), R.id.btnChangePin);
		assertEquals(MainActivity.class, shadowOf(passcode).getIntentClass());
		// This extra makes Passcode store the typed digits even when a passcode already exists.
		assertTrue(passcode.getBooleanExtra("passcode", false));
	}

	@Test
	public void rateAndAdsButtonsOpenTheStorePage() {
		LockSetting activity = open();
		for (int id : new int[] { R.id.rate, R.id.rate_app, R.id.img_ads }) {
			Intent store = click(activity, id);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// Each of the three buttons is expected to open a view intent on the Play Store host.
			assertEquals("play.google.com", store.getData().getHost());
		}
	}

	@Test
	public void settingsIconOpensTheSettingsScreen() {
		Intent setting = click(open(), R.id.setting);
		assertEquals(LockSetting.class, shadowOf(setting).getIntentClass());
	}

	@Test
	public void backAsksBeforeExiting() {
		LockSetting activity = open();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
		// No must dismiss the dialog without finishing; idling the main looper runs pending dialog
		// work before the check.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.onBackPressed();
		// Yes finishes the activity through ExitDialog's listener.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsAndTrackingRunAgainstTheirStandIns() {
		LockSetting activity = open();
		// The ad view is expected to be hidden after setup.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		click(activity, R.id.lock_vibration);
		// A switch click is expected to log under the "Tracker" tag with this text; get(0) throws
		// if nothing was logged.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("lock screen setting"));
	}
}
