/*
 * Block variant whose changeColor override uses five bands with inclusive upper bounds of 100,
 * 200, 300 and 500, so show and updateColor tint by these instead.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BlockActor1 extends BlockActor{
	public BlockActor1(int x,int y,int type,int num,Group skingroup) {
		super(x,y,type,num,skingroup);
	}

	@Override
	public void changeColor(Color color,int blockremain){
		if(blockremain<=100){
			color.set(0xFCA300FF);
		}
		else if(blockremain<=200){
			color.set(0x039B2FFF);
		}
		else if(blockremain<=300){
			color.set(0x056AFCFF);
		}
		else if(blockremain<=500){
			color.set(0x10234BFF);
		}
		else{
			color.set(0xF84938FF);
		}
	}
	
	}
