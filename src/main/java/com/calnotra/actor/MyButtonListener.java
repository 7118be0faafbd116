/*
 * A ClickListener that forwards clicks to the actor it is attached to.
 */
package com.calnotra.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Button listener: isPressed tells the button to show its down look, and a click calls the
 * button's clicked() when the button is Clickable.
 */
public class MyButtonListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The listener actor is used, not the hit target, so a click on a child still reaches the
		// button holding the listener. Actors that are not Clickable are ignored.
		Actor actor = event.getListenerActor();
		if (actor instanceof Clickable) {
			((Clickable) actor).clicked();
		}
	}
}
