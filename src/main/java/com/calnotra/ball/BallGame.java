/*
 * Bootstraps the game. create() builds the shared viewport, batch, Spine renderer and number
 * format, which are held in static fields, and queues the common assets on the MyAssets manager.
 * render() then shows only the load stage until the manager finishes. On the frame loading
 * completes, the load stage is disposed and nulled, saved data and sound settings are initialised,
 * and the menu screen is set. From then on render defers to Game. The static getters return null
 * before create() has run.
 */
package com.calnotra.ball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.data.DataAll;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.platform.PlatformAll;
import com.calnotra.ball.platform.android.PlatformAndroid;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.views.LoadView;
import com.calnotra.stage.ShipeiStage;
import com.calnotra.stage.ShipeiExtendViewport;

import java.text.NumberFormat;

/**
 * The game. create() makes the shared viewport, batch and Spine renderer, shows the LoadView while
 * the shared sounds, textures and effects load, then reads the saved data and opens the menu.
 */
public class BallGame extends Game {
    /**
     * Set in the constructor, so getGame works even before create().
     */
    private static BallGame game;
    private static ShipeiExtendViewport viewport;
    private static PolygonSpriteBatch batch;
    private static SkeletonRenderer renderer;
    private static NumberFormat numberFormat;

    public PlatformAll platformAll;
    /** Index of the level or challenge being played. */
    public int nowlevel;
    /** 1 level, 2 challenge, 3 classic. */
    public int nowmode;
    public boolean smallscreen, bad;
    public String model;
    /** Rewards waiting for the open screen to show them as DailyRecieve2. */
    public Array<IntArray> callbacks = new Array<IntArray>();
    private ShipeiStage loadStage;
    private LoadView loadView;

    public BallGame(PlatformAndroid platform) {
        game = this;
        platformAll = platform;
    }

    public static BallGame getGame() {
        return game;
    }

    public static ShipeiExtendViewport getShipeiExtendViewport() {
        return viewport;
    }

    public static PolygonSpriteBatch getBatch() {
        return batch;
    }

    public static SkeletonRenderer getRender() {
        return renderer;
    }

    public static NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setBad(boolean bad) {
        this.bad = bad;
    }

    public void setSmallScreen(boolean smallscreen) {
        this.smallscreen = smallscreen;
    }

    @Override
    public void create() {
        // MyAssets reads the model on first use, so it is set before anything loads.
        model = android.os.Build.MODEL;
        viewport = new ShipeiExtendViewport(720, 1280);
        // The viewport is sized once here; resize updates it on later changes.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch = new CpuPolygonSpriteBatch();
        renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(false);
        numberFormat = NumberFormat.getInstance();
        // Grouping prints large numbers with separators, e.g. 12345 as 12,345 in an English
        // locale.
        numberFormat.setGroupingUsed(true);
        // The screens answer BACK themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // The load stage shares the viewport and the batch with the later screens.
        loadStage = new ShipeiStage(viewport, batch);
        loadView = new LoadView();
        loadStage.addActor(loadView);
        // Assets are only queued here; nothing loads until update() is called from render.
        AssetManager manager = MyAssets.getManager();
        manager.load(SoundData.button_click, Sound.class);
        manager.load(SoundData.level_click, Sound.class);
        manager.load(SoundData.bump, Sound.class);
        manager.load(SoundData.block, Sound.class);
        manager.load(SoundData.laser, Sound.class);
        manager.load(SoundData.bomb, Sound.class);
        manager.load(SoundData.add, Sound.class);
        manager.load(SoundData.pass, Sound.class);
        manager.load(SoundData.lose1, Sound.class);
        manager.load(SoundData.lose2, Sound.class);
        manager.load(SoundData.alert, Sound.class);
        manager.load("tongyong/white.png", Texture.class);
        // A particle effect's images are read from the effect file's folder (the loader's default).
        manager.load("effects2/break", ParticleEffect.class);
        manager.load("effects2/bomb", ParticleEffect.class);
        manager.load("effects2/2", ParticleEffect.class);
        manager.load("effects4/jindutiao", ParticleEffect.class);
        manager.load("effects/bomb.atlas", TextureAtlas.class);
        manager.load("effects3/lizi.json", SkeletonData.class);
        manager.load("effects3/xing.json", SkeletonData.class);
        manager.load("effects3/star.json", SkeletonData.class);
    }

    @Override
    public void render() {
        // A null loadStage marks loading as done.
        if (loadStage == null) {
            super.render();
            return;
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        loadStage.act();
        loadStage.draw();
        // update() loads a slice of the queue per call and returns true once the queue is empty,
        // so the load view keeps animating between slices.
        if (MyAssets.getManager().update()) {
            // The stage is disposed before it is nulled, so dispose() below, which checks the same
            // field, never frees it twice.
            loadView.dispose();
            loadStage.dispose();
            loadStage = null;
            // DataAll.init runs first because SoundPlayer.init reads its settings from
            // LevelDatas.levelDatas.
            DataAll.init();
            SoundPlayer.init(LevelDatas.levelDatas.music, LevelDatas.levelDatas.sound);
            setScreen(new MenuScreen2());
        }
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated before the screens resize, so they see the new world size.
        viewport.update(width, height);
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first.
        super.dispose();
        // Still non-null only if the app closes before loading has finished.
        if (loadStage != null) {
            loadView.dispose();
            loadStage.dispose();
        }
        // The batch holds GPU buffers; it is freed here, and then all loaded assets are freed too.
        batch.dispose();
        MyAssets.getAssets().dispose();
    }
}
