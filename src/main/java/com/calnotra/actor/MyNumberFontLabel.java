package com.calnotra.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

/**
 * Draws a non-negative long with digit images and an optional separator, aligned inside the
 * actor's box.
 */
public class MyNumberFontLabel extends AnchorActor{

	TextureAtlas.AtlasRegion[] num = new TextureAtlas.AtlasRegion[10];
	
	public MyNumberFontLabel() {
		super();
		setSize(0, 0);
	}
	int reset = 0;
	
	// reset counts how many digit images are set; drawing needs all ten
	public void setNum(int at, TextureAtlas.AtlasRegion region){
		// at must be 0 to 9 and region must be non-null. Refilling a slot keeps reset at 10 or
		// less.
		if( num[at]!= null)reset--;
		if( region!=null ) reset++;
		num[at] = region;
		// maxhei only grows, so it stays the tallest digit ever set.
		if( maxhei < num[at].getRegionHeight() ) maxhei = num[at].getRegionHeight();
	}
	
	float numwid;
	float maxhei;
	boolean usedot = false;
	TextureAtlas.AtlasRegion  dotre=null;
	
	public void setDot(TextureAtlas.AtlasRegion  dot) {
		dotre = dot;
		usedot = true;
	}
	long nom = -1;
	ArrayList<TextureAtlas.AtlasRegion> numss = new ArrayList<TextureAtlas.AtlasRegion>();  
	
	public void setstr(long nom){
		// The same value returns early, so digit, dot or disdown changes show only after a
		// different number is set.
		if( this.nom == nom) return;
		this.nom = nom;
		numss.clear();
		// A negative value leaves the list empty, and draw skips it.
		if( nom < 0) return;
		if( nom == 0 ){
			numwid = num[0].getRegionWidth();
			numss.add(num[0]);
		}
		else{
		
			numwid = 0;
			long rest = nom;
			while( rest > 0 ){
				int digit = (int) (rest % 10);
				numwid += num[ digit ].getRegionWidth();
				rest/=10;
				// Digits are taken from the lowest place and inserted at the front. For 305 this
				// gives [3, 0, 5].
				numss.add(0, num[digit]);
			}
			
			// Neighbors overlap by disdown, so the width loses disdown per gap.
			numwid -= (numss.size()-1) * disdown ;
			
			if( usedot){
				// insert a separator every three digits, counted from the right
				String digits = String.valueOf(nom);
				// For 1234567, length 7 gives dotCount 2. Inserting at 4 and then at 1 yields
				// 1,234,567. Going from the right keeps the earlier indices valid.
				int dotCount = (digits.length()-1)/3;
				
				numwid += dotCount*  dotre.getRegionWidth();
				for( int i = digits.length() - 3 ;  i > 0 ; i-=3 ){
					numss.add(i, dotre);
				}
				numwid -= dotCount*disdown;
			}
		}
	}
	
	float disdown = 0;
	
	public void setDisdown(float disdown) {
		this.disdown = disdown;
	}

	int laywid, layhei;
	
	public void setAlign( int align ){
		// align runs 1 to 9. For example, 5 gives laywid 1 and layhei 1, which centers the text both
		// ways. 1 sits bottom-left and 9 top-right.
		laywid = (align-1)%3; layhei = (align-1)/3;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		
		if( reset < 10 || nom <0  ) return;
		
		float batchColor = batch.getPackedColor();
		Color color = getColor();
		float a = color.a * parentAlpha;
		
		batch.setColor(color.r, color.g, color.b, a);
		
		// x starts at the right end of the text, since the glyphs are drawn right to left.
		float x = getX() + numwid + laywid*( getWidth()-numwid )/2;
		float y = getY() + layhei*( getHeight()-maxhei )/2;

		// draw from the last glyph leftwards
		for( int i = numss.size()-1 ; i >= 0 ;  i -- ){
			TextureAtlas.AtlasRegion region = numss.get(i);
			x -= region.getRegionWidth();
			// Every glyph except the rightmost shifts right by disdown, which matches the overlap
			// counted in numwid.
			if( i != numss.size()-1   ){
				x += disdown; 
			}
			// Glyphs advance by region width but are drawn at their original size.
			MyAtlasDrawer.drawAtlas(batch, region, x, y,anchorX,anchorY,
					 	region.originalWidth,
					  	region.originalHeight, 
						getScaleX(), getScaleY(), 
						getRotation());

			
		}
		
		batch.setPackedColor(batchColor);

	}




}
