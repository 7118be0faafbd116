/*
 * Adds a click sound and press-look hooks to ClickListener. Each touch override calls
 * ClickListener first, so isPressed and getPressedPointer already reflect the event. Only then
 * does it call showDown or showUp. Subclasses override the hooks and clicked; the hooks do nothing
 * by default.
 */
package com.calnotra.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.music.SoundData;

/**
 * ClickListener that reports the pressed look through showDown and showUp. showDown runs when a
 * touch goes down on the actor and again each time the finger drags back over it; showUp runs
 * each time the finger drags off and when the touch ends. So both can run several times per
 * press. Every accepted press plays the button click sound. clicked runs as in ClickListener.
 */
public class ActionClickListener extends ClickListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A second finger, or another mouse button, is refused while one press is held.
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		SoundPlayer.instance.playsound(SoundData.button_click);
		showDown(event);
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		// Drags by any other pointer are ignored. isPressed turns false once the finger leaves the
		// actor's tap area, which is what switches between the two looks.
		if (pointer != getPressedPointer()) return;
		if (isPressed()) {
			showDown(event);
		} else {
			showUp(event);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// The pressed pointer is cleared by super.touchUp, which also runs clicked.
		boolean ours = pointer == getPressedPointer();
		super.touchUp(event, x, y, pointer, button);
		if (ours) showUp(event);
	}

	/**
	 * Empty defaults let a subclass override only the hook it needs.
	 */
	protected void showDown(InputEvent event) {
	}

	protected void showUp(InputEvent event) {
	}
}
