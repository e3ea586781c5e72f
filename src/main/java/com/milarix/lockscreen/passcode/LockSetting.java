/*
 * Settings screen for the lock screen. It loads switch states, the timeout and the unlock tip from
 * the "sharepreference" file into its views, and each click flips an in-memory flag and swaps the
 * switch image. onPause writes the six flags back, while the timeout, tip and gallery theme are
 * written as soon as their own actions run. The lock switch starts or stops MyService directly. A
 * gallery pick returns through onActivityResult with request code 1, stores the image path and
 * reopens MainActivity.
 */
package com.milarix.lockscreen.passcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.StartAppAd;

public class LockSetting extends Activity implements View.OnClickListener {
	public static int mode = 1;
	Button changePinButton, unlockTipButton;
	String unlockTips;
	Button themeButton, themeGalleryButton, screenTimeoutButton, removeAdsButton, rateAppButton;
	ImageView enableLockscreenView, lockSoundView, lockVibrationView,
			timeFormatView;
	ImageView fireflyView;
	ImageView missCallSmsView;
	SharedPreferences preferences;
	boolean lockScreenEnabled, lockSoundEnabled, lockVibrationEnabled,
			timeFormatEnabled;
	boolean fireflyEnabled, missCallEnabled;
	EditText timeoutInput;
	EditText unlockTipsInput;
	ImageButton rateButton, settingButton, adsButton;

