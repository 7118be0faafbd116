/*
 * Passes its code id to the base class as the unit id, so show logs that id; everything else is
 * inherited.
 */
package com.calnotra.ball.platform.ttads;

import android.app.Activity;

/**
 * The Pangle (TT) interstitial of this code id.
 * Stand-in: the ad service behind it is not rebuilt. An ad loads at once, so one is always
 * ready, and showing it only logs the show.
 */
public class Interstitial extends com.calnotra.ball.platform.ads.Interstitial {

	public Interstitial(Activity activity, String codeId) {
		super(activity, codeId);
	}
}
