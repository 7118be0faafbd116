/*
 * Implements both service interfaces and points PlatformAll's ads and pay at itself, so the game
 * holds a single object. The activity registers ad units through the set and add methods. The show
 * methods rotate banners, take the first ready interstitial or video, and move view work onto the
 * UI thread with runOnUiThread. Rewards return to the game thread through Gdx.app.postRunnable,
 * and purchases go to MainActivity.pay.
 */
package com.calnotra.ball.platform.android;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.calnotra.ball.MainActivity;
import com.calnotra.ball.MyReceiver;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.platform.PlatformAds;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.platform.PlatformPay;
import com.calnotra.ball.platform.ads.BannerAds;
import com.calnotra.ball.platform.ads.Interstitial;
import com.calnotra.ball.platform.ads.NativeAd;
import com.calnotra.ball.platform.ads.RewardedVideo;
import com.calnotra.dowloader.ApkDownloader;
import com.fenvetra.crazyballs.vivo.R;

import java.util.ArrayList;

/**
 * Ads, analytics and payment on Android, over the ad units the activity hands in. The game calls
 * it on its own thread; whatever touches a view runs on the UI thread. Banners and interstitials
 * stay away once "adremove" is bought; rewarded videos stay, since the player asks for them.
 */
public class PlatformAndroid extends PlatformAll implements PlatformAds, PlatformPay {
	/** The game offered by the settings' download button. */
	private static final String kPromotionApkUrl = "https://YOUR_CROSS_PROMOTION_HOST/game.apk";

	/**
	 * The activity is used to run work on its UI thread, to read strings, to start intents and to
	 * take payments.
	 */
	private final MainActivity activity;
	private final ArrayList<BannerAds> banners = new ArrayList<BannerAds>();
	private final ArrayList<Interstitial> interstitials = new ArrayList<Interstitial>();
	private final ArrayList<RewardedVideo> videos = new ArrayList<RewardedVideo>();
	private NativeAd nativeAd;
	/** The banners take turns: each showBanner shows the next one. */
	private int nextBanner;

	public PlatformAndroid(MainActivity activity) {
		this.activity = activity;
		ads = this;
		pay = this;
	}

	/**
	 * Like addBanner, this appends; a banner registered twice takes two turns in the rotation.
	 */
	public void setBanner(BannerAds banner) {
		banners.add(banner);
	}

	public void addBanner(BannerAds banner) {
		banners.add(banner);
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public void setInterstitial(Interstitial interstitial) {
		interstitials.add(interstitial);
	}

	public void addInterstitial(Interstitial interstitial) {
		interstitials.add(interstitial);
	}

	public void setRewardedVideo(RewardedVideo video) {
		videos.add(video);
	}

	public void addRewardedVideo(RewardedVideo video) {
		videos.add(video);
	}

	/**
	 * The saved flag is read on every call, so buying "adremove" stops banners and interstitials
	 * from the next request onward.
	 */
	private boolean noAd() {
		return LevelDatas.levelDatas.no_ad;
	}

	@Override
	public void flurry(String event, String key, String value) {
		Log.i("flurry", event + " " + key + "=" + value);
	}

	@Override
	public void showBanner() {
		// The empty check also prevents the modulo below from dividing by zero.
		if (noAd() || banners.isEmpty()) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All banners are hidden first, so at most one is visible at a time.
				for (BannerAds banner : banners) {
					banner.hide();
				}
				// For example, with three banners, successive calls show banner 0, then 1, then 2,
				// then 0 again.
				banners.get(nextBanner++ % banners.size()).show();
			}
		});
	}

	@Override
	public void hideBanner() {
		// This is not gated by noAd, so a banner shown before "adremove" was bought can still be
		// hidden.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (BannerAds banner : banners) {
					banner.hide();
				}
			}
		});
	}

	@Override
	public boolean isBannerVisible() {
		// This reads view state on the calling thread, so a show that is still waiting on the UI
		// thread does not count yet.
		for (BannerAds banner : banners) {
			if (banner.isVisible()) return true;
		}
		return false;
	}

	@Override
	public void showMiddleBanner() {
		if (noAd() || nativeAd == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeAd.show();
			}
		});
	}

	@Override
	public void hideMiddleBanner() {
		if (nativeAd == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeAd.hide();
			}
		});
	}

	@Override
	public void showInterstitial() {
		if (noAd()) return;
		// Interstitials are tried in registration order; the return after posting makes sure only
		// one is shown. If none is ready, nothing happens.
		for (final Interstitial interstitial : interstitials) {
			if (interstitial.isReady()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						interstitial.show();
					}
				});
				return;
			}
		}
	}

	@Override
	public boolean isVideoAdsReady() {
		for (RewardedVideo video : videos) {
			if (video.isReady()) return true;
		}
		return false;
	}

	@Override
	public void showVideoAds(final Runnable onRewarded) {
		// If no video is ready, onRewarded never runs. Otherwise the video calls the wrapper on
		// the UI thread, and the wrapper posts onRewarded to the game thread.
		for (final RewardedVideo video : videos) {
			if (video.isReady()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						video.show(new Runnable() {
							@Override
							public void run() {
								Gdx.app.postRunnable(onRewarded);
							}
						});
					}
				});
				return;
			}
		}
	}

	@Override
	public void showAdOnLevelPass(int level) {
		// All three level hooks ignore the level and show an interstitial, which noAd can still
		// suppress.
		showInterstitial();
	}

	@Override
	public void showAdOnLevelFail(int level) {
		showInterstitial();
	}

	@Override
	public void showAdOnPause(int level) {
		showInterstitial();
	}

	@Override
	public void onGameWinResultShow(int level) {
		// For example, level 12 logs "Result win=12" under the flurry tag.
		flurry("Result", "win", String.valueOf(level));
	}

	@Override
	public void onGameFailResultShow(int level) {
		flurry("Result", "fail", String.valueOf(level));
	}

	@Override
	public boolean isShowShop() {
		return true;
	}

	/**
	 * share still works if it is called, even though this reports sharing as off.
	 */
	@Override
	public boolean isShareEnable() {
		return false;
	}

	@Override
	public void share() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A plain-text send intent carrying the app's name, opened through the system
				// chooser.
				Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
				activity.startActivity(Intent.createChooser(intent, null));
			}
		});
	}

	@Override
	public boolean isCrossPromotionEnable() {
		return true;
	}

	@Override
	public void downloadApk() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ApkDownloader.download(activity, kPromotionApkUrl, null);
			}
		});
	}

	@Override
	public boolean isPurchaseEnabled() {
		return true;
	}

	@Override
	public void doBill(final String sku) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The purchase itself and the granting of its reward are handled in
				// MainActivity.pay.
				activity.pay(sku);
			}
		});
	}

	@Override
	public void cancelNotifications() {
		// Unlike the other calls, this runs on the calling thread.
		MyReceiver.cancelAll(activity);
	}
}
