/*
 * Adds nothing to DailyRecieve except making its list constructor public, so several queued
 * rewards show together in one popup.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.utils.IntArray;

/**
 * Popup for a list of rewards queued on BallGame.getGame().callbacks, e.g. after a purchase. The
 * IntArray holds pairs type,num (types as in DailyDatas: 1 diamonds, 2 to 5 items 1 to 4); the
 * rewards are already granted by whoever queued them.
 */
public class DailyRecieve2 extends DailyRecieve {

	public DailyRecieve2(IntArray rewards) {
		super(rewards);
	}
}
