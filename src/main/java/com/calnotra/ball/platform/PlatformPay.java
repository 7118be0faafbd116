/*
 * PlatformAndroid implements this interface; ShopRubyView's buy buttons call doBill with their
 * row's SKU.
 */
package com.calnotra.ball.platform;

/**
 * In-app purchases and the daily reminders.
 */
public interface PlatformPay {
	boolean isPurchaseEnabled();

	/**
	 * Buys the product of this sku (a Product id); a successful purchase grants its reward.
	 */
	void doBill(String sku);

	void cancelNotifications();
}
