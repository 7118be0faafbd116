/*
 * Runs the whole start, from the launcher to the level map, against a local ConfigServer that
 * serves the files under src/test/resources/config. It first waits for the splash to save the
 * fetched ad config, then stops the server. It then waits up to two minutes for loading to reach
 * MenuScreen2 and checks the map's labels against the seeded saved data.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.calnotra.ball.config.AppConfigInfo;
import com.calnotra.ball.config.AppConfigManager;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.configserver.ConfigServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): the config server stand-in on the stored config, the launcher, the
 * splash, loading, then the level map. Prints the config the splash saved, the screen's class and
 * the texts of its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void levelMapShowsAfterLoadingWithTheSavedDiamondsAndStars() throws Exception {
        ConfigServer server = new ConfigServer(new File("src/test/resources/config"));
        Device.localConfigServer(server.url());
        // The splash saves the fetched config under this preference file's "ad_config" key, so
        // polling that key shows when the fetch has ended.
        final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Seeds the saved data before start, so the map shows 1234 diamonds as "1,234" and the
        // star total 3 + 2 = 5.
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putInt("diamond", 1234).putInt("star-0", 3).putInt("star-1", 2).putInt("unlock", 2).commit();
        Device.start();
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return config.getString("ad_config", null) != null;
            }
        }, 20);
        AppConfigInfo info = AppConfigManager.getInstance().getBackupAppConfigInfo();
        System.out.println("Config: " + info);
        // The server is stopped once the config is saved, so the rest of the start runs without
        // it.
        server.stop();
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BallGame.getGame().getScreen() instanceof MenuScreen2;
            }
        }, 120);
        // Five frames after MenuScreen2 appears let its labels be laid out before they are read.
        Device.frames(5);
        List<String> texts = Device.labelTexts();
        System.out.println("Screen: " + Device.screenName());
        System.out.println("Labels: " + texts);
        assertTrue(texts.toString(), texts.contains("1,234"));
        assertTrue(texts.toString(), texts.contains("5"));
        // ad_r comes from the served config, so 7 shows the fetched values reached
        // AppConfigManager.
        assertEquals(7, info.ad_r);
    }
}
