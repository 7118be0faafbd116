/*
 * Android activity hooks: pausing schedules reminders through MyReceiver when the saved notify
 * flag is on, and resuming always cancels them.
 */
package com.calnotra.ball;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.calnotra.ball.data.LevelDatas;

/**
 * The game's life on the device: while it is in the background the daily reminders are set
 * (when the player keeps notifications on), and they are cleared when it comes back.
 */
public class MainGame extends AndroidApplication {

	@Override
	protected void onPause() {
		super.onPause();
		// LevelDatas is loaded by the game's create(), which may not have run yet.
		if (LevelDatas.levelDatas != null && LevelDatas.levelDatas.notify) {
			MyReceiver.add(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancelling runs even when notifications are off, so reminders set earlier are always
		// cleared.
		MyReceiver.cancelAll(this);
	}
}
