/*
 * Checks the game rules directly on small boards: each level file is written to a temporary
 * folder, built into a BallWorldMainGame as GameScreen5 builds it, and added to the open stage. A
 * level file's first line gives the ball count first; each following line is "type x y count".
 * Shots are played through dragaim, shoot and dieAll on the GL thread, and idle waits for the
 * world to report "idle" again. Blocks are looked up by their starting cell, so a block can still
 * be found after it moves.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.game.BallWorldMainGame;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.views.GameSkin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the level jobs rest on, on boards of their own (level files written here, worlds
 * built as GameScreen5 builds them and put on the open stage): block types, scoring per shot,
 * moving down, the items' effects, and reward tiers.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
    /**
     * Holds the written level files; the folder is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void end() {
        Device.stop();
    }

    @Test
    public void blockTypesTheirCountsAndWhatBlocksAWin() throws Exception {
        LevelSteps.startAtMap();
        StringBuilder level = new StringBuilder("1 12\n");
        for (int type = 0; type <= 16; type++) {
            // Type t goes to column t % 11, on row 10 below type 11 and on row 12 from type 11 on,
            // always with count 5. For example, type 3 goes to (3,10) and type 14 to (3,12), so no
            // two types share a cell.
            level.append(type).append(' ').append(type % 11).append(' ').append(type < 11 ? 10 : 12).append(" 5\n");
        }
        final BallWorldBase world = board(level.toString());
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                for (int type = 0; type <= 16; type++) {
                    BlockActor block = at(world, type % 11, type < 11 ? 10 : 12);
                    // Types outside the counted set are expected to come out with a count of 1,
                    // whatever the file says.
                    boolean counted = type <= 4 || type == 6 || type >= 11 && type <= 15;
                    assertEquals("count of type " + type, counted ? 5 : 1, block.remain);
                    boolean breakable = type <= 4 || type == 6 || type >= 12 && type <= 14;
                    assertEquals("breakable " + type, breakable, block.blockBreakable());
                    assertEquals("unmoveable " + type, type == 5 || type >= 13 && type <= 15, block.blockUnmoveable());
                    Fixture fixture = block.body.getFixtureList().first();
                    // Sensor types have circle fixtures; the others are polygons, with three
                    // corners for types 1 to 4 and four for the rest.
                    boolean sensor = type >= 7 && type <= 10 || type == 16;
                    assertEquals("sensor " + type, sensor, fixture.isSensor());
                    if (!sensor) {
                        assertEquals("corners of type " + type, type >= 1 && type <= 4 ? 3 : 4,
                                ((PolygonShape) fixture.getShape()).getVertexCount());
                    } else {
                        assertEquals(Shape.Type.Circle, fixture.getShape().getType());
                    }
                }
                // Takes this board off the stage before the next board is built.
                world.remove();
                return null;
            }
        });
        // Device.onGl reports a failure on the GL thread as an AssertionError, so the loader's
        // exception for type 17 is read from its cause.
        Throwable unknown = null;
        try {
            board("1 12\n17 0 1 1\n");
        } catch (AssertionError thrown) {
            unknown = thrown.getCause();
        }
        assertTrue("type 17 is unknown", unknown instanceof GdxRuntimeException);

        // Walls and sensors never block a win; a block still above the board does.
        final BallWorldBase win = board("1 12\n0 5 3 1\n5 0 2 1\n7 1 6 1\n8 2 6 1\n9 3 6 1\n10 8 6 1\n16 10 6 1\n"
                + "0 5 15 1\n");
        shootUp(win);
        // The first shot breaks (5,3) for 10 points, but the level is not won because the row-15
        // block has only come down to row 14.
        assertEquals(10, win.totalscore);
        assertFalse("the block at row 15 is still to come", LevelSteps.hasOnGl(CheckWinPanel.class));
        shootUp(win);
        assertEquals("hidden at row 14: no hit", 10, win.totalscore);
        // After two shots the late block is at row 13 and shown, so the third shot can break it
        // and win.
        shootUp(win);
        LevelSteps.waitFor(CheckWinPanel.class);
    }

    @Test
    public void eachShotScoresTenTimesTheNumberOfItsBreak() throws Exception {
        LevelSteps.startAtMap();
        // Three balls straight up the middle column: each breaks the next block up.
        BallWorldBase world = board("3 12\n0 5 3 1\n13 5 5 1\n6 5 7 1\n1 5 10 1\n");
        shootUp(world);
        // The column-5 blocks at rows 3, 5 and 7 are the first, second and third breaks of the
        // shot, scoring 10, 20 and 30.
        assertEquals("10 + 20 + 30", 60, world.totalscore);
        shootUp(world);
        // A new shot starts the multiplier again, so its one break adds 10.
        assertEquals("the count starts again at 10", 70, world.totalscore);
    }

    @Test
    public void blocksMoveDownAfterEachShotUnlessHeld() throws Exception {
        LevelSteps.startAtMap();
        // A wall under (2,5), a two-block stack at (8,6) and (8,7), unmoveable types 13 and 14, a
        // switching type 6, a hidden block at row 14, a block at (6,2) one row above the alarm,
        // and a pickup at row 1.
        final BallWorldBase world = board("1 12\n5 2 4 1\n0 2 5 9\n0 8 6 9\n0 8 7 9\n13 0 3 9\n6 10 4 9\n"
                + "14 1 8 9\n0 9 14 9\n0 6 2 9\n7 4 1 1\n");
        assertFalse("row 14 waits hidden", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return at(world, 9, 14).body.isActive();
            }
        }));
        // The first empty shot moves the blocks down once: (6,2) reaches row 1 and turns on the
        // alarm, and the pickup reaches row 0 and is removed.
        emptyShot(world);
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                assertEquals("held by the wall below", 5, at(world, 2, 5).nowy, 0);
                assertEquals(5, at(world, 8, 6).nowy, 0);
                assertEquals("a stack moves together", 6, at(world, 8, 7).nowy, 0);
                assertEquals("unmoveable", 3, at(world, 0, 3).nowy, 0);
                assertEquals(4, at(world, 2, 4).nowy, 0);
                assertEquals(8, at(world, 1, 8).nowy, 0);
                assertEquals(3, at(world, 10, 4).nowy, 0);
                assertEquals("switched", 11, at(world, 10, 4).nowtype);
                assertEquals(15, at(world, 1, 8).nowtype);
                assertEquals(13, at(world, 9, 14).nowy, 0);
                assertTrue("shown at row 13", at(world, 9, 14).body.isActive());
                assertTrue("the alarm at row 1", world.red);
                for (BlockActor block : LevelSteps.blocks(world)) {
                    assertFalse("a pickup at row 0 goes", block.type == 7);
                }
                assertFalse(LevelSteps.has(CheckContinuePanel.class));
                return null;
            }
        });
        // On the second empty shot, (6,1) reaches row 0, which opens the continue panel and pauses
        // the world.
        emptyShot(world);
        assertEquals("switched back", 6, Device.onGl(new Callable<Integer>() {
            @Override
            public Integer call() {
                return at(world, 10, 4).nowtype;
            }
        }).intValue());
        LevelSteps.waitFor(CheckContinuePanel.class);
        assertTrue("play stops", Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LevelSteps.<Boolean>field(world, "paused");
            }
        }));
    }

    @Test
    public void itemsWeakenAddBallsClearRowsAndAddLasers() throws Exception {
        LevelSteps.startAtMap();
        // Five balls; the blocks on row 2 give item 1 its range of counts, and the wall at row 1
        // lies below the lowest row to break.
        final BallWorldBase world = board("5 12\n0 0 2 3\n0 1 2 2\n0 2 2 1\n0 3 2 10\n12 4 2 4\n13 6 2 5\n"
                + "5 9 1 1\n0 7 3 5\n11 10 4 5\n0 5 12 50\n");
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                world.item1();
                // x, y, count after: 3 -> 2, 2 -> 1, 1 stays, else two thirds + 1 (10 -> 7, 4 -> 3, 5 -> 4).
                int[][] counts = {{0, 2, 2}, {1, 2, 1}, {2, 2, 1}, {3, 2, 7}, {4, 2, 3}, {6, 2, 4}, {9, 1, 1},
                        {7, 3, 4}, {10, 4, 4}};
                for (int[] count : counts) {
                    assertEquals("item 1 on " + count[0] + "," + count[1], count[2],
                            at(world, count[0], count[1]).remain);
                }

                // Item 3 skips the wall on row 1 and clears row 2. The next calls clear row 3 and
                // then row 4, where (10,4) has type 11.
                world.item3();
                for (int x : new int[]{0, 1, 2, 3, 4, 6}) {
                    assertEquals("item 3 clears the lowest row to break", 0, at(world, x, 2).remain);
                }
                assertEquals("a wall below is no row to break", 1, at(world, 9, 1).remain);
                assertEquals(4, at(world, 7, 3).remain);
                world.item3();
                assertEquals(0, at(world, 7, 3).remain);
                world.item3();
                assertEquals("a switching block is cleared in either state", 0, at(world, 10, 4).remain);

                // Item 4 adds four laser blocks of type 8 or 9, on free cells between rows 1 and
                // 13, and can then not be used again until the next shot.
                int blocks = LevelSteps.blocks(world).size();
                world.item4();
                Set<String> cells = new HashSet<String>();
                for (BlockActor block : LevelSteps.blocks(world)) {
                    assertTrue("one block a cell", cells.add(Math.round(block.nowx) + "," + Math.round(block.nowy)));
                }
                assertEquals("item 4 adds four lasers", blocks + 4, LevelSteps.blocks(world).size());
                int lasers = 0;
                for (BlockActor block : LevelSteps.blocks(world)) {
                    if (block.type == 8 || block.type == 9) {
                        lasers++;
                        assertTrue("on the board", block.nowy >= 1 && block.nowy <= 13 && block.body.isActive());
                    }
                }
                assertEquals(4, lasers);
                assertFalse(world.item4can);

                // Item 2 adds half of 5 rounded down, which is 2, for 7 balls.
                world.item2();
                assertEquals("item 2 adds half the balls", 7, balls(world));
                assertFalse(world.item2can);
                return null;
            }
        });
        // When the shot ends, the extra balls are gone and items 2 and 4 can be used again.
        emptyShot(world);
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                assertEquals("for one shot", 5, balls(world));
                assertTrue(world.item2can && world.item4can);
                // The count of (5,12) is kept so the test can show that item 1 did nothing while
                // the balls were flying.
                int count = at(world, 5, 12).remain;
                world.dragaim(0.5f);
                world.shoot();
                world.item1();
                world.item2();
                assertEquals("no item while the balls fly", 5, balls(world));
                assertEquals(count, at(world, 5, 12).remain);
                // Calls the balls back so the test ends with no shot in flight.
                world.dieAll();
                return null;
            }
        });
    }

    @Test
    public void aContinueClearsThreeRowsAndACancelUndoesTheShot() throws Exception {
        LevelSteps.startAtMap();
        // Rows 1, 2 and 3 hold blocks to break, including type 15 at (9,2) and type 6 at (2,3);
        // row 4 is above the three rows bomb3line clears.
        final BallWorldBase rows = board("1 12\n0 0 1 5\n0 1 2 5\n6 2 3 5\n0 3 4 5\n5 4 1 1\n15 9 2 5\n");
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                rows.bomb3line();
                for (int[] cell : new int[][]{{0, 1}, {1, 2}, {2, 3}, {9, 2}}) {
                    assertEquals("cleared " + cell[0] + "," + cell[1], 0, at(rows, cell[0], cell[1]).remain);
                }
                assertEquals("the fourth row stays", 5, at(rows, 3, 4).remain);
                assertEquals("walls stay", 1, at(rows, 4, 1).remain);
                rows.remove();
                return null;
            }
        });

        final BallWorldBase world = board("2 12\n0 5 3 1\n0 5 6 3\n");
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                // The board is taken off the stage, so only the act calls below advance it, one
                // 1/60-second step at a time.
                world.remove();
                world.dragaim(0.5f);
                world.shoot();
                // At most 600 steps, which is ten simulated seconds, until the first break scores.
                for (int step = 0; step < 600 && world.totalscore == 0; step++) world.act(1 / 60f);
                world.act(1 / 60f);
                assertEquals(10, world.totalscore);
                assertFalse(at(world, 5, 3).body.isActive());
                // fallback undoes the shot: the state goes back to idle, the score is reset and
                // the broken block returns.
                world.fallback();
                assertEquals("idle", world.state);
                assertEquals(0, world.totalscore);
                assertEquals(1, at(world, 5, 3).remain);
                assertTrue("the broken block is back", at(world, 5, 3).body.isActive());
                // Ten more steps show that the undone shot's end never runs: no row moves down and
                // no ball comes back to life.
                for (int step = 0; step < 10; step++) world.act(1 / 60f);
                assertEquals("no row down", 0, world.move_line);
                for (BallActor ball : LevelSteps.balls(world)) assertFalse(ball.body.isActive());
                return null;
            }
        });
    }

    @Test
    public void winsSaveTheBestStarsAndPayEachRewardTierOnce() {
        // Three levels won with 3 stars before any tier was paid.
        LevelSteps.saved().putInt("star-0", 3).putInt("star-1", 3).putInt("star-2", 3).commit();
        LevelSteps.startAtMap();
        // The seeded 9 stars plus 3 make 12, which passes the tiers at 4, 8 and 12 in one win. The
        // unlock value becomes level + 1 = 4.
        assertEquals("stars from points3", 3, win(3, LevelDatas.levelDatas.points3[3]));
        assertEquals("tiers at 4, 8 and 12 stars", 50 + 100 + 200, LevelDatas.levelDatas.diamond);
        assertEquals("the popup shows the last", 200, LevelDatas.levelDatas.addedDiamond);
        assertEquals(3, LevelSteps.prefs().getInt("rewarded", -1));
        assertEquals(350, LevelSteps.prefs().getInt("diamond", -1));
        assertEquals(4, LevelSteps.prefs().getInt("unlock", -1));

        // A worse result on a level already won keeps its 3 stars, and the unlock value does not
        // go back.
        assertEquals("the best stars kept", 3, win(3, 0));
        assertEquals(12, LevelDatas.levelDatas.starAll);
        assertEquals(4, LevelSteps.prefs().getInt("unlock", -1));
        // Levels 4, 5 and 6 add 2, 1 and 1 stars for 16 in all. No tier is paid at 14 or 15, and
        // the fourth tier is paid at 16.
        assertEquals("stars from points2", 2, win(4, LevelDatas.levelDatas.points2[4]));
        assertEquals("stars below points2", 1, win(5, LevelDatas.levelDatas.points2[5] - 1));
        assertEquals(350, LevelDatas.levelDatas.diamond);
        assertEquals(1, win(6, 0));
        assertEquals("the fourth tier at 16 stars", 350 + 60, LevelSteps.prefs().getInt("diamond", -1));
        assertEquals(60, LevelDatas.levelDatas.addedDiamond);
        assertEquals(7, LevelSteps.prefs().getInt("unlock", -1));
    }

    /** Wins a level with these points as GameScreen5's world does; returns the level's saved stars. */
    private static int win(final int level, final int points) {
        // Sets both level indexes that the win panel reads, then builds the panel, whose
        // construction saves the result. It is disposed at once because only the saving is needed.
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                LevelDatas.levelDatas.playing = level;
                BallGame.getGame().nowlevel = level;
                new CheckWinPanel(points).dispose();
                return null;
            }
        });
        // -1 means no stars were saved for this level.
        return LevelSteps.prefs().getInt("star-" + level, -1);
    }

    /** A board of this level file, built as GameScreen5 builds it and put on the open stage. */
    private BallWorldBase board(String level) throws Exception {
        final File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(level.getBytes(StandardCharsets.UTF_8));
        out.close();
        // The world is built on the GL thread and returned for the test to drive.
        return Device.onGl(new Callable<BallWorldBase>() {
            @Override
            public BallWorldBase call() {
                LevelDetail detail = new LevelDetail(Gdx.files.absolute(file.getPath()));
                BallWorldBase world = new BallWorldMainGame(detail, new GameSkin().ccsg);
                Device.stage().addActor(world);
                return world;
            }
        });
    }

    /** A shot straight up from the middle, to its end. */
    private static void shootUp(final BallWorldBase world) {
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                world.dragaim(0.5f);
                world.shoot();
                return null;
            }
        });
        idle(world);
    }

    /** A shot whose balls are called back before they leave: only the shot's end takes place. */
    private static void emptyShot(final BallWorldBase world) {
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                world.dragaim(0.1f);
                world.shoot();
                world.dieAll();
                return null;
            }
        });
        idle(world);
    }

    private static void idle(final BallWorldBase world) {
        // Waits for the world to report "idle", then lets three more frames run so the end-of-shot
        // work settles.
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.state.equals("idle");
            }
        }, 60);
        Device.frames(3);
    }

    /** On the GL thread: the block that started at (x, y). */
    private static BlockActor at(BallWorldBase world, int x, int y) {
        for (BlockActor block : LevelSteps.blocks(world)) {
            // Matches the starting cell (x, y), not nowx and nowy, so a block that has moved is
            // still found.
            if (block.x == x && block.y == y) return block;
        }
        // A missing block fails the test with the cell it was looked up by.
        throw new AssertionError("no block " + x + "," + y);
    }

    private static int balls(BallWorldBase world) {
        return LevelSteps.<Array<?>>field(world, "balls").size;
    }
}
