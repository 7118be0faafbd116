/*
 * Two-phase tutorial like GameGuideView2, except the aiming guide is a tap at (80,80) every 2 s
 * instead of a slide. The items guide taps at (680,80). Visibility follows ballWorld.state being
 * idle. The state field (0 items, 1 aiming) starts each guide once, when controlState changes.
 * Both guides reset the hand before their loop starts.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.ball.screen.GameScreen5;

public class GameGuideView3 extends Group implements Disposable {

    private final GameGuideActor gameGuideActor;
    private final GameScreen5 gameScreen;
    int state = 0;

    public GameGuideView3(GameScreen5 gameScreen) {
        this.setSize(720, 1280);
        this.setTouchable(Touchable.disabled);

        this.gameScreen = gameScreen;
        this.gameGuideActor = new GameGuideActor();
        addActor(gameGuideActor);
        showItemsGuide();
    }

    private void showItemsGuide() {
        // Removing this group's previous tap loop first keeps only one loop active.
        clearActions();
        gameGuideActor.setPosition(680, 80, Align.center);
        // reset restores the idle pose so a tap cut short does not carry over.
        gameGuideActor.reset();

        gameGuideActor.clearActions();
        // The first tap fires on the next act, then one every 2 s. Each tap lasts about 1.17 s,
        // leaving a short pause before the next.
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                gameGuideActor.click();
            }
        }), Actions.delay(2f))));
    }

    private void showAimGuide() {
        clearActions();
        // Only the tap position changes from the items guide.
        gameGuideActor.setPosition(80, 80, Align.center);
        gameGuideActor.reset();

        gameGuideActor.clearActions();
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                gameGuideActor.click();
            }
        }), Actions.delay(2f))));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Both string fields must be non-null, since equalsIgnoreCase is called on them every
        // frame.
        if (gameScreen.ballWorld.state.equalsIgnoreCase("idle")) {
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }

        // The state check lets each guide start once per change instead of restarting every frame.
        if (gameScreen.controlState.equalsIgnoreCase("aiming") && state==0) {
            state = 1;
            showAimGuide();
        } else if(gameScreen.controlState.equalsIgnoreCase("items") && state==1) {
            state = 0;
            showItemsGuide();
        }
    }

    @Override
    public void dispose() {

    }
}
