/*
 * Draws a button from two atlas regions, idle and pressed. On each draw it chooses between them
 * from the press state of its MyButtonListener and draws through MyAtlasDrawer with the actor's
 * anchor, scale and rotation.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyImageButton extends AnchorActor  implements Clickable{
	protected TextureAtlas.AtlasRegion region=null;
	protected TextureAtlas.AtlasRegion  up=null;
	protected TextureAtlas.AtlasRegion  down=null;
	protected InputListener listener;
	public boolean pressed = false;
	public MyButtonListener  mbl;
	public MyImageButton( TextureAtlas.AtlasRegion upa, TextureAtlas.AtlasRegion dna){
		super();
		this.setUp(upa);
		this.setDn(dna);
		
		addHandler();
	}
	
	public void setUp( TextureAtlas.AtlasRegion upa){
		up = upa;
		region = up;
		// A null idle region keeps the previous size, and draw then shows nothing while the button
		// is not pressed.
		if (up != null){
			this.setSize( region.getRegionWidth(),
						  region.getRegionHeight() );
		}
		super.updateOrigin();
	}
	public void setDn( TextureAtlas.AtlasRegion dna){
		down = dna;
	}
	
	private void addHandler(){
		
		mbl = new MyButtonListener() ;		
		this.addListener( mbl );
		
	}
	
	protected void updateRe(){

		pressed = mbl.isPressed();

		if(pressed){
			region = down;
		}
		else{
			region = up;
		}
	}
	
	
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		// Skipped when the region for the current state is null, for example a press with no down
		// image.
		if( region == null) return;
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		
		// The tint is multiplied by the parent's alpha, and the batch color is restored afterwards
		// for later actors.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		MyAtlasDrawer.drawAtlas(batch, region, getX(), getY(),anchorX,anchorY,
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(), 
				getRotation());

		batch.setPackedColor(batchColor);
	}

	@Override
	public void clicked() {

	}
	
}
