/*
 * Holds two remote settings, defaulting to false and 15, and converts them to and from JSON with
 * Gson; toString lists both values.
 */
package com.calnotra.ball.config;

import com.google.gson.Gson;

public class AppConfigInfo {
	public boolean ad_error_click = false;
	public int ad_r = 15;
	public String toJson() {
		return new Gson().toJson(this); 
	}
	public String toString() {
		return "AppConfigInfo{" +
				"ad_error_click=" + ad_error_click +
				", ad_r=" + ad_r +
				'}';
	}

	public static AppConfigInfo fromJson(String json) {
		return new Gson().fromJson(json,AppConfigInfo.class);
	}
}
