package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that shows its region as a sector clipped to its rectangle. The sector sweeps
 * counterclockwise from top centre by progress degrees.
 */
public class RoundProgress extends Actor {
	private Texture regionTexture;
	TextureRegion region;
	float progress;

	private float regionU, regionV;
	private float regionU2, regionV2;

	private float UWidth, VHeight;

	public RoundProgress(Texture temp) {
		setRegion(new TextureRegion(temp));
	}
	
	public RoundProgress(TextureRegion temp) {
		setRegion(temp);
	}

	/**
	 * Caches the UV corners and spans. The actor size becomes the region's pixel size, so call
	 * setSize afterwards to scale. A null region throws here.
	 */
	public void setRegion(TextureRegion temp) {
		region = temp;
		setSize(region.getRegionWidth(), region.getRegionHeight());

		regionTexture = region.getTexture();
		regionU = region.getU();
		regionV = region.getV();
		regionU2 = region.getU2();
		regionV2 = region.getV2();
		UWidth = regionU2 - regionU;
		VHeight = regionV2 - regionV;
	}

	/**
	 * Any value is accepted, and draw folds it into [0, 360). Multiples of 360 fold to 0 and draw
	 * nothing, so a full disc needs a value just under 360.
	 */
	public void setProgress(float deg) {
		progress = deg;
	}

	/**
	 * Every caller passes an angle in [-45, 45]. So cos never reaches 0, and the result stays
	 * within [-1, 1], keeping vertices on the rectangle's edges.
	 */
	public float tanDeg(float temp) {
		return MathUtils.sinDeg(temp) / MathUtils.cosDeg(temp);
	}

	// Draws the region as a pie sector whose sweep depends on progress (degrees), built from quads.
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) {
			return;
		}
		// Java's % keeps the dividend's sign, so three steps are needed: -30 -> -30 -> 330 -> 330,
		// and 400 -> 40 -> 400 -> 40. The field itself is overwritten.
		progress %= 360;
		progress += 360;
		progress %= 360;
		float batchColor = batch.getPackedColor();
		Color rColor = getColor();
		float alpha = rColor.a * parentAlpha;
		// Vertices carry batch.getPackedColor(), so the actor tint and parentAlpha must be set
		// before they are built.
		batch.setColor(rColor.r, rColor.g, rColor.b, alpha);
		float temp;
		// Each draw sends one quad: 4 vertices of x, y, colour, u, v = 20 floats. regionV pairs
		// with the top edge and regionV2 with the bottom. UVs shift from centre by the same
		// fraction as positions, e.g. U 0.25..0.75 (UWidth 0.5) with temp 0.5 gives u = 0.5 -
		// 0.125 = 0.375.
		if (progress < 45) {
			temp = tanDeg(progress);
			// The first two vertices repeat, so the quad collapses to a triangle: centre, top
			// centre, and a top point temp half-widths left.
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2 - getWidth() / 2 * temp,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 - UWidth / 2 * temp,
					regionV, //1
					getX() + getWidth() / 2 - getWidth() / 2 * temp,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 - UWidth / 2 * temp,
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
			// The left-edge point runs from the top-left corner at 45, through the middle at 90,
			// toward bottom-left.
			temp = tanDeg(90 - progress);
			batch.draw(regionTexture, new float[] {
					getX(),
					getY() + getHeight() / 2 + getHeight() / 2 * temp,
					batch.getPackedColor(),
					regionU,
					(regionV2 + regionV) / 2 - VHeight / 2 * temp, //1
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
			// Full top-left quadrant, then the lower-left piece. Its bottom point moves from the
			// bottom-left corner at 135 to bottom-right at 225.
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
			temp = tanDeg(progress - 180);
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
					getX() + getWidth() / 2 + getWidth() * temp / 2,
					getY(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 + UWidth / 2 * temp,
					regionV2 }, 0, 20);
		} else if (progress < 315) {
			// Whole left half, then the lower-right piece. Its right-edge point climbs from the
			// bottom at 225 to the top at 315.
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
			temp = tanDeg(progress - 270);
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
					getY() + getHeight() / 2 + getHeight() / 2 * temp,
					batch.getPackedColor(),
					regionU2,
					(regionV + regionV2) / 2 - VHeight / 2 * temp,
					getX() + getWidth(),
					getY(),
					batch.getPackedColor(), regionU2, regionV2 //br
			}, 0, 20);
		} else {
			// Left half and lower-right quadrant, then the top-right piece. Its top point moves
			// from the right edge at 315 toward top centre at 360.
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
			temp = tanDeg(360 - progress);
			batch.draw(regionTexture, new float[] {
					getX() + getWidth() / 2,
					getY() + getHeight() / 2,
					batch.getPackedColor(),
					(regionU2 + regionU) / 2,
					(regionV + regionV2) / 2,
					getX() + getWidth() / 2 + getWidth() / 2 * temp,
					getY() + getHeight(),
					batch.getPackedColor(),
					(regionU2 + regionU) / 2 + UWidth / 2 * temp,
					regionV,//top
					getX() + getWidth(),
					getY() + getHeight(),
					batch.getPackedColor(), regionU2, regionV,//tr
					getX() + getWidth(), getY() + getHeight() / 2,
					batch.getPackedColor(), regionU2,
					(regionV + regionV2) / 2 },
					0, 20);
		}
		batch.setPackedColor(batchColor);
	}
}
