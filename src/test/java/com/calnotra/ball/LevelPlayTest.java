/*
 * Robolectric tests that seed saved values through LevelSteps.saved() before startAtMap, then play
 * through the level map and a level's screen with touches and key presses. State is read on the GL
 * thread through Device.onGl: the world's fields, its block lists, actor visibility and label
 * text, along with the saved preferences and LevelDatas. Each small helper below wraps one such
 * read in its own GL call, except countsOf, which must already be running on that thread. Bounces
 * rides on the stage as an action and watches the physics frame by frame. The device is stopped
 * after every test, so each test starts a fresh game.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.panel.shop.ShopRubyView;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.views.GameGuideView1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Level play from the start run: the level map, a level's shots, its tools, the pause panel and
 * the first level's guide, driven by touches on the screen and read from the game's state and
 * labels.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
    @After
    public void end() {
        // Runs after every test, whether it passed or failed, so no game from one test carries
        // into the next.
        Device.stop();
    }

    @Test
    public void levelMapShowsProgressAndOpensOnlyUnlockedLevels() {
        // Seeds 2500 diamonds, 3 stars on level index 0, 2 on index 1 and unlock 2, so indices 0
        // to 2 are open and index 3 is locked; commit writes these before the game reads them.
        LevelSteps.saved().putInt("diamond", 2500).putInt("star-0", 3).putInt("star-1", 2).putInt("unlock", 2).commit();
        LevelSteps.startAtMap();
        List<String> texts = Device.labelTexts();
        // The diamond count is shown with a thousands separator.
        assertTrue(texts.toString(), texts.contains("2,500"));
        // 5 is the star total, 3 plus 2.
        assertTrue(texts.toString(), texts.contains("5"));
        assertEquals("stars of level 1", 3, shownStars(0));
        assertEquals("stars of level 2", 2, shownStars(1));
        assertEquals("stars of level 3", 0, shownStars(2));
        assertTrue(Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.item(3).findActor("group_lock").isVisible();
            }
        }));
        // Pictures are counted by matching their drawable with line_back_2's, within the path
        // group that holds the level items.
        assertEquals("a path picture behind each page of 15 levels", 2, Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                Group path = LevelSteps.item(0).getParent();
                Image back = path.findActor("line_back_2");
                int pictures = 0;
                for (Actor actor : path.getChildren()) {
                    if (actor.isVisible() && actor instanceof Image && ((Image) actor).getDrawable() == back.getDrawable()) pictures++;
                }
                return pictures;
            }
        }).intValue());

        LevelSteps.tap(LevelSteps.levelItem(3));
        // Ten frames would give a starting level time to add its fade-out actor; none appears, and
        // the menu stays open.
        Device.frames(10);
        assertFalse("a locked level starts nothing", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.has(BlackTransOutActor.class);
            }
        }));
        assertEquals("MenuScreen2", Device.screenName());

        // Level indices are zero-based: openLevel(2) sets both nowlevel and playing to 2, which
        // the player sees as level 3.
        final BallWorldBase world = LevelSteps.openLevel(2);
        assertEquals(2, BallGame.getGame().nowlevel);
        assertEquals(2, LevelDatas.levelDatas.playing);
        assertEquals("level 3 has 5 balls", "5", Device.onGl(new Callable<String>() {
            @Override
            public String call() {
                return "" + LevelSteps.<Array<?>>field(world, "balls").size;
            }
        }));
        assertEquals(20, Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return LevelSteps.blocks(world).size();
            }
        }).intValue());
        assertFalse("the guide is level 1's only", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.has(GameGuideView1.class);
            }
        }));
    }

    private static int shownStars(final int level) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Stars count only while group_open is shown; a locked item hides that group, so
                // it reads 0 stars even if its star actors are visible.
                Group open = LevelSteps.item(level).findActor("group_open");
                int shown = 0;
                for (int i = 1; i <= 3; i++) {
                    if (open.isVisible() && open.findActor("star" + i).isVisible()) shown++;
                }
                return shown;
            }
        });
    }

    @Test
    public void aLevelIsAimedShotScoredAndMovesDown() {
        LevelSteps.startAtMap();
        // Level 1's star scores, lowered so that a few shots pass both, whatever way the balls go.
        final int points2 = 20, points3 = 60;
        // The scores are written on the GL thread before openLevel, so the level screen lights its
        // marks against the lowered values.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                LevelDatas.levelDatas.points2[0] = points2;
                LevelDatas.levelDatas.points3[0] = points3;
                return null;
            }
        });
        final BallWorldBase world = LevelSteps.openLevel(0);
        assertTrue("level 1 shows the guide", guideShown());

        // x 40 lies left of 238, the board's middle where a shot goes straight up, so the aim line
        // ends on the left; moving the finger to 440 swings it to the right.
        LevelSteps.touchBoard(MotionEvent.ACTION_DOWN, 40, 300);
        assertFalse("the first touch takes the guide away", guideShown());
        assertEquals("aiming", state(world));
        assertTrue("the aim line goes left", aimEnd(world) < 238);
        LevelSteps.touchBoard(MotionEvent.ACTION_MOVE, 440, 300);
        assertTrue("the aim line follows the finger", aimEnd(world) > 238);

        // Added to the stage before the release, so its act sees the shot from its first frame.
        final Bounces bounces = new Bounces(world);
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                Device.stage().addAction(bounces);
                return null;
            }
        });
        LevelSteps.touchBoard(MotionEvent.ACTION_UP, 440, 300);
        assertTrue("the release shoots", bounces.shooting);

        final Actor star2 = LevelSteps.actor("star2"), star3 = LevelSteps.actor("star3");
        final Label score = (Label) LevelSteps.actor("text_score");
        // These baselines are taken after the first shot's release; each loop pass waits for the
        // board to settle before it checks anything.
        int startCounts = remainSum(world), startBlocks = blockCount(world);
        float[][] aims = {{60, 500}, {420, 560}, {238, 640}, {10, 120}, {470, 200}, {150, 640}, {330, 600},
                {100, 400}, {380, 400}, {238, 300}};
        for (int shot = 0; ; shot++) {
            LevelSteps.waitIdle();
            // The release shot is move 1, so at loop step n, n+1 shots have been fired; for
            // example, step 0 checks only the release shot.
            final int move = shot + 1;
            boolean lit = Device.onGl(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    List<BlockActor> blocks = LevelSteps.blocks(world);
                    boolean won = true;
                    // The board is won when every block left is type 7, the same type that
                    // countsOf leaves out.
                    for (BlockActor block : blocks) won &= block.type == 7;
                    // The shot that wins moves nothing.
                    if (!won) {
                        assertEquals("one row down per shot", move, world.move_line);
                        for (BlockActor block : blocks) {
                            // Each block's nowy must equal its starting y less the moves, exactly:
                            // a block at y 13 sits at 10 after 3 moves.
                            assertEquals("block " + block.x + "," + block.y, block.y - move, block.nowy, 0);
                        }
                    }
                    assertEquals("" + world.totalscore, score.getText().toString());
                    assertEquals(world.totalscore >= points2, star2.isVisible());
                    assertEquals(world.totalscore >= points3, star3.isVisible());
                    return star3.isVisible();
                }
            });
            // Stops once star3 is lit, or after the check that follows the tenth aim, since shot
            // reaches aims.length only when all ten have been used.
            if (lit || shot == aims.length) break;
            LevelSteps.shoot(aims[shot][0], aims[shot][1]);
        }
        assertTrue("counts fall", remainSum(world) < startCounts);
        assertTrue("blocks break", blockCount(world) < startBlocks);
        // Set by Bounces on any frame during the run.
        assertTrue("balls bounce off the walls", bounces.wall);
        assertTrue("balls bounce off the blocks", bounces.block);
        assertTrue("both star marks are lit", visible("star2") && visible("star3"));
    }

    @Test
    public void itemsUseAnOwnedOneThenDiamondsElseOpenTheShop() {
        // One of each item plus 1600 diamonds, which pays for four bought uses at 400 each, as
        // counted below.
        LevelSteps.saved().putInt("item1", 1).putInt("item2", 1).putInt("item3", 1).putInt("item4", 1)
                .putInt("diamond", 1600).commit();
        LevelSteps.startAtMap();
        final BallWorldBase world = LevelSteps.openLevel(0);

        LevelSteps.tap("group_item_1");
        assertEquals("an owned one goes first", 0, LevelDatas.levelDatas.item1);
        assertEquals(1600, LevelDatas.levelDatas.diamond);
        // Block (5,13) drops to 7 with the owned item, and by 2 more with the bought one.
        assertEquals("item 1 weakens the blocks", 7, remain(world, 5, 13));
        LevelSteps.tap("group_item_1");
        // With none owned, the item costs 400 diamonds: 1600 becomes 1200.
        assertEquals("then 400 diamonds", 1200, LevelSteps.prefs().getInt("diamond", -1));
        assertEquals(5, remain(world, 5, 13));

        int balls = ballCount(world);
        LevelSteps.tap("group_item_2");
        assertEquals(0, LevelSteps.prefs().getInt("item2", -1));
        // Integer half: 5 balls become 7.
        assertEquals("item 2 adds balls", balls + balls / 2, ballCount(world));
        assertFalse("once a shot", touchable("group_item_2"));

        LevelSteps.tap("group_item_3");
        assertEquals(0, LevelDatas.levelDatas.item3);
        assertEquals("item 3 clears the lowest row", 0, remain(world, 5, 10));
        // The bought use takes 400 more, 1200 to 800, and clears the row that is now lowest,
        // bringing block (3,11) to 0.
        LevelSteps.tap("group_item_3");
        assertEquals(800, LevelDatas.levelDatas.diamond);
        assertEquals(0, remain(world, 3, 11));

        int blocks = blockCount(world);
        LevelSteps.tap("group_item_4");
        assertEquals(0, LevelDatas.levelDatas.item4);
        assertEquals("item 4 adds four lasers", blocks + 4, blockCount(world));
        assertFalse("once a shot", touchable("group_item_4"));

        // A shot makes items 2 and 4 touchable again; waitPlaced lets group_items finish moving
        // before the taps.
        LevelSteps.shoot(60, 500);
        LevelSteps.waitPlaced("group_items");
        balls = ballCount(world);
        LevelSteps.tap("group_item_2");
        assertEquals(balls + balls / 2, ballCount(world));
        blocks = blockCount(world);
        LevelSteps.tap("group_item_4");
        assertEquals(blocks + 4, blockCount(world));
        // Bought uses of items 2 and 4 take 400 each: 800 to 0.
        assertEquals(0, LevelDatas.levelDatas.diamond);

        // With 0 diamonds and none owned, every item opens the shop; items 2 and 4 need another
        // shot first, because they stay untouchable after this turn's use.
        opensTheRubyShop("group_item_1");
        opensTheRubyShop("group_item_3");
        LevelSteps.shoot(420, 500);
        LevelSteps.waitPlaced("group_items");
        opensTheRubyShop("group_item_2");
        opensTheRubyShop("group_item_4");
        assertEquals("nothing is spent without diamonds", 0, LevelDatas.levelDatas.diamond);
    }

    private static void opensTheRubyShop(String item) {
        LevelSteps.tap(item);
        ShopPanel shop = LevelSteps.waitFor(ShopPanel.class);
        assertTrue(item, Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ruby view is a static instance; it must be visible and inside this shop,
                // which means the shop opened on its ruby tab.
                return ShopRubyView.shopRubyView.isVisible() && ShopRubyView.shopRubyView.isDescendantOf(shop);
            }
        }));
        // The back key closes the shop, and the wait makes sure the next item tap reaches the
        // board rather than the panel.
        LevelSteps.back();
        LevelSteps.waitGone(ShopPanel.class);
    }

    @Test
    public void aShotIsRecalledOrCancelled() {
        // 350 diamonds pay for exactly one cancel.
        LevelSteps.saved().putInt("diamond", 350).commit();
        LevelSteps.startAtMap();
        final BallWorldBase world = LevelSteps.openLevel(0);
        final int counts = remainSum(world);

        // With a null condition, the recall comes right after the shot at x 40.
        LevelSteps.shootThenTap(40, 300, "button_ballback", null);
        LevelSteps.waitIdle();
        assertEquals("the balls come back before any hit", counts, remainSum(world));
        // A recalled shot still moves the board one row.
        assertEquals("the recalled shot counts", 1, world.move_line);

        // Straight up the middle: the first ball hits the block above the start.
        LevelSteps.shootThenTap(238, 640, "button_cancel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition handed to shootThenTap: true once a score or a lower count shows
                // that a ball has hit a block.
                return world.totalscore > 0 || countsOf(world) < counts;
            }
        });
        Device.frames(3);
        assertEquals("the shot is undone", "idle", state(world));
        assertEquals(counts, remainSum(world));
        assertEquals(0, world.totalscore);
        // The cancelled shot leaves move_line at 1 and spends all 350 diamonds, so the saved value
        // reads 0.
        assertEquals(1, world.move_line);
        assertEquals(0, LevelSteps.prefs().getInt("diamond", -1));
        LevelSteps.shoot(238, 640);
        assertEquals("play goes on", 2, world.move_line);
        assertFalse("no second cancel without 350 diamonds", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.find("button_cancel").isTouchable();
            }
        }));
    }

    @Test
    public void superAimIsBoughtForAShotOrToggled() {
        LevelSteps.startAtMap();
        final BallWorldBase world = LevelSteps.openLevel(0);
        // button_change brings in the aiming bar that holds button_superaim; waitPlaced waits for
        // the bar to settle.
        LevelSteps.tap("button_change");
        LevelSteps.waitPlaced("group_aiming");
        // The button shows "pay" until super aim is bought.
        assertEquals("pay", superAimLook());

        // The first panel is closed without buying; the second buys a single shot with
        // button_once.
        LevelSteps.tap("button_superaim");
        LevelSteps.waitFor(AimBuyPanel.class);
        LevelSteps.tap("button_close");
        LevelSteps.waitGone(AimBuyPanel.class);
        LevelSteps.tap("button_superaim");
        LevelSteps.waitFor(AimBuyPanel.class);
        LevelSteps.tap("button_once");
        LevelSteps.waitGone(AimBuyPanel.class);
        // The bought flag is polled in LevelDatas, with a limit of 10, rather than read once.
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelDatas.levelDatas.superaim;
            }
        }, 10);
        assertEquals("on", superAimLook());
        // Once bought, the button toggles between on and off and saves the choice under superaim.
        LevelSteps.tap("button_superaim");
        assertEquals("off", superAimLook());
        assertFalse(LevelSteps.prefs().getBoolean("superaim", true));
        LevelSteps.tap("button_superaim");
        assertEquals("on", superAimLook());

        LevelSteps.touchBoard(MotionEvent.ACTION_DOWN, 238, 640);
        // From the middle, aiming straight up, the first turn must lie at y 432 within 8; after
        // the bought shot, the plain line's first turn lies above 600.
        assertEquals("the super aim line turns at the first block", 432, firstTurn(world), 8);
        LevelSteps.touchBoard(MotionEvent.ACTION_UP, 238, 640);
        // The release uses up the bought shot, and the button shows "pay" again.
        assertEquals("a bought super aim lasts one shot", "pay", superAimLook());
        LevelSteps.waitIdle();
        LevelSteps.touchBoard(MotionEvent.ACTION_DOWN, 238, 640);
        assertTrue("the plain aim line goes through blocks", firstTurn(world) > 600);
        LevelSteps.touchBoard(MotionEvent.ACTION_UP, 238, 640);
        LevelSteps.waitIdle();

        Actor slider = LevelSteps.actor("drag_back");
        // Points at 5% and 95% of the slider's width, at half its height, in screen coordinates so
        // Device.touch can use them.
        Vector2 left = onScreen(slider, 0.05f), right = onScreen(slider, 0.95f);
        Device.touch(MotionEvent.ACTION_DOWN, left.x, left.y);
        assertTrue("the slider aims", aimEnd(world) < 238);
        Device.touch(MotionEvent.ACTION_MOVE, right.x, right.y);
        assertTrue(aimEnd(world) > 238);
        Device.touch(MotionEvent.ACTION_UP, right.x, right.y);
        LevelSteps.waitIdle();
        // The third move: the two board shots plus this slider shot.
        assertEquals("the slider shoots", 3, world.move_line);
    }

    private static Vector2 onScreen(final Actor slider, final float at) {
        return Device.onGl(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                // Computed on the GL thread because it reads actor layout.
                return LevelSteps.screenPoint(slider, slider.getWidth() * at, slider.getHeight() / 2);
            }
        });
    }

    private static String superAimLook() {
        return Device.onGl(new Callable<String>() {
            @Override
            public String call() {
                Group button = (Group) LevelSteps.find("button_superaim");
                for (String look : new String[]{"on", "off", "pay"}) {
                    // The first visible look among on, off and pay wins; "none" is returned when
                    // all three are hidden.
                    if (button.findActor("group_" + look).isVisible()) return look;
                }
                return "none";
            }
        });
    }

    /** The y of the aim line's first turn, in board pixels. */
    private static float firstTurn(final BallWorldBase world) {
        return Device.onGl(new Callable<Float>() {
            @Override
            public Float call() {
                Array<Vector2> touches = LevelSteps.field(world, "touches");
                // first() throws on an empty list, so the aim must be held down when this is
                // called.
                return touches.first().y;
            }
        });
    }

    @Test
    public void pauseStopsPlayUntilResumedAndRestartsGoesHomeAndSetsSound() {
        LevelSteps.startAtMap();
        final BallWorldBase world = LevelSteps.openLevel(0);
        // Shoots at x 40, then presses back during the shot, which opens the pause panel.
        LevelSteps.shootThenBack(40, 300);
        LevelSteps.waitFor(PausePanel2.class);
        // A snapshot followed by 20 frames: an unchanged string means no ball moved or changed its
        // active state.
        String frozen = ballsAt(world);
        Device.frames(20);
        assertEquals("the shot stands still", frozen, ballsAt(world));
        assertEquals("shooting", state(world));

        // Waits until the sound group accepts touches before tapping it.
        LevelSteps.waitTouchable("group_sound");
        LevelSteps.tap("group_sound");
        // The first tap turns sound off in both LevelDatas and the saved preference, and shows the
        // off button.
        assertFalse(LevelDatas.levelDatas.sound);
        assertFalse(LevelSteps.prefs().getBoolean("sound", true));
        assertTrue(visible("button_sound_off"));
        LevelSteps.tap("group_sound");
        assertTrue(LevelSteps.prefs().getBoolean("sound", false));
        assertTrue(visible("button_sound_on"));

        // Under the test runner the purchase fails and a toast appears; the wait accepts a toast
        // of any text before its start is checked.
        LevelSteps.tap("group_removeads");
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertFalse("unpaid: the ads stay", LevelDatas.levelDatas.no_ad);

        LevelSteps.tap("button_resume");
        LevelSteps.waitGone(PausePanel2.class);
        LevelSteps.waitIdle();
        // After resuming, the paused shot finishes and counts as one move.
        assertEquals("play went on", 1, world.move_line);

        LevelSteps.tap("button_pause");
        LevelSteps.waitFor(PausePanel2.class);
        // The back key also closes the pause panel, without restarting.
        LevelSteps.back();
        LevelSteps.waitGone(PausePanel2.class);

        LevelSteps.tap("button_pause");
        LevelSteps.waitTouchable("button_restart");
        // Restart reopens GameScreen5 on mode 1, level 0; LevelSteps.world() reads the new world,
        // because the world held here belongs to the old screen.
        LevelSteps.tapToScreen("button_restart", GameScreen5.class);
        assertEquals(1, BallGame.getGame().nowmode);
        assertEquals(0, BallGame.getGame().nowlevel);
        assertEquals("a fresh board", 0, LevelSteps.world().move_line);

        LevelSteps.tap("button_pause");
        LevelSteps.waitTouchable("button_home");
        // Home returns to the level map.
        LevelSteps.tapToScreen("button_home", MenuScreen2.class);
    }

    private static String ballsAt(final BallWorldBase world) {
        return Device.onGl(new Callable<String>() {
            @Override
            public String call() {
                StringBuilder at = new StringBuilder();
                for (BallActor ball : LevelSteps.balls(world)) {
                    // Appends each ball's body position and active flag, giving a string that
                    // changes if any ball moves or stops.
                    at.append(ball.body.getPosition()).append(ball.body.isActive());
                }
                return at.toString();
            }
        });
    }

    private static boolean visible(final String name) {
        return Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.find(name).isVisible();
            }
        });
    }

    private static boolean touchable(final String name) {
        return Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.find(name).isTouchable();
            }
        });
    }

    private static int remain(final BallWorldBase world, final int x, final int y) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                for (BlockActor block : LevelSteps.blocks(world)) {
                    // Looks the block up by grid x and y and throws when none has them.
                    if (block.x == x && block.y == y) return block.remain;
                }
                throw new AssertionError("no block " + x + "," + y);
            }
        });
    }

    private static int ballCount(final BallWorldBase world) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The size of the world's array named balls.
                return LevelSteps.<Array<?>>field(world, "balls").size;
            }
        });
    }

    private static boolean guideShown() {
        return Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.has(GameGuideView1.class);
            }
        });
    }

    private static String state(final BallWorldBase world) {
        return Device.onGl(new Callable<String>() {
            @Override
            public String call() {
                return world.state;
            }
        });
    }

    /** The x of the aim line's last dot, in board pixels. */
    private static float aimEnd(final BallWorldBase world) {
        return Device.onGl(new Callable<Float>() {
            @Override
            public Float call() {
                Array<Vector2> path = LevelSteps.field(world, "path");
                // peek returns the last dot and throws on an empty path.
                return path.peek().x;
            }
        });
    }

    private static int remainSum(final BallWorldBase world) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return countsOf(world);
            }
        });
    }

    /** On the GL thread: the sum of the counts on the board. */
    private static int countsOf(BallWorldBase world) {
        // Must run on the GL thread; the onGl wrappers and the cancel condition call it from
        // there.
        int sum = 0;
        for (BlockActor block : LevelSteps.blocks(world)) {
            // Type 7 blocks are left out of the sum, the same type the win check ignores.
            if (block.type != 7) sum += block.remain;
        }
        return sum;
    }

    private static int blockCount(final BallWorldBase world) {
        return Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return LevelSteps.blocks(world).size();
            }
        });
    }

    /**
     * Watches every frame's ball velocities: a side turned near a side wall is a wall bounce, an
     * upward flight turned down below the top row is a block bounce.
     */
    private static class Bounces extends Action {
        final BallWorldBase world;
        /**
         * Each active ball's velocity from the previous frame.
         */
        final Map<BallActor, Vector2> last = new HashMap<BallActor, Vector2>();
        boolean shooting, wall, block;

        Bounces(BallWorldBase world) {
            this.world = world;
        }

        @Override
        public boolean act(float delta) {
            // The |= latches the flag: once shooting has been seen on any frame it stays true,
            // even after the board returns to idle.
            shooting |= world.state.equals("shooting");
            for (BallActor ball : LevelSteps.balls(world)) {
                // A ball without an active body is dropped, so its next flight starts without a
                // stale velocity.
                if (ball.body == null || !ball.body.isActive()) {
                    last.remove(ball);
                    continue;
                }
                // Copied, so the map keeps this frame's value for comparison on the next frame.
                Vector2 v = new Vector2(ball.body.getLinearVelocity());
                // The physics position times 100 gives board pixels, the scale of the 30, 446 and
                // 600 bounds below.
                Vector2 p = ball.body.getPosition().cpy().scl(100);
                Vector2 before = last.put(ball, v);
                if (before == null) continue;
                // A side bounce is a sign flip of x near either side: before x 2.5 and now -2.5 at
                // p.x 450 counts as a wall.
                if (Math.signum(before.x) != Math.signum(v.x) && (p.x < 30 || p.x > 446)) wall = true;
                // Upward before and downward now, below y 600: before y 4 and now -4 at p.y 420
                // counts as a block; the same flip above 600 is not counted.
                if (before.y > 0 && v.y < 0 && p.y < 600) block = true;
            }
            // Returning false keeps the action on the stage for the rest of the test.
            return false;
        }
    }
}
