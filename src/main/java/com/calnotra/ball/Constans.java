package com.calnotra.ball;

/**
 * Ids of the vivo ad services.
 */
public class Constans {
	/** Media id given to VivoAdManager. */
	public static final String VIVO_APPID = "YOUR_VIVO_AD_MEDIA_ID";
	/** Position id of the splash ad. */
	public static final String SPLASH_POSITION_ID = "YOUR_VIVO_SPLASH_POSITION_ID";
}
