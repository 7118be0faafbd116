/*
 * Uses the map's daily reward, settings and shop panels as a player would, checking what they
 * show, what they write to the BGlevel preferences and how a bought ball and super aim carry into
 * a level. Device.tapActor and the ModeSteps helpers drive the scene2d stage, and actors are read
 * through Device.onGl. Only DailyPanel2 is instrumented, so moving SystemClock moves the day it
 * sees while the rest of the game keeps the normal clock. Preferences written before openMap set
 * the starting diamonds and owned balls.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.calnotra.ball.LevelSteps.tap;
import static com.calnotra.ball.ModeSteps.close;
import static com.calnotra.ball.ModeSteps.has;
import static com.calnotra.ball.ModeSteps.holders;
import static com.calnotra.ball.ModeSteps.openMap;
import static com.calnotra.ball.ModeSteps.prefs;
import static com.calnotra.ball.ModeSteps.text;
import static com.calnotra.ball.ModeSteps.visible;
import static com.calnotra.ball.ModeSteps.waitActor;
import static com.calnotra.ball.ModeSteps.waitScreen;

import android.os.SystemClock;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.DailyItem;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.panel.shop.ShopRubyView;
import com.calnotra.ball.screen.GameScreen5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map's daily, settings and shop panels as a player uses them. DailyPanel2 reads the day from
 * System.currentTimeMillis(); instrumenting that one class lets the device's clock (SystemClock)
 * answer it, so the test moves the clock as days pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calnotra.ball.panel.DailyPanel2")
public class DailySettingsShopTest {

    @After
    public void end() {
        // Stops the device so the next test starts from a fresh app.
        Device.stop();
    }

    @Test
    public void dailyClaimGrantsTodaysRewardOnceAndTheNextDayMovesOn() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        // This sets the clock that the instrumented DailyPanel2 reads as the current time.
        SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
        // 1000 diamonds up front, so the first day's 100 gives 1100.
        prefs("BGlevel").edit().putInt("diamond", 1000).commit();
        openMap();

        DailyPanel2 panel = openDaily();
        List<String> texts = Device.labelTexts();
        for (String text : new String[]{"第一天", "第七天", "×100", "×1", "×500"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // Counts the DailyItem siblings of the claim button, one cell per day of the week.
        assertEquals(7, (int) Device.onGl(() -> {
            int cells = 0;
            for (Actor actor : panel.findActor("button_recieve").getParent().getChildren()) {
                if (actor instanceof DailyItem) cells++;
            }
            return cells;
        }));

        // Day one: 100 diamonds, shown in the reward popup and the map's counter.
        Device.tapActor("button_recieve");
        DailyRecieve reward = waitActor(DailyRecieve.class);
        assertEquals("×100", text(reward, "text_num"));
        assertTrue(visible(reward, "icon_diamond"));
        // 1000 + 100 = 1100, shown on the map's counter with a grouping comma.
        assertEquals(1100, prefs("BGlevel").getInt("diamond", 0));
        assertTrue(Device.labelTexts().contains("1,100"));
        close("button_ok", DailyRecieve.class);
        close("button_close", DailyPanel2.class);

        // Late the same evening the claim is closed.
        day.set(Calendar.HOUR_OF_DAY, 23);
        SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
        openDaily();
        Device.tapActor("button_recieve");
        assertFalse(has(DailyRecieve.class));
        assertFalse(visible(Device.find(DailyPanel2.class), "able"));
        assertEquals(1100, prefs("BGlevel").getInt("diamond", 0));
        close("button_close", DailyPanel2.class);

        // The next morning day two gives one item 1.
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 8);
        SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
        openDaily();
        Device.tapActor("button_recieve");
        reward = waitActor(DailyRecieve.class);
        assertEquals("×1", text(reward, "text_num"));
        assertTrue(visible(reward, "icon_item1"));
        // item1 reaches 4 while the diamonds stay at 1100, so day two pays no diamonds.
        assertEquals(4, prefs("BGlevel").getInt("item1", 0));
        assertEquals(1100, prefs("BGlevel").getInt("diamond", 0));
    }

    @Test
    public void settingsToggleSoundAndNotificationsAndSaveThem() {
        openMap();
        Device.tapActor("group_setting");
        SettingPanel panel = waitActor(SettingPanel.class);
        Group sound = Device.onGl(() -> (Group) panel.findActor("group_sound"));
        Group notify = Device.onGl(() -> (Group) panel.findActor("button_notification"));
        // Both toggles start on.
        assertTrue(visible(sound, "group_on") && visible(notify, "group_on"));

        Device.tapActor("group_sound");
        Device.tapActor("button_notification");
        // Each tap saves its flag at once; the default of true means only a stored false can pass.
        assertFalse(prefs("BGlevel").getBoolean("sound", true));
        assertFalse(prefs("BGlevel").getBoolean("notify", true));
        assertTrue(visible(sound, "group_off") && !visible(sound, "group_on"));
        assertTrue(visible(notify, "group_off") && !visible(notify, "group_on"));

        Device.tapActor("group_sound");
        // The default of false means only a stored true can pass.
        assertTrue(prefs("BGlevel").getBoolean("sound", false));
        assertTrue(visible(sound, "group_on"));
    }

    @Test
    public void shopListsTheProductsSellsBallSkinsForDiamondsAndTheChosenBallPlaysTheNextLevel() {
        // 400 diamonds and ball 4 already owned: one ball can be chosen for free, and the price
        // checks below start from a known budget.
        prefs("BGlevel").edit().putInt("diamond", 400).putBoolean("ballStats4", true).commit();
        openMap();
        Device.tapActor("group_shop");
        ShopPanel shop = waitActor(ShopPanel.class);
        // Ruby tab: the packs of pack.csv, then shop.csv's products under their Product names.
        List<Group> rows = holders(shop, "button_buy");
        assertEquals(Arrays.asList("10,000钻石", "26,000钻石", "200钻石", "410钻石", "620钻石", "1100钻石", "2300钻石",
                "7200钻石", "12500钻石", "30000钻石", "移除广告", "超级瞄准"), texts(rows, "text_name"));
        assertEquals(Arrays.asList("¥50", "¥98", "¥6", "¥12", "¥18", "¥30", "¥60", "¥180", "¥300", "¥600", "¥12", "¥20"),
                texts(rows, "text_price"));
        assertEquals(Arrays.asList("icon_pack", "icon_diamond", "icon_noad", "icon_aim"), Device.onGl(() -> {
            List<String> icons = new ArrayList<String>();
            // Rows 0, 2, 10 and 11 together show exactly these four visible icons.
            for (int row : new int[]{0, 2, 10, 11}) {
                for (Actor icon : ((Group) rows.get(row).findActor("icons")).getChildren()) {
                    if (icon.isVisible()) icons.add(icon.getName());
                }
            }
            return icons;
        }));

        // Balls tab: an owned ball is chosen for free, one the diamonds do not cover changes nothing and
        // turns to the ruby tab, an affordable one is bought and chosen.
        Device.tapActor("tab_balls");
        // Ten ball cells, found by their pic_choosen child.
        List<Group> balls = holders(shop, "pic_choosen");
        assertEquals(10, balls.size());
        // Ball 4 is owned, so tapping it chooses it at no cost.
        tap(balls.get(4));
        assertEquals(4, prefs("BGlevel").getInt("ballChoosen", 0));
        // Ball 3 is more than 400 diamonds: the choice and the diamonds stay put and the ruby tab
        // opens.
        tap(balls.get(3));
        assertEquals(4, prefs("BGlevel").getInt("ballChoosen", 0));
        assertEquals(400, prefs("BGlevel").getInt("diamond", 0));
        assertFalse(prefs("BGlevel").getBoolean("ballStats3", false));
        assertTrue(Device.onGl(() -> ShopRubyView.shopRubyView.isVisible()));
        Device.tapActor("tab_balls");
        // Ball 2 is bought: 400 − 300 = 100 diamonds left, and it becomes owned and chosen.
        tap(balls.get(2));
        assertEquals(2, prefs("BGlevel").getInt("ballChoosen", 0));
        assertEquals(100, prefs("BGlevel").getInt("diamond", 0));
        assertTrue(prefs("BGlevel").getBoolean("ballStats2", false));
        assertTrue(visible(balls.get(2), "pic_choosen") && !visible(balls.get(4), "pic_choosen"));
        // The ball chosen before now shows its use button.
        assertTrue(visible(balls.get(4), "group_use"));
        close("button_close", ShopPanel.class);

        // The next level plays with ball 3.
        tap(ModeSteps.levelItem(1));
        waitScreen(GameScreen5.class, null);
        Set<String> balls3 = new HashSet<String>();
        for (String picture : ModeSteps.boardPictures()) {
            // Only pictures with "/ball_" in their path are kept, so a set of one means a single
            // skin is on the board.
            if (picture.contains("/ball_")) balls3.add(picture);
        }
        // With ballChoosen at 2, every ball on the board is drawn with ball_3.png.
        assertEquals(Collections.singleton("ball1/GameView/ball_3.png"), balls3);

        // AimBuyPanel's video gives super aim for this turn only.
        Device.tapActor("button_change");
        // Waits until the aiming group has fully slid in and faded in, at y 0 and alpha 1, before
        // its super aim button is tapped.
        Device.waitFor(() -> {
            Actor aiming = Device.stage().getRoot().findActor("group_aiming");
            return aiming.getY() == 0 && aiming.getColor().a == 1;
        }, 10);
        Device.tapActor("button_superaim");
        waitActor(AimBuyPanel.class);
        Device.tapActor("button_once");
        // The video reward sets superaim.
        Device.waitFor(() -> LevelDatas.levelDatas.superaim, 10);
        Group superaim = Device.onGl(() -> (Group) Device.stage().getRoot().findActor("button_superaim"));
        // The button switches to its on state once super aim is active.
        Device.waitFor(() -> superaim.findActor("group_on").isVisible(), 10);
        ModeSteps.shoot();
        // After one shot the saved flag is false, so the reward lasted one turn; the default of
        // true keeps the check strict.
        assertFalse(prefs("BGlevel").getBoolean("superaim", true));
        // The button goes back to its pay state.
        Device.waitFor(() -> superaim.findActor("group_pay").isVisible(), 10);
    }

    /** The texts of the named label in each of these groups. */
    static List<String> texts(final List<Group> groups, final String label) {
        // Reads the labels on the GL thread; the list keeps the order of the groups.
        return Device.onGl(() -> {
            List<String> texts = new ArrayList<String>();
            for (Group group : groups) texts.add(((Label) group.findActor(label)).getText().toString());
            return texts;
        });
    }

    static DailyPanel2 openDaily() {
        // Opens the map's daily panel and returns it once it is on the stage.
        Device.tapActor("group_daily");
        return waitActor(DailyPanel2.class);
    }
}
