/*
 * Loads the gameSkin.json layout through the shared AssetManager, blocking until it is ready, and
 * builds one actor group from it for a world to copy from. dispose releases the layout asset once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The art of one ball world. ccsg is never drawn: blocks, balls and the world copy its named
 * images and the text_block label, and the world takes some images (lock_left, lock_right) out
 * of it, so each world gets its own fresh group.
 */
public class GameSkin implements Disposable {
    private final String uipath = "ball1/GameView/gameSkin.json";
    /**
     * While lazyload is set, the constructor loads the layout itself and dispose unloads it again.
     */
    boolean lazyload = true;
    boolean unloaded = false;
    private final ManagerUIEditor uiEditor;
    public final Group ccsg;

    public GameSkin() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            // finishLoading blocks until every queued asset is loaded, so the get below always
            // finds the layout.
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        ccsg = uiEditor.createGroup();
    }

    @Override
    public synchronized void dispose() {
        // unloaded makes a second dispose do nothing, and synchronized keeps two threads from both
        // passing this check and unloading the reference-counted asset twice.
        if (lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
