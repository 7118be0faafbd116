/*
 * Creating a NativeAd adds a new centred view to the activity; PlatformAndroid shows and hides it
 * through showMiddleBanner and hideMiddleBanner.
 */
package com.calnotra.ball.platform.ads;

import android.app.Activity;
import android.view.Gravity;

/**
 * A native ad in the middle of the screen (the pause dialog's banner).
 * Stand-in: the ad service behind it is not rebuilt. The ad loads at once, and showing or
 * hiding it shows or hides its view.
 */
public class NativeAd extends BannerAds {

	public NativeAd(Activity activity) {
		super(activity, newView(activity, Gravity.CENTER));
	}
}
