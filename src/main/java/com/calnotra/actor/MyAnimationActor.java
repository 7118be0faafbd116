/*
 * Wraps a TextureRegion animation as a scene2d actor. act accumulates elapsed time, and draw picks
 * the frame for that time. The frame is tinted by the actor's colour and the parent alpha, and the
 * batch colour is restored afterwards.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays an animation: dtime is the time since the actor was added and drawing shows the key frame
 * at that time. The actor takes the first frame's size and never removes itself; after the
 * animation's duration a normal animation keeps showing its last frame.
 */
public class MyAnimationActor extends Actor {
	public float dtime;
	public Animation<TextureRegion> anim;

	public MyAnimationActor(Animation<TextureRegion> anim) {
		this.anim = anim;
		// The frame at time 0 sets the size, so later frames are stretched into that box.
		TextureRegion first = anim.getKeyFrame(0);
		setSize(first.getRegionWidth(), first.getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// dtime is never reset here; setting it to 0 from outside restarts the animation.
		dtime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// getColor returns the batch's own Color object, so the packed value is what is kept.
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		// Alpha multiplies by parentAlpha. For example, actor alpha 0.5 inside a group at 0.5
		// draws at 0.25.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(anim.getKeyFrame(dtime), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		// Restoring the colour keeps the tint from leaking into whatever the batch draws next.
		batch.setPackedColor(batchColor);
	}
}
