/*
 * Makes its own view at the bottom of the screen through newView, which adds the view to the
 * activity during construction; show, hide and tick are inherited.
 */
package com.calnotra.ball.platform.ttads;

import android.app.Activity;
import android.view.Gravity;

import com.calnotra.ball.platform.ads.NativeBanner;

/**
 * The Pangle (TT) native ad of this code id, shown as a banner at the bottom of the screen.
 * Stand-in: the ad service behind it is not rebuilt. The ad loads at once, and showing or
 * hiding the banner shows or hides its view.
 */
public class NativeBannerAd extends NativeBanner {

	public NativeBannerAd(Activity activity, String codeId) {
		super(activity, newView(activity, Gravity.BOTTOM));
	}
}
