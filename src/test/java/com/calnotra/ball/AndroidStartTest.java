package com.calnotra.ball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calnotra.ball.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as an installed app: the splash, its ad, then the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {

    @Test
    public void splashAdLeadsToMainActivityWhichCreatesTheGameWithItsAdUnits() {
        MainActivity main = Device.launch();
        assertTrue(Device.splash.get().isFinishing());
        BallGame game = (BallGame) main.getApplicationListener();
        assertNotNull(game);
        assertTrue(game.platformAll.ads.isVideoAdsReady());
    }
}
