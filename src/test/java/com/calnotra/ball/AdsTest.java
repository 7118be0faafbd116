/*
 * Drives the game from the level map and counts the ad views on screen at each step, using
 * JobSteps.waitAds and JobSteps.shownAdViews, with the "Interstitial" log tag as the sign of the
 * pause-menu interstitial. Each test starts a fresh device with JobSteps.startAtMap, and the
 * @After hook stops it. Preferences written before the start ("no_ad" in BGlevel, "ad_config" in
 * app_config) decide which ads the game sets up, so they are committed before startAtMap runs.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.platform.ttads.TTAdManagerHolder;
import com.calnotra.ball.screen.MenuScreen2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads around the game: the bottom banner in a level, the middle one and an interstitial with
 * the pause menu, none after remove ads, rewarded videos always; the Pangle units join the vivo
 * ones only when the saved remote config opens LittleTrick.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void end() {
        // Tears down the activity the test launched, so the next test's startAtMap begins from a
        // fresh app.
        Device.stop();
    }

    @Test
    public void bannersShowAndHideWithTheLevelAndThePauseMenuAndARewardedVideoGrantsSuperAim() {
        JobSteps.startAtMap();
        MainActivity main = Device.controller.get();
        // On the map no ad view is shown.
        JobSteps.waitAds(main, 0);

        JobSteps.playFirstLevel();
        // Entering a level brings up one banner; the pause menu makes it two, and resuming brings
        // it back to one.
        JobSteps.waitAds(main, 1);
        Device.tapActor("button_pause");
        JobSteps.waitActor(PausePanel2.class);
        JobSteps.waitAds(main, 2);
        // The interstitial is seen only through log output under this tag, so a non-empty log
        // shows it was requested.
        assertFalse(ShadowLog.getLogsForTag("Interstitial").isEmpty());
        Device.tapActor("button_resume");
        JobSteps.waitGone(PausePanel2.class);
        JobSteps.waitAds(main, 1);

        JobSteps.tapSuperAim();
        JobSteps.waitActor(AimBuyPanel.class);
        Device.tapActor("button_once");
        // Both flags must turn true, because the video reward sets the temporary aim and super aim
        // together; waitFor polls the condition until it holds or its limit of 10 runs out.
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelDatas.levelDatas.tmpAim && LevelDatas.levelDatas.superaim;
            }
        }, 10);

        Device.tapActor("button_pause");
        JobSteps.waitActor(PausePanel2.class);
        Device.tapActor("button_home");
        JobSteps.waitScreen(MenuScreen2.class);
        // Going home to MenuScreen2 removes every ad view again.
        JobSteps.waitAds(main, 0);
    }

    @Test
    public void afterRemoveAdsNoBannerOrInterstitialShows() {
        // commit writes the flag synchronously, so it is stored before the game reads it at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putBoolean("no_ad", true).commit();
        JobSteps.startAtMap();
        MainActivity main = Device.controller.get();

        JobSteps.playFirstLevel();
        Device.tapActor("button_pause");
        JobSteps.waitActor(PausePanel2.class);
        // A few frames give any banner or interstitial time to appear, so the empty counts are not
        // read too early.
        Device.frames(5);
        assertEquals(0, JobSteps.shownAdViews(main).size());
        assertTrue(ShadowLog.getLogsForTag("Interstitial").isEmpty());
    }

    @Test
    public void pangleUnitsJoinOnlyWhenTheSavedRemoteConfigOpensTheTrick() {
        JobSteps.startAtMap();
        assertNull(TTAdManagerHolder.get());
        // Without the saved config no TTAdManagerHolder instance exists, and three showBanner
        // calls show only two distinct banner views.
        assertEquals(2, bannersInTurn());
        // The first game is stopped so that the next startAtMap reads the new config from a fresh
        // start.
        Device.stop();

        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("ad_config", "{\"ad_error_click\":true,\"ad_r\":15}").commit();
        JobSteps.startAtMap();
        assertNotNull(TTAdManagerHolder.get());
        assertEquals(3, bannersInTurn());
    }

    /** The banners shown by three showBanner calls, as three level screens make them. */
    private static int bannersInTurn() {
        // Views are collected in a set so repeats count once: a rotation over two units gives A,
        // B, A, which is 2, and one over three gives 3.
        MainActivity main = Device.controller.get();
        Set<View> shown = new HashSet<View>();
        for (int i = 0; i < 3; i++) {
            Device.onGl(new Callable<Void>() {
                @Override
                public Void call() {
                    // showBanner is called on the GL thread through Device.onGl, as the level
                    // screens call it.
                    BallGame.getGame().platformAll.ads.showBanner();
                    return null;
                }
            });
            // Waiting for exactly one view also checks that each banner replaces the previous one
            // instead of adding to it.
            JobSteps.waitAds(main, 1);
            shown.addAll(JobSteps.shownAdViews(main));
        }
        return shown.size();
    }
}
