/*
 * Passes a viewport and batch made elsewhere straight to Stage, adding no behaviour of its own.
 */
package com.calnotra.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage on the game's shared viewport and batch. It does not own the batch, so dispose leaves the
 * batch for the next screen.
 */
public class ShipeiStage extends Stage {

	public ShipeiStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
	}
}
