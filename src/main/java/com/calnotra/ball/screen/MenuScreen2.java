/*
 * Each show builds a new ShipeiStage on the shared viewport and batch and makes it the input
 * processor. It then adds the map, a fade-in actor, and an action that turns BallGame's callbacks
 * queue into DailyRecieve2 panels. render updates the stage, then clears to black and draws it;
 * resize updates the viewport. hide disposes the stage and the map, so show must run again before
 * the next render.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.VivoActivity;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.Panel;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.LevelView3;
import com.calnotra.stage.ShipeiStage;

/**
 * The level map. show() puts a LevelView3 on a fresh stage; hide() disposes both. BACK closes the
 * topmost open panel, and with none open asks the player whether to quit.
 */
public class MenuScreen2 extends ScreenAdapter {
    Stage stage;
    private LevelView3 levelView3;

    @Override
    public void show() {
        stage = new ShipeiStage(BallGame.getShipeiExtendViewport(), BallGame.getBatch());
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // F1 is accepted alongside BACK, as on the level screen.
                if (keycode == Input.Keys.F1 || keycode == Input.Keys.BACK) {
                    // Children are scanned from the last added, which is drawn on top.
                    for (int i = stage.getRoot().getChildren().size - 1; i >= 0; i--) {
                        Actor actor = stage.getRoot().getChildren().get(i);
                        if (actor instanceof Panel) {
                            ((Panel) actor).hide();
                            // Only the topmost panel closes on each press, and the quit dialog is
                            // not asked for.
                            return super.keyDown(event, keycode);
                        }
                    }
                    // The quit dialog is an Android view, so it is asked for on the UI thread.
                    final VivoActivity activity = (VivoActivity) Gdx.app;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.quitGame();
                        }
                    });
                }
                // The base InputListener returns false, so the key event is never marked as
                // handled.
                return super.keyDown(event, keycode);
            }
        });
        Gdx.input.setInputProcessor(stage);
        levelView3 = new LevelView3();
        stage.addActor(levelView3);
        // Added last so the transition draws above the map.
        stage.addActor(new BlackTransInActor());

        // Queued callbacks are taken in order, one per frame, and each opens its own panel.
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (BallGame.getGame().callbacks.size > 0) {
                    // removeIndex(0) takes the oldest entry first. For example, two queued entries
                    // open two panels over two frames, the second on top.
                    IntArray intArray = BallGame.getGame().callbacks.removeIndex(0);
                    stage.addActor(new DailyRecieve2(intArray));
                }
                // Returning false keeps the action draining the queue for as long as the stage
                // exists.
                return false;
            }
        });
    }

    @Override
    public void render(float delta) {
        // act runs before draw, so the queue action and any panel animations update before the
        // frame is drawn.
        stage.act(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void hide() {
        super.hide();
        // Both are disposed on every hide, so show has to rebuild them.
        stage.dispose();
        levelView3.dispose();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }
}
