package com.anim.tween;

import com.particle.effect.ParticleEmitter.Particle;
import com.particle.effect.modifier.ParticleModifier;

/**
 * Changes a particle's alpha from one value to another between two ages.
 */
public class Tween implements ParticleModifier {
	int from, to;
	long start, end;

	public Tween(int from, int to, long start, long end) {
		this.from = from;
		this.to = to;
		this.start = start;
		this.end = end;
	}

	@Override
	public void apply(Particle particle, long milliseconds) {
		particle.alpha = ParticleModifier.interpolate(from, to, start, end, milliseconds);
	}
}
