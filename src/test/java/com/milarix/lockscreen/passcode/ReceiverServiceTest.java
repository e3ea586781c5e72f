/*
 * Checks the three ways the lock screen is triggered: screen-off through the receiver MyService
 * registers, LockScreenReceiver called directly, and boot completion. Each launch is expected to
 * start MainActivity with a true "home" extra. It also checks that phone call states stop and
 * restart MyService.
 */
package com.milarix.lockscreen.passcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.telephony.TelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);

	/**
	 * sendBroadcast only queues delivery, so the main looper is idled to deliver the broadcast
	 * before any assertion.
	 */
	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertLockScreenLaunched() {
		// Pops one started activity; a test that expects none checks for null instead.
		Intent started = shadowApp.getNextStartedActivity();
		assertEquals(MainActivity.class, shadowOf(started).getIntentClass());
		assertTrue(started.getBooleanExtra("home", false));
	}

	@Test
	public void serviceListensForScreenOffWhileRunning() {
		// create() alone runs onCreate, which registers the receiver; after destroy() unregisters
		// it, screen-off starts nothing.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertLockScreenLaunched();
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void screenOffLaunchesTheLockScreenAndCallsPauseTheService() {
		// Two receivers handle screen-off, yet ringing is expected to stop the service exactly
		// once, since the next stopped service is null.
		new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		assertLockScreenLaunched();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing stops MyService, idle starts it again, and off-hook stops it once more.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(MyService.class, shadowOf(shadowApp.getNextStoppedService()).getIntentClass());
		assertNull(shadowApp.getNextStoppedService());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(MyService.class, shadowOf(shadowApp.getNextStartedService()).getIntentClass());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(MyService.class, shadowOf(shadowApp.getNextStoppedService()).getIntentClass());
	}

	@Test
	public void bootDisablesTheKeyguardAndLaunchesTheLockScreen() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// After boot, the keyguard lock is expected to be disabled before the lock screen
		// launches.
		assertFalse(shadowOf(keyguard.newKeyguardLock("check")).isEnabled());
		assertLockScreenLaunched();
	}
}
