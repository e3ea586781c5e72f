/*
 * Checks that the lock screen activity places a particle overlay as the last child of its content
 * view only when the "firefly" preference is on, and that advancing the main looper keeps the
 * particle count within set bounds.
 */
package com.particle.effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.lockscreen.passcode.MainActivity;
import com.milarix.lockscreen.passcode.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {

	static ParticleEmitter overlay(boolean firefly) {
		// The preference is committed synchronously before the activity is built, so setup already
		// sees the new value.
		MainActivityTest.preferences().edit().putBoolean("firefly", firefly).commit();
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		// Null means no overlay was added on top.
		return last instanceof ParticleEmitter ? (ParticleEmitter) last : null;
	}

	@Test
	public void particlesFallOverTheLockScreenOnlyWhenFireflyIsOn() {
		assertNull(overlay(false));
		ParticleEmitter emitter = overlay(true);
		// Advancing the paused main looper lets the emitter's scheduled work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int alive = emitter.particles.size();
		assertTrue(alive >= 20 && alive <= 30);
		// After the ten seconds that each particle lives, as many die as are born.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(emitter.particles.size() <= 81);
	}
}
