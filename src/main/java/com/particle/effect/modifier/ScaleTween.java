package com.particle.effect.modifier;

import com.anim.tween.Tween;
import com.particle.effect.ParticleEmitter.Particle;

/**
 * Scales a particle from one size to another between two ages.
 */
public class ScaleTween extends Tween {

	public ScaleTween(float from, float to, long start, long end) {
		super(from, to, start, end);
	}

	@Override
	public void apply(Particle particle, long milliseconds) {
		particle.scale = value(milliseconds);
	}
}
