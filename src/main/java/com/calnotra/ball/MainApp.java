/*
 * Initializes the vivo game SDK and the vivo ad manager once per process, when the application
 * object is created, before any activity of the app starts.
 */
package com.calnotra.ball;

import android.support.multidex.MultiDexApplication;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MainApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        VivoUnionSDK.initSdk(this,"YOUR_VIVO_GAME_APP_ID",false);//参数1：application
        VivoAdManager.getInstance().init(this, Constans.VIVO_APPID);//参数1：application 参数2：媒体ID
    }
}
