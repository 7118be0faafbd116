/*
 * PlatformAndroid extends this class and sets both fields to itself.
 */
package com.calnotra.ball.platform;

/**
 * The device's services as the game sees them: ads and analytics, payment.
 */
public class PlatformAll {
	public PlatformAds ads;
	public PlatformPay pay;
}
