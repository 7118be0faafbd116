/*
 * Gives a pressed actor a darker look through ActionClickListener's hooks. showDown walks the
 * actor's tree, saving and darkening every colour; showUp restores them in the same order and
 * forgets them.
 */
package com.calnotra.listener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

/**
 * Shades the listener's actor and everything inside it while it is pressed, and gives each back
 * its own colour when the finger leaves or lifts. A group's colour does not tint its children,
 * so every descendant is shaded itself.
 */
public class ShadowClickListener3Group extends ActionClickListener {
	/**
	 * shaded and colors are parallel lists: colors[i] is the colour shaded[i] had before this
	 * press.
	 */
	private final Array<Actor> shaded = new Array<Actor>();
	private final Array<Color> colors = new Array<Color>();

	@Override
	protected void showDown(InputEvent event) {
		// Already shaded: a drag back over the actor must not darken it twice.
		if (shaded.size > 0) return;
		shade(event.getListenerActor());
	}

	private void shade(Actor actor) {
		shaded.add(actor);
		// A copy is saved because getColor returns the actor's live colour, which mul changes
		// below.
		colors.add(new Color(actor.getColor()));
		// LIGHT_GRAY has alpha 1, so only the RGB channels darken and transparency is unchanged.
		actor.getColor().mul(Color.LIGHT_GRAY);
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				shade(child);
			}
		}
	}

	@Override
	protected void showUp(InputEvent event) {
		for (int i = 0; i < shaded.size; i++) {
			// Only actors shaded at press time are restored; a child added during the press is
			// neither darkened nor touched here.
			shaded.get(i).setColor(colors.get(i));
		}
		shaded.clear();
		colors.clear();
	}
}
