/*
 * Draws a button from texture atlas regions, switching between an idle, a disabled and a pressed
 * image. The constructor stores the three regions and attaches a MyButtonListener. Each draw asks
 * that listener whether the button is pressed, picks the matching region and passes it to
 * MyAtlasDrawer with the actor's position, anchor, size, scale and rotation. setTouchable decides
 * which region counts as idle.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class MyCasinoImageButton extends AnchorActor  implements Clickable{

	/**
	 * Region chosen by updateRe for the current frame; up holds the idle image, which setTouchable
	 * points at either upable or updisable.
	 */
	protected TextureAtlas.AtlasRegion region=null;
	protected TextureAtlas.AtlasRegion  up=null;
	protected TextureAtlas.AtlasRegion  upable=null;
	protected TextureAtlas.AtlasRegion  updisable=null;
	protected TextureAtlas.AtlasRegion  down=null;
	protected InputListener listener;
	
	
	public boolean pressed = false;
	public MyButtonListener  mbl;


	public MyCasinoImageButton( TextureAtlas.AtlasRegion upa, TextureAtlas.AtlasRegion updisa,
								TextureAtlas.AtlasRegion dna){
		super();

		this.setUpable(upa);
		this.setUpdisable(updisa);
		this.setDn(dna);
		
		addHandler();
	}

	private void setUpdisable(TextureAtlas.AtlasRegion upd) {
		this.updisable = upd;
		
	}
	public void setUpable( TextureAtlas.AtlasRegion upa){
		upable = upa;
		up = upa;
		region = up;
		// A null idle region leaves the current size as it is; updateOrigin is called either way.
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

		if( pressed ){
			region = down;
		}
		else{
			region = up;
		}
	}
	
	
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		// A null region draws nothing, for example a pressed button with no down image or a
		// disabled one with no disabled image.
		if( region == null) return;
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		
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
	
	// A disabled button shows the disabled image instead of the normal one
	public void setTouchable( Touchable touch){
		if( touch.equals(Touchable.disabled) ){
			up = updisable;
		}
		else{
			up = upable;
		}
		super.setTouchable(touch);
	}
	
	
	
	
}
