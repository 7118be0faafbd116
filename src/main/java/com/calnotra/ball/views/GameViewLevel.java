/*
 * Builds the level screen's UI from gameView.json. It loads the layout synchronously, adds a fresh
 * copy of its tree as its only child and takes its size. It then fits the backdrop and the two
 * bars to the visible screen and wires the pause and shop buttons. The pause button opens a
 * PausePanel2 whose hide chains to onhidepause, an empty hook that subclasses override. dispose
 * unloads the layout once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The level's UI around the ball world. GameScreen5 drives most of ccsg; this view pins the top
 * and bottom bars to the screen's edges and owns the pause and shop buttons. pause() opens the
 * pause panel and onhidepause() runs when that panel closes.
 */
public class GameViewLevel extends Group implements Disposable {
    private final String uipath = "ball1/GameView/gameView.json";
    boolean lazyload = true;
    boolean unloaded = false;
    private final ManagerUIEditor uiEditor;
    public final Group ccsg;

    public GameViewLevel() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        ccsg = uiEditor.createGroup();
        addActor(ccsg);
        // The view takes the layout's size so its parent can place it as one block.
        setSize(ccsg.getWidth(), ccsg.getHeight());

        // The backdrop is scaled about its centre to cover the whole screen, as in LoadView; the
        // board's frame beside it in ui_back stays on the board.
        Actor background = ccsg.findActor("background");
        background.setOrigin(Align.center);
        // getModScale is 1 on a design-shaped screen and grows with the world: a 720x1560 world
        // gives 1560 / 1280 = 1.21875, enough for a 1280-high backdrop to cover it.
        background.setScale(BallGame.getShipeiExtendViewport().getModScale());
        // The top bar sits on the top edge and the bottom bar on the bottom edge of the visible
        // area for the current aspect ratio, as on the level map.
        ccsg.findActor("ui_up").setY(-BallGame.getShipeiExtendViewport().getModY() + BallGame.getShipeiExtendViewport().getMinWorldHeight(), Align.top);
        ccsg.findActor("ui_down").setY(BallGame.getShipeiExtendViewport().getModY(), Align.bottom);

        final Actor button_pause = ccsg.findActor("button_pause");
        // Layout actors are untouchable unless the layout asks, so the button must be enabled here
        // before its listener can fire.
        button_pause.setTouchable(Touchable.enabled);
        button_pause.addListener(new BiggerClickListener(button_pause, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pause();
            }
        });
        // GameScreen5 enables this button only while the world is aiming or idle.
        final Actor button_shop = ccsg.findActor("button_shop");
        button_shop.addListener(new BiggerClickListener(button_shop, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new panel is made on every tap, so each tap opens its own shop panel on the
                // stage this view is on.
                getStage().addActor(new ShopPanel("ruby"));
            }
        });
    }

    /**
     * Opens the pause panel; onhidepause() runs when it closes.
     */
    public void pause() {
        getStage().addActor(new PausePanel2() {
            @Override
            public void hide() {
                // super.hide() runs first, so the panel has closed before the hook lets the world
                // resume.
                super.hide();
                onhidepause();
            }
        });
    }

    /**
     * Called when the pause panel closes; GameScreen5 resumes its world from here.
     */
    public void onhidepause() {
    }

    @Override
    public synchronized void dispose() {
        // Same one-time unload as the other layout views: a second call does nothing.
        if (lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
