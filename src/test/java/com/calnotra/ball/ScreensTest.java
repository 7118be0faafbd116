/*
 * Walks the game's own buttons from the level map to each screen and panel, and checks what they
 * show against preferences seeded before launch. The helpers make every wait explicit: waitScreen
 * waits out the fade-in, waitPanel waits out the opening actions, and waitFor turns a timeout into
 * a message that names the missing screen or panel. Panels that appear only at the end of play are
 * added to the world's stage on the GL thread, so no test has to play a level to its end.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.Panel;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransInActor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the level map through the game's own buttons to every screen and panel. The result panels
 * come at the end of play, so they are opened on the GL thread as the worlds open them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void end() {
        Device.stop();
    }

    @Test
    public void mapOpensSettingsDailyAndBothShopTabsWithTheSavedState() {
        // Seeds 1234 diamonds and sound off. The panels below must show the diamonds with a
        // grouping separator, as "1,234", and the sound switch in its off state.
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putInt("diamond", 1234).putBoolean("sound", false).commit();
        // Days 1 and 2 were claimed before today: day 3 is today's.
        Calendar yesterday = Calendar.getInstance();
        // Yesterday's time is stored, so the next daily date has already passed when the panel
        // opens.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        RuntimeEnvironment.getApplication().getSharedPreferences("BGDaily", Context.MODE_PRIVATE).edit()
                .putLong("nextDailyDate", yesterday.getTimeInMillis()).putInt("nextDailyVal", 2).commit();
        startAtMap();

        Device.tapActor("group_setting");
        final SettingPanel setting = waitPanel(SettingPanel.class);
        // The check runs on the GL thread because the panel's actors belong to it. Off must be
        // visible and on hidden, matching the saved sound=false.
        assertTrue(Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Group sound = setting.findActor("group_sound");
                return sound.findActor("group_off").isVisible() && !sound.findActor("group_on").isVisible();
            }
        }));
        close(SettingPanel.class);

        Device.tapActor("group_daily");
        final DailyPanel2 daily = waitPanel(DailyPanel2.class);
        List<String> texts = texts(daily);
        assertTrue(texts.toString(), texts.contains("第三天") && texts.contains("×150"));
        // Each claimed day shows one visible check mark, so the two claimed days give 2; hidden
        // marks and marks inside hidden groups are not counted.
        assertEquals(2, (int) Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return countVisible(daily, "pic_gou");
            }
        }));
        close(DailyPanel2.class);

        Device.tapActor("group_shop");
        texts = texts(waitPanel(ShopPanel.class));
        // "¥6" marks the diamond tab's prices; the balls button opens the same ShopPanel on
        // another tab, which shows "2000" and no "¥6".
        assertTrue(texts.toString(), texts.contains("1,234") && texts.contains("¥6"));
        close(ShopPanel.class);

        Device.tapActor("group_balls");
        texts = texts(waitPanel(ShopPanel.class));
        assertTrue(texts.toString(), texts.contains("1,234") && texts.contains("2000"));
        assertFalse(texts.toString(), texts.contains("¥6"));
    }

    @Test
    public void levelOpensPauseAimBuyAndItsContinueFailAndWinPanels() {
        // Levels 1 to 4 hold 3 stars each: 12 stars reach the second reward row (16, 20, 24).
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putInt("diamond", 1234).putInt("unlock", 4).putInt("star-0", 3).putInt("star-1", 3)
                .putInt("star-2", 3).putInt("star-3", 3).commit();
        startAtMap();

        // Taps level 5 on the map; waitScreen then waits until its game screen has faded in, so
        // the pause button can be tapped.
        LevelSteps.tap(ModeSteps.levelItem(5));
        waitScreen(GameScreen5.class);

        Device.tapActor("button_pause");
        waitPanel(PausePanel2.class);
        Device.tapActor("button_resume");
        waitGone(PausePanel2.class);

        // The super-aim button sits in the aiming bar, shown after the change button.
        JobSteps.waitPlayable();
        JobSteps.tapSuperAim();
        waitPanel(AimBuyPanel.class);
        close(AimBuyPanel.class);

        // As BallWorldBase does when a block reaches the bottom.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                BallWorldBase world = JobSteps.world();
                world.getStage().addActor(new CheckContinuePanel(world));
                world.pause();
                return null;
            }
        });
        List<String> texts = texts(waitPanel(CheckContinuePanel.class));
        assertTrue(texts.toString(), texts.contains("1,234"));
        // Closing the continue panel opens the fail panel. With the 12 seeded stars, it lists the
        // level and the reward thresholds 16 and 24.
        Device.tapActor("button_close");
        texts = texts(waitPanel(CheckFailPanel.class));
        assertTrue(texts.toString(), texts.contains("关卡-5") && texts.contains("16") && texts.contains("24"));

        // As BallWorldBase.wingame does when no block is left.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                BallWorldBase world = JobSteps.world();
                // The win panel is built from the world's current total score, as the game passes
                // it.
                world.getStage().addActor(new CheckWinPanel(world.totalscore));
                return null;
            }
        });
        texts = texts(waitPanel(CheckWinPanel.class));
        // The win panel shows the same level title and the middle reward threshold, 20.
        assertTrue(texts.toString(), texts.contains("关卡-5") && texts.contains("20"));
    }

    @Test
    public void challengeAndClassicOpenFromTheMapAndShowTheirResultsWithTheBest() {
        // Seeds both best scores, which the result panels must show with grouping separators, as
        // "4,321" and "5,678".
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putInt("highscorechallenge", 4321).putInt("highscoreclassic", 5678).commit();
        startAtMap();

        Device.tapActor("group_challenge");
        waitScreen(GameScreenChallenge2.class);
        // As BallWorldChallenge does when its one shot ends.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                JobSteps.world().getStage().addActor(new CheckChallengePanel(JobSteps.world().totalscore));
                return null;
            }
        });
        List<String> texts = texts(waitPanel(CheckChallengePanel.class));
        assertTrue(texts.toString(), texts.contains("最高分: 4,321"));
        // Home returns to the menu screen, so the classic button on the map can be tapped next.
        Device.tapActor("button_home");
        waitScreen(MenuScreen2.class);

        Device.tapActor("group_classic");
        waitScreen(GameScreenClassic2.class);
        // As BallWorldClassic does when a block reaches the bottom.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                JobSteps.world().getStage().addActor(new CheckClassicPanel(JobSteps.world().totalscore));
                return null;
            }
        });
        texts = texts(waitPanel(CheckClassicPanel.class));
        assertTrue(texts.toString(), texts.contains("最高分: 5,678"));
    }

    /**
     * Starts the game with its surface, then waits until the map's menu screen has faded in.
     */
    private static void startAtMap() {
        Device.start();
        waitScreen(MenuScreen2.class);
    }

    /** Waits for the screen and for its fade-in to end, so taps reach it. */
    private static void waitScreen(final Class<? extends Screen> type) {
        waitFor("screen " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A BlackTransInActor on the stage marks the fade as still running; the screen
                // counts as ready only once none is left.
                return type.isInstance(BallGame.getGame().getScreen()) && JobSteps.onStage(BlackTransInActor.class) == null;
            }
        });
    }

    /** Waits for the panel and for its opening animation to end. */
    private static <T extends Panel> T waitPanel(final Class<T> type) {
        waitFor("panel " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                T panel = JobSteps.onStage(type);
                // A panel with no pending actions has finished its opening animation.
                return panel != null && panel.getActions().size == 0;
            }
        });
        // Two more frames let the panel settle. It is then fetched through Device.find, which
        // searches only the stage's top-level actors.
        Device.frames(2);
        return Device.find(type);
    }

    private static void close(Class<? extends Panel> type) {
        // Taps the open panel's close button, then waits until the panel has left the stage.
        Device.tapActor("button_close");
        waitGone(type);
    }

    private static void waitGone(final Class<? extends Panel> type) {
        waitFor(type.getSimpleName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return JobSteps.onStage(type) == null;
            }
        });
    }

    private static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // Waits up to 15 seconds. A timeout from Device.waitFor is replaced by an error naming
            // what was awaited, for example "no panel ShopPanel".
            Device.waitFor(condition, 15);
        } catch (AssertionError e) {
            throw new AssertionError("no " + what);
        }
    }

    /**
     * Counts recursively, and a hidden actor hides its whole subtree. A visible group holding two
     * visible and one hidden actor of that name gives 2.
     */
    private static int countVisible(Actor actor, String name) {
        if (!actor.isVisible()) return 0;
        int count = name.equals(actor.getName()) ? 1 : 0;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) count += countVisible(child, name);
        }
        return count;
    }

    /** The texts of the visible labels of this panel. */
    private static List<String> texts(final Actor panel) {
        // Delegates to Device.labelTexts, which walks the panel on the GL thread.
        return Device.labelTexts(panel);
    }
}
