/*
 * Wraps one Android view whose visibility is the banner's state: show sets it to VISIBLE, hide
 * sets it to GONE, and isVisible reads it back. Subclasses either pass in an existing view or make
 * one with newView.
 */
package com.calnotra.ball.platform.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner ad shown in a view of the activity; the other banner kinds extend it.
 * Stand-in: the ad service behind it is not rebuilt. The ad loads at once, and showing or
 * hiding the banner shows or hides its view. Call it on the UI thread.
 */
public class BannerAds {
	protected final View view;

	public BannerAds(Activity activity, View view) {
		this.view = view;
		// The view starts as GONE, so nothing appears until show is called.
		view.setVisibility(View.GONE);
	}

	/**
	 * A view of its own for a banner that has none, laid over the game at the gravity given.
	 */
	protected static View newView(Activity activity, int gravity) {
		// addContentView lays the frame over the existing content, full width and as tall as its
		// contents, placed by gravity: for example, Gravity.CENTER for NativeAd and Gravity.BOTTOM
		// for NativeBannerAd.
		View view = new FrameLayout(activity);
		activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		return view;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Destroying the banner only hides its view.
	 */
	public void onDestroy() {
		hide();
	}
}
