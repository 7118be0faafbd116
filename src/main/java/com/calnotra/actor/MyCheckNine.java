/*
 * Nine-patch icon button whose background and icon follow a checked flag set by check and uncheck.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyCheckNine extends MyIconNinePatchButton {

	boolean  checked;
	public MyCheckNine(NinePatch up, NinePatch down,
					TextureRegion  upicon,
					TextureRegion downicon){
		super(up, down,upicon,downicon);
	}
	
	
	public void check(){
		checked = true;
	}
	
	public void uncheck(){
		checked = false;
	}
	
	
	
	// The look follows the checked state rather than the press state
	protected void updateRe(){
		// Unlike the parent, this does not read the listener into pressed, so draw picks icon
		// offsets from pressed as last set.
		if( checked ){
			region = down;
			icregion = downic;
		}
		else{
			region = up;
			icregion = upic;
		}
		icwid = icregion.getRegionWidth();
		ichei = icregion.getRegionHeight();
	}





}
