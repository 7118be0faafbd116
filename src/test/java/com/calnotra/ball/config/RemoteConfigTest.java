/*
 * Checks the remote config path. The splash fetches from the local ConfigServer set through
 * Device.localConfigServer and saves the result in the app_config preferences, and LittleTrick's
 * switch is then read. Two direct fetches then fail: one for a name the server lacks, and one
 * after the server has stopped. After both, the saved config and the switch must be unchanged.
 * waitForFailure blocks until AppConfigManager reports onFailure, so each check runs after the
 * fetch has ended.
 */
package com.calnotra.ball.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnotra.ball.device.Device;
import com.calnotra.ball.platform.LittleTrick;
import com.calnotra.configserver.ConfigServer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash fetches the remote config from the server the setting names; the ad switch follows it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void splashSavesTheFetchedConfigTheSwitchFollowsItAndAFailedFetchKeepsIt() throws Exception {
        ConfigServer server = new ConfigServer(new File("src/test/resources/config"));
        Device.localConfigServer(server.url());
        final SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);

        // Launches without a surface, because the splash alone performs the fetch.
        Device.launch();
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.getString("ad_config", null) != null;
            }
        }, 20);
        assertEquals(7, AppConfigManager.getInstance().getBackupAppConfigInfo().ad_r);
        assertTrue(LittleTrick.kTrick.isOpen());

        // The saved text is kept so it can be compared after both failed fetches.
        String before = saved.getString("ad_config", null);
        // The server has no config of that name and answers 404.
        waitForFailure("missing");
        server.stop();
        // This name is fetched after the server has stopped, so it fails because no server
        // answers.
        waitForFailure("blocknballs");
        assertEquals(before, saved.getString("ad_config", null));
        assertTrue(LittleTrick.kTrick.isOpen());
    }

    private static void waitForFailure(String channel) {
        final AtomicBoolean failed = new AtomicBoolean();
        // Fetches directly with the given channel name. onSuccess does nothing, so a fetch that
        // succeeds never sets the flag, and the wait below times out after 20 seconds.
        AppConfigManager.getInstance().config("Vivo", channel, new AppConfigManager.IServiceCallback<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo result) {
            }

            @Override
            public void onFailure() {
                failed.set(true);
            }
        });
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.get();
            }
        }, 20);
    }
}
