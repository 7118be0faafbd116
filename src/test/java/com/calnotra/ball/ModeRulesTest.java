/*
 * Runs the game's data classes on a headless libGDX backend: DailyDatas against fixed calendar
 * instants, and BallWorldClassic against its save file. Gdx.files is swapped for a proxy for the
 * whole class, so local() handles land in the current test's temporary folder while every other
 * file call goes to the real Files. The daily tests clear the "BGDaily" preferences first. The
 * classic tests read the save back as text lines: four header lines, then one line per block.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.HeadlessGdx;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldClassic;
import com.calnotra.ball.views.GameSkin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the daily rewards and classic mode, on the plain JVM: the seven-day cycle as the
 * clock moves (forward, across a month, back), the classic save and its reload, and the rows
 * classic mode brings in. Local files (the classic save) go to a temporary folder.
 */
public class ModeRulesTest {
    /**
     * A new folder is made for each test. Each classic test copies its root into the static local,
     * which the proxy reads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The backend's own Files, used for every call other than local() and put back after the
     * class.
     */
    private static Files files;
    private static File local;

    @BeforeClass
    public static void gdx() {
        // Must run first, so that Gdx.files holds the backend's Files when it is saved and
        // wrapped.
        HeadlessGdx.game();
        files = Gdx.files;
        // Only local() is redirected, to a FileHandle on a file under the current folder. Every
        // other method is invoked on the saved Files with the same arguments.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) ->
                method.getName().equals("local") ? new FileHandle(new File(local, (String) args[0])) : method.invoke(files, args));
    }

    @AfterClass
    public static void restore() {
        // The real Files is put back before the preferences file is deleted. delete's result is
        // ignored, so a missing file is fine.
        Gdx.files = files;
        // The headless application keeps its preferences in ~/.prefs.
        new File(System.getProperty("user.home"), ".prefs/BGDaily").delete();
    }

    /** The skin a world takes its pictures from (a world keeps some of them). */
    private static Group skin() {
        return new GameSkin().ccsg;
    }

    /** This hour of this day of 2024, local time; month 2 is March. */
    private static long at(int month, int day, int hour) {
        // clear() zeroes every field, so minutes, seconds and milliseconds are 0. The lenient
        // calendar rolls overflow: at(2, 32, 9) is 1 April 9:00, and at(-1, 31, 12) is noon on 31
        // December 2023.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static DailyDatas noClaimsYet() {
        Preferences saved = Gdx.app.getPreferences("BGDaily");
        // Cleared and flushed so the new DailyDatas finds no earlier claim.
        saved.clear();
        saved.flush();
        return new DailyDatas();
    }

    @Test
    public void dailyCycleOpensOneDayPerCalendarDayWrapsAfterSevenAndIsSaved() {
        DailyDatas daily = noClaimsYet();
        assertEquals(0, daily.getDailyDay(at(2, 27, 12)));
        assertFalse(daily.dailyReceived());
        daily.receiveDaily();
        // Taking 3 leaves 7, so a fresh day starts with 10.
        daily.addVideo(-3);
        // Same calendar day at a later hour: the cycle stays on day 0, the claim stands and the
        // videos stay spent.
        assertEquals(0, daily.getDailyDay(at(2, 27, 23)));
        assertTrue("claimed today", daily.dailyReceived());
        assertEquals(7, daily.video_left);

        // Days without a claim wait: the cycle goes on where it stopped.
        assertEquals(1, daily.getDailyDay(at(2, 29, 1)));
        // 28 March passed with no claim, yet 29 March opens day 1, not day 2.
        assertFalse(daily.dailyReceived());
        assertEquals("a new day brings the videos back", 10, daily.video_left);
        daily.receiveDaily();
        // One claim a day across the month's end, up to the seventh day, then the first again.
        int[] days = {30, 31, 32, 33, 34, 35};
        // Days 30 to 35 of March are 30 March to 4 April. i = 0 expects day 2 and i = 4 (3 April)
        // expects day 6. i = 5 (4 April) expects 0, because 2 + 5 reaches 7. Each pass spends one
        // video and expects 10 back on the new day.
        for (int i = 0; i < days.length; i++) {
            daily.addVideo(-1);
            assertEquals(2 + i < 7 ? 2 + i : 0, daily.getDailyDay(at(2, days[i], 9)));
            assertFalse(daily.dailyReceived());
            assertEquals(10, daily.video_left);
            daily.receiveDaily();
        }
        // The next start reads the cycle back: the first day after the wrap is claimed, the second is next.
        daily = new DailyDatas();
        // 4 April is the day of the last claim, so the reloaded cycle shows day 0 as claimed. 5
        // April opens day 1.
        assertEquals(0, daily.getDailyDay(at(3, 4, 20)));
        assertTrue(daily.dailyReceived());
        assertEquals(1, daily.getDailyDay(at(3, 5, 7)));
        assertFalse(daily.dailyReceived());
    }

    @Test
    public void clockMovedBackReopensNoClaimAndRestoresNoVideos() {
        DailyDatas daily = noClaimsYet();
        daily.getDailyDay(at(2, 10, 12));
        daily.receiveDaily();
        daily.addVideo(-4);
        // Back to an earlier month whose day number is larger.
        assertEquals(0, daily.getDailyDay(at(1, 28, 12)));
        // 28 February comes before 10 March, so no new day opens: the claim stands and the 6
        // videos are not restored.
        assertTrue(daily.dailyReceived());
        assertEquals(6, daily.video_left);
        // Back to the year before.
        assertEquals(0, daily.getDailyDay(at(-1, 31, 12)));
        // at(-1, 31, 12) rolls back to 31 December 2023 and, like February, counts as no new day.
        assertTrue(daily.dailyReceived());
        assertEquals(6, daily.video_left);
        // Forward again to the next day: the second day opens.
        assertEquals(1, daily.getDailyDay(at(2, 11, 8)));
        assertFalse(daily.dailyReceived());
        assertEquals(10, daily.video_left);
    }

    @Test
    public void classicSaveReloadsToTheSameGame() throws Exception {
        local = folder.getRoot();
        // A fixed seed makes the random rows repeat from run to run.
        MathUtils.random.setSeed(7);
        // The asserts below expect "ballnum:\t5" from 4 extra balls.
        LevelDatas.levelDatas.extraBalls = 4;
        BallWorldClassic played = new BallWorldClassic(skin(), true);
        played.totalscore = 1234;
        played.move_line = 3;
        played.save();
        List<String> saved = save();
        assertEquals("ballnum:\t5", saved.get(0));
        assertEquals("down:\t3", saved.get(2));
        assertEquals("score:\t1234", saved.get(3));
        String[] position = saved.get(1).split("\t");
        assertEquals("ballpositon:", position[0]);

        // The one-argument constructor is the one that picks up the save: the asserts below read
        // back the values set on played.
        BallWorldClassic reloaded = new BallWorldClassic(skin());
        assertEquals(3, reloaded.move_line);
        assertEquals(1234, reloaded.totalscore);
        reloaded.save();
        List<String> again = save();
        assertEquals(saved.get(0), again.get(0));
        String[] position2 = again.get(1).split("\t");
        // The position is compared within 0.01 after a reload and a second save. Every line from
        // the down count on must match exactly.
        assertEquals(Float.parseFloat(position[1]), Float.parseFloat(position2[1]), 0.01f);
        assertEquals(Float.parseFloat(position[2]), Float.parseFloat(position2[2]), 0.01f);
        assertEquals(saved.subList(2, saved.size()), again.subList(2, again.size()));
        played.dispose();
        reloaded.dispose();
    }

    @Test
    public void classicRowsHoldOneBallBlockAtMostOneLaserAndCountsOfTheTurn() throws Exception {
        local = folder.getRoot();
        // 300 fresh worlds, each saving its first row, are enough for the ratio checks below.
        MathUtils.random.setSeed(11);
        int rows = 300, filled = 0, plain = 0, lasers = 0, doubled = 0, others = 0;
        for (int r = 0; r < rows; r++) {
            BallWorldClassic world = new BallWorldClassic(skin(), true);
            world.save();
            List<int[]> row = blocks(save());
            world.dispose();
            // Columns run 0 to 10, one flag each, so a second block in a column fails.
            boolean[] taken = new boolean[11];
            int addBall = 0, laser = 0;
            for (int[] block : row) {
                assertEquals(13, block[2]);
                assertFalse("one block a column", taken[block[1]]);
                taken[block[1]] = true;
                if (block[0] == 7) addBall++;
                else if (block[0] == 8 || block[0] == 9) laser++;
                else {
                    assertTrue("type " + block[0], block[0] >= 0 && block[0] <= 4);
                    assertTrue("count " + block[3], block[3] == 1 || block[3] == 2);
                    filled++;
                    if (block[0] == 0) plain++;
                    if (block[3] == 2) doubled++;
                }
                if (block[0] >= 7) assertEquals(1, block[3]);
            }
            assertEquals(1, addBall);
            assertTrue(laser <= 1);
            lasers += laser;
            // The add-ball block takes one of the 11 columns and a laser takes another, so a row
            // with a laser leaves 9 free cells and a row without one leaves 10.
            others += 10 - laser;
        }
        // Half the free cells get a block, half of those plain; a laser in a fifth of the rows; a fifth doubled.
        assertEquals(0.5, filled / (double) others, 0.05);
        assertEquals(0.5, plain / (double) filled, 0.05);
        assertEquals(0.2, lasers / (double) rows, 0.08);
        assertEquals(0.2, doubled / (double) filled, 0.05);

        // After a turn the row moves down one and the new row counts the turn: 2, or 4 when doubled.
        BallWorldClassic world = new BallWorldClassic(skin(), true);
        // Forcing the state to "shooting" lets oneShootEnd run its end-of-turn path on a fresh
        // world.
        world.state = "shooting";
        world.oneShootEnd();
        // The new row and the save are posted to the game's thread; a later post runs after them.
        CountDownLatch posted = new CountDownLatch(1);
        Gdx.app.postRunnable(posted::countDown);
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // The down count rises from 0 to 1 after the turn.
        assertEquals("down:\t1", save().get(2));
        List<int[]> both = blocks(save());
        int newRow = 0;
        for (int[] block : both) {
            // The first row has moved from y 13 to y 12, and the new row fills y 13.
            assertTrue(block[2] == 12 || block[2] == 13);
            if (block[2] == 13 && block[0] <= 4) {
                assertTrue("count " + block[3], block[3] == 2 || block[3] == 4);
            }
            if (block[2] == 13) newRow++;
        }
        // Both rows hold blocks: the new row is neither empty nor everything.
        assertTrue(newRow > 0 && newRow < both.size());
        world.dispose();
    }

    private List<String> save() throws Exception {
        // A missing save reads as an empty list, so the index reads on it throw.
        File file = new File(local, BallWorldClassic.filename);
        return file.exists() ? java.nio.file.Files.readAllLines(file.toPath()) : new ArrayList<String>();
    }

    /** The block lines of a save: type, x, y, count. */
    private static List<int[]> blocks(List<String> save) {
        List<int[]> blocks = new ArrayList<int[]>();
        // Skips the four header lines. Each block line is split on spaces into type, x, y and
        // count.
        for (String line : save.subList(4, save.size())) {
            String[] fields = line.split(" ");
            blocks.add(new int[]{Integer.parseInt(fields[0]), Integer.parseInt(fields[1]),
                    Integer.parseInt(fields[2]), Integer.parseInt(fields[3])});
        }
        return blocks;
    }
}
