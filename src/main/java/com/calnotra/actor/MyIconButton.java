/*
 * Draws a button as a background region with an icon centered on it, each swapping to a pressed
 * version while a MyButtonListener reports a press. The constructor stores both region pairs and
 * attaches the listener. Every draw first runs updateRe to pick the current background and icon
 * and read the icon's size, then draws the background and the icon with the offsets of that state.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyIconButton extends AnchorActor  implements Clickable{

	protected TextureRegion region=null;
	protected TextureRegion icregion=null;
	protected TextureRegion  up=null;
	protected TextureRegion  down=null;
	protected TextureRegion  upic=null;
	protected TextureRegion  downic=null;
	protected boolean pressed = false;
	protected InputListener listener;
	
	
	public MyButtonListener  mbl;
	
	public MyIconButton( TextureRegion upa, TextureRegion dna,
			TextureRegion uic,
			TextureRegion  dic ){
		super();

		this.setUp(upa);
		this.setDn(dna);
		this.setUpic(uic);
		this.setDnic(dic);
		
		addHandler();
	}
	
	/**
	 * upa must not be null, since its size becomes the actor's size; updateOrigin runs after
	 * setSize.
	 */
	public void setUp( TextureRegion upa){
		up = upa;
		region = up;
		this.setSize( region.getRegionWidth(),
					  region.getRegionHeight() );
		super.updateOrigin();
	}
	public void setDn( TextureRegion dna){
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
		// The icon for the current state must not be null; its size is read every frame into icwid
		// and ichei.
		icwid = icregion.getRegionWidth();
		ichei = icregion.getRegionHeight();
	}
	
	
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		batch.draw( region,
				this.getX(), this.getY(),
				this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), 
				this.getScaleX(), this.getScaleY(), 
				this.getRotation());

		float iconX=0,leftOffset=0,upOffset=0;
		
		// icon is centered on the button, shifted by the offsets of the current state
		if( pressed == false){
			leftOffset= iclf;
			// The offset is halved and scaled, while the centering is not. With x 100, width 200,
			// icwid 40, iclf 10 and scale 1, iconX is 100 - 20 + 100 - 5 = 175.
			iconX = getX() - icwid/2 + this.getWidth()/2 - leftOffset/2*this.getScaleX();
			upOffset = icup;
		}
		else{
			leftOffset = iclfdn;
			iconX = getX() - icwid/2 + this.getWidth()/2 -  leftOffset/2*this.getScaleX();
			upOffset = icupdn;
		}
		// With y 50, height 80, ichei 30, icup 6 and scale 1, the icon is drawn at y 50 - 15 + 40
		// + 3 = 78.
		float iconY = getY() - ichei/2 + this.getHeight()/2;
		
		
		// The icon scales and rotates around a point given by the actor's anchor fractions of the
		// icon size.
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
	
	/**
	 * Offsets are in pixels and are halved before scaling; icwid and ichei are overwritten on each
	 * updateRe.
	 */
	float icwid = 0.f, ichei= 0.f, icup = 0.f, iclf = 0.f, icupdn = 0.f ,  iclfdn = 0.f ;
	
	
	
	
}
