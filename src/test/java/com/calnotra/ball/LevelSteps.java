/*
 * Drives a running game from the test thread. Every read of the stage, screen or world is wrapped
 * in Device.onGl, and the helpers marked as GL-thread only are meant to be called from inside such
 * a callable. Taps and touches are sent through Device in screen pixels. startAtMap, tapToScreen
 * and openLevel move between screens and wait on waitScreen. shoot, shootThenTap and shootThenBack
 * build on touchBoard and release. The timed moves get an Armed from arm, whose two latches pass
 * control back and forth: the GL thread parks inside a frame, and the test thread sends its events
 * and then lets that frame go on.
 */
package com.calnotra.ball;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.LevelItem3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * The player's moves in a level, shared by the level tests: the saved progress seeded before the
 * start, taps on the level map and the level's buttons and touches on the board (MotionEvents to
 * the libGDX view), the BACK key, and waits for the game's state. Frames here run far faster
 * than a device's; where a move must land while a shot is still running, the GL thread is held
 * between two frames while the events are sent (all are handled in the next frame), and one long
 * frame lets the level's 0.3 s slide-ins finish.
 */
final class LevelSteps {
    private LevelSteps() {
    }

    /** The saved progress ("BGlevel"), to seed before Device.start(). */
    static SharedPreferences.Editor saved() {
        // The editor writes to the same store prefs() reads, but nothing is stored until the
        // caller commits or applies it.
        return prefs().edit();
    }

    static SharedPreferences prefs() {
        // Uses the Robolectric application's private store, so values seeded here are already in
        // place when the game is started afterwards in the same process.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE);
    }

    /** Starts the game and waits for the level map, ready for touches. */
    static void startAtMap() {
        Device.start();
        // Uses the overload with no screen to exclude, so any MenuScreen2 will do, including the
        // first one shown.
        waitScreen(MenuScreen2.class);
    }

    /** Waits until this screen is open and its fade-in is over. */
    private static void waitScreen(Class<?> screen) {
        waitScreen(screen, null);
    }

    /** Taps the named button and waits for a new screen of this type (its fade-in over). */
    static void tapToScreen(String name, Class<?> screen) {
        // Recorded before the tap so that a screen of the same type that is already open cannot
        // end the wait at once. Only a newly opened instance counts.
        Screen before = BallGame.getGame().getScreen();
        tap(name);
        waitScreen(screen, before);
    }

