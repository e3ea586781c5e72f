/*
 * Lock screen activity. On create it forces a 90 second screen timeout and picks a background from
 * the shared preferences: a bundled drawable, a gallery file, or the default a2. The default also
 * replaces either choice after an OutOfMemoryError. It then shows the carrier name and a battery
 * icon, and fills a two-page pager that opens on its second page. A battery receiver registered in
 * onCreate and unregistered in onDestroy keeps the icon current, and a falling-particle effect
 * runs when the firefly flag is on.
 */
package com.milarix.lockscreen.passcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ln.fragment.Passcode;
import com.ln.fragment.SliderFragment;
import com.particle.effect.ParticleEmitter;
import com.particle.effect.modifier.ScaleTween;
import com.anim.tween.Tween;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends FragmentActivity {

	/**
	 * Page 0 is the Passcode fragment and page 1 the SliderFragment; each getItem call builds a
	 * new fragment.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0)
				return new Passcode().newInstance();
			else
				return new SliderFragment().newInstance();
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	ViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	public Typeface iosMainFont;
	public Typeface iosSubFont;
	ImageView backgroundView;
	ImageView batteryView;
	TextView networkText;
	TextView batteryText;
	ImageView backgroundImageView;
	SharedPreferences preferences;
	public boolean buttonHome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set screen timeout to a long time such as 90s
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 90 * 1000);
		backgroundImageView = (ImageView) findViewById(R.id.img_background);
		preferences = getSharedPreferences("sharepreference",
				MODE_MULTI_PROCESS);
		// Read here, before the particle block at the end of onCreate that it gates.
		fireflyEnabled = preferences.getBoolean("firefly", true);
		// Defaults to true. LockSetting clears it after a gallery pick, and the error handlers
		// below set it back.
		boolean themeios = preferences.getBoolean("themeios", true);
		if (themeios) {
			// The stored value is a drawable resource id, defaulting to a2.
			int background = preferences.getInt("background", R.drawable.a2);
			 try {
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(background)).getBitmap();
			      backgroundImageView.setImageBitmap(bitmap);

	            } catch (OutOfMemoryError e) {
	            	   // Resetting the stored background to a2, with themeios true, means the next
	            	   // launch loads the default instead of the same large image.
	            	   SharedPreferences.Editor editor = preferences.edit();
	            	   editor.putInt("background", R.drawable.a2);
	               	   editor.putBoolean("themeios", true);
	                 
	                editor.commit();
	               backgroundImageView.setImageResource(R.drawable.a2);
	                // Fall back to the default background
	                Toast.makeText(this, "Out of Memory Error", Toast.LENGTH_LONG).show();
	            }
			
			
		} else {
			String picpath = preferences.getString("themegallerry", "");
			
			// An empty or never-set path falls through to the default a2 image.
			if (picpath.length() > 0) {
			 
			    try
			      {
			        backgroundImageView.setImageBitmap(BitmapFactory
							.decodeFile(picpath));
			      }
			      catch(OutOfMemoryError e){
			    	   // Same reset as in the bundled branch; it also switches the theme back from
			    	   // gallery to bundled.
			    	   SharedPreferences.Editor editor = preferences.edit();
		              editor.putInt("background", R.drawable.a2);
			      	   editor.putBoolean("themeios", true);
			         
		              editor.commit();
		              backgroundImageView.setImageResource(R.drawable.a2);
			        // Fall back to the default background
			        Toast.makeText(this, "Out of Memory Error", Toast.LENGTH_LONG).show();
			      }
				
			} else {
				backgroundImageView.setImageResource(R.drawable.a2);
			}
		}
		// Fonts are loaded here, before the carrier and battery texts take them just below.
		iosMainFont = Typeface.createFromAsset(getAssets(), "iosmain.otf");
		iosSubFont = Typeface.createFromAsset(getAssets(), "iossubmain.otf");
		// Same view id as backgroundImageView, so both fields point at one view.
		backgroundView = (ImageView) findViewById(R.id.img_background);
		batteryView = (ImageView) findViewById(R.id.img_battery);
		networkText = (TextView) findViewById(R.id.txt_mobilenetwork);
		batteryText = (TextView) findViewById(R.id.txt_battery);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		networkText.setText(telephonyManager.getNetworkOperatorName().toString());
		networkText.setTypeface(iosSubFont);
		batteryText.setTypeface(iosSubFont);
		// Battery-changed is a sticky broadcast, so the receiver gets the current state right
		// after registering and the icon fills in at once.
		this.registerReceiver(this.batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Opens on the slider page; the passcode page lies one swipe away at position 0.
		viewPager.setCurrentItem(1);
		buttonHome = preferences.getBoolean("buttonhome", false);
		// Get the app tracker
		Tracker tracker = ((UILApplication) getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);

		// Set screen name
		tracker.setScreenName("lock screen iphone");

		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		// Falling particle effect
		if (fireflyEnabled) {
			ParticleEmitter mEmitterSnow = new ParticleEmitter(this, 100, R.drawable.confeti2, 10000);
			mEmitterSnow.setSpeedAndAngleRange(0.0f, 0.5f, 5, 0)
					.setRotationSpeed(244.0f)
					// Falling downward
					.setAcceleration(0.00005f, 90)
					// Fade out for 2000 ms
					.setFadeOut(2000)
					.setInitialRotationRange(0, 360)
					.addModifier(new ScaleTween(0.00f, 0.7f, 0, 2000))
					.addModifier(new Tween(355, 0, 1000, 5000))
					.emit(findViewById(R.id.emiter_bottom),
							8);
		}
	}

	/**
	 * Maps the raw EXTRA_LEVEL value to an icon without dividing by EXTRA_SCALE, treating it as a
	 * percentage. Unplugged, 0–24 gives battery1, 25–49 battery2, 50–74 battery3 and 75 or more
	 * battery4; for example, level 60 on battery gives battery3 and "60%". Any nonzero plugged
	 * value shows the charging icon instead, and a missing extra reads as 0.
	 */
	BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

			if (plugged == 0) {
				if (level < 25) {
					Bitmap bitmap = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.battery1)).getBitmap();
					batteryView.setImageBitmap(bitmap);
					batteryText.setText(String.valueOf(level) + "%");
				} else if (level >= 25 && level < 50) {
					Bitmap bitmap = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.battery2)).getBitmap();
					batteryView.setImageBitmap(bitmap);
					batteryText.setText(String.valueOf(level) + "%");
				} else if (level >= 50 && level < 75) {
					Bitmap bitmap = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.battery3)).getBitmap();
					batteryView.setImageBitmap(bitmap);
					batteryText.setText(String.valueOf(level) + "%");
				} else {
					Bitmap bitmap = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.battery4)).getBitmap();
					batteryView.setImageBitmap(bitmap);
					batteryText.setText(String.valueOf(level) + "%");
				}
			} else {
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.battery_charging)).getBitmap();
				batteryView.setImageBitmap(bitmap);
				batteryText.setText(String.valueOf(level) + "%");
			}
		}
	};

	public boolean fireflyEnabled;

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the activity's receiver would leak
		// after destroy.
		unregisterReceiver(this.batteryReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		boolean isHome = getIntent().getBooleanExtra("home", false);
		boolean isTheme = getIntent().getBooleanExtra("theme", false);
		// Back is ignored when shown as the lock screen
		if (!isHome || isTheme) {
			super.onBackPressed();
		}

	}
}
