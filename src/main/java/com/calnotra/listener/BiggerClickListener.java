/*
 * Gives a button press feedback by scaling, built on ActionClickListener's showDown and showUp
 * hooks.
 */
package com.calnotra.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

/**
 * Scales the given actor up about its centre while it is pressed and back to 1 when the finger
 * leaves it or lifts. Callers override clicked for the action.
 */
public class BiggerClickListener extends ActionClickListener {
	private final Actor actor;
	private final float scale;

	public BiggerClickListener(Actor actor, float scale) {
		this.actor = actor;
		this.scale = scale;
		// The origin is set once here; if the actor is resized later, it keeps scaling about its
		// old centre.
		actor.setOrigin(Align.center);
	}

	@Override
	protected void showDown(InputEvent event) {
		// setScale is absolute, so repeated showDown calls during a drag keep the same scale and
		// never compound it.
		actor.setScale(scale);
	}

	@Override
	protected void showUp(InputEvent event) {
		actor.setScale(1);
	}
}
