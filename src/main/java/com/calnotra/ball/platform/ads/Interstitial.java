/*
 * isReady always returns true, so PlatformAndroid.showInterstitial always picks the first
 * interstitial it holds. show writes the unit id to the log. The one-argument constructor uses a
 * fixed unit id, and subclasses pass their own.
 */
package com.calnotra.ball.platform.ads;

import android.app.Activity;
import android.util.Log;

/**
 * A full-screen ad between two parts of the game.
 * Stand-in: the ad service behind it is not rebuilt. An ad loads at once, so one is always
 * ready, and showing it only logs the show.
 */
public class Interstitial {
	private final String unitId;

	public Interstitial(Activity activity) {
		this(activity, "vivo");
	}

	protected Interstitial(Activity activity, String unitId) {
		this.unitId = unitId;
	}

	public boolean isReady() {
		return true;
	}

	public void show() {
		Log.i("Interstitial", "shown: " + unitId);
	}
}
