package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.calnotra.HeadlessGdx;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.game.BallWorldAds;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.stage.ShipeiExtendViewport;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The base view and the two tutorial guides that no screen opens, on the game's layouts.
 */
public class ViewsTest {
    private static GameScreen5 screen;

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.game();
        screen = new GameScreen5(null);
        screen.ballWorld = new BallWorldAds(new LevelDetail(Gdx.files.internal("levels/level1.txt")),
                new GameSkin().ccsg, 11, 15, 0, 2.38f);
    }

    @Test
    public void baseViewShowsThePauseLayoutUntilDisposed() throws Throwable {
        String path = "ball1/PauseView/pauseView.json";
        BaseView view = new BaseView();
        assertEquals(1, view.getChildren().size);
        assertNotNull(view.findActor("background_dark"));
        assertTrue(MyAssets.getManager().isLoaded(path));
        view.dispose();
        assertFalse(MyAssets.getManager().isLoaded(path));
        view.dispose();

        // A view the collector finds unused gives its layout back on the game's thread.
        BaseView dropped = new BaseView();
        CountDownLatch busy = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        dropped.finalize();
        assertTrue("not unloaded off the game's thread", MyAssets.getManager().isLoaded(path));
        busy.countDown();
        for (int i = 0; i < 100 && MyAssets.getManager().isLoaded(path); i++) Thread.sleep(50);
        assertFalse(MyAssets.getManager().isLoaded(path));
    }

    @Test
    public void levelViewOnATallScreenCoversItWithTheBackdropAndKeepsTheFrameOnTheBoard() throws Exception {
        // The headless game has no viewport: give it the one create() makes, on a 1080x2340 screen.
        Field viewport = BallGame.class.getDeclaredField("viewport");
        viewport.setAccessible(true);
        ShipeiExtendViewport tall = new ShipeiExtendViewport(720, 1280);
        tall.update(1080, 2340, true);
        viewport.set(null, tall);
        try {
            GameViewLevel view = new GameViewLevel();
            Group back = view.ccsg.findActor("ui_back");
            Actor frame = back.getChildren().get(1);
            assertEquals(new Vector2(22, 140), frame.localToStageCoordinates(new Vector2()));
            assertEquals(new Vector2(698, 1060), frame.localToStageCoordinates(new Vector2(676, 920)));
            Actor backdrop = view.ccsg.findActor("background");
            assertEquals(-140, backdrop.localToStageCoordinates(new Vector2()).y, 1e-3);
            assertEquals(1420, backdrop.localToStageCoordinates(new Vector2(720, 1280)).y, 1e-3);
            view.dispose();
        } finally {
            viewport.set(null, null);
        }
    }

    private static float x(Actor guide) {
        return ((Group) guide).getChildren().first().getX(Align.center);
    }

    private static boolean tapping(Group guide) {
        return guide.findActor("hand").hasActions();
    }

    @Test
    public void guide2TapsTheItemsButtonAndSweepsWhileAiming() {
        screen.controlState = "items";
        screen.ballWorld.state = "idle";
        GameGuideView2 guide = new GameGuideView2(screen);
        guide.act(0.1f);
        assertEquals(680, x(guide), 1e-3);
        assertEquals(80, guide.getChildren().first().getY(Align.center), 1e-3);
        assertTrue(tapping(guide));
        assertTrue(guide.isVisible());

        screen.controlState = "aiming";
        guide.act(0);
        assertEquals(180, x(guide), 1e-3);
        guide.act(1f);
        assertEquals(540, x(guide), 1e-3);
        guide.act(0.5f);
        assertEquals(360, x(guide), 1e-3);
        assertFalse(tapping(guide));

        // Hidden while the balls fly.
        screen.ballWorld.state = "shooting";
        guide.act(0.1f);
        assertFalse(guide.isVisible());
        screen.ballWorld.state = "idle";

        screen.controlState = "items";
        guide.act(0);
        guide.act(2.5f);
        assertEquals(680, x(guide), 1e-3);
        assertTrue(tapping(guide));
        assertTrue(guide.isVisible());
    }

    @Test
    public void guide3TapsTheItemsButtonThenTheAimCorner() {
        screen.controlState = "items";
        screen.ballWorld.state = "idle";
        GameGuideView3 guide = new GameGuideView3(screen);
        guide.act(0.1f);
        assertEquals(680, x(guide), 1e-3);
        assertTrue(tapping(guide));

        screen.controlState = "aiming";
        guide.act(0);
        guide.act(1f);
        assertEquals(80, x(guide), 1e-3);
        assertEquals(80, guide.getChildren().first().getY(Align.center), 1e-3);
        assertTrue(tapping(guide));

        screen.ballWorld.state = "aiming";
        guide.act(0.1f);
        assertFalse(guide.isVisible());
        screen.ballWorld.state = "idle";

        screen.controlState = "items";
        guide.act(0);
        assertEquals(680, x(guide), 1e-3);
    }
}
