/*
 * PlatformAndroid implements these calls, and the game reaches it through PlatformAll.ads. The
 * level hooks receive the level number, and the boolean queries report whether a service is
 * available.
 */
package com.calnotra.ball.platform;

/**
 * Ads, analytics and the other device services the game asks for.
 */
public interface PlatformAds {
	void flurry(String event, String key, String value);

	void showBanner();

	void hideBanner();

	boolean isBannerVisible();

	void showMiddleBanner();

	void hideMiddleBanner();

	void showInterstitial();

	boolean isVideoAdsReady();

	/**
	 * Plays a rewarded video; onRewarded runs on the game thread once it has been watched.
	 */
	void showVideoAds(Runnable onRewarded);

	void showAdOnLevelPass(int level);

	void showAdOnLevelFail(int level);

	void showAdOnPause(int level);

	void onGameWinResultShow(int level);

	void onGameFailResultShow(int level);

	boolean isShowShop();

	boolean isShareEnable();

	void share();

	boolean isCrossPromotionEnable();

	void downloadApk();
}
