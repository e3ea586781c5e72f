package com.anim.tween;

import com.particle.effect.ParticleEmitter.Particle;
import com.particle.effect.modifier.ParticleModifier;

/**
 * Changes a particle's alpha from one value to another between two ages.
 */
public class Tween implements ParticleModifier {
	float from, to;
	long start, end;

	public Tween(float from, float to, long start, long end) {
		this.from = from;
		this.to = to;
		this.start = start;
		this.end = end;
	}

	/** The value at that age: from before start, to after end. */
	protected float value(long milliseconds) {
		if (milliseconds <= start) {
			return from;
		}
		if (milliseconds >= end) {
			return to;
		}
		return from + (to - from) * (milliseconds - start) / (end - start);
	}

	@Override
	public void apply(Particle particle, long milliseconds) {
		particle.alpha = value(milliseconds);
	}
}
