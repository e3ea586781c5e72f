package com.particle.effect.modifier;

import com.particle.effect.ParticleEmitter.Particle;

/**
 * Changes a particle according to its age in milliseconds.
 */
public interface ParticleModifier {

	void apply(Particle particle, long milliseconds);
}
