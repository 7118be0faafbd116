/*
 * Loads the pause layout through the shared asset manager and shows it as this group's child. The
 * layout is unloaded once, either by a direct dispose or by a dispose posted from garbage
 * collection.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class BaseView extends Group implements Disposable {
    private final String uipath = "ball1/PauseView/pauseView.json";
    boolean lazyload = true;
    boolean unloaded = false;
    boolean sound = false;
    private final ManagerUIEditor pauseUi;

    public BaseView() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }
        // finishLoading above blocks until the layout is ready, so get succeeds here.
        pauseUi = MyAssets.getManager().get(uipath);
        this.addActor(pauseUi.createGroup());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The asset manager is not thread-safe: unload on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    /**
     * Unloads the layout at most once.
     */
    @Override
    public synchronized void dispose() {
        if (lazyload && !unloaded) {
            unloaded = true;
            // The isLoaded check skips unload when the manager no longer holds the layout.
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }


}
