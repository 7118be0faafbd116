/*
 * Draws a nine-patch button that shows its up patch normally and its down patch while its
 * MyButtonListener reports a press, stretched to the actor's position and size.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyNinePatchButton extends AnchorActor  implements Clickable{

	protected NinePatch region=null;
	protected NinePatch up=null;
	protected NinePatch down=null;
	protected InputListener listener;
	
	public boolean pressed = false;
	public  MyButtonListener  mbl;

	public  MyNinePatchButton( NinePatch upa, NinePatch dna){
		super();

		this.setUp(upa);
		this.setDn(dna);
		
		addHandler();
	}
	/**
	 * upa must not be null; its total size becomes the actor's size.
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
	/**
	 * Public here, so each call adds one more listener and repoints mbl at the newest.
	 */
	public void addHandler(){
		
		mbl = new MyButtonListener() ;		
		this.addListener( mbl );
		
	}
	
	protected void updateRe(){

		pressed = mbl.isPressed();

		if( pressed){
			region = down;
		}
		else{
			region = up;
		}
	}
	
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		// No null check here, so down must be set whenever the button can be pressed.
		region.draw(batch,this.getX(), this.getY(),
				this.getWidth(), this.getHeight()); 

		batch.setPackedColor(batchColor);
	}
	@Override
	public void clicked() {
		
	}
	
}
