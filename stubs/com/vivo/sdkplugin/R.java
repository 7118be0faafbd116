package com.vivo.sdkplugin;

/**
 * Stand-in for the vivo SDK's resource ids: its colour is a resource the app ships
 * (res/values/colors.xml, pinned in res/values/public.xml).
 */
public final class R {
    public static final class color {
        public static final int vivo_window_background = 0x7f03004b;
    }
}
