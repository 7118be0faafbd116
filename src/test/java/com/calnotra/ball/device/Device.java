/*
 * Drives the app under Robolectric as a user and the window system would. launch follows the
 * splash to MainActivity, start adds a fake 720x1280 surface and waits for frames, and stop tears
 * the activity down. Test code reaches Gdx state only through onGl, which posts work to the GL
 * thread and pumps the main looper until that work has run. waitFor, frames, tapActor, find and
 * labelTexts are all built on it. The static splash and controller fields hold the current launch,
 * so each start needs a matching stop before the next test.
 */
package com.calnotra.ball.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.MainActivity;
import com.calnotra.ball.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the user and the window system for the game under Robolectric: grants the permissions,
 * starts the splash, follows it to the game's activity and gives the libGDX view its 720x1280
 * surface. Gdx calls from the test run on the GL thread through {@link #onGl}.
 */
public final class Device {
    /**
     * The surface size passed to surfaceChanged, so the game lays out for a 720x1280 screen.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;
    public static ActivityController<SplashActivity> splash;
    /**
     * Set by launch and cleared by stop; touch and stop act on the activity it holds.
     */
    public static ActivityController<MainActivity> controller;

    private Device() {
    }

    /** Points the remote config at this machine (a closed port unless a test starts a server). */
    public static void localConfigServer(String url) {
        // Stored as a JVM system property, so it holds for the rest of the run until another call
        // replaces it.
        System.setProperty("appconfig.url", url);
    }

    /** From the launcher to MainActivity resumed, without a surface. */
    public static MainActivity launch() {
        // A url already set by a test is kept; only an unset property gets the default.
        if (System.getProperty("appconfig.url") == null) localConfigServer("http://127.0.0.1:9/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup takes the splash through create, start and resume. idle then drains the main
        // looper, so the splash's posted work runs and starts the next activity.
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // MainActivity is built from the intent the splash started it with, so it receives
        // whatever the splash put in that intent.
        controller = Robolectric.buildActivity(MainActivity.class, next).create().start().resume();
        return controller.get();
    }

    /** Launches and gives the game its surface; returns when the GL thread has run create(). */
    public static MainActivity start() {
        MainActivity main = launch();
        // The fake surface callbacks are invoked by hand, created before changed, as a real window
        // would call them.
        controller.visible();
        View view = ((AndroidGraphics) main.getGraphics()).getView();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGB_565, WIDTH, HEIGHT);
        }
        final AndroidGraphics graphics = (AndroidGraphics) main.getGraphics();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A frame id above 2 means the GL thread has run create and rendered several
                // frames.
                return graphics.getFrameId() > 2;
            }
        }, 60);
        return main;
    }

    /** Closes the game as the user leaving it would: pause, stop, destroy. */
    public static void stop() {
        // Does nothing when no activity was started; clearing controller makes a second call do
        // nothing too.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** Runs on the GL thread between frames and returns its result. */
    public static <T> T onGl(final Callable<T> work) {
        // The result, any failure and the completion signal cross from the GL thread to the test
        // thread through these.
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(work.call());
                } catch (Throwable t) {
                    failure.set(t);
                }
                done.countDown();
            }
        });
        try {
            while (!done.await(20, TimeUnit.MILLISECONDS)) idle();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // A failure inside the work, an assertion included, is rethrown on the test thread with
        // the original as its cause.
        if (failure.get() != null) throw new AssertionError(failure.get());
        return result.get();
    }

    /** Waits (running the main looper) until the condition, read on the GL thread, holds. */
    public static void waitFor(Callable<Boolean> condition, int seconds) {
        // The deadline uses long arithmetic; a condition is tried before the deadline is checked,
        // so it gets at least one try even with 0 seconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            try {
                // An exception from the condition counts as not yet holding; for example, reading
                // a screen that does not exist yet just means waiting longer.
                if (Boolean.TRUE.equals(onGlOrNull(condition))) return;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the game");
            idle();
            SystemClock.sleep(20);
            sleep(20);
        }
    }

    private static <T> T onGlOrNull(Callable<T> condition) throws Exception {
        // Before the first frame no render loop runs posted work, so the condition runs on the
        // test thread instead. During the splash, for example, Gdx.graphics is still null.
        return Gdx.graphics == null || Gdx.graphics.getFrameId() < 1 ? condition.call() : onGl(condition);
    }

    /** Waits this many rendered frames. */
    public static void frames(final int count) {
        // The target is counted from the current frame: count 5 at frame 40 waits until frame 45.
        final long target = Gdx.graphics.getFrameId() + count;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Gdx.graphics.getFrameId() >= target;
            }
        }, 30);
    }

    /** A finger on the screen at (x, y) in screen pixels (y down), as the libGDX view gets it. */
    public static void touch(int action, float x, float y) {
        View view = ((AndroidGraphics) controller.get().getGraphics()).getView();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes through the libGDX view, as a real finger would; the two frames after it
        // let the game handle it.
        view.dispatchTouchEvent(event);
        event.recycle();
        frames(2);
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The stage the game's input goes to: the open screen's. */
    public static Stage stage() {
        // Relies on the open screen having set its Stage as the input processor; any other
        // processor fails this cast.
        return (Stage) Gdx.input.getInputProcessor();
    }

    public static String screenName() {
        return onGl(new Callable<String>() {
            @Override
            public String call() {
                return BallGame.getGame().getScreen().getClass().getSimpleName();
            }
        });
    }

    /** The texts of the visible labels on the open screen, back to front. */
    public static List<String> labelTexts() {
        return labelTexts(stage().getRoot());
    }

    /** The texts of the visible labels in this actor, back to front. */
    public static List<String> labelTexts(final Actor actor) {
        return onGl(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> texts = new ArrayList<String>();
                collect(actor, texts);
                return texts;
            }
        });
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
        }
    }

    /** A finger tap on the centre of the named actor of the open screen, through the stage's hit test. */
    public static void tapActor(final String name) {
        onGl(new Callable<Void>() {
            @Override
            public Void call() {
                // findActor searches the whole tree by name and takes the first match.
                Actor actor = stage().getRoot().findActor(name);
                if (actor == null) throw new AssertionError("no actor " + name);
                // The centre is taken from actor-local to stage coordinates and then to screen
                // coordinates, because Stage.touchDown expects screen coordinates.
                Vector2 point = stage().stageToScreenCoordinates(actor.localToStageCoordinates(
                        new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                // Pointer 0, button 0, sent straight to the stage without going through the
                // Android view.
                stage().touchDown((int) point.x, (int) point.y, 0, 0);
                stage().touchUp((int) point.x, (int) point.y, 0, 0);
                return null;
            }
        });
        // Three frames after the tap let its handlers and any actions they start begin before the
        // test goes on.
        frames(3);
    }

    /** The open screen's stage holds an actor of this type. */
    public static <T extends Actor> T find(final Class<T> type) {
        return onGl(new Callable<T>() {
            @Override
            public T call() {
                // Looks only at the stage's top-level actors and returns the first instance, or
                // null when none is found.
                for (Actor actor : stage().getActors()) {
                    if (type.isInstance(actor)) return type.cast(actor);
                }
                return null;
            }
        });
    }

    public static void idle() {
        // Runs every task queued on the main looper at this moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
