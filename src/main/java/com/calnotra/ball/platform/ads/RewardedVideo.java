/*
 * isReady always returns true, and show logs the unit id and then calls onRewarded directly. The
 * reward therefore runs before show returns, on the thread that called show. PlatformAndroid calls
 * show on the UI thread and then posts the reward to the game thread itself.
 */
package com.calnotra.ball.platform.ads;

import android.app.Activity;
import android.util.Log;

/**
 * A video ad whose viewer earns a reward.
 * Stand-in: the ad service behind it is not rebuilt. A video loads at once, so one is always
 * ready, and a shown video completes at once and grants its reward.
 */
public class RewardedVideo {
	private final String unitId;

	public RewardedVideo(Activity activity) {
		this(activity, "vivo");
	}

	protected RewardedVideo(Activity activity, String unitId) {
		this.unitId = unitId;
	}

	public boolean isReady() {
		return true;
	}

	/**
	 * onRewarded runs on the calling thread when the video has been watched to the end.
	 */
	public void show(Runnable onRewarded) {
		Log.i("RewardedVideo", "completed: " + unitId);
		onRewarded.run();
	}
}
