/*
 * A static helper that maps an atlas region's original, unstripped size onto a target box, then
 * draws only the packed pixels at the matching spot inside it.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws atlas regions at their original size, putting back the whitespace the packer stripped.
 */
public class MyAtlasDrawer {

	/**
	 * Draws the region filling the box x, y, width, height as if it were unstripped. The box
	 * scales and rotates about anchorX * width, anchorY * height. Example: original 100x100,
	 * packed 60x80 at offset 10, 5, drawn in a 200x200 box at 0, 0: the pixels cover 20, 10 to
	 * 140, 170.
	 */
	public static void drawAtlas(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
			float anchorX, float anchorY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		// This is the scale per original pixel; in the example above sx = sy = 2.
		float sx = width / region.originalWidth;
		float sy = height / region.originalHeight;
		// The stripped offset is scaled the same way, so 10, 5 becomes 20, 10.
		float offx = region.offsetX * sx;
		float offy = region.offsetY * sy;
		// The origin is relative to the drawn pixels, so it is moved back by the offset.
		batch.draw(region, x + offx, y + offy,
				anchorX * width - offx, anchorY * height - offy,
				region.packedWidth * sx, region.packedHeight * sy,
				scaleX, scaleY, rotation);
	}
}
