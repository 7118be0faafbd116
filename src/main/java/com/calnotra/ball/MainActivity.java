/*
 * Hosts the libGDX game and layers ad views over it. onCreate builds the game with a platform
 * bridge and inflates two banner overlays. It then hands banner, native, interstitial and
 * rewarded-video objects to that platform, adding the TT ad objects only when LittleTrick reports
 * open. While the activity is resumed, a main-thread handler calls tick on both native banners
 * every 10 seconds; onResume starts that cycle and onPause cancels it. Purchase and exit handling
 * come from the VivoActivity base.
 */
package com.calnotra.ball;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fenvetra.crazyballs.vivo.R;
import com.calnotra.ball.config.AppConfigManager;
import com.calnotra.ball.platform.LittleTrick;
import com.calnotra.ball.platform.ads.BannerAds;
import com.calnotra.ball.platform.ads.Interstitial;
import com.calnotra.ball.platform.ads.NativeAd;
import com.calnotra.ball.platform.ads.NativeBanner;
import com.calnotra.ball.platform.ads.RewardedVideo;
import com.calnotra.ball.platform.android.PlatformAndroid;
import com.calnotra.ball.platform.ttads.NativeBannerAd;
import com.calnotra.ball.platform.ttads.TTAdManagerHolder;

public class MainActivity extends VivoActivity {

	private static final int WHAT_TIME_TICK = 1;
	/**
	 * Read once in onCreate before initAds runs, because initAds also checks it to decide whether
	 * to build the TT native banner.
	 */
	private boolean isOpen;

	/**
	 * Each tick message ticks whichever native banners exist and reposts itself 10000 ms later, so
	 * one pending message keeps the loop alive until onPause removes it.
	 */
	private Handler timeTickHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case WHAT_TIME_TICK:
					if (nativeBanner!=null){
						nativeBanner.tick();
					}
					if (vivoNativeBanner!=null){
						vivoNativeBanner.tick();
					}
					this.sendEmptyMessageDelayed(WHAT_TIME_TICK,10000);
					break;
			}
		}
	};
	private BannerAds vivoBanner;
	private NativeBanner vivoNativeBanner;
	private NativeBannerAd nativeBanner;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		configuration.useGL30 = false;
		configuration.numSamples = 2;
		configuration.useImmersiveMode = true;
		PlatformAndroid platform = new PlatformAndroid(this);
		AppConfigManager.getInstance(). onCreate(this);
		// initialize installs the game's view first; initAds then uses addContentView, which
		// stacks both banner layouts above that view.
		initialize(new BallGame(platform), configuration);

		isOpen = LittleTrick.kTrick.isOpen();
		if (isOpen) {
			//----穿山甲广告-------
			TTAdManagerHolder.init(this);
			TTAdManagerHolder.get().requestPermissionIfNecessary(this);
		}

		initAds();

		platform.setBanner(vivoBanner);
		platform.setBanner(vivoNativeBanner);
		platform.setNativeAd(new NativeAd(this));
		platform.setInterstitial(new Interstitial(this));
		platform.setRewardedVideo(new RewardedVideo(this));

		if (isOpen) {
			platform.addBanner(nativeBanner);

			platform.addInterstitial(new com.calnotra.ball.platform.ttads.Interstitial(this,"YOUR_TT_INTERSTITIAL_CODE_ID"));
			platform.addRewardedVideo(new com.calnotra.ball.platform.ttads.RewardedVideo(this,"YOUR_TT_REWARDED_VIDEO_CODE_ID"));
		}
	}


	private void initAds(){
		//------------------------------banner条幅广告----------------------

		View contentView = LayoutInflater.from(this).inflate(R.layout.banner_bottom, null);//底部

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		addContentView(contentView, layoutParams);

		vivoNativeBanner = new NativeBanner(this,contentView);

		View bannerView = LayoutInflater.from(this).inflate(R.layout.activity_banner, null);

		addContentView(bannerView, layoutParams);

		ViewGroup container = (ViewGroup) bannerView.findViewById(R.id.container);
		//加载横幅广告
		vivoBanner = new BannerAds(this,container);
		if (isOpen) {
			nativeBanner = new NativeBannerAd(this,"YOUR_TT_NATIVE_BANNER_CODE_ID");
		}
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vivoBanner!=null) {
			vivoBanner.onDestroy();
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so at most one tick message is queued; the first
		// tick comes 10 s after resuming, not at once.
		timeTickHandler.sendEmptyMessageDelayed(WHAT_TIME_TICK,10000);
	}

	@Override
	public void onPause() {
		super.onPause();
		timeTickHandler.removeMessages(WHAT_TIME_TICK);
	}

}
