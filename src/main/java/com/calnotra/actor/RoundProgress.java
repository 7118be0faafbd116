/*
 * Draws a texture region as a pie-shaped reveal. `progress`, in degrees, sets how much of the
 * image shows, sweeping counter-clockwise from the top centre around the actor's centre.
 * `setRegion` caches the region's texture and UV corners. `draw` combines those with the actor's
 * position and size to send raw vertex quads straight to the batch. Each draw covers the finished
 * part of the sweep with whole quads. It covers the moving edge with one quad whose border point
 * is placed by a tangent.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RoundProgress extends Actor {
	private Texture regionTexture;
	TextureRegion region;
	/**
	 * Sweep angle in degrees. `draw` wraps it into 0..360 in place, so the field keeps the wrapped
	 * value afterwards.
	 */
	float progress;

	private float regionU, regionV;
	private float regionU2, regionV2;

	/**
	 * UV extents of the region. Half of each maps to half the actor's width or height when a
	 * border point is offset from the centre.
	 */
	private float UWidth, VHeight;

	public RoundProgress(Texture texture) {
		setRegion(new TextureRegion(texture));
	}
	
	public RoundProgress(TextureRegion textureRegion) {
		setRegion(textureRegion);
	}

	public void setRegion(TextureRegion textureRegion) {
		region = textureRegion;
		// The actor size starts at the region's pixel size. A later `setSize` stretches the
		// drawing, because every vertex is built from `getWidth` and `getHeight`.
		setSize(region.getRegionWidth(), region.getRegionHeight());

		regionTexture = region.getTexture();
		regionU = region.getU();
		regionV = region.getV();
		regionU2 = region.getU2();
		regionV2 = region.getV2();
		UWidth = regionU2 - regionU;
		VHeight = regionV2 - regionV;
	}

	public void setProgress(float deg) {
		progress = deg;
	}

	/**
	 * Plain sin over cos. `draw` only passes angles within -45..45, so the result stays in -1..1
	 * and cos is never zero there.
	 */
	public float tanDeg(float degrees) {
		return MathUtils.sinDeg(degrees) / MathUtils.cosDeg(degrees);
	}

	// Draws the region as a pie sector whose sweep depends on progress (degrees), built from quads.
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) {
			return;
		}
		// Java `%` keeps the sign, so three steps are needed: -90 becomes -90, then 270, then 270;
		// 400 becomes 40. A full 360 wraps to 0, where the first branch's triangle has zero area
		// and nothing shows.
		progress %= 360;
		progress += 360;
		progress %= 360;
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		float alpha = color.a * parentAlpha;
		// Each vertex reads its colour back from the batch after this call, so the actor's tint
		// and `parentAlpha` reach every vertex.
		batch.setColor(color.r, color.g, color.b, alpha);
		float tan;
		// Each draw sends one quad: 4 vertices of x, y, colour, u, v = 20 floats. regionV pairs
		// with the top edge and regionV2 with the bottom. UVs shift from centre by the same
		// fraction as positions, e.g. U 0.25..0.75 (UWidth 0.5) with tan 0.5 gives u = 0.5 -
		// 0.125 = 0.375.
		if (progress < 45) {
			tan = tanDeg(progress);
			// The first two vertices repeat, so the quad collapses to a triangle: centre, top
			// centre, and a top point tan half-widths left.
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2 - getWidth() / 2 * tan,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 - UWidth / 2 * tan,
					regionV, //1
					getX() + getWidth() / 2 - getWidth() / 2 * tan,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 - UWidth / 2 * tan,
					regionV, //2
					getX() + getWidth() / 2,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV,
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV2 + regionV) / 2 }, 0, 20);
		} else if (progress < 135) {
			// The moving point runs down the left edge. At 45 tan is 1 (top-left corner), at 90 it
			// is 0 (left middle), and near 135 it is close to -1 (bottom-left corner). The quad
			// spans that point, the top-left corner, the top centre and the centre.
			tan = tanDeg(90 - progress);
			batch.draw(regionTexture, new float[] {
					getX(),
					getY() + getHeight() / 2 + getHeight() / 2 * tan,
					batch.getPackedColor(),
					regionU,
					(regionV2 + regionV) / 2 - VHeight / 2 * tan, //1
					getX(),
					getY() + getHeight(),
					batch.getPackedColor(), regionU, regionV, //2
					getX() + getWidth() / 2,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV,
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV2 + regionV) / 2 }, 0, 20);
		} else if (progress < 225) {
			// From 135 on, the whole top-left quadrant is drawn as one quad; the second quad fills
			// the lower-left part.
			batch.draw(regionTexture, new float[] {
					getX(),
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					regionU,
					(regionV2 + regionV) / 2, //1
					getX(), getY() + getHeight(),
					batch.getPackedColor(), regionU, regionV, //2
					getX() + getWidth() / 2,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV,
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV2 + regionV) / 2 }, 0, 20);
			// The bottom point moves from the bottom-left corner at 135, through the bottom centre
			// at 180, to the bottom-right corner at 225.
			tan = tanDeg(progress - 180);
			batch.draw(regionTexture, new float[] {
					getX(), getY(), batch.getPackedColor(), regionU,
					regionV2, //1
					getX(),
					getY() + getHeight() / 2,
					batch.getPackedColor(), regionU,
					(regionV + regionV2) / 2, //2
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, (regionV + regionV2) / 2,
					getX() + getWidth() / 2 + getWidth() * tan / 2,
					getY(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 + UWidth / 2 * tan,
					regionV2 }, 0, 20);
		} else if (progress < 315) {
			// The whole left half of the region as a single quad.
			batch.draw(regionTexture, new float[] {
					getX(), getY(), batch.getPackedColor(), regionU, regionV2,//1
					getX(), getY() + getHeight(),
					batch.getPackedColor(), regionU, regionV,//2
					getX() + getWidth() / 2,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV,
					getX() + getWidth() / 2, getY(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV2
			}, 0, 20);
			// The right-edge point climbs from the bottom-right corner at 225, through the right
			// middle at 270, to the top-right corner at 315.
			tan = tanDeg(progress - 270);
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2,
					getY(),
					batch.getPackedColor(),
					(regionU + regionU2) / 2,
					regionV2,//1
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU + regionU2) / 2,
					(regionV + regionV2) / 2,//2
					getX() + getWidth(),
					getY() + getHeight() / 2 + getHeight() / 2 * tan,
					batch.getPackedColor(),
					regionU2,
					(regionV + regionV2) / 2 - VHeight / 2 * tan,
					getX() + getWidth(),
					getY(),
					batch.getPackedColor(), regionU2, regionV2 //br
			}, 0, 20);
		} else {
			batch.draw(regionTexture, new float[] {
					getX(), getY(), batch.getPackedColor(), regionU, regionV2,//1
					getX(), getY() + getHeight(),
					batch.getPackedColor(), regionU, regionV,//2
					getX() + getWidth() / 2,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV,
					getX() + getWidth() / 2, getY(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2, regionV2 }, 0, 20);
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2,
					getY(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					regionV2,//1
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV + regionV2) / 2,//2
					getX() + getWidth(),
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					regionU2, (regionV + regionV2) / 2,
					getX() + getWidth(), getY(),
					batch.getPackedColor(), regionU2, regionV2 }
					, 0, 20);
			// Example: progress 350 gives tan(10), about 0.18. The top point then sits 0.18
			// half-widths right of the centre, and only that thin wedge from the top centre stays
			// unfilled. At 315 the point lands on the top-right corner and this quad has no area.
			tan = tanDeg(360 - progress);
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV + regionV2) / 2,
					getX() + getWidth() / 2 + getWidth() / 2 * tan,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 + UWidth / 2 * tan,
					regionV,//top
					getX() + getWidth(),
					getY() + getHeight(),
					batch.getPackedColor(), regionU2, regionV,//tr
					getX() + getWidth(), getY() + getHeight() / 2,
					batch.getPackedColor(), regionU2,
					(regionV + regionV2) / 2 },
					0, 20);
		}
		// Restores the packed batch colour saved before tinting, so later draws do not inherit
		// this actor's colour and alpha.
		batch.setPackedColor(batchColor);
	}
}
