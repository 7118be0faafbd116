/*
 * Scrolling space background for a 720x1280 frame. It stacks a tall vertical color gradient and
 * star, planet and liuxing layers built from three layout files. The constructor loads the layouts
 * synchronously, builds the gradient strips, and starts the twinkling and liuxing animations.
 * update(progress) then slides every layer, showing each layer's top at 0 and its bottom at 1.
 * dispose unloads the layouts and the texture once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.actor.MyColorActor2;
import com.calnotra.assets.MyAssets;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class BackView extends Group implements Disposable {
    /**
     * With lazyload set, this view loads its own layouts and dispose unloads them. The unloaded
     * flag stops that from happening twice.
     */
    boolean lazyload = true;
    boolean unloaded = false;
    private final String uipath1 = "ball1/MenuView/starLayer.json";
    private final String uipath2 = "ball1/MenuView/planetLayer.json";
    private final String uipath3 = "ball1/MenuView/liuxingLayer.json";
    // each stop: {height offset, r, g, b}
    int[][] colorStops = new int[][]{
            new int[]{-100, 78, 4, 27},
            new int[]{0, 78, 4, 27},
            new int[]{631, 50, 4, 42},
            new int[]{1424, 23, 5, 42},
            new int[]{1934, 11, 11, 39},
            new int[]{2554, 9, 20, 38},
            new int[]{2810, 9, 18, 34},
            new int[]{4232, 10, 6, 35},
            new int[]{5440, 14, 6, 36},
            new int[]{5540, 14, 6, 36},
    };
    private final Group gradientGroup, starGroup, planetGroup, liuxingGroup;
    private final Texture texture;

    public BackView() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().load(uipath2, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().load(uipath3, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }

        // This texture is created here rather than taken from the manager, so dispose releases it
        // along with the layouts.
        texture = new Texture("data2/white.png");
        // A 2x2 region at offset 2,2 of the white texture is the fill for every gradient strip.
        TextureRegion textureRegion = new TextureRegion(texture, 2, 2, 2, 2);
        setSize(720, 1280);
        // The culling area lets children outside the 720x1280 frame be skipped when drawing.
        setCullingArea(new Rectangle(0, 0, 720, 1280));

        gradientGroup = new Group();
        // The height equals the last real stop offset. Offsets are measured down from the top, so
        // offset 0 sits at y 5440.
        gradientGroup.setSize(720, 5440);
        this.addActor(gradientGroup);
        // One strip per adjacent pair of stops. The strip's bottom y is 5440 minus the lower
        // stop's offset, and its height is the gap between offsets. Stops 0 and 631 give y 4809
        // and height 631, covering 4809..5440. The two end pairs repeat a color, adding flat
        // 100-pixel bands above 5440 and below 0.
        for (int i = 0; i < colorStops.length - 1; i++) {
            // The first two colors come from the lower stop and the last two from the upper stop.
            // Each channel is divided by 255 to map 0..255 into 0..1.
            MyColorActor2 myColorActor2 = new MyColorActor2(textureRegion, new Color(colorStops[i + 1][1] / 255f, colorStops[i + 1][2] / 255f, colorStops[i + 1][3] / 255f, 1), new Color(colorStops[i + 1][1] / 255f, colorStops[i + 1][2] / 255f, colorStops[i + 1][3] / 255f, 1), new Color(colorStops[i][1] / 255f, colorStops[i][2] / 255f, colorStops[i][3] / 255f, 1), new Color(colorStops[i][1] / 255f, colorStops[i][2] / 255f, colorStops[i][3] / 255f, 1));
            myColorActor2.setPosition(0, 5440 - colorStops[i + 1][0]);
            myColorActor2.setSize(720, colorStops[i + 1][0] - colorStops[i][0]);
            gradientGroup.addActor(myColorActor2);
        }

        starGroup = MyAssets.getManager().<ManagerUIEditor>get(uipath1).createGroup();
        // Only Image actors one level down, inside subgroups, twinkle. Direct children of
        // starGroup are left static.
        for (Actor starItem : starGroup.getChildren()) {
            if(starItem instanceof Group){
                for (Actor actor : ((Group) starItem).getChildren()) {
                    if(actor instanceof Image){
                        // Each star waits a random 0..2 s, then fades out and in forever. Both
                        // fade durations are drawn once when the action is built, so each star
                        // keeps its own fixed 3..5 s period, which staggers the twinkling.
                        actor.addAction(Actions.sequence(Actions.delay(MathUtils.random(0f,2f)),
                                Actions.forever(Actions.sequence(Actions.alpha(0, MathUtils.random(1.5f, 2.5f), Interpolation.sine), Actions.alpha(1, MathUtils.random(1.5f, 2.5f), Interpolation.sine)))));
                    }
                }
            }
        }
        this.addActor(starGroup);

        planetGroup = MyAssets.getManager().<ManagerUIEditor>get(uipath2).createGroup();
        this.addActor(planetGroup);

        liuxingGroup = MyAssets.getManager().<ManagerUIEditor>get(uipath3).createGroup();
        this.addActor(liuxingGroup);
        // The layout must hold an actor named liuxing. Otherwise findActor returns null and the
        // next line fails.
        Actor liuxing = liuxingGroup.findActor("liuxing");
        liuxing.addAction(new Action() {
            // Starting at 5 makes the first streak fire on the first act call.
            float elapsed = 5f;

            @Override
            public boolean act(float delta) {
                elapsed += delta;
                if (elapsed >= 5) {
                    elapsed = 0;
                    // Each streak jumps to x 720, height 1280+y, then moves in 0.5 s until its
                    // top-right corner reaches x 0, y 720+y+35. For y 100 that runs from
                    // (720,1380) to a top-right of (0,855).
                    float y = MathUtils.random(0f, 1280f);
                    liuxing.addAction(Actions.sequence(
                            Actions.moveTo(720, 1280 + y),
                            Actions.moveToAligned(0, 720 + y + 35, Align.topRight, .5f)
                    ));
                }
                // Returning false keeps this action alive as a repeating 5-second timer.
                return false;
            }
        });
    }

    @Override
    public void dispose() {
        // Guarded so repeat calls do nothing. The isLoaded checks skip layouts the manager no
        // longer holds.
        if (lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath1)) {
                MyAssets.getManager().unload(uipath1);
            }
            if (MyAssets.getManager().isLoaded(uipath2)) {
                MyAssets.getManager().unload(uipath2);
            }
            if (MyAssets.getManager().isLoaded(uipath3)) {
                MyAssets.getManager().unload(uipath3);
            }
            texture.dispose();
        }
    }

    public void update(float progress) {
        // y = (height - 1280) * (progress - 1). Progress 1 gives 0, showing a layer's bottom 1280
        // pixels; progress 0 lifts it until its top edge sits at 1280. For the 5440-high gradient,
        // 0 gives -4160 and 0.5 gives -2080. A layer exactly 1280 high never moves.
        gradientGroup.setY((gradientGroup.getHeight() - 1280) * (progress - 1));
        starGroup.setY((starGroup.getHeight() - 1280) * (progress - 1));
        planetGroup.setY((planetGroup.getHeight() - 1280) * (progress - 1));
        liuxingGroup.setY((liuxingGroup.getHeight() - 1280) * (progress - 1));
    }
}
