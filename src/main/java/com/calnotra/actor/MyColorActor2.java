/*
 * Draws a texture region as a hand-built quad with a separate color at each corner, which the GPU
 * blends across the surface. The region sets the actor's size, and draw takes position and size
 * from the actor and texture coordinates from the region.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyColorActor2 extends AnchorActor{
	/**
	 * In draw, clrlb colors the (x1, y1) corner, clrlt (x1, y2), clrrt (x2, y2) and clrrb (x2,
	 * y1); setcolors copies values into these fields.
	 */
	Color clrlb = new Color();
	Color clrrb = new Color();
	Color clrlt = new Color();
	Color clrrt = new Color();
	
	protected TextureRegion  region;
	
	public MyColorActor2(TextureRegion tr, Color clrlb,Color clrrb,Color clrlt,Color clrrt){
		super();
		setTextureRegion(tr);
		setcolors(clrlb,clrrb,clrlt,clrrt);
	}
	
	public void setcolors(Color clrlb,Color clrrb,Color clrlt,Color clrrt){
		this.clrlb.set(clrlb);
		this.clrrb.set(clrrb);
		this.clrlt.set(clrlt);		
		this.clrrt.set(clrrt);
	}
	
	public void setTextureRegion(TextureRegion tr){
		region = tr;
		if( region != null ){
			// Atlas regions use their original size before whitespace stripping, not the packed
			// region size.
			if( tr instanceof TextureAtlas.AtlasRegion ){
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
		
		// four vertices of x, y, color, u, v, each corner with its own color
		float[] vertices = new float[20];
		Texture tex = region.getTexture();
		// With clrlb and clrrb black and clrlt and clrrt white, the quad shades from black at y1
		// to white at y2; scale and rotation are not applied.
		float x1 = getX();
		float y1 = getY();
		float x2 = x1 + getWidth();
		float y2 = y1 + getHeight();
		float u1 = region.getU();
		float v2 = region.getV2();
		float u2 = region.getU2();
		float v1 = region.getV();
		
		vertices[0] = x1;
		vertices[1] = y1;
		vertices[2] = clrlb.toFloatBits();
		vertices[3] = u1;
		vertices[4] = v2;

		vertices[5] = x1;
		vertices[6] = y2;
		vertices[7] = clrlt.toFloatBits();
		vertices[8] = u1;
		vertices[9] = v1;
		vertices[10] = x2;

		vertices[11] = y2;
		vertices[12] = clrrt.toFloatBits();
		vertices[13] = u2;
		vertices[14] = v1;
		vertices[15] = x2;
		vertices[16] = y1;
		vertices[17] = clrrb.toFloatBits();
		vertices[18] = u2;
		vertices[19] = v2;

		batch.draw(tex, vertices, 0, 20);
		
		batch.setPackedColor(batchColor);
	}
}
