/*
 * Builds one level button for the map from levelItem3.json, holding a fresh copy of the layout's
 * tree and sized to it. The constructor reads the shared LevelDatas.levelDatas (unlock and stars)
 * once, so a later change needs a new item. An open item scales up while pressed. On click it
 * records the level, builds its LevelDetail and fades out before switching to GameScreen5. dispose
 * unloads the layout once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * One level on the map. Levels past LevelDatas.unlock show a lock and ignore taps; the others show
 * their number and the stars won so far, and a tap plays the level.
 */
public class LevelItem3 extends Group implements Disposable {
    private final String uipath = "ball1/MenuView/levelItem3.json";
    boolean lazyload = true;
    boolean unloaded = false;
    private final Group ccsg;

    public LevelItem3(final int level) {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        ManagerUIEditor ccs = MyAssets.getManager().get(uipath);
        ccsg = ccs.createGroup();
        setSize(ccsg.getWidth(), ccsg.getHeight());
        addActor(ccsg);

        // level is zero-based while unlock is the highest open index: with unlock 4, levels 0 to 4
        // are open and labelled 1 to 5, and level 5 is locked.
        boolean locked = level > LevelDatas.levelDatas.unlock;
        ccsg.findActor("group_lock").setVisible(locked);
        Group group_open = (Group) ccsg.findActor("group_open");
        group_open.setVisible(!locked);
        if (locked) {
            // Returning here adds no listener, so a tap on a locked item does nothing.
            return;
        }
        ((Label) group_open.findActor("text_level")).setText("" + (level + 1));
        // star1 to star3: a level with 2 stars shows star1 and star2.
        for (int i = 1; i <= 3; i++) {
            // stars[level] must exist for every open level; a value of 0 hides all three stars.
            group_open.findActor("star" + i).setVisible(LevelDatas.levelDatas.stars[level] >= i);
        }

        setTouchable(Touchable.enabled);
        // The origin is set so the press scale grows the item about its middle.
        setOrigin(Align.center);
        addListener(new ActionClickListener() {
            // The big flag keeps press and release from applying the same scale twice.
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                // showUp can run several times per press; only the first call after a press resets
                // the scale.
                if (!big) return;
                big = false;
                setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                setScale(1.15f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ClickListener calls clicked only when the touch is released over the item, so
                // dragging off cancels the play.
                play(level);
            }
        });
    }

    /**
     * Marks level mode and the level, reads levels/<name>.txt now, and switches to its screen
     * once the fade-out calls back.
     */
    private void play(int level) {
        BallGame.getGame().nowmode = 1;
        BallGame.getGame().nowlevel = level;
        LevelDatas.levelDatas.playing = level;
        // The LevelDetail is built before the fade starts and is captured by the callback, so the
        // new screen gets the level that was already read.
        final LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("levels/"
                + LevelDatas.levelDatas.levelPath.get(level) + ".txt"));
        getStage().addActor(new BlackTransOutActor(new Runnable() {
            @Override
            public void run() {
                BallGame.getGame().setScreen(new GameScreen5(levelDetail));
            }
        }));
    }

    @Override
    public synchronized void dispose() {
        // One-time unload: the flag and synchronized keep a repeated dispose from unloading twice.
        if (lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
