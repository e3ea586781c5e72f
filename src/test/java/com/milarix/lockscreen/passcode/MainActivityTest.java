/*
 * Tests the lock screen activity that hosts the passcode and slider pages. launch() runs the full
 * setup lifecycle with an optional intent, text() reads a view's text, and the two color() helpers
 * compare images by their top-left pixel. press() clicks keypad buttons by label. TestProvider
 * stands behind the call log, SMS and media authorities with an in-memory SQLite table per path
 * segment, so the counts and the gallery path come from known rows. Preferences are written
 * through the same file name and mode the app uses, and each test sets only the keys it needs.
 */
package com.milarix.lockscreen.passcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.*;

import com.ln.fragment.Passcode;
import com.ln.fragment.SliderFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Same file name and mode as the app code, so values written here are the ones the activity
	 * and fragments read.
	 */
	public static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sharepreference",
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * A null intent is allowed; setup takes the activity through create, start, resume and
	 * visible, so the fragments' views exist before assertions.
	 */
	static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int color(ImageView view) {
		// Only pixel (0,0) is compared, so these assertions tell drawables apart only where they
		// differ at that pixel.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static int color(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	/**
	 * Labels are space-separated; every keypad child whose text equals a label is clicked, so
	 * "Delete" works as a single label.
	 */
	static void press(MainActivity activity, String keys) {
		ViewGroup keypad = (ViewGroup) activity.findViewById(R.id.keypad);
		for (String key : keys.split(" ")) {
			for (int i = 0; i < keypad.getChildCount(); i++) {
				if (((TextView) keypad.getChildAt(i)).getText().toString().equals(key)) {
					keypad.getChildAt(i).performClick();
				}
			}
		}
	}

	/** Call log, SMS and media providers: a SQLite table per last path segment. */
	public static class TestProvider extends ContentProvider {
		/**
		 * A null path gives a database held only in memory, one per provider instance.
		 */
		SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			// Two new missed calls (type 3), one seen, one new incoming; one unread message.
			db.execSQL("CREATE TABLE calls (type INTEGER, new INTEGER)");
			// Only the first two rows are missed (type 3) and new, giving the 2 expected by the
			// counts test; (3,0) has been seen and (1,1) is not missed.
			db.execSQL("INSERT INTO calls VALUES (3, 1), (3, 1), (3, 0), (1, 1)");
			db.execSQL("CREATE TABLE inbox (read INTEGER)");
			// One row with read 0, so one unread message.
			db.execSQL("INSERT INTO inbox VALUES (0), (1)");
			db.execSQL("CREATE TABLE images (_data TEXT)");
			// The path the gallery test expects to be stored.
			db.execSQL("INSERT INTO images VALUES ('/sdcard/picked.png')");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The Uri's last segment picks the table (calls, inbox or images); projection,
			// selection, arguments and order pass straight through, so the fragment's "?"
			// arguments bind here.
			return db.query(uri.getLastPathSegment(), columns, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void backgroundIsTheBuiltInThemeOrTheGalleryPicture() {
		// themeios is not set here, so the built-in background is expected.
		preferences().edit().putInt("background", R.drawable.a3).commit();
		assertEquals(color(R.drawable.a3), color(launch(null).backgroundImageView));
		preferences().edit().putBoolean("themeios", false)
				.putString("themegallerry", new File("res/drawable/a1.png").getAbsolutePath()).commit();
		assertEquals(color(R.drawable.a1), color(launch(null).backgroundImageView));
		// With themeios false and an empty gallery path, the expected background is a2, not the
		// stored a3.
		preferences().edit().putString("themegallerry", "").commit();
		assertEquals(color(R.drawable.a2), color(launch(null).backgroundImageView));
	}

	@Test
	public void showsOperatorAndBatteryBand() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
		MainActivity activity = launch(null);
		assertEquals("Carrier", text(activity, R.id.txt_mobilenetwork));
		// Each case is level, plugged state and expected icon. 24 gives battery1 and 25 gives
		// battery2, so 25 opens the second band; 60 gives battery3 and 75 gives battery4. A
		// plugged charger shows the charging icon even at level 10.
		int[][] cases = { { 24, 0, R.drawable.battery1 }, { 25, 0, R.drawable.battery2 },
				{ 60, 0, R.drawable.battery3 }, { 75, 0, R.drawable.battery4 },
				{ 10, BatteryManager.BATTERY_PLUGGED_AC, R.drawable.battery_charging } };
		for (int[] c : cases) {
			// The receiver is called directly, so no broadcast or registration is involved.
			activity.batteryReceiver.onReceive(activity, new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, c[0]).putExtra(BatteryManager.EXTRA_PLUGGED, c[1]));
			assertEquals(color(c[2]), color(activity.batteryView));
			// The text is the level followed by "%" in every case, including while charging.
			assertEquals(c[0] + "%", text(activity, R.id.txt_battery));
		}
	}

	@Test
	public void opensOnTheSliderWithThePasscodeToItsLeft() {
		MainActivity activity = launch(null);
		// The pager opens on item 1, the slider, with the passcode page at item 0.
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertTrue(activity.pagerAdapter.getItem(0) instanceof Passcode);
		assertTrue(activity.pagerAdapter.getItem(1) instanceof SliderFragment);
	}

	@Test
	public void backIsIgnoredOnlyOnALockScreenLaunch() {
		// "home" alone marks a launch as the lock screen, where back is ignored.
		Intent intent = new Intent().putExtra("home", true);
		MainActivity activity = launch(intent);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// putExtra changes the same intent, so this launch carries both "home" and "theme", and
		// back finishes.
		activity = launch(intent.putExtra("theme", true));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		activity = launch(null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedPasscodeUnlocksAndAWrongOneIsCleared() {
		preferences().edit().putString("passcode", "1234").commit();
		MainActivity activity = launch(null);
		// A wrong code keeps the activity open, clears the dots and shows the message.
		press(activity, "1 1 1 1");
		assertFalse(activity.isFinishing());
		assertEquals("", text(activity, R.id.txt_dots));
		assertEquals("Wrong passcode, try again", text(activity, R.id.txt_message));
		// Delete drops the 9, so the entry first reaches four characters as "1234".
		press(activity, "1 2 9 Delete 3 4");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void typedDigitsBecomeThePasscodeWhenNoneIsStoredOrOnChangePin() {
		// No passcode is stored yet, so the first four digits are saved.
		MainActivity activity = launch(null);
		press(activity, "1 2 3 4");
		assertEquals("1234", preferences().getString("passcode", ""));
		assertEquals("Passcode saved", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// With the Change PIN extra, the stored 1234 is replaced by 5678.
		activity = launch(new Intent().putExtra("passcode", true));
		press(activity, "5 6 7 8");
		assertEquals("5678", preferences().getString("passcode", ""));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Replaces AudioManager's playSoundEffect during this test and counts only key-click effects.
	 */
	@Implements(AudioManager.class)
	public static class ClickCountingAudioManager extends ShadowAudioManager {
		/**
		 * Static, so the test resets it before use.
		 */
		static int clicks;

		@Implementation
		protected void playSoundEffect(int effectType) {
			clicks += effectType == AudioManager.FX_KEY_CLICK ? 1 : 0;
		}
	}

	@Test
	@Config(shadows = ClickCountingAudioManager.class)
	public void keysClickAndVibrateOnlyWhenSwitchedOn() {
		ClickCountingAudioManager.clicks = 0;
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Passcode reads the switches on every press, so the change made after launch applies to
		// the next key without relaunching.
		preferences().edit().putBoolean("locksound", false).putBoolean("lockvibration", false).commit();
		MainActivity activity = launch(null);
		press(activity, "1");
		assertEquals(0, ClickCountingAudioManager.clicks);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		preferences().edit().putBoolean("locksound", true).putBoolean("lockvibration", true).commit();
		press(activity, "1");
		assertEquals(1, ClickCountingAudioManager.clicks);
		// The recorded vibration length matches Passcode's 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void clockFollowsTheTimeFormatInTheMainFont() {
		MainActivity activity = launch(null);
		TextClock clock = (TextClock) activity.findViewById(R.id.txt_clock);
		// "timeformat" defaults to true; both formats are set to the same value, so "HH:mm" is
		// read back even from the 12-hour getter.
		assertEquals("HH:mm", clock.getFormat12Hour().toString());
		assertSame(activity.iosMainFont, clock.getTypeface());
		assertSame(activity.iosSubFont, ((TextView) activity.findViewById(R.id.txt_date)).getTypeface());
		preferences().edit().putBoolean("timeformat", false).commit();
		clock = (TextClock) launch(null).findViewById(R.id.txt_clock);
		// With the switch off, "h:mm" is read back from the 24-hour getter for the same reason.
		assertEquals("h:mm", clock.getFormat24Hour().toString());
	}

	@Test
	public void showsTheUnlockTip() {
		// The default when no tip is stored.
		assertEquals("Slide To Unlock", text(launch(null), R.id.txt_unlock_tips));
		preferences().edit().putString("unlock_tips", "Swipe").commit();
		assertEquals("Swipe", text(launch(null), R.id.txt_unlock_tips));
	}

	@Test
	public void countsMissedCallsAndUnreadMessagesOnlyWhenSwitchedOn() {
		// The call log Uri's last segment is "calls" and the SMS Uri's is "inbox", so each reaches
		// its matching TestProvider table.
		Robolectric.setupContentProvider(TestProvider.class, "call_log");
		Robolectric.setupContentProvider(TestProvider.class, "sms");
		// 2 unseen missed calls and 1 unread message, from TestProvider's rows.
		assertEquals("2 missed calls, 1 new messages", text(launch(null), R.id.txt_misscall));
		preferences().edit().putBoolean("misscall", false).commit();
		// With the switch off, no counts are set and the text stays empty.
		assertEquals("", text(launch(null), R.id.txt_misscall));
	}
}
