/*
 * Starts the app as an installed one, through SplashActivity and then MainActivity, and checks
 * that the splash finishes and the game comes up with video ads ready. A second test builds the
 * splash alone, answers its permission request with one denial and expects a toast, a jump to the
 * app's system settings page and the splash finishing.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calnotra.ball.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start as an installed app: the splash, its ad, then the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {

    @Test
    public void splashAdLeadsToMainActivityWhichCreatesTheGameWithItsAdUnits() {
        MainActivity main = Device.launch();
        // The splash finishes itself once it has handed over to MainActivity.
        assertTrue(Device.splash.get().isFinishing());
        BallGame game = (BallGame) main.getApplicationListener();
        assertNotNull(game);
        // Video ads are already ready right after the game is created.
        assertTrue(game.platformAll.ads.isVideoAdsReady());
    }

    @Test
    public void refusedPermissionsShowTheToastOpenTheAppSettingsAndFinishTheSplash() {
        Device.localConfigServer("http://127.0.0.1:9/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The package URI makes the system open this app's own details page.
        assertEquals("package:" + splash.getPackageName(), next.getDataString());
        assertTrue(splash.isFinishing());
    }
}