    private static void waitScreen(final Class<?> screen, final Screen notThis) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Screen now = BallGame.getGame().getScreen();
                // A null notThis never equals a real screen, so with null every instance of the
                // type passes.
                if (!screen.isInstance(now) || now == notThis) return false;
                // Only the stage's top-level actors are checked for the fade actor. A
                // BlackTransInActor nested inside a group would not hold the wait.
                for (Actor actor : Device.stage().getActors()) {
                    if (actor instanceof BlackTransInActor) return false;
                }
                return true;
            }
        }, 120);
    }

    /** The item of a level (0-based) on the map. */
    static LevelItem3 levelItem(final int level) {
        // item walks the stage, so it is run on the GL thread here.
        return Device.onGl(new Callable<LevelItem3>() {
            @Override
            public LevelItem3 call() {
                return item(level);
            }
        });
    }

    /** On the GL thread: the item of a level on the map. */
    static LevelItem3 item(int level) {
        List<LevelItem3> items = new ArrayList<LevelItem3>();
        // collect adds items depth-first in child order. If the map holds 20 items, level 0 reads
        // index 19 and level 19 reads index 0. A level at or past the item count throws
        // IndexOutOfBoundsException.
        collect(Device.stage().getRoot(), items);
        // The map adds the last level first.
        return items.get(items.size() - 1 - level);
    }

    /** Taps a level on the map and waits for its board. */
    static BallWorldBase openLevel(int level) {
        // No screen is excluded here, because the map is a MenuScreen2 and can never pass as a
        // GameScreen5.
        tap(levelItem(level));
        waitScreen(GameScreen5.class);
        // Read only once the board's fade-in is over, so ballWorld is the board's world.
        return world();
    }

    static GameScreen5 screen() {
        // The cast throws ClassCastException unless a level is open. It reads the game unwrapped,
        // so the callers call it inside onGl callables.
        return (GameScreen5) BallGame.getGame().getScreen();
    }

    static BallWorldBase world() {
        return Device.onGl(new Callable<BallWorldBase>() {
            @Override
            public BallWorldBase call() {
                return screen().ballWorld;
            }
        });
    }

    /** The named actor of the open screen, searched from the topmost actor of the stage down. */
    static Actor actor(final String name) {
        return Device.onGl(new Callable<Actor>() {
            @Override
            public Actor call() {
                return find(name);
            }
        });
    }

    /** On the GL thread: the named actor, searched from the topmost actor of the stage down. */
    static Actor find(String name) {
        // The last actor added to the stage is drawn on top, so the walk runs from the end: a
        // panel added over the screen is searched before the screen's own groups. findActor looks
        // only below each top-level group. A top-level actor carrying the name itself is never
        // matched.
        Actor[] children = Device.stage().getActors().toArray(Actor.class);
        for (int i = children.length - 1; i >= 0; i--) {
            Actor found = children[i] instanceof Group ? ((Group) children[i]).findActor(name) : null;
            if (found != null) return found;
        }
        // A missing actor fails the test here instead of handing a null to the tap.
        throw new AssertionError("no actor " + name);
    }

    /** A finger tap on the centre of the named actor. */
    static void tap(String name) {
        tap(actor(name));
    }

    /** A finger tap on the centre of the actor; fails if another actor takes the touch there. */
    static void tap(final Actor actor) {
        // The centre is computed on the GL thread because it reads the layout and hit-tests the
        // stage.
        Vector2 point = Device.onGl(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return centre(actor);
            }
        });
        Device.tap(point.x, point.y);
    }

    private static Vector2 centre(Actor actor) {
        // The centre in the actor's own coordinates: a 100 by 60 button gives (50, 30).
        return screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Screen pixels of a point in the actor's own coordinates; the actor must take a touch there. */
    static Vector2 screenPoint(Actor actor, float x, float y) {
        Stage stage = Device.stage();
        Vector2 onStage = actor.localToStageCoordinates(new Vector2(x, y));
        // The hit test respects touchability and returns the topmost actor that takes a touch at
        // that stage point.
        Actor hit = stage.hit(onStage.x, onStage.y, true);
        // A hit on the actor itself or on anything inside it, such as a label in a button, counts
        // as reaching it. Anything else lists the chain from the hit actor up to the root, one
        // class:name entry per level.
        if (hit == null || hit != actor && !hit.isDescendantOf(actor)) {
            StringBuilder by = new StringBuilder();
            for (Actor up = hit; up != null; up = up.getParent()) {
                by.append(' ').append(up.getClass().getSimpleName()).append(':').append(up.getName());
            }
            // An actor with no name is shown through its toString.
            throw new AssertionError((actor.getName() == null ? actor : actor.getName()) + " is covered by" + by);
        }
        // libGDX screen coordinates have y pointing down, which matches the MotionEvent
        // coordinates Device sends.
        return stage.stageToScreenCoordinates(onStage);
    }

    /** A finger on the board at board pixels (x, y): down aims, move drags the aim, up shoots. */
    static void touchBoard(int action, final float x, final float y) {
        Vector2 point = Device.onGl(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return boardPoint(x, y);
            }
        });
        Device.touch(action, point.x, point.y);
    }

    private static Vector2 boardPoint(float x, float y) {
        // The board actor must take the touch at that point. A panel lying over the board makes
        // the touch fail with the covering chain.
        return screenPoint(screen().ballWorld.screenWorld, x, y);
    }

    /** Aims at board pixels (x, y), releases and waits for the shot's end. */
    static void shoot(float x, float y) {
        touchBoard(MotionEvent.ACTION_DOWN, x, y);
        touchBoard(MotionEvent.ACTION_UP, x, y);
        // Captures the world, then waits for its state to read "idle".
        waitIdle();
    }

    /**
     * Aims at board pixels (x, y) and releases; as soon as the shot's buttons have slid in (one
     * long frame, as a device that stalls, lets their 0.3 s slide end at once), taps the named
     * one, in the first frame where the condition (null: none) also holds.
     */
    static void shootThenTap(float x, float y, final String button, final Callable<Boolean> when) {
        // Captured before the shot. Both the arm condition and the stalling action compare its
        // state string.
        final BallWorldBase world = world();
        // The button is found and its centre computed at the moment of the hold. A button that is
        // missing or covered then fails fire on the test thread.
        Armed tap = arm(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return centre(find(button));
            }
        }, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Actor group = find("group_shooting");
                // This is an exact comparison. The group counts as placed only once its slide has
                // left it at exactly (0, 0).
                boolean placed = group.getX() == 0 && group.getY() == 0;
                return world.state.equals("shooting") && placed && (when == null || when.call());
            }
        }, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Device.onGl(new Callable<Void>() {
            @Override
            public Void call() {
                // Does nothing in the frames before the world reads "shooting". In the first frame
                // where it does, it sleeps 350 ms and returns true, so it is removed after that
                // one frame. The next frame's delta is then at least 0.35 s, longer than the 0.3 s
                // slide.
                Device.stage().addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (!world.state.equals("shooting")) return false;
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        return true;
                    }
                });
                return null;
            }
        });
        // Both actions were added before the shot is released, so neither can miss the frame in
        // which shooting starts.
        release(x, y);
        tap.fire();
    }

    /** Aims at board pixels (x, y), releases, and presses BACK in the shot's first frame. */
    static void shootThenBack(float x, float y) {
        final BallWorldBase world = world();
        Armed back = arm(null, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the state is checked, so the BACK key is sent in the first frame where
                // shooting is seen.
                return world.state.equals("shooting");
            }
        }, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP);
        release(x, y);
        back.fire();
    }

    /** A finger down at board pixels (x, y), then up there, handled in one of the next frames. */
    private static void release(final float x, final float y) {
        touchBoard(MotionEvent.ACTION_DOWN, x, y);
        Vector2 point = Device.onGl(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return boardPoint(x, y);
            }
        });
        // The up is dispatched straight to the view with send, so this returns without waiting for
        // a frame to handle it. The hold picks up the frame that follows.
        send(MotionEvent.ACTION_UP, point);
    }

    private static void send(int action, Vector2 at) {
        // The graphics object is cast to AndroidGraphics to reach the view that takes the events.
        View view = ((AndroidGraphics) Device.controller.get().getGraphics()).getView();
        if (at == null) {
            // A null point marks the key case: the action is KeyEvent.ACTION_DOWN or ACTION_UP
            // with the BACK keycode.
            view.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        } else {
            long now = SystemClock.uptimeMillis();
            // Down time and event time are both now, and the meta state is 0. The event is
            // recycled after dispatch returns, so the view must not keep it.
            MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Events made ready to be sent while the GL thread is held between two frames (or, with a
     * condition, in the first frame where it holds, read at the start of each frame): fire()
     * waits for the hold, finds the point there (none for the BACK key), sends the events and
     * lets the next frame handle them all.
     */
    private static Armed arm(final Callable<Vector2> where, final Callable<Boolean> when, int... actions) {
        // An absent point supplier means key events: key is true and fire sends no coordinates.
        final Armed armed = new Armed(actions, where == null);
        final Runnable hold = new Runnable() {
            @Override
            public void run() {
                try {
                    // The marker string keeps point non-null for keys. held is counted down only
                    // after point is set, so fire always reads a final value.
                    armed.point.set(where == null ? "key" : where.call());
                } catch (Throwable t) {
                    // Any failure, including find's AssertionError, is carried to the test thread,
                    // where fire rethrows it.
                    armed.point.set(t);
                }
                armed.held.countDown();
                try {
                    // Blocks the GL thread mid-frame until fire has sent everything. If release
                    // never comes, the frame goes on after 20 s and the await's result is ignored.
                    armed.release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        if (when == null) {
            // Without a condition, the hold runs as a posted runnable in the next frame.
            Gdx.app.postRunnable(hold);
        } else {
            Device.onGl(new Callable<Void>() {
                @Override
                public Void call() {
                    Device.stage().addAction(new Action() {
                        @Override
                        public boolean act(float delta) {
                            try {
                                // Returning false keeps the action, so the condition is read again
                                // next frame. An exception here is thrown on the GL thread, held
                                // is never counted down, and fire fails after its 30 s.
                                if (!when.call()) return false;
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            // The hold runs inside the stage's act, pausing this frame where it
                            // stands. Returning true removes the action so it fires once.
                            hold.run();
                            return true;
                        }
                    });
                    return null;
                }
            });
        }
        return armed;
    }

    private static final class Armed {
        /**
         * held is counted down by the GL thread once point is set. release is counted down by the
         * test thread once the events are sent.
         */
        final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        /**
         * Holds a Vector2, the key marker, or the Throwable raised while finding the point.
         */
        final AtomicReference<Object> point = new AtomicReference<Object>();
        final int[] actions;
        final boolean key;

        Armed(int[] actions, boolean key) {
            this.actions = actions;
            this.key = key;
        }

        void fire() {
            try {
                // Polls every 20 ms against a 30 s deadline, calling Device.idle between polls.
                long end = System.currentTimeMillis() + 30000;
                while (!held.await(20, TimeUnit.MILLISECONDS)) {
                    if (System.currentTimeMillis() > end) throw new AssertionError("the moment to send never came");
                    Device.idle();
                }
                if (point.get() instanceof Throwable) throw new AssertionError(point.get());
                // The actions go out in the given order, for example DOWN then UP at one point.
                // The GL thread is held, so the next frame handles them together.
                for (int action : actions) send(action, key ? null : (Vector2) point.get());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                // Counted even on failure, so a held frame is let go at once. If the hold never
                // arrived, a later hold passes straight through.
                release.countDown();
            }
        }
    }

    /** Presses BACK (handled in the next frame) and waits a few frames. */
    static void back() {
        // With no point and no condition, the hold is posted for the next frame and both key
        // actions are sent during it.
        arm(null, null, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).fire();
        Device.frames(3);
    }

    /** Waits until no shot runs. */
    static void waitIdle() {
        final BallWorldBase world = world();
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The world is captured once before the wait, so a screen change meanwhile does
                // not switch which world is watched.
                return world.state.equals("idle");
            }
        }, 120);
    }

    /** Waits until the open stage holds an actor of this type, faded in; returns it. */
    static <T extends Actor> T waitFor(final Class<T> type) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Actor actor : Device.stage().getActors()) {
                    // Only top-level actors are checked, and alpha must be exactly 1, so a panel
                    // still fading in does not count.
                    if (type.isInstance(actor) && actor.getColor().a == 1) return true;
                }
                return false;
            }
        }, 60);
        return Device.find(type);
    }

    /** Waits until the open stage holds no actor of this type (a panel's hide takes 0.15 s). */
    static void waitGone(final Class<? extends Actor> type) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks only top-level actors, through has.
                return !has(type);
            }
        }, 60);
    }

    /** The open stage holds an actor of this type. */
    static boolean hasOnGl(final Class<? extends Actor> type) {
        return Device.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return has(type);
            }
        });
    }

    /** On the GL thread: the open stage holds an actor of this type. */
    static boolean has(Class<? extends Actor> type) {
        for (Actor actor : Device.stage().getActors()) {
            if (type.isInstance(actor)) return true;
        }
        return false;
    }

    /** Waits until the named group has slid in to its place at (0, 0). */
    static void waitPlaced(final String name) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Actor actor = find(name);
                // This is an exact comparison, as for group_shooting in shootThenTap.
                return actor.getX() == 0 && actor.getY() == 0;
            }
        }, 60);
    }

    /** Waits until the named actor takes touches at its centre (a panel's buttons open late). */
    static void waitTouchable(final String name) {
        // Keeps the latest covered or missing-actor message, so a timeout names what blocked the
        // touch and not just the timeout.
        final AtomicReference<String> why = new AtomicReference<String>();
        try {
            Device.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        // find's missing-actor failure is an AssertionError too, so a button not
                        // yet added also counts as not touchable.
                        centre(find(name));
                        return true;
                    } catch (AssertionError covered) {
                        why.set(covered.getMessage());
                        return false;
                    }
                }
            }, 30);
        } catch (AssertionError timeout) {
            throw new AssertionError(why.get());
        }
    }

    /** The blocks on the board (on the GL thread). */
    static List<BlockActor> blocks(BallWorldBase world) {
        List<BlockActor> blocks = new ArrayList<BlockActor>();
        // getBodies fills the given array. Blocks are recognised by their fixtures' user data, so
        // a body with several block fixtures adds one entry for each.
        Array<Body> bodies = new Array<Body>();
        world.world.getBodies(bodies);
        for (Body body : bodies) {
            for (Fixture fixture : body.getFixtureList()) {
                if (fixture.getUserData() instanceof BlockActor) blocks.add((BlockActor) fixture.getUserData());
            }
        }
        return blocks;
    }

    /** The balls of the board (on the GL thread). */
    static List<BallActor> balls(BallWorldBase world) {
        // Filled the same way as blocks: one entry per fixture whose user data is a BallActor, in
        // the world's body order.
        List<BallActor> balls = new ArrayList<BallActor>();
        Array<Body> bodies = new Array<Body>();
        world.world.getBodies(bodies);
        for (Body body : bodies) {
            for (Fixture fixture : body.getFixtureList()) {
                if (fixture.getUserData() instanceof BallActor) balls.add((BallActor) fixture.getUserData());
            }
        }
        return balls;
    }

    /** A field the world keeps to itself (the aim line, its counters). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Starts at the runtime class and climbs through the superclasses until the name is
            // found. After Object the NoSuchFieldException is rethrown, and every failure ends as
            // an AssertionError. A wrong T surfaces as a ClassCastException at the caller.
            Class<?> type = owner.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) throw e;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(Actor actor, List<LevelItem3> items) {
        // Preorder walk: a LevelItem3 that is also a Group still has its children searched.
        if (actor instanceof LevelItem3) items.add((LevelItem3) actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, items);
        }
    }
}
