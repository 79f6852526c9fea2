package com.galdalia.particle.gdx_p;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.galdalia.particle.Particle;

/**
 * A libGDX ParticleEffect (.p file) as a Particle.
 */
public class ParticleGdx extends Particle {
	private ParticleEffect effect;
	// The loaded effect, which owns the images all copies share.
	private ParticleEffect source;

	public ParticleGdx() {
	}

	/**
	 * Same as ParticleEffect.load: the images the effect names are read from imagesDir.
	 */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		source = new ParticleEffect();
		source.load(effectFile, imagesDir);
		effect = source;
	}

	@Override
	protected Particle copy() {
		ParticleGdx particle = new ParticleGdx();
		particle.source = source;
		particle.effect = new ParticleEffect(source);
		particle.effect.start();
		return particle;
	}

	@Override
	protected void update(float delta) {
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}

	@Override
	protected boolean isComplete() {
		return effect.isComplete();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}

	@Override
	public void reset() {
		effect.reset(false);
	}

	@Override
	public void dispose() {
		source.dispose();
	}
}
