/*
 * Guide animation of a hand and a circle built from a layout. click() plays one tap of about 1.17
 * s: the hand presses and rises while the circle shrinks, fades in, grows and fades out. reset()
 * returns both to the idle pose. The layout is loaded synchronously here and unloaded once by
 * dispose. Views place this group and call click or add move actions to it.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class GameGuideActor extends Group implements Disposable {
    private final String uipath = "ball1/GameView/gameGuide.json";
    boolean lazyload = true;
    boolean unloaded = false;
    private final ManagerUIEditor guideUi;
    private Actor circle;
    private Actor hand;

    public GameGuideActor() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        guideUi = MyAssets.getManager().get(uipath);
        Group group = guideUi.createGroup();
        this.addActor(group);
        // Taking the layout's size lets callers place this group by its center with Align.center.
        setSize(group.getWidth(), group.getHeight());
        circle = group.findActor("circle");
        hand = group.findActor("hand");
        circle.setOrigin(Align.center);
        hand.setOrigin(Align.center);
        // Moves the scale pivot to y 96 while keeping it centered horizontally.
        hand.setOriginY(96);
        // Idle pose: circle invisible and hand enlarged to 1.5. reset restores the same pose.
        circle.setColor(1, 1, 1, 0);
        hand.setScale(1.5f);
        // Disabled so the guide never catches touches meant for the game underneath.
        setTouchable(Touchable.disabled);
    }

    public void click() {
        // Both circle branches last 1.17 s: 0.33+0.27+0.23+0.34 for alpha and 0.33+0.5+0.34 for
        // scale. The circle appears only after the 0.33 s press.
        circle.addAction(Actions.parallel(Actions.sequence(Actions.delay(.33f), Actions.alpha(1, .27f), Actions.alpha(0, .23f), Actions.delay(.34f)), Actions.sequence(Actions.scaleTo(.25f, .25f, .33f), Actions.scaleTo(1.215f, 1.215f, .5f), Actions.delay(.34f))));
        // The hand presses from its current scale to 1, holds 0.17 s, rises to 1.2 and holds
        // again. Without reset, a second click starts from 1.2 rather than 1.5.
        hand.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, .33f), Actions.scaleTo(1f, 1f, .17f), Actions.scaleTo(1.2f, 1.2f, .5f), Actions.scaleTo(1.2f, 1.2f, .17f)));
    }

    public void reset() {
        circle.setColor(1, 1, 1, 0);
        hand.setScale(1.5f);
        // Clearing actions stops a running click so it cannot overwrite the pose just set.
        circle.clearActions();
        hand.clearActions();
    }

    @Override
    public synchronized void dispose() {
        // The unloaded flag makes every call after the first a no-op.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath);
        }
    }


}
