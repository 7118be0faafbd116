/*
 * Helpers the mode tests call from the test thread. Stage reads go through Device.onGl, waits go
 * through Device.waitFor with a condition, and taps and touches go through Device. Screens and
 * panels are found by type among the stage's top-level actors only, while labels and map items are
 * found by name or by text anywhere below a group. boardPictures, boardTexts and shoot read the
 * open level's screenWorld, so they need a GameScreen5 open.
 */
package com.calnotra.ball;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.LevelItem3;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * The player's steps the mode, daily, settings and shop tests share: saved state seeded before
 * the start, the map, waits for screens and panels, labels, a shot on the board.
 */
final class ModeSteps {
    private ModeSteps() {
    }

    static SharedPreferences prefs(String name) {
        // Opens any named store of the Robolectric application, so a test can seed it before
        // Device.start().
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void openMap() {
        Device.start();
        // A null exclusion lets any MenuScreen2 end the wait, including the first.
        waitScreen(MenuScreen2.class, null);
    }

    /** Waits for a screen of this type other than {@code not}, with its fade-in over. */
    @SuppressWarnings("unchecked")
    static <T extends Screen> T waitScreen(final Class<T> type, final Screen not) {
        // All three must hold in one check: the right type, not the excluded instance, and no fade
        // actor at the top of the stage.
        Device.waitFor(() -> type.isInstance(BallGame.getGame().getScreen()) && BallGame.getGame().getScreen() != not
                && !onStage(BlackTransInActor.class), 60);
        return (T) Device.onGl(() -> BallGame.getGame().getScreen());
    }

    /** Waits for a panel (or other actor) on the stage and for its opening animation to end. */
    static <T extends Actor> T waitActor(final Class<T> type) {
        // The opening animation counts as over once the first actor of the type has no actions
        // left. Any other action on it keeps the wait going.
        Device.waitFor(() -> onStage(type) && first(type).getActions().size == 0, 120);
        return Device.find(type);
    }

    /** Taps the named button and waits until no actor of this type is left on the stage. */
    static void close(String button, final Class<?> type) {
        Device.tapActor(button);
        // Only top-level actors are checked, so the panel counts as closed once it is off the
        // stage.
        Device.waitFor(() -> !onStage(type), 10);
    }

    static boolean has(final Class<?> type) {
        return Device.onGl(() -> onStage(type));
    }

    /** On the GL thread: the open screen's stage holds an actor of this type. */
    static boolean onStage(Class<?> type) {
        return first(type) != null;
    }

    private static <T> T first(Class<T> type) {
        for (Actor actor : Device.stage().getActors()) {
            // Returns the earliest-added match, the bottom-most of its type.
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    /** The text of the named label on the open screen. */
    static String text(String name) {
        // The search starts at the stage root and takes the first actor with that name. A missing
        // actor or one that is not a Label throws.
        return Device.onGl(() -> ((Label) Device.stage().getRoot().findActor(name)).getText().toString());
    }

    static String text(final Actor panel, final String name) {
        // The panel must be a Group holding a Label of that name.
        return Device.onGl(() -> ((Label) ((Group) panel).findActor(name)).getText().toString());
    }

    static boolean visible(final Actor panel, final String name) {
        return Device.onGl(() -> ((Group) panel).findActor(name).isVisible());
    }

    /** The groups under root holding a direct child of this name (one per list row or cell), in order. */
    static List<Group> holders(final Actor root, final String child) {
        return Device.onGl(() -> {
            List<Group> found = new ArrayList<Group>();
            collect(root, child, found);
            return found;
        });
    }

    /**
     * Each group is added at most once, even if several children share the name, and then the walk
     * goes into every child. A holder inside another holder therefore follows it in the list.
     */
    private static void collect(Actor actor, String child, List<Group> found) {
        if (!(actor instanceof Group)) return;
        for (Actor c : ((Group) actor).getChildren()) {
            if (child.equals(c.getName())) {
                found.add((Group) actor);
                break;
            }
        }
        for (Actor c : ((Group) actor).getChildren()) collect(c, child, found);
    }

    /** The map's item of this level number. */
    static LevelItem3 levelItem(final int number) {
        return Device.onGl(() -> {
            // The number is compared as text, so 5 is looked for as "5".
            return findLevel(Device.stage().getRoot(), "" + number);
        });
    }

    private static LevelItem3 findLevel(Actor actor, String number) {
        // The walk does not go below a LevelItem3. A LevelItem3 without a text_level label throws.
        if (actor instanceof LevelItem3) {
            Label label = ((LevelItem3) actor).findActor("text_level");
            return label.getText().toString().equals(number) ? (LevelItem3) actor : null;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                LevelItem3 found = findLevel(child, number);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The picture files of the images on the open level's board (blocks, balls), one entry per image. */
    static List<String> boardPictures() {
        return Device.onGl(() -> {
            List<String> files = new ArrayList<String>();
            collectPictures(((GameScreen5) BallGame.getGame().getScreen()).ballWorld.screenWorld, files);
            return files;
        });
    }

    private static void collectPictures(Actor actor, List<String> files) {
        // Only images drawn from a TextureRegionDrawable are read. A texture the asset manager did
        // not load gives no file name and is left out.
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            Texture texture = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
            String file = MyAssets.getManager().getAssetFileName(texture);
            if (file != null) files.add(file);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collectPictures(child, files);
        }
    }

    /** The texts of the visible labels on the open level's board (ball and block counts). */
    static List<String> boardTexts() {
        // The board actor is fetched on the GL thread, and its visible label texts are then read
        // through Device.labelTexts.
        return Device.labelTexts(Device.onGl(() -> ((GameScreen5) BallGame.getGame().getScreen()).ballWorld.screenWorld));
    }

    /**
     * A finger down on the board above the balls and up again: one shot, up and a little right. A
     * shot may be over within the frames the touch waits, so callers wait for its outcome.
     */
    static void shoot() {
        final Vector2 point = Device.onGl(() -> {
            BallWorldBase world = ((GameScreen5) BallGame.getGame().getScreen()).ballWorld;
            // The point is in the board's own coordinates, with y pointing up: 40 px right of the
            // centre and 400 up. A 720-wide board gives (400, 400). No hit test is made, so a
            // covering panel is not caught here.
            Vector2 stage = world.screenWorld.localToStageCoordinates(new Vector2(world.screenWorld.getWidth() / 2 + 40, 400));
            return Device.stage().stageToScreenCoordinates(stage);
        });
        Device.touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        // Both touches target the same point, so there is no drag between the aim and the release.
        Device.touch(MotionEvent.ACTION_UP, point.x, point.y);
    }
}
