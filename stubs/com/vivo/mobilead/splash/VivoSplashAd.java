package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.splash.SplashADListener;

/**
 * Stand-in for the vivo ad service's splash ad (the ad service is not rebuilt): it presents at once
 * and is dismissed on the main looper, as a shown ad that the player skips.
 */
public class VivoSplashAd {
    public VivoSplashAd(Activity activity, String positionId, final SplashADListener listener, SplashAdParams params) {
        // No ad is fetched here; the real SDK downloads one within the fetch timeout.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
            }
        });
    }
}
