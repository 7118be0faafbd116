/*
 * Adds tick to BannerAds over a view the caller passes in; tick touches only a banner that is
 * shown and leaves hidden banners alone.
 */
package com.calnotra.ball.platform.ads;

import android.app.Activity;
import android.view.View;

/**
 * A native ad shown as a banner in the view given, refreshed by tick().
 * Stand-in: the ad service behind it is not rebuilt. The ad loads at once, and showing or
 * hiding the banner shows or hides its view.
 */
public class NativeBanner extends BannerAds {

	public NativeBanner(Activity activity, View view) {
		super(activity, view);
	}

	/**
	 * Called every 10 seconds: a shown banner swaps in a fresh ad. The stand-in's ad loads at
	 * once, so its view is only drawn again.
	 */
	public void tick() {
		if (isVisible()) {
			view.invalidate();
		}
	}
}
