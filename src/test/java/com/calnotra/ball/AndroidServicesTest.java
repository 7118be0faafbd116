/*
 * Checks the game's Android side from the level map: the back key and quit dialog, the reminder
 * alarms set when the activity pauses, and the rate button's download that starts an installer
 * when it completes. Robolectric shadows of AlarmManager, NotificationManager, DownloadManager,
 * AlertDialog and Toast are read for the results, and the activity lifecycle is driven through
 * Device.controller. One test changes the default time zone, so the @After hook restores the zone
 * captured per instance and stops the device.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;

import com.calnotra.ball.device.Device;
import com.calnotra.ball.device.ShadowDeviceBitmapFactory;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.dowloader.ApkDownloader;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game's use of the device from the level map: quitting, the daily reminders, the download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceBitmapFactory.class)
public class AndroidServicesTest {
    /**
     * One day in milliseconds; it spaces the expected reminder times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Captured when the test instance is made, before any test changes it, so end() can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void end() {
        Device.stop();
        // Restoring the zone keeps the UTC setting from leaking into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void backOnTheMapClosesAnOpenPanelElseAsksTheSdkToQuitCancelStaysConfirmEnds() {
        JobSteps.startAtMap();
        MainActivity main = Device.controller.get();

        Device.tapActor("group_setting");
        JobSteps.waitActor(SettingPanel.class);
        // With a panel open, back only closes the panel, and no quit dialog appears yet.
        JobSteps.key(KeyEvent.KEYCODE_BACK);
        JobSteps.waitGone(SettingPanel.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With nothing open, back brings up the quit confirmation as an AlertDialog.
        JobSteps.key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // A few frames pass to confirm the game still shows MenuScreen2 after the dialog closed.
        Device.frames(3);
        assertEquals("MenuScreen2", Device.screenName());

        JobSteps.key(KeyEvent.KEYCODE_BACK);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundSchedulesTheSevenRemindersTheyPostTheDaysTextAndSettingsOffCancelsThem() {
        // A zone without summer time: the reminders are whole days apart, as the code counts them.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        JobSteps.startAtMap();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        long before = System.currentTimeMillis();
        // Pausing the activity, as when the app goes to the background, is what schedules the
        // reminders.
        Device.controller.pause();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(7, scheduled.size());
        // Sorting puts the alarms in trigger order, so index i lines up with days[i].
        Collections.sort(scheduled);
        // At 19:00 on the days 0, 1, 2, 3, 4, 7 and 14 from the next 19:00.
        long first = scheduled.get(0).triggerAtTime;
        // The first alarm falls within the next day: paused at 20:00 it is tomorrow at 19:00,
        // paused at 18:00 it is today at 19:00.
        assertTrue(first > before && first <= System.currentTimeMillis() + DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        int[] days = {0, 1, 2, 3, 4, 7, 14};
        for (int i = 0; i < 7; i++) {
            // Each alarm is a whole number of days after the first, e.g. the sixth at first + 7 ×
            // 86,400,000 ms; this only holds because the zone is UTC.
            assertEquals(first + days[i] * DAY, scheduled.get(i).triggerAtTime);
        }

        // Firing alarms 3 and 4 posts notifications under ids 3 and 4, each carrying its own
        // MyReceiver26 text.
        alarms.fireAlarm(scheduled.get(3));
        alarms.fireAlarm(scheduled.get(4));
        Device.idle();
        assertEquals(MyReceiver26.text1, text(shadowOf(notifications).getNotification(3)));
        assertEquals(MyReceiver26.text2, text(shadowOf(notifications).getNotification(4)));

        // Back in the game, the reminders are taken back.
        Device.controller.resume();
        // Resuming cancels every alarm and removes the posted notifications.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());

        // A reminder that arrives now is cleared by turning notifications off, and none are set any more.
        app.sendBroadcast(shadowOf(scheduled.get(0).operation).getSavedIntent());
        Device.idle();
        assertNotNull(shadowOf(notifications).getNotification(0));
        Device.tapActor("group_setting");
        JobSteps.waitActor(SettingPanel.class);
        Device.tapActor("button_notification");
        // Turning notifications off in settings removes the posted one at once.
        assertEquals(0, shadowOf(notifications).size());
        Device.controller.pause();
        // With notifications off, a later pause schedules nothing.
        assertEquals(0, alarms.getScheduledAlarms().size());
        Device.controller.resume();
    }

    @Test
    public void rateDownloadsThePromotedGameWithTheStoragePermissionAndItsCompletionInstallsIt() {
        // As on a device, the public directories lie in the external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        JobSteps.startAtMap();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences saved = app.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);

        // With storage permission denied, rate only shows a toast and makes no download request.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rate();
        assertEquals("您已禁止使用存储权限,请授权后再下载", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rate();
        assertEquals("已开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The game keeps the download id under "refernece" and the URL under "url" in the
        // "downloadcomplete" preferences; reading them back finds the request it made.
        long id = saved.getLong("refernece", -1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(saved.getString("url", null), shadowOf(request).getUri().toString());

        // A completion for another id starts nothing, so the receiver only acts on the saved id.
        assertNull(complete(id + 1));

        // The matching id starts a view intent for the APK through the FileProvider, with read
        // permission granted on the content URI.
        Intent install = complete(id);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.fenvetra.crazyballs.vivo.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/game.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A url that ends in a query: the install opens the file the download was saved as.
        ApkDownloader.download(Device.controller.get(), "https://example.org/apps/game.apk?v=2", null);
        id = saved.getLong("refernece", -1);
        String file = shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getLastPathSegment();
        String installed = complete(id).getData().getPath();
        // The installed path is the assertion's message, so a mismatch shows what was opened.
        assertTrue(installed, installed.endsWith("/" + file));
    }

    /** The download manager's word that download id is complete; returns the activity it starts, if any. */
    private static Intent complete(long id) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast goes to the app's registered receivers; idle runs them before the started
        // activity is read.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Device.idle();
        // null when no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Settings, then its rate button. */
    private static void rate() {
        Device.tapActor("group_setting");
        JobSteps.waitActor(SettingPanel.class);
        Device.tapActor("button_rate");
        // Tapping rate closes the settings panel; idle lets the toast and the download request
        // through before the caller checks them.
        JobSteps.waitGone(SettingPanel.class);
        Device.idle();
    }

    private static String text(Notification notification) {
        // Reads the body text from the notification's extras.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
