package com.galdalia.particle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * A particle effect as an actor: it emits at the actor's position in the parent's coordinates.
 * Instances come from a ParticlePool. A finished effect takes itself off the stage, and an
 * instance taken off the stage goes back to its pool, which restarts it. dispose frees the images
 * the pool's instances share.
 */
public abstract class Particle extends Actor implements Disposable, Pool.Poolable {
	ParticlePool pool;

	/**
	 * A new instance with the same settings, sharing this one's images.
	 */
	protected abstract Particle copy();

	protected abstract void update(float delta);

	/**
	 * True once the effect has stopped emitting and its last particle is gone.
	 */
	protected abstract boolean isComplete();

	@Override
	public void act(float delta) {
		super.act(delta);
		update(delta);
		if (isComplete()) {
			remove();
		}
	}

	@Override
	public boolean remove() {
		boolean removed = super.remove();
		if (removed && pool != null) {
			pool.free(this);
		}
		return removed;
	}
}
