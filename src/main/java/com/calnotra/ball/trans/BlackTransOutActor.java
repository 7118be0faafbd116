/*
 * Fade-out overlay for leaving a screen. A black rectangle covering the extended world fades from
 * clear to opaque in 0.3 s, then posts the given runnable and removes this group from its parent.
 * With the game's bad flag set, the fade is skipped and the runnable is posted at once. The
 * runnable may be null.
 */
package com.calnotra.ball.trans;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;

public class BlackTransOutActor extends Group implements Disposable {
    private final boolean lazyload = false;
    String uipath = "tongyong/white.png";
    private boolean unloaded = false;

    public BlackTransOutActor(Runnable runnable) {
        Texture texture = MyAssets.getManager().get(uipath);
        NinePatch ninePatch = new NinePatch(texture, 1, 1, 1, 1);
        Image rect = new Image(ninePatch);
        rect.setSize(BallGame.getShipeiExtendViewport().getWorldWidth(), BallGame.getShipeiExtendViewport().getWorldHeight());
        rect.setColor(0f, 0f, 0f, 0);
        rect.addAction(Actions.sequence(Actions.alpha(1f, .3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (runnable != null)
                            Gdx.app.postRunnable(runnable);
                        return true;
                    }
                },
                Actions.removeActor(this)));

        if (BallGame.getGame().bad) {
            if (runnable != null)
                Gdx.app.postRunnable(runnable);
            // The rectangle is not added on this path, so nothing is shown.
            this.removeActor(this);
        } else {
            this.addActor(rect);
        }
        // Same offset as the fade-in overlay: half the extra world width and height beyond the
        // minimum.
        setPosition(-(BallGame.getShipeiExtendViewport().getWorldWidth() - BallGame.getShipeiExtendViewport().getMinWorldWidth()) / 2, -(BallGame.getShipeiExtendViewport().getWorldHeight() - BallGame.getShipeiExtendViewport().getMinWorldHeight()) / 2);
    }


    @Override
    public void dispose() {
    }
}
