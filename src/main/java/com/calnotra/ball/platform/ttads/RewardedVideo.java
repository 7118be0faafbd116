/*
 * Passes its code id to the base class as the unit id, which show logs before it runs the reward.
 */
package com.calnotra.ball.platform.ttads;

import android.app.Activity;

/**
 * The Pangle (TT) rewarded video of this code id.
 * Stand-in: the ad service behind it is not rebuilt. A video loads at once, so one is always
 * ready, and a shown video completes at once and grants its reward.
 */
public class RewardedVideo extends com.calnotra.ball.platform.ads.RewardedVideo {

	public RewardedVideo(Activity activity, String codeId) {
		super(activity, codeId);
	}
}
