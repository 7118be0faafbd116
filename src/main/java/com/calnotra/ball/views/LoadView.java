/*
 * Shows the loading-screen layout: it loads the layout synchronously through MyAssets, adds its
 * root group, sizes itself to it, makes the "background" actor touchable and scales it about its
 * centre by the viewport's mod scale.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class LoadView extends Group implements Disposable {
    private final String uipath = "ball1/LoadingView/loadView.json";
    boolean lazyload = true;
    boolean unloaded = false;
    private final ManagerUIEditor uiEditor;

    public LoadView() {
        if (lazyload) {
            unloaded = false;

            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();
        addActor(group);
        this.setSize(group.getWidth(), group.getHeight());
        Actor imageback = group.findActor("background");
        imageback.setTouchable(Touchable.enabled);
        imageback.setOrigin(Align.center);
        imageback.setScale(BallGame.getShipeiExtendViewport().getModScale());

    }


    /**
     * The unloaded flag under synchronized turns later calls into no-ops, so the layout asset is
     * unloaded only once.
     */
    @Override
    public synchronized void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;

                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
