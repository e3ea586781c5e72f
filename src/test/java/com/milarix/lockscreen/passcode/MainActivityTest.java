package com.milarix.lockscreen.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.fragment.Passcode;
import com.ln.fragment.SliderFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sharepreference",
				Context.MODE_MULTI_PROCESS);
	}

	static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static int color(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int color(ImageView view) {
		return color(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int color(int drawable) {
		return color(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
	}

	@Test
	public void backgroundIsTheBuiltInThemeOrTheGalleryPicture() throws Exception {
		preferences().edit().putInt("background", R.drawable.a3).commit();
		MainActivity activity = launch(null);
		assertEquals(color(R.drawable.a3), color(activity.backgroundImageView));

		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(new int[] { 0xff112233 }, 1, 1, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		preferences().edit().putBoolean("themeios", false)
				.putString("themegallerry", picture.getPath()).commit();
		assertEquals(0xff112233, color(launch(null).backgroundImageView));

		preferences().edit().putString("themegallerry", "").commit();
		assertEquals(color(R.drawable.a2), color(launch(null).backgroundImageView));
	}

	@Test
	public void showsOperatorAndBatteryBand() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
		MainActivity activity = launch(null);
		assertEquals("Carrier", ((TextView) activity.findViewById(R.id.txt_mobilenetwork)).getText().toString());
		int[][] cases = { { 10, 0, R.drawable.battery1 }, { 25, 0, R.drawable.battery2 },
				{ 60, 0, R.drawable.battery3 }, { 75, 0, R.drawable.battery4 },
				{ 10, BatteryManager.BATTERY_PLUGGED_AC, R.drawable.battery_charging } };
		for (int[] c : cases) {
			activity.batteryReceiver.onReceive(activity, new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, c[0]).putExtra(BatteryManager.EXTRA_PLUGGED, c[1]));
			assertEquals(color(c[2]), color(activity.batteryView));
			assertEquals(c[0] + "%", activity.batteryText.getText().toString());
		}
	}

	@Test
	public void opensOnTheSliderWithThePasscodeToItsLeft() {
		MainActivity activity = launch(null);
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertTrue(activity.pagerAdapter.getItem(0) instanceof Passcode);
		assertTrue(activity.pagerAdapter.getItem(1) instanceof SliderFragment);
	}

	@Test
	public void backIsIgnoredOnlyOnALockScreenLaunch() {
		Intent intent = new Intent().putExtra("home", true);
		MainActivity activity = launch(intent);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity = launch(intent.putExtra("theme", true));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		activity = launch(null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
