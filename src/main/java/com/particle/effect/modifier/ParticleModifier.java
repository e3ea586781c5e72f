package com.particle.effect.modifier;

import com.particle.effect.ParticleEmitter.Particle;

/**
 * Changes a particle according to its age in milliseconds.
 */
public interface ParticleModifier {

	void apply(Particle particle, long milliseconds);

	/** The value between from and to at that age: from before start, to after end. */
	static float interpolate(float from, float to, long start, long end, long milliseconds) {
		if (milliseconds <= start) {
			return from;
		}
		if (milliseconds >= end) {
			return to;
		}
		return from + (to - from) * (milliseconds - start) / (end - start);
	}
}
