/*
 * Draws a texture region as a quad whose left edge takes one color and right edge another, so that
 * red and blue, for example, blend from red to blue across the width. The region sets the actor's
 * size, and draw builds the four vertices by hand from the actor's position and size and the
 * region's texture coordinates.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyColorActor extends AnchorActor{
	
	/**
	 * setcolors copies values into these instances, so later changes to the caller's Color objects
	 * do not reach the actor.
	 */
	Color clr1 = new Color();
	Color clr2 = new Color();
	
	
	protected TextureRegion  region;
	
	public MyColorActor(TextureRegion tr, Color clr1,Color clr2){
		super();
		setTextureRegion(tr);
		setcolors(clr1,clr2);
	}
	
	public void setcolors(Color clr1,Color clr2){
		this.clr1.set(clr1);
		this.clr2.set(clr2);
	}
	
	public void setTextureRegion(TextureRegion tr){
		region = tr;
		if( region != null ){
			if( tr instanceof TextureAtlas.AtlasRegion ){
				// Atlas regions use their original size before whitespace stripping, not the
				// packed region size.
				this.setSize(((TextureAtlas.AtlasRegion) region).originalWidth, 
					((TextureAtlas.AtlasRegion)region).originalHeight);
			}
			else{
				this.setSize( region.getRegionWidth(), region.getRegionHeight() );
			}
		}
	}
	public TextureRegion getRegion(){
		return region;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		
		if( region == null) return;
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		// four vertices of x, y, color, u, v; left side uses clr1, right side clr2
		float[] vertices = new float[20];
		Texture tex = region.getTexture();
		// Only position and size feed the quad; scale, rotation and origin are not applied.
		float x1 = getX();
		float y1 = getY();
		float x2 = x1 + getWidth();
		float y2 = y1 + getHeight();
		// v2 goes with the bottom edge and v1 with the top because texture v grows downward.
		float u1 = region.getU();
		float v2 = region.getV2();
		float u2 = region.getU2();
		float v1 = region.getV();
		
		vertices[0] = x1;
		vertices[1] = y1;
		vertices[2] = clr1.toFloatBits();
		vertices[3] = u1;
		vertices[4] = v2;

		vertices[5] = x1;
		vertices[6] = y2;
		vertices[7] = clr1.toFloatBits();
		vertices[8] = u1;
		vertices[9] = v1;
		vertices[10] = x2;

		vertices[11] = y2;
		vertices[12] = clr2.toFloatBits();
		vertices[13] = u2;
		vertices[14] = v1;
		vertices[15] = x2;
		vertices[16] = y1;
		vertices[17] = clr2.toFloatBits();
		vertices[18] = u2;
		vertices[19] = v2;

		batch.draw(tex, vertices, 0, 20);
		
		batch.setPackedColor(batchColor);
	}
	
}
