/*
 * Sets up libGDX's global Gdx fields so rendering, asset and game code runs in tests without a
 * window or GPU. start creates a headless application, then replaces Gdx.gl with a proxy that
 * answers every GL call with zero-like values, Gdx.graphics with a fixed-size mock and Gdx.files
 * with a proxy that redirects internal paths. All of this happens once per JVM. game builds on
 * start, and recordingBatch gives a Batch proxy that logs each call with the colour in force, so
 * tests can compare what actors draw.
 */
package com.calnotra;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;

/**
 * libGDX on the plain JVM for tests: a headless application, a GL that does nothing (its shaders
 * compile), a 720x1280 screen, and internal files read from src/main/assets as the game reads
 * its assets.
 */
public final class HeadlessGdx {
    /** When set, sees every GL call first (the answers stay those of the GL that does nothing). */
    public static volatile InvocationHandler glSpy;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private HeadlessGdx() {
    }

    /**
     * Synchronized, so concurrent callers wait for each other and only the first builds the fakes.
     */
    public static synchronized void start() {
        // The 720 width marks this helper's own mock graphics; a headless application whose
        // graphics report another width is set up again.
        if (Gdx.app instanceof HeadlessApplication && Gdx.graphics.getWidth() == 720) return;
        new HeadlessApplication(new ApplicationAdapter() {
        });
        // One handler answers every GL20 method, and its answer depends only on the method's
        // return type.
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            InvocationHandler spy = glSpy;
            // The spy's return value is ignored, so a spy can watch calls but cannot change the
            // answers.
            if (spy != null) spy.invoke(proxy, method, args);
            // Shaders compile and link (the ShapeRenderer of Box2D's debug view makes one).
            if (args != null && args.length == 3 && args[2] instanceof IntBuffer
                    && (args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS))) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            Class<?> type = method.getReturnType();
            // glCreate calls get handle 1 because 0 is GL's failure value for created objects;
            // every other int query gets 0.
            if (type == int.class) return method.getName().startsWith("glCreate") ? 1 : 0;
            if (type == float.class) return 0f;
            if (type == boolean.class) return false;
            // Info logs come back empty rather than null.
            if (type == String.class) return "";
            return null;
        });
        // Both fields point at the one proxy, whichever of them a caller reads.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 720;
            }

            @Override
            public int getHeight() {
                return 1280;
            }
        };
        // The original Files is kept so that every call other than internal is forwarded to it
        // unchanged.
        final Files files = Gdx.files;
        // internal("x") becomes src/main/assets/x relative to the working directory, so the tests
        // must run from the project folder.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class}, (proxy, method, args) ->
                method.getName().equals("internal")
                        ? new HeadlessFileHandle(new File("src/main/assets", (String) args[0]), Files.FileType.Internal)
                        : method.invoke(files, args));
    }

    /**
     * Also the game's singletons and shared asset that MyAssets and the ball world read (no screen
     * is shown).
     */
    public static synchronized void game() {
        // start comes first, since the game's singletons need the Gdx fields in place.
        start();
        // Each step is guarded, so repeated calls reuse what an earlier call made.
        if (BallGame.getGame() == null) new BallGame(null);
        if (LevelDatas.levelDatas == null) LevelDatas.init();
        MyAssets.getManager().load("effects3/lizi.json", SkeletonData.class);
        // Blocks until the queued skeleton and its dependencies are loaded.
        MyAssets.getManager().finishLoading();
    }

    /**
     * A Batch that records its calls: each entry is the method's name, the batch colour at that
     * moment, then the arguments (float arrays copied). Like SpriteBatch, getColor returns the
     * batch's own colour object.
     */
    public static Batch recordingBatch(final List<Object[]> calls) {
        // A copy, so setColor changes this batch's own colour and never Color.WHITE.
        final Color color = new Color(Color.WHITE);
        final Matrix4 projection = new Matrix4();
        final Matrix4 transform = new Matrix4();
        // A one-element array, so the lambda can change the flag.
        final boolean[] drawing = {false};
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (proxy, method, args) -> {
            String name = method.getName();
            Object[] call = new Object[2 + (args == null ? 0 : args.length)];
            call[0] = name;
            // The colour is copied before the call acts, so a setColor entry records the colour it
            // replaced.
            call[1] = new Color(color);
            for (int i = 2; i < call.length; i++) {
                Object arg = args[i - 2];
                // Vertex arrays are cloned because callers reuse and overwrite them after draw
                // returns.
                call[i] = arg instanceof float[] ? ((float[]) arg).clone() : arg;
            }
            calls.add(call);
            switch (name) {
                case "getColor":
                    return color;
                case "getPackedColor":
                    return color.toFloatBits();
                case "setColor":
                    // Covers both setColor(r, g, b, a) and setColor(Color); either way the values
                    // are copied into the batch's own colour.
                    if (args.length == 4) color.set((Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3]);
                    else color.set((Color) args[0]);
                    return null;
                case "setPackedColor":
                    Color.abgr8888ToColor(color, (Float) args[0]);
                    return null;
                case "getProjectionMatrix":
                    return projection;
                case "getTransformMatrix":
                    return transform;
                case "begin":
                    drawing[0] = true;
                    return null;
                case "end":
                    drawing[0] = false;
                    return null;
                case "isDrawing":
                    return drawing[0];
                default:
                    // Draw calls and other void methods end here; they are only recorded.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
            }
        });
    }
}
