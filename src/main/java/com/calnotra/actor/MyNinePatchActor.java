/*
 * Draws a nine patch stretched to the actor's position and size, tinted by the actor's color and
 * the parent's alpha.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class MyNinePatchActor  extends AnchorActor{
	NinePatch np;
	
	public MyNinePatchActor(NinePatch np){
		super();
		this.np = np;
		if( this.np != null ){
			this.setSize(this.np.getTotalWidth(), this.np.getTotalHeight() );
		}
		
	}
	/**
	 * Starts with no patch; draw does nothing until setTextureRegion supplies one.
	 */
	public MyNinePatchActor(){
		super();
	}
	
	public void setTextureRegion(NinePatch np){
		this.np = np;
		// A null patch keeps the current size but stops drawing.
		if( this.np != null ){
			this.setSize(this.np.getTotalWidth(), this.np.getTotalHeight() );
		}
	}
	public NinePatch getRegion(){
		return  np;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		if( np == null) return;
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		np.draw(batch,getX(), getY(),
				getWidth(), getHeight()); 
		batch.setPackedColor(batchColor);
	}

}
