package com.galdalia.particle;

import com.badlogic.gdx.utils.Pool;

/**
 * Hands out running copies of one loaded effect. The template itself is never handed out.
 */
public class ParticlePool extends Pool<Particle> {
	private final Particle template;

	public ParticlePool(Particle template) {
		this.template = template;
	}

	@Override
	protected Particle newObject() {
		Particle particle = template.copy();
		particle.pool = this;
		return particle;
	}
}
