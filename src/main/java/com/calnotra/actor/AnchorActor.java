/*
 * Stores the anchor as fractions of the actor's size and turns it into a pixel origin only when
 * asked.
 */
package com.calnotra.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor with an anchor: the point, as a fraction of its size, that it scales and rotates about
 * (0.5, 0.5 is the centre). updateOrigin moves the origin there; it is not followed by later size
 * changes, so call it again after one.
 */
public class AnchorActor extends Actor {
	public float anchorX = 0.5f;
	public float anchorY = 0.5f;

	public void updateOrigin() {
		// Example: a 200x100 actor with anchor 0.5, 0.25 gets origin 100, 25.
		setOrigin(getWidth() * anchorX, getHeight() * anchorY);
	}
}