	private StartAppAd startAppAd;
	InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		// One request object serves both the interstitial load and the banner load.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Prepare an Interstitial Ad
		interstitialAd = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Interstitial Ad load Request
		interstitialAd.loadAd(adRequest);
		final AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// The banner is made visible only from this callback, after an ad has actually loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("load success", "load success");
				adView.setVisibility(View.VISIBLE);
			}

		});
		removeAdsButton = (Button) findViewById(R.id.removeads);
		changePinButton = (Button) findViewById(R.id.btnChangePin);
		themeButton = (Button) findViewById(R.id.btnTheme);
		enableLockscreenView = (ImageView) findViewById(R.id.enable_lockscreen);
		themeGalleryButton = (Button) findViewById(R.id.btnThemeGalaxy);
		lockSoundView = (ImageView) findViewById(R.id.lock_sound);
		lockVibrationView = (ImageView) findViewById(R.id.lock_vibration);
		rateAppButton = (Button) findViewById(R.id.rate_app);
		screenTimeoutButton = (Button) findViewById(R.id.change_screen_timeout);
		timeoutInput = (EditText) findViewById(R.id.time_timeout);
		timeFormatView = (ImageView) findViewById(R.id.time_format);
		fireflyView = (ImageView) findViewById(R.id.firefly);
		missCallSmsView = (ImageView) findViewById(R.id.misscall_sms);
		unlockTipButton = (Button) findViewById(R.id.unlock_tip);
		unlockTipsInput = (EditText) findViewById(R.id.edittext_unlocktips);
		rateButton = (ImageButton) findViewById(R.id.rate);
		settingButton = (ImageButton) findViewById(R.id.setting);
		adsButton = (ImageButton) findViewById(R.id.img_ads);
		rateButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		enableLockscreenView.setOnClickListener(this);
		changePinButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		themeGalleryButton.setOnClickListener(this);
		lockSoundView.setOnClickListener(this);
		lockVibrationView.setOnClickListener(this);
		timeFormatView.setOnClickListener(this);
		rateAppButton.setOnClickListener(this);
		screenTimeoutButton.setOnClickListener(this);
		removeAdsButton.setOnClickListener(this);
		adsButton.setOnClickListener(this);
		fireflyView.setOnClickListener(this);
		missCallSmsView.setOnClickListener(this);
		unlockTipButton.setOnClickListener(this);
		// Must run after every view lookup above, since it writes images and text into those
		// views.
		loadSettings();

		// Get the app tracker
		Tracker tracker = ((UILApplication) getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);

		// Set screen name
		tracker.setScreenName("lock screen setting");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public void loadSettings() {
		// Same file name and mode that MainActivity uses, so both screens read the same values.
		preferences = getSharedPreferences("sharepreference",
				MODE_MULTI_PROCESS);
		
		// Every switch defaults to true, so on a first run, with nothing stored yet, all switches
		// read as on.
		lockScreenEnabled = preferences.getBoolean("lockscreen", true);
		unlockTips = preferences.getString("unlock_tips", "Slide To Unlock");
		unlockTipsInput.setText(unlockTips);
		if (lockScreenEnabled) {
			enableLockscreenView.setImageResource(R.drawable.switch_on);
			// Opening this screen with the lock enabled starts MyService again.
			startService(new Intent(this, MyService.class));
		} else {
			enableLockscreenView.setImageResource(R.drawable.switch_off);
		}
		lockSoundEnabled = preferences.getBoolean("locksound", true);
		lockVibrationEnabled = preferences.getBoolean("lockvibration", true);
		timeFormatEnabled = preferences.getBoolean("timeformat", true);
		fireflyEnabled = preferences.getBoolean("firefly", true);
		missCallEnabled = preferences.getBoolean("misscall", true);
		// Only the off state changes an image here; switches that are on keep the image the layout
		// gives them.
		if (!lockSoundEnabled) {
			lockSoundView.setImageResource(R.drawable.switch_off);
		}
		if (!lockVibrationEnabled) {
			lockVibrationView.setImageResource(R.drawable.switch_off);
		}
		if (!timeFormatEnabled) {
			timeFormatView.setImageResource(R.drawable.switch_off);
		}
		if (!fireflyEnabled) {
			fireflyView.setImageResource(R.drawable.switch_off);
		}
		if (!missCallEnabled) {
			missCallSmsView.setImageResource(R.drawable.switch_off);
		}
		// The timeout is kept as a string of seconds, default "30", exactly as typed in the
		// screen-timeout field.
		String timeout = preferences.getString("timeout", "30");
		timeoutInput.setText(timeout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("lockscreen", lockScreenEnabled);
		editor.putBoolean("locksound", lockSoundEnabled);
		editor.putBoolean("lockvibration", lockVibrationEnabled);
		editor.putBoolean("timeformat", timeFormatEnabled);
		editor.putBoolean("firefly", fireflyEnabled);
		editor.putBoolean("misscall", missCallEnabled);
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the gallery pick started by the gallery theme button.
		if (requestCode == 1 && resultCode == RESULT_OK && null != intent) {
			Uri selectedImage = intent.getData();
			// The DATA column gives a file path, which MainActivity later passes to
			// BitmapFactory.decodeFile.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// No cursor, row or path column: the theme stays.
			if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			SharedPreferences.Editor editor = preferences.edit();
			// The key spelling must match the one MainActivity reads.
			editor.putString("themegallerry", picturePath);
			// Clearing this flag makes MainActivity take its gallery-image branch instead of the
			// bundled drawable.
			editor.putBoolean("themeios", false);
			editor.commit();
			Intent main = new Intent(LockSetting.this, MainActivity.class);
			// With both home and theme set, MainActivity lets the back key close it.
			main.putExtra("home", true);
			main.putExtra("theme", true);
			startActivity(main);

		}
	}
	

    @Override
    public void onBackPressed() {
        // Back builds an ExitDialog instead of calling super, so the activity is not finished
        // here. API 11 and up get a Holo dialog theme; older versions pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
           new ExitDialog(this,android.R.style.Theme_Holo_Dialog_NoActionBar);
        } else {
           new ExitDialog(this,0);
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Both ad buttons open the same store listing as the rate buttons.
		if (v.getId() == removeAdsButton.getId()||v.getId() == adsButton.getId()) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.example.lockscreen.passcode"));
			startActivity(intent);
			
		}
		if(v.getId() == rateButton.getId())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.example.lockscreen.passcode"));
			startActivity(intent);
			
		}
		if (v.getId() == settingButton.getId()) {
			// Opens another LockSetting instance on top of this one, then shows the interstitial.
			Intent lock = new Intent(this, LockSetting.class);
			startActivity(lock);
			interstitialAd.show();
		}
		if (v.getId() == enableLockscreenView.getId()) {
			// The service follows the switch immediately, while the flag itself is saved only in
			// onPause.
			Intent service = new Intent(this, MyService.class);
			if (lockScreenEnabled) {
				enableLockscreenView.setImageResource(R.drawable.switch_off);
				lockScreenEnabled = false;
				stopService(service);
			} else {
				lockScreenEnabled = true;
				enableLockscreenView.setImageResource(R.drawable.switch_on);
				startService(service);

			}
		}
		if (v.getId() == changePinButton.getId()) {
			Intent passcode = new Intent(this, MainActivity.class);
			// No "home" extra is set on this launch, unlike the receiver's launches, so back
			// closes MainActivity when opened from here.
			passcode.putExtra("passcode", true);
			startActivity(passcode);
			interstitialAd.show();
		}
		if (v.getId() == themeButton.getId()) {
			Intent intent = new Intent(this, ThemeActivity.class);
			startActivity(intent);
			return;
		}
		if (v.getId() == themeGalleryButton.getId()) {
			interstitialAd.show();
			// Picks from the external images collection, so the returned URI can be queried for
			// its DATA path.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 1);

		}
		if (v.getId() == lockSoundView.getId()) {
			// The sound, vibration, time format, firefly and missed-call switches all follow this
			// same flip of flag and image, which onPause persists later.
			if (lockSoundEnabled) {
				lockSoundEnabled = false;
				lockSoundView.setImageResource(R.drawable.switch_off);
			} else {
				lockSoundEnabled = true;
				lockSoundView.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == lockVibrationView.getId()) {
			interstitialAd.show();
			if (lockVibrationEnabled) {
				lockVibrationEnabled = false;
				lockVibrationView.setImageResource(R.drawable.switch_off);
			} else {
				lockVibrationEnabled = true;
				lockVibrationView.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == timeFormatView.getId()) {
			if (timeFormatEnabled) {
				timeFormatEnabled = false;
				timeFormatView.setImageResource(R.drawable.switch_off);
			} else {
				timeFormatEnabled = true;
				timeFormatView.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == fireflyView.getId()) {
			if (fireflyEnabled) {
				fireflyEnabled = false;
				fireflyView.setImageResource(R.drawable.switch_off);
			} else {
				fireflyEnabled = true;
				fireflyView.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == missCallSmsView.getId()) {
			interstitialAd.show();
			if (missCallEnabled) {
				missCallEnabled = false;
				missCallSmsView.setImageResource(R.drawable.switch_off);
			} else {
				missCallEnabled = true;
				missCallSmsView.setImageResource(R.drawable.switch_on);
			}
		}
		if (v.getId() == screenTimeoutButton.getId()) {
			interstitialAd.show();
			// For example "45" matches, is stored as "45" and becomes 45 × 1000 = 45000 ms. The
			// largest allowed input, 999999, gives 999999000, below the int limit of 2147483647.
			// Empty, signed, decimal or seven-digit text shows the failure toast.
			String timeout = timeoutInput.getText().toString();
			// Up to six digits are stored, so the milliseconds fit an int.
			if (timeout.matches("\\d{1,6}")) {
				SharedPreferences.Editor editor = preferences.edit();
				// Stored before the system write, and loadSettings reads it back into
				// timeoutInput. MainActivity writes its own 90 s timeout on create, replacing this
				// value.
				editor.putString("timeout", timeout);
				editor.commit();
				int time = Integer.parseInt(timeout);
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, time * 1000);
				Toast.makeText(this, "save successfully", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, "Can't save. Try again !!",
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.getId() == unlockTipButton.getId()) {
			String tips = unlockTipsInput.getText().toString();
			// Only empty text is rejected; a tip made of spaces is still saved.
			if (tips.length() > 0) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("unlock_tips", tips);
				editor.commit();
				Toast.makeText(this, "save successfully", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, "Can't save. Try again !!",
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.getId() == rateAppButton.getId()) {
			// Same store link as the rate and ad buttons.
			Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lockscreen.passcode"));
			startActivity(newIntent);
		}

	}

}
