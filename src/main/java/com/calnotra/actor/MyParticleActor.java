/*
 * Binds a ParticleEffect to an actor's position and lifetime. The once flag decides whether the
 * actor starts the effect itself and removes itself when the effect is done.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs a particle effect at the actor's position: it is updated in act and drawn in draw.
 */
public class MyParticleActor extends Actor {
	private final ParticleEffect effect;
	private final boolean once;

	/**
	 * Plays the effect once: it starts now and the actor removes itself when it completes.
	 */
	public MyParticleActor(ParticleEffect effect) {
		this(effect, true);
	}

	/**
	 * With once false the caller drives the effect (start, allowCompletion) and the actor stays
	 * on its parent after the effect completes.
	 */
	public MyParticleActor(ParticleEffect effect, boolean once) {
		this.effect = effect;
		this.once = once;
		if (once) {
			effect.start();
		}
	}

	@Override
	public void act(float delta) {
		// Actions run first, so an action that moves the actor moves this frame's emission.
		super.act(delta);
		effect.setPosition(getX(), getY());
		// The effect advances by the same delta the stage gives, so an actor that is not acted
		// freezes its effect.
		effect.update(delta);
		// With once false, completion is ignored: the actor stays and keeps calling update.
		if (once && effect.isComplete()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Draws in the effect's own coordinates, which setPosition tied to the actor's position.
		// The actor's rotation, scale, colour and parentAlpha are not applied.
		effect.draw(batch);
	}
}
