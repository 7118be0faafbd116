/*
 * Helpers that drive the game as a player would and wait for it to settle. The wait helpers poll
 * game state through Device.waitFor until a screen, a top-level actor or a board state is reached.
 * The tap helpers find an actor on the GL thread, turn its centre into screen coordinates and feed
 * a touch down and up into the stage, then render frames so the stage reacts. Stage reads go
 * through onStage, and world() casts the open screen, so a GameScreen5 must be open first. The ad
 * helpers walk the Android view tree laid over the game instead of the stage.
 */
package com.calnotra.ball;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.panel.shop.ShopRubyView;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransInActor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The player's steps the Android job tests share: reach a screen, open a panel, press a key. */
final class JobSteps {

    /**
     * Only static helpers are used; the class is never instantiated.
     */
    private JobSteps() {
    }

    /**
     * Returns only once MenuScreen2 is open and its fade-in has ended, so callers can tap the map
     * at once.
     */
    static void startAtMap() {
        Device.start();
        waitScreen(MenuScreen2.class);
    }

    /** Waits for the screen and for its fade-in to end, so taps reach it. */
    static void waitScreen(final Class<? extends Screen> type) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks must hold in the same poll; a BlackTransInActor still on the stage
                // means the fade-in is running, and a tap then could land on the fade instead of
                // the screen.
                return type.isInstance(BallGame.getGame().getScreen()) && onStage(BlackTransInActor.class) == null;
            }
        }, 30);
    }

    /** Waits for the actor on the open screen's stage and for its opening animation to end. */
    static <T extends Actor> T waitActor(final Class<T> type) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                T actor = onStage(type);
                // An actor with no pending actions has finished moving in, so its buttons sit
                // where they are drawn; the stage is searched again on every poll, so an actor
                // that is replaced during the wait is still found.
                return actor != null && actor.getActions().size == 0;
            }
        }, 10);
        // The returned actor comes from a separate Device.find lookup made after the wait.
        return Device.find(type);
    }

    /**
     * Polls until no top-level actor of this type remains, for example after a panel's close
     * animation removes it.
     */
    static void waitGone(final Class<? extends Actor> type) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onStage(type) == null;
            }
        }, 10);
    }

    /** On the GL thread: the open screen's top-level actor of this type. */
    static <T extends Actor> T onStage(Class<T> type) {
        for (Actor actor : Device.stage().getActors()) {
            // Only direct children of the stage root are checked, and the first match wins; an
            // actor of this type nested inside a group is not found.
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    /** From the map, a finger on the first level; returns when the level is playable. */
    static void playFirstLevel() {
        LevelSteps.tap(ModeSteps.levelItem(1));
        // The screen wait comes first because it makes the GameScreen5 cast in world() valid; only
        // then can waitPlayable read the board's state.
        waitScreen(GameScreen5.class);
        waitPlayable();
    }

    /** Waits until the open level's board is aiming or idle. */
    static void waitPlayable() {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The state is compared as a string; any other value, such as "shooting", keeps
                // the wait going.
                String state = world().state;
                return state.equals("aiming") || state.equals("idle");
            }
        }, 20);
    }

    static BallWorldBase world() {
        // Throws ClassCastException when the open screen is not a GameScreen5, so this may only be
        // called inside a level.
        return ((GameScreen5) BallGame.getGame().getScreen()).ballWorld;
    }

    /** In a level: the aiming bar's super-aim button (behind the change button) opens AimBuyPanel. */
    static void tapSuperAim() {
        Device.tapActor("button_change");
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // y 0 and alpha 1 mean group_aiming has finished its slide and fade, so
                // button_superaim, which it brings in, can be hit.
                Actor aiming = Device.stage().getRoot().findActor("group_aiming");
                return aiming.getY() == 0 && aiming.getColor().a == 1;
            }
        }, 10);
        Device.tapActor("button_superaim");
    }

    /** A finger tap on the centre of the actor found on the GL thread, through the stage's hit test. */
    static void tap(final Callable<Actor> find) {
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Actor actor = find.call();
                // The point goes through stage coordinates (y up) and then screen coordinates (y
                // down), so the tap lands on the actor's centre whatever offsets its parents add.
                Vector2 point = Device.stage().stageToScreenCoordinates(actor.localToStageCoordinates(
                        new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                // Pointer 0 and button 0 form a single touch; down and up are sent in the same GL
                // call, with no frame between them, making one click.
                Device.stage().touchDown((int) point.x, (int) point.y, 0, 0);
                Device.stage().touchUp((int) point.x, (int) point.y, 0, 0);
                return null;
            }
        });
        // Three frames render after the GL call so that listener effects show before the caller
        // asserts.
        Device.frames(3);
    }

    /** In the open shop's ruby tab: the buy button of the row with this name. */
    static void tapBuy(final String rowName) {
        tap(new Callable<Actor>() {
            @Override
            public Actor call() {
                // The ruby view's first child must be a ScrollPane whose widget is a Group of
                // rows, each holding a text_name label and a button_buy; any other layout throws
                // ClassCastException.
                for (Actor row : ((Group) ((ScrollPane) ShopRubyView.shopRubyView.getChildren().first()).getActor()).getChildren()) {
                    Label name = ((Group) row).findActor("text_name");
                    if (name.getText().toString().equals(rowName)) return ((Group) row).findActor("button_buy");
                }
                // Thrown inside the GL call when no row's name matches exactly.
                throw new AssertionError("no row " + rowName);
            }
        });
    }

    /** The texts of the visible labels of this actor. */
    static List<String> texts(final Actor actor) {
        return Device.labelTexts(actor);
    }

    /** A key pressed and released on the game's view, as the device's keys send it. */
    static void key(int keyCode) {
        // Events go to the Android view rather than the stage, so they pass through the backend's
        // key handling as a hardware key would.
        View view = ((AndroidGraphics) Device.controller.get().getGraphics()).getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The frames let the game loop read the queued key events; idle then runs the main
        // looper's posted work.
        Device.frames(3);
        Device.idle();
    }

    /** The views laid over the game that the player sees now: the shown ads. */
    static List<View> shownAdViews(Activity activity) {
        // Idling first runs pending main-thread posts, so views they add or show are counted.
        Device.idle();
        List<View> shown = new ArrayList<View>();
        collectShown(activity.findViewById(android.R.id.content), shown);
        return shown;
    }

    /** Waits (rendering and running the main looper) until this many ads are shown. */
    static void waitAds(Activity activity, int count) {
        // Polls for at most 300 frames, rendering one frame after each miss; every check calls
        // shownAdViews and so also idles the looper. For example, a count of 1 with an ad
        // appearing after 40 frames stops at i 40.
        for (int i = 0; i < 300 && shownAdViews(activity).size() != count; i++) Device.frames(1);
        if (shownAdViews(activity).size() != count) {
            // The message counts again, so it reports the views present at the moment of failure.
            throw new AssertionError("ads shown: " + shownAdViews(activity).size() + ", expected " + count);
        }
    }

    private static void collectShown(View view, List<View> shown) {
        // The game's SurfaceView is skipped, and so is every view that is hidden, either itself or
        // through an ancestor.
        if (view instanceof SurfaceView || !view.isShown()) return;
        // Only leaves are collected: a group with children is descended into, while an empty group
        // is added as a view of its own.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), shown);
            }
        } else {
            shown.add(view);
        }
    }
}
