/*
 * Plays whole levels from the map through the game's screens, then checks what the end-of-level
 * panels save and pay, and where each of their buttons leads. Each test seeds saved preferences,
 * calls LevelSteps.startAtMap, opens a level by index, and plays it to a win with item 3 or to a
 * loss by recalled shots. State inside the game is read on the GL thread through Device.onGl, and
 * saved state is read through LevelSteps.prefs.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.DailyRecieve;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The end of a level from the start run: the win panel, and on a loss the continue panel and the
 * fail panel, each button tapped as a player does.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelResultTest {
    @After
    public void end() {
        // Runs after every test, even a failed one, because each test starts its own game with
        // startAtMap.
        Device.stop();
    }

    @Test
    public void aWinSavesTheStarsPaysARewardTierAndOffersNextHomeAndAnExtraBall() {
        // Level 2 was won with 3 stars: one more star reaches the first reward tier (4 stars).
        LevelSteps.saved().putInt("star-1", 3).putInt("item3", 20).putInt("diamond", 100).commit();
        // Level index 0 is opened while the seeded 3 stars sit on index 1, so a one-star win makes
        // 3 + 1 = 4 stars, which is the first tier.
        LevelSteps.startAtMap();
        LevelSteps.openLevel(0);
        winWithItem3();
        assertEquals("one star saved", 1, LevelSteps.prefs().getInt("star-0", -1));
        assertEquals("the next level unlocked", 1, LevelSteps.prefs().getInt("unlock", -1));
        LevelSteps.waitFor(DailyRecieve.class);
        assertTrue(Device.labelTexts().contains("×50"));
        // The seeded 100 diamonds plus the first tier's 50 gives 150.
        assertEquals("the first tier pays 50 diamonds", 150, LevelSteps.prefs().getInt("diamond", -1));
        LevelSteps.tap("button_ok");
        LevelSteps.waitGone(DailyRecieve.class);
        LevelSteps.waitTouchable("button_next");
        // Next opens the following index, 1.
        LevelSteps.tapToScreen("button_next", GameScreen5.class);
        assertEquals(1, BallGame.getGame().nowlevel);

        winWithItem3();
        // A one-star win on index 1 leaves its seeded 3 in place, so starAll stays at 3 + 1 = 4
        // and no new tier is paid.
        assertEquals("the best stars are kept", 3, LevelSteps.prefs().getInt("star-1", -1));
        assertEquals(4, LevelDatas.levelDatas.starAll);
        LevelSteps.waitTouchable("button_addball");
        // This button leads on to index 2, not back to index 1.
        LevelSteps.tapToScreen("button_addball", GameScreen5.class);
        assertEquals(2, BallGame.getGame().nowlevel);
        assertEquals("level 3's 5 balls and 5 more", 10, Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return LevelSteps.<Array<?>>field(LevelSteps.screen().ballWorld, "balls").size;
            }
        }).intValue());

        winWithItem3();
        LevelSteps.waitTouchable("button_home");
        // Index 2 adds one star for 5 in all, which is still short of the next tier, so no reward
        // panel opens.
        assertFalse("no tier reached, no reward", LevelSteps.hasOnGl(DailyRecieve.class));
        LevelSteps.tapToScreen("button_home", MenuScreen2.class);
        // The map's total is 1 + 3 + 1 = 5.
        assertEquals("the map's stars", "5", Device.onGl(new Callable<String>() {
            @Override
            public String call() {
                return ((Label) LevelSteps.find("text_stars")).getText().toString();
            }
        }));
    }

    /** Clears the lowest row with item 3 until the level is won. */
    private static void winWithItem3() {
        // Taps item 3 at most eight times, two frames apart, and stops as soon as the win panel is
        // up.
        for (int i = 0; i < 8 && !LevelSteps.hasOnGl(CheckWinPanel.class); i++) {
            LevelSteps.tap("group_item_3");
            Device.frames(2);
        }
        LevelSteps.waitFor(CheckWinPanel.class);
    }

    @Test
    public void aBlockAtTheBottomOffersAContinueForDiamondsOrAReplayWithAnExtraBall() {
        // The unlock value makes index 18 openable, and 400 diamonds is exactly what the first
        // continue takes, since the balance is 0 afterwards.
        LevelSteps.saved().putInt("unlock", 18).putInt("diamond", 400).commit();
        LevelSteps.startAtMap();
        final BallWorldBase world = LevelSteps.openLevel(18);
        loseByRecalls();
        assertTrue("the red alarm is on", visible("red_box"));
        assertTrue("play stops", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.<Boolean>field(world, "paused");
            }
        }));
        // Recorded before the continue, so the three cleared rows show as a rise of at least 3 in
        // the lowest row to break.
        int lowest = lowestRow(world);
        LevelSteps.waitTouchable("button_continue");
        LevelSteps.tap("button_continue");
        LevelSteps.waitGone(CheckContinuePanel.class);
        assertEquals(0, LevelSteps.prefs().getInt("diamond", -1));
        assertTrue("three rows cleared", lowestRow(world) >= lowest + 3);
        assertFalse(visible("red_box"));
        int moved = world.move_line;
        // A shot that moves the blocks down one line shows the world is no longer paused.
        LevelSteps.shoot(40, 300);
        assertEquals("play resumes", moved + 1, world.move_line);

        // With 0 diamonds left, a second continue opens the shop over the continue panel instead
        // of continuing.
        loseByRecalls();
        LevelSteps.waitTouchable("button_continue");
        LevelSteps.tap("button_continue");
        LevelSteps.waitFor(ShopPanel.class);
        assertTrue("the continue panel stays", LevelSteps.hasOnGl(CheckContinuePanel.class));
        LevelSteps.back();
        LevelSteps.waitGone(ShopPanel.class);
        // The video button replays index 18 with 5 extra balls: 13 + 5 = 18.
        LevelSteps.tapToScreen("button_video", GameScreen5.class);
        assertEquals(18, BallGame.getGame().nowlevel);
        assertEquals("level 19's 13 balls and 5 more", 18, Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return LevelSteps.<Array<?>>field(LevelSteps.screen().ballWorld, "balls").size;
            }
        }).intValue());
    }

    @Test
    public void givingUpOpensTheFailPanelWithReplayAndHome() {
        // Nothing else is seeded: giving up needs no diamonds.
        LevelSteps.saved().putInt("unlock", 18).commit();
        LevelSteps.startAtMap();
        LevelSteps.openLevel(18);
        loseByRecalls();
        LevelSteps.waitTouchable("button_close");
        // Closing the continue panel gives up, which opens the fail panel and removes the continue
        // panel.
        LevelSteps.tap("button_close");
        LevelSteps.waitFor(CheckFailPanel.class);
        LevelSteps.waitGone(CheckContinuePanel.class);
        // The fail panel's label carries the one-based number 19 for index 18.
        assertTrue(Device.labelTexts().contains("关卡-19"));
        // Replay rebuilds the same level, so move_line starts again at 0.
        LevelSteps.tapToScreen("button_replay", GameScreen5.class);
        assertEquals(18, BallGame.getGame().nowlevel);
        assertEquals("a fresh board", 0, LevelSteps.world().move_line);

        loseByRecalls();
        LevelSteps.waitTouchable("button_close");
        LevelSteps.tap("button_close");
        LevelSteps.waitTouchable("button_home");
        LevelSteps.tapToScreen("button_home", MenuScreen2.class);
    }

    /**
     * Shoots and recalls the balls at once until a block reaches the bottom and the continue
     * panel opens: each shot moves the blocks down a row and barely touches them.
     */
    private static void loseByRecalls() {
        // At most 16 shots; each one is called back through button_ballback, so blocks move down
        // without being broken.
        for (int shot = 0; shot < 16 && !LevelSteps.hasOnGl(CheckContinuePanel.class); shot++) {
            LevelSteps.shootThenTap(30, 60, "button_ballback", null);
            LevelSteps.waitIdle();
            Device.frames(2);
        }
        LevelSteps.waitFor(CheckContinuePanel.class);
    }

    /** The lowest row that holds a block to break. */
    private static int lowestRow(final BallWorldBase world) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                // 99 is the result when no block to break remains.
                int lowest = 99;
                for (BlockActor block : LevelSteps.blocks(world)) {
                    // Types 11 and 15 are not breakable, but they still count as a row to break.
                    // nowtype is read because switching blocks change type between shots, and nowy
                    // is rounded because a block can be between rows while it moves.
                    boolean toBreak = block.blockBreakable() || block.nowtype == 11 || block.nowtype == 15;
                    if (toBreak && block.remain > 0) lowest = Math.min(lowest, Math.round(block.nowy));
                }
                return lowest;
            }
        });
    }

    private static boolean visible(final String name) {
        return Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Actor actor = LevelSteps.find(name);
                return actor.isVisible();
            }
        });
    }
}
