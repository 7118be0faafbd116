/*
 * Draws a nine-patch button stretched to the actor's size with an icon centered on it, both
 * switching to pressed versions while a MyButtonListener reports a press. The constructor stores
 * the patches and icons and attaches the listener. Each draw calls updateRe to pick the current
 * patch and icon, then draws the patch and places the icon with the offsets of that state.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyIconNinePatchButton extends AnchorActor  implements Clickable{

	protected NinePatch  region=null;
	protected TextureRegion icregion=null;
	protected NinePatch   up=null;
	protected NinePatch   down=null;
	protected TextureRegion  upic=null;
	protected TextureRegion  downic=null;
	protected boolean pressed = false;
	protected InputListener listener;
	public MyButtonListener  mbl;
	public  MyIconNinePatchButton( NinePatch  upa, NinePatch dna,
			TextureRegion  uic,
			TextureRegion  dic ){
		super();

		this.setUp(upa);
		this.setDn(dna);
		this.setUpic(uic);
		this.setDnic(dic);
		
		addHandler();
	}
					

	/**
	 * upa must not be null; its total width and height become the actor's size.
	 */
	public void setUp( NinePatch upa){
		up = upa;
		region = up;
		this.setSize( region.getTotalWidth(),
					  region.getTotalHeight() );
		super.updateOrigin();
	}
	public void setDn( NinePatch dna){
		down = dna;
	}
	
	public void setUpic( TextureRegion upi){
		upic = upi;
	}
	public void setDnic( TextureRegion dni){
		downic = dni;
	}
	
	private void addHandler(){
		
		mbl = new MyButtonListener() ;		
		this.addListener( mbl );
	
	}
	
	protected void updateRe(){
		pressed = mbl.isPressed();
		if( pressed ){
			region = down;
			icregion = downic;
		}
		else{
			region = up;
			icregion = upic;
		}
		// Both icons must be non-null for draw to work; the current one's size is read each frame.
		icwid = icregion.getRegionWidth();
		ichei = icregion.getRegionHeight();
	}
	
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		// The patch gets only position and size, so scale and rotation apply to the icon alone;
		// down must be set before the button is pressed.
		region.draw(batch,this.getX(), this.getY(),
				this.getWidth(), this.getHeight()); 

		float iconX=0,leftOffset=0,upOffset=0;
		
		// icon is centered on the button, shifted by the offsets of the current state
		if( pressed == false){
			leftOffset= iclf;
			// With x 0, width 120, icwid 32, iclf 8 and scale 1, iconX is 0 - 16 + 60 - 4 = 40.
			iconX = getX() - icwid/2 + this.getWidth()/2 - leftOffset/2*this.getScaleX();
			upOffset = icup;
		}
		else{
			leftOffset = iclfdn;
			iconX = getX() - icwid/2 + this.getWidth()/2 -  leftOffset/2*this.getScaleX();
			upOffset = icupdn;
		}
		// With y 0, height 60, ichei 24, icupdn 10 and scale 2, a pressed icon is drawn at y 0 -
		// 12 + 30 + 10 = 28.
		float iconY = getY() - ichei/2 + this.getHeight()/2;
		
		batch.draw(icregion, iconX,
							iconY + upOffset/2*this.getScaleY(),
							icwid* this.anchorX, ichei*this.anchorY,
					  icwid, ichei, 
					  this.getScaleX(),
					  this.getScaleY(),
					  this.getRotation());
		
		
		batch.setPackedColor(batchColor);

	}
	
	@Override
	public void clicked() {
		
	}

	public void setIcup(float icup) {
		this.icup = icup;
	}

	public void setIclf(float iclf) {
		this.iclf = iclf;
	}

	public void setIcupdn(float icupdn) {
		this.icupdn = icupdn;
	}

	public void setIclfdn(float iclfdn) {
		this.iclfdn = iclfdn;
	}
	
	float icwid = 0.f, ichei= 0.f, icup = 0.f, iclf = 0.f, icupdn = 0.f ,  iclfdn = 0.f ;
	
}
