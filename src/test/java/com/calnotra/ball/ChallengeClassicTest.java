/*
 * Plays challenge and classic mode from the map, one shot per turn through ModeSteps, and checks
 * nowmode, the best scores in BGlevel, the result panels' texts and the classic save file. The
 * classic test writes the save by hand before opening the map so that the mode resumes from it,
 * then follows that file through a loss, a corrupt replacement, a saved turn and a restart from
 * pause. Game state is read through Device.onGl so the reads run on the GL thread.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static com.calnotra.ball.ModeSteps.boardPictures;
import static com.calnotra.ball.ModeSteps.boardTexts;
import static com.calnotra.ball.ModeSteps.openMap;
import static com.calnotra.ball.ModeSteps.prefs;
import static com.calnotra.ball.ModeSteps.shoot;
import static com.calnotra.ball.ModeSteps.text;
import static com.calnotra.ball.ModeSteps.waitActor;
import static com.calnotra.ball.ModeSteps.waitScreen;

import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldClassic;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Challenge and classic mode as a player meets them: from the map's buttons, one finger on the
 * board per shot, the result panels' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeClassicTest {

    @After
    public void end() {
        // Stops the device so the next test starts from a fresh app.
        Device.stop();
    }

    @Test
    public void challengeShotShowsScoreAndSavedBestThenReplaysAnotherAndGoesHome() {
        openMap();
        Device.tapActor("group_challenge");
        GameScreen5 first = waitScreen(GameScreenChallenge2.class, null);
        // nowlevel holds the challenge that was picked; replay must pick another.
        int firstChallenge = Device.onGl(() -> BallGame.getGame().nowlevel);
        assertEquals(2, (int) Device.onGl(() -> BallGame.getGame().nowmode));

        shoot();
        CheckChallengePanel panel = waitActor(CheckChallengePanel.class);
        int best = prefs("BGlevel").getInt("highscorechallenge", 0);
        assertTrue("a shot through the rows scores", best > 0);
        // Scores are shown with grouping separators, e.g. 12345 as "12,345" in the default locale.
        assertEquals(String.format("%,d", best), text(panel, "text_score"));
        assertEquals("最高分: " + String.format("%,d", best), text(panel, "text_best"));

        Device.tapActor("button_replay");
        // Passing the earlier screen makes waitScreen wait for a new instance instead of accepting
        // the old one.
        waitScreen(GameScreenChallenge2.class, first);
        assertNotEquals(firstChallenge, (int) Device.onGl(() -> BallGame.getGame().nowlevel));

        shoot();
        waitActor(CheckChallengePanel.class);
        Device.tapActor("button_home");
        waitScreen(MenuScreen2.class, null);
    }

    @Test
    public void classicResumesLosesAtTheBottomRestartsOnCorruptSaveAddsRowsAndRestartsFromPause() throws Exception {
        // A saved game: one ball in the middle, score 500, five rows down, a strong block one row above the bottom.
        File save = new File(RuntimeEnvironment.getApplication().getFilesDir(), BallWorldClassic.filename);
        save.getParentFile().mkdirs();
        // Tab-separated keys ballnum, ballpositon, down and score, then one block per line as four
        // space-separated numbers.
        write(save, "ballnum:\t1\nballpositon:\t238.0\t6.0\ndown:\t5\nscore:\t500\n0 0 1 99\n");
        openMap();
        Device.tapActor("group_classic");
        GameScreen5 resumed = waitScreen(GameScreenClassic2.class, null);
        assertEquals(3, (int) Device.onGl(() -> BallGame.getGame().nowmode));
        // move_line starts at the saved down value of 5.
        assertEquals(5, (int) Device.onGl(() -> resumed.ballWorld.move_line));
        assertEquals("500", text("text_score"));
        // The block's last field, 99, is drawn as a label on the board.
        assertTrue(boardTexts().contains("99"));

        // The turn ends with the block on the bottom row: the result panel, the best saved, the save gone.
        shoot();
        CheckClassicPanel lost = waitActor(CheckClassicPanel.class);
        // The best score saved equals the resumed 500, so this losing turn adds nothing to it.
        assertEquals(500, prefs("BGlevel").getInt("highscoreclassic", 0));
        assertEquals("500", text(lost, "text_score"));
        assertEquals("最高分: 500", text(lost, "text_best"));
        // The save is removed some time after the panel appears, so the test polls for it.
        Device.waitFor(() -> !save.exists(), 10);

        // Replay finds a corrupt save: a new game, and the bad file is deleted.
        write(save, "not a save\n");
        Device.tapActor("button_replay");
        GameScreen5 fresh = waitScreen(GameScreenClassic2.class, resumed);
        assertEquals(0, (int) Device.onGl(() -> fresh.ballWorld.move_line));
        assertEquals(0, (int) Device.onGl(() -> fresh.ballWorld.totalscore));
        // A new game has exactly one add-ball picture on the board.
        assertEquals(1, Collections.frequency(boardPictures(), "ball1/GameView/add_ball.png"));
        assertFalse(save.exists());

        // After a turn the rows have moved down one, a new row with one ball-adding block came in, and the game is saved.
        shoot();
        // The file is written once the turn ends; waiting for both the file and the idle state
        // means the read sees the finished turn.
        Device.waitFor(() -> save.exists() && fresh.ballWorld.state.equals("idle"), 60);
        List<String> lines = Files.readAllLines(save.toPath());
        // Line index 2 holds down and index 3 the score; down is 1 after one turn of a new game.
        assertEquals("down:\t1", lines.get(2));
        assertEquals("score:\t" + Device.onGl(() -> fresh.ballWorld.totalscore), lines.get(3));
        int addBall = 0;
        for (String line : lines.subList(4, lines.size())) {
            String[] block = line.split(" ");
            // The test counts a ball-adding block as one whose first field is 7 and third is 13.
            if (block[0].equals("7") && block[2].equals("13")) addBall++;
        }
        assertEquals(lines.toString(), 1, addBall);

        // Restart from the pause menu starts fresh although the save holds a turn.
        Device.tapActor("button_pause");
        waitActor(PausePanel2.class);
        Device.tapActor("button_restart");
        GameScreen5 restarted = waitScreen(GameScreenClassic2.class, fresh);
        assertEquals(0, (int) Device.onGl(() -> restarted.ballWorld.move_line));
        // Restarting from pause leaves the save file in place.
        assertTrue(save.exists());
    }

    static void write(File file, String text) throws Exception {
        // Overwrites the file with the text's UTF-8 bytes.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
