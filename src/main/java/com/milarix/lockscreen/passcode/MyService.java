/*
 * Registers a LockScreenReceiver for screen-off broadcasts when the service is created and
 * unregisters the same instance when it is destroyed. Screen-off therefore triggers the receiver
 * only while the service exists, and binding returns null.
 */
package com.milarix.lockscreen.passcode;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps LockScreenReceiver registered for screen-off while the service runs.
 */
public class MyService extends Service {
	LockScreenReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new LockScreenReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
