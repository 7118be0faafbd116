package com.vivo.mobilead.manager;

import android.content.Context;

/** Stand-in for the vivo ad service's manager (the ad service is not rebuilt). */
public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    /**
     * Does nothing in this stub, unlike the real SDK, which initialises its ad service.
     */
    public void init(Context context, String mediaId) {
    }
}
