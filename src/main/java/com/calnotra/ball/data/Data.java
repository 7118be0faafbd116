/*
 * Base class that gives each data store typed get and put access to one named libGDX Preferences
 * file chosen by the subclass constructor. Put calls only stage changes, so a subclass must call
 * flush to persist them. Getters return the supplied default when a key is absent.
 */
package com.calnotra.ball.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class Data {
	private Preferences preferences;
	/**
	 * Gdx.app must already exist, so subclasses can only be built after the libGDX application has
	 * started.
	 */
	public Data(String name){
		preferences=Gdx.app.getPreferences(name);
	}
	protected int getInteger(String key, int defaultValue){
		return preferences.getInteger(key,defaultValue);	
	}
	
	protected boolean getBoolean(String key, boolean defaultValue){
		return preferences.getBoolean(key,defaultValue);		
	}
	protected long getLong(String key, long defaultValue){
		return preferences.getLong(key,defaultValue);
	}
	protected float getFloat(String key, float defaultValue){
		return preferences.getFloat(key,defaultValue);
	}
	protected String getString(String key, String defaultValue){
		return preferences.getString(key,defaultValue);
	}
	
	protected void putInteger(String key,int value){
		preferences.putInteger(key, value);
	}	
	protected void putBoolean(String key,boolean value){
		preferences.putBoolean(key, value);
	}	
	protected void putLong(String key,long value){
		preferences.putLong(key, value);
	}
	protected void putFloat(String key,float value){
		preferences.putFloat(key, value);
	}
	protected void putString(String key,String value){
		preferences.putString(key, value);
	}
	protected void flush(){
		preferences.flush();
	}	
}
