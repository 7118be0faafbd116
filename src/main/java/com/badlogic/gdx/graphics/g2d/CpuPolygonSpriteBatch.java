/*
 * A PolygonSpriteBatch subclass that adds nothing of its own: the constructor only calls the
 * parent's no-argument constructor, so all drawing behaviour is inherited.
 */
package com.badlogic.gdx.graphics.g2d;

/**
 * The game's one batch: a PolygonSpriteBatch, so Spine meshes draw in it alongside the scene2d
 * actors. Actors that draw with their own renderer (BallWorldBase) recognise it and take its
 * projection. Transforms are applied as PolygonSpriteBatch applies them.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {

	public CpuPolygonSpriteBatch() {
		super();
	}
}
