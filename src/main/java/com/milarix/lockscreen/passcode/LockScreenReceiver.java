/*
 * Brings MainActivity to the front with the "home" extra whenever the screen turns off or the
 * device finishes booting. On screen-off it also swaps in a fresh call-state listener. That
 * listener stops MyService while a call rings or is off-hook, and starts it again once the phone
 * is idle. On boot it disables the keyguard before launching, so only this app's screen is shown.
 */
package com.milarix.lockscreen.passcode;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LockScreenReceiver extends BroadcastReceiver {

	public static boolean enabled = true;
	/**
	 * Set at the start of every onReceive. launchMainActivity and CallStateListener both read it,
	 * so neither may run before a broadcast has arrived.
	 */
	Context context;
	// Each screen-off replaces the listener before it.
	static CallStateListener callStateListener;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("onreceive", "onreceiver");
		this.context = context;
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
				) {
			Log.d("on screen off", "on screen off");
			launchMainActivity();
			TelephonyManager  telephony =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
			if (callStateListener != null) {
				telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			}
			callStateListener = new CallStateListener();
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock kmg = km.newKeyguardLock(context.getPackageName());
			kmg.disableKeyguard();
			launchMainActivity();
		}
	}
	public void launchMainActivity() {
		Intent i = new Intent(this.context, MainActivity.class);
		// The receiver's context is not an activity, so the new-task flag is needed to start one
		// from here.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// MainActivity reads this extra to decide whether the back key is ignored.
		i.putExtra("home", true);
		context.startActivity(i);
	}
	// Stops the lock service during a call and restarts it once the phone is idle
	public class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			Intent service = new Intent(context, MyService.class);
			switch (state) {
			
			case TelephonyManager.CALL_STATE_RINGING:
			{
				context.stopService(service);
				break;
			}
			case TelephonyManager.CALL_STATE_IDLE: {
				context.startService(service);
				break;
			}
			case TelephonyManager.CALL_STATE_OFFHOOK: {
				context.stopService(service);
				break;
			}
			default:
				break;
			}
		}

	}
}
