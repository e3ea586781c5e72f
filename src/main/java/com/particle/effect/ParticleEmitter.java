/*
 * emit adds this view over the activity's content, filling it, and then runs the frame loop every
 * FRAME ms on the view's handler. Each run spawns particles at a rate whose fractional part
 * carries over between frames. It then ages and moves existing particles under constant
 * acceleration, removes those at or past timeToLive, lets each modifier set scale or alpha by age,
 * and requests a redraw. New particles start at a random point inside the emitter view, converted
 * into this view's coordinates, with speed, direction and rotation drawn from the configured
 * ranges. The chained setters are read at spawn time, so values set after emit affect only later
 * particles. The loop ends when the view is detached.
 */
package com.particle.effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.particle.effect.modifier.ParticleModifier;

/**
 * Emits particles along a view onto itself, an overlay over the activity's content. Speeds are in
 * px per ms, angles in degrees (90 is down), rotation speed in degrees per second.
 */
public class ParticleEmitter extends View implements Runnable {
	/**
	 * 16 ms between frames, roughly 60 frames per second.
	 */
	static final long FRAME = 16;

	public static class Particle {
		float x, y, speedX, speedY, rotation, rotationSpeed;
		long age;
		/**
		 * alpha uses the 0–255 paint scale; onDraw clamps it to that range before applying the
		 * fade.
		 */
		public float scale = 1, alpha = 255;
	}

	int maxParticles;
	long timeToLive;
	Bitmap bitmap;
	float minSpeed, maxSpeed, minAngle, maxAngle, minRotation, maxRotation;
	float rotationSpeed, accelerationX, accelerationY;
	/**
	 * With fadeOut at zero, the fade division gives positive infinity, which min caps at 1, so
	 * particles never fade.
	 */
	long fadeOut;
	List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
	List<Particle> particles = new ArrayList<Particle>();
	View emitter;
	/**
	 * toSpawn keeps the fractional number of particles owed. At 10 per second, particlesPerMs is
	 * 0.01; a 16 ms frame adds 0.16, so one particle appears about every seventh frame.
	 */
	float particlesPerMs, toSpawn;
	long lastFrame;
	Random random = new Random();
	Paint paint = new Paint();
	Matrix matrix = new Matrix();

	public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
		super(activity);
		this.maxParticles = maxParticles;
		this.timeToLive = timeToLive;
		bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
	}

	public ParticleEmitter setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle,
			int maxAngle) {
		this.minSpeed = minSpeed;
		this.maxSpeed = maxSpeed;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
		return this;
	}

	public ParticleEmitter setRotationSpeed(float rotationSpeed) {
		this.rotationSpeed = rotationSpeed;
		return this;
	}

	public ParticleEmitter setAcceleration(float acceleration, int angle) {
		accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
		accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
		return this;
	}

	public ParticleEmitter setFadeOut(long milliseconds) {
		fadeOut = milliseconds;
		return this;
	}

	public ParticleEmitter setInitialRotationRange(int minRotation, int maxRotation) {
		this.minRotation = minRotation;
		this.maxRotation = maxRotation;
		return this;
	}

	public ParticleEmitter addModifier(ParticleModifier modifier) {
		modifiers.add(modifier);
		return this;
	}

	public void emit(View emitter, int particlesPerSecond) {
		this.emitter = emitter;
		// Float division keeps rates below 1000 per second from becoming zero.
		particlesPerMs = particlesPerSecond / 1000f;
		((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Set just before the first post, so the first elapsed time is about one frame rather than
		// the time since construction.
		lastFrame = SystemClock.uptimeMillis();
		postDelayed(this, FRAME);
	}

	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		long elapsed = now - lastFrame;
		lastFrame = now;
		// Whole units are consumed even when the list is at maxParticles, so particles owed at the
		// cap are dropped rather than deferred.
		for (toSpawn += particlesPerMs * elapsed; toSpawn >= 1; toSpawn--) {
			if (particles.size() < maxParticles) {
				particles.add(spawn());
			}
		}
		Iterator<Particle> iterator = particles.iterator();
		while (iterator.hasNext()) {
			Particle particle = iterator.next();
			// Ages and motion use the measured elapsed time, not FRAME, so late frames do not slow
			// the animation.
			particle.age += elapsed;
			// Removal comes before movement, so no particle is updated or drawn at or after
			// timeToLive; this also keeps timeToLive minus age positive in onDraw.
			if (particle.age >= timeToLive) {
				iterator.remove();
				continue;
			}
			// Velocity is updated before position. An acceleration of 0.001 at 90 degrees gives
			// accelerationY 0.001, so a 16 ms frame adds 0.016 px/ms to speedY.
			particle.speedX += accelerationX * elapsed;
			particle.speedY += accelerationY * elapsed;
			particle.x += particle.speedX * elapsed;
			particle.y += particle.speedY * elapsed;
			// rotationSpeed is per second, hence the division by 1000: 90 degrees per second over
			// 16 ms adds 1.44 degrees.
			particle.rotation += particle.rotationSpeed * elapsed / 1000;
			for (ParticleModifier modifier : modifiers) {
				// Modifiers run in the order added; a later one writing the same field overwrites
				// an earlier one.
				modifier.apply(particle, particle.age);
			}
		}
		invalidate();
		// Reposting on every run keeps the loop alive until removeCallbacks in
		// onDetachedFromWindow.
		postDelayed(this, FRAME);
	}

	Particle spawn() {
		int[] from = new int[2], to = new int[2];
		// Subtracting this view's window position from the emitter's converts the start point into
		// this view's drawing coordinates.
		emitter.getLocationInWindow(from);
		getLocationInWindow(to);
		Particle particle = new Particle();
		particle.x = from[0] - to[0] + random.nextFloat() * emitter.getWidth();
		particle.y = from[1] - to[1] + random.nextFloat() * emitter.getHeight();
		float speed = between(minSpeed, maxSpeed);
		// Screen y grows downward, so angles turn clockwise from the x axis and 90 degrees points
		// down.
		double angle = Math.toRadians(between(minAngle, maxAngle));
		particle.speedX = (float) (speed * Math.cos(angle));
		particle.speedY = (float) (speed * Math.sin(angle));
		particle.rotation = between(minRotation, maxRotation);
		particle.rotationSpeed = rotationSpeed;
		return particle;
	}

	float between(float min, float max) {
		// Uniform in [min, max); reversed bounds still work and give a value in (max, min].
		return min + random.nextFloat() * (max - min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Particle particle : particles) {
			// Fades out over the last fadeOut ms of the particle's life.
			float fade = Math.min(1f, (float) (timeToLive - particle.age) / fadeOut);
			// For example, with timeToLive 1000, fadeOut 200 and age 900, fade is 0.5, so alpha
			// 255 draws at 127.
			paint.setAlpha((int) (Math.max(0, Math.min(255, particle.alpha)) * fade));
			// The bitmap is centred on the origin first, so scaling and rotation happen about its
			// centre before it moves to the particle; a different order would pivot about a
			// corner.
			matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
			matrix.postScale(particle.scale, particle.scale);
			matrix.postRotate(particle.rotation);
			matrix.postTranslate(particle.x, particle.y);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the posted frame loop once the view leaves the window.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
