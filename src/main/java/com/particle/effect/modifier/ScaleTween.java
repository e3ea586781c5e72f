package com.particle.effect.modifier;

import com.particle.effect.ParticleEmitter.Particle;

/**
 * Scales a particle from one size to another between two ages.
 */
public class ScaleTween implements ParticleModifier {
	float from, to;
	long start, end;

	public ScaleTween(float from, float to, long start, long end) {
		this.from = from;
		this.to = to;
		this.start = start;
		this.end = end;
	}

	@Override
	public void apply(Particle particle, long milliseconds) {
		particle.scale = ParticleModifier.interpolate(from, to, start, end, milliseconds);
	}
}
