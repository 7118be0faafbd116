/*
 * A Viewport whose update fits the min world inside the screen and extends the world along the
 * longer side to match the screen's shape. The camera is kept at the design's centre. getModScale
 * and getModY then tell callers how far the visible area reaches beyond 0 to min size, for placing
 * backdrops and edge bars.
 */
package com.calnotra.stage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Fits the min world (the 720x1280 design) on the screen and extends the world along the screen's
 * longer side, so the whole screen is used with no black bars. The camera stays centred on the
 * design: it keeps the coordinates 0 to min size, and the extra world lies equally on both sides
 * of it (from getModY() up to getMinWorldHeight() - getModY(), and likewise in x).
 */
public class ShipeiExtendViewport extends Viewport {
	private final float minWorldWidth;
	private final float minWorldHeight;

	public ShipeiExtendViewport(float minWorldWidth, float minWorldHeight) {
		this.minWorldWidth = minWorldWidth;
		this.minWorldHeight = minWorldHeight;
		// Until the first update the world is exactly the min size.
		setWorldSize(minWorldWidth, minWorldHeight);
		setCamera(new OrthographicCamera());
	}

	/**
	 * The camera is centred on the design whatever centerCamera says, because the callers place
	 * the design at 0 to min size and the screen edges around it.
	 */
	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera) {
		float worldWidth = minWorldWidth;
		float worldHeight = minWorldHeight;
		// A screen wider than the design's shape gets a wider world; a taller one a taller world.
		// Example: 1080x2340 keeps the width 720 and gives a height of 720 * 2340 / 1080 = 1560.
		if (screenWidth * minWorldHeight > screenHeight * minWorldWidth) {
			// Example: a 1920x1080 screen keeps the height 1280 and gets a width of 1280 * 1920 /
			// 1080, about 2275.6.
			worldWidth = minWorldHeight * screenWidth / screenHeight;
		} else {
			worldHeight = minWorldWidth * screenHeight / screenWidth;
		}
		setWorldSize(worldWidth, worldHeight);
		setScreenBounds(0, 0, screenWidth, screenHeight);
		// Centring on the min world, not the extended one, keeps the design at 0 to min size and
		// splits the extra world evenly on both sides.
		getCamera().position.set(minWorldWidth / 2, minWorldHeight / 2, 0);
		// apply sets the GL viewport to the screen bounds and updates the camera with the new
		// world size; false keeps the position set just above.
		apply(false);
	}

	/**
	 * The scale that makes a min-size background, scaled about its centre, cover the whole world.
	 * It is 1 while the screen has the design's shape.
	 */
	public float getModScale() {
		// Example: a 720x1560 world gives max(1, 1560 / 1280) = 1.21875.
		return Math.max(getWorldWidth() / minWorldWidth, getWorldHeight() / minWorldHeight);
	}

	/**
	 * The world y of the screen's bottom edge: 0 or below, half the extra height. The top edge is
	 * at getMinWorldHeight() - getModY().
	 */
	public float getModY() {
		// Example: a world height of 1560 gives (1280 - 1560) / 2 = -140; a design-shaped screen
		// gives 0.
		return (minWorldHeight - getWorldHeight()) / 2;
	}

	public float getMinWorldWidth() {
		return minWorldWidth;
	}

	public float getMinWorldHeight() {
		return minWorldHeight;
	}
}
