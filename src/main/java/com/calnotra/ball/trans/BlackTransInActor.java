/*
 * Fade-in overlay. A black rectangle covering the whole extended world starts opaque and fades to
 * clear over 0.3 s. Then the group removes itself from its parent. When the game's bad flag is
 * set, the rectangle is never added and nothing is drawn.
 */
package com.calnotra.ball.trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;

public class BlackTransInActor extends Group implements Disposable {
    private final boolean lazyload = false;
    String uipath = "tongyong/white.png";
    private boolean unloaded = false;

    public BlackTransInActor() {
        // The white texture must already be loaded in the shared manager. It is tinted black
        // below.
        Texture texture = MyAssets.getManager().get(uipath);
        NinePatch ninePatch = new NinePatch(texture, 1, 1, 1, 1);
        Image rect = new Image(ninePatch);
        rect.setSize(BallGame.getShipeiExtendViewport().getWorldWidth(), BallGame.getShipeiExtendViewport().getWorldHeight());
        rect.setColor(0f, 0f, 0f, 1);
        // removeActor(this) targets this group, not the rectangle, so the whole overlay leaves the
        // stage once the fade ends.
        rect.addAction(Actions.sequence(Actions.alpha(0f, .3f),
                Actions.removeActor(this)));

        if (BallGame.getGame().bad) {
            this.removeActor(this);
        } else {
            this.addActor(rect);
        }
        // Shifts left and down by half the margin the extend viewport adds, so the rectangle
        // covers both margins. For example, world width 800 with minimum 720 gives x = -40.
        setPosition(-(BallGame.getShipeiExtendViewport().getWorldWidth() - BallGame.getShipeiExtendViewport().getMinWorldWidth()) / 2, -(BallGame.getShipeiExtendViewport().getWorldHeight() - BallGame.getShipeiExtendViewport().getMinWorldHeight()) / 2);
    }


    @Override
    public void dispose() {
    }
}
