/*
 * kTrick is the shared instance, and isOpen reads the ad_error_click flag from AppConfigManager's
 * backup config on every call.
 */
package com.calnotra.ball.platform;

import com.calnotra.ball.config.AppConfigManager;

/**
 * The remote switch of the extra ad units, read from the remote config saved on the last launch.
 */
public class LittleTrick {
	public static final LittleTrick kTrick = new LittleTrick();

	public boolean isOpen() {
		return AppConfigManager.getInstance().getBackupAppConfigInfo().ad_error_click;
	}
}
