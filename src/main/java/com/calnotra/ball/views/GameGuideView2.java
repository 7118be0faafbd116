/*
 * Two-phase tutorial overlay that checks the game every frame. While controlState is items, the
 * hand taps at (680,80) every 2 s. Once it becomes aiming, the hand slides between x 180 and 540
 * at y 80. The overlay shows only while ballWorld.state is idle. The state field (0 items, 1
 * aiming) records which guide is running, so each switch happens once, on the change.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.ball.screen.GameScreen5;

public class GameGuideView2 extends Group implements Disposable {

    private final GameGuideActor gameGuideActor;
    private final GameScreen5 gameScreen;
    int state = 0;

    public GameGuideView2(GameScreen5 gameScreen) {
        this.setSize(720, 1280);
        this.setTouchable(Touchable.disabled);

        this.gameScreen = gameScreen;
        this.gameGuideActor = new GameGuideActor();
        addActor(gameGuideActor);
        showItemsGuide();
    }

    private void showItemsGuide() {
        // Clearing this group's tap loop and the hand's slide first keeps the two guides from
        // running at once.
        clearActions();
        gameGuideActor.setPosition(680, 80, Align.center);
        gameGuideActor.clearActions();
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                gameGuideActor.click();
            }
        }), Actions.delay(2f))));
    }

    private void showAimGuide() {
        clearActions();
        gameGuideActor.clearActions();
        gameGuideActor.setPosition(180, 80, Align.center);
        // reset drops any half-played tap pose before the slide starts.
        gameGuideActor.reset();
        // Each leg takes 1 s, so one full sweep takes 2 s.
        gameGuideActor.addAction(Actions.forever(Actions.sequence(Actions.moveToAligned(540, 80, Align.center, 1.0f),Actions.moveToAligned(180, 80, Align.center,1.0f))));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // ballWorld.state and controlState must be non-null, since equalsIgnoreCase is called on
        // them every frame.
        if (gameScreen.ballWorld.state.equalsIgnoreCase("idle")) {
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }

        // Switching only on a change stops the show methods from restarting the loops every frame.
        // Any other controlState keeps the current guide.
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
        gameGuideActor.dispose();
    }
}
