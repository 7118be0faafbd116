/*
 * Aim tutorial overlay that loops a drag demonstration. The hand taps at (200,400) and the game's
 * aim is set to 0.3. After 2 s the hand slides to (520,400) over 1.5 s while the aim is driven
 * from 0.3 toward 0.7, then a 2 s pause precedes the next loop. Aim values go through
 * gameScreen.ballWorld.dragaim, and the overlay disposes the guide actor it creates.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.ball.screen.GameScreen5;

public class GameGuideView1 extends Group implements Disposable {
    private final GameGuideActor gameGuideActor;

    public GameGuideView1(GameScreen5 gameScreen) {
        this.setSize(720, 1280);
        this.setTouchable(Touchable.disabled);

        gameGuideActor = new GameGuideActor();
        addActor(gameGuideActor);
        // Shows the first tap at once. The loop's first run repeats these steps on the first act.
        gameGuideActor.setPosition(200, 400, Align.center);
        gameGuideActor.click();
        gameScreen.ballWorld.dragaim(.3f);
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Stops the previous slide so the hand snaps back to the start point.
                gameGuideActor.clearActions();
                gameGuideActor.setPosition(200, 400, Align.center);
                gameGuideActor.click();
                gameScreen.ballWorld.dragaim(.3f);
            }
        }), Actions.delay(2f), Actions.parallel(new Action() {
            float progress = 0;

            @Override
            public boolean act(float delta) {
                // Dividing by 1.5 makes progress reach 1 after 1.5 s, matching the hand's slide.
                // At progress 0.5 the aim passed is 0.5.
                progress += delta / 1.5f;
                if (progress >= 1) {
                    // The loop restarts this same action object every cycle, so progress is zeroed
                    // here. Otherwise later cycles would finish at once.
                    reset();
                    return true;
                }
                gameScreen.ballWorld.dragaim(.3f + .4f * progress);
                return false;
            }

            @Override
            public void reset() {
                // super is not called, so only progress is cleared and the action keeps its actor.
                progress = 0;
            }
        }, Actions.run(new Runnable() {
            @Override
            public void run() {
                gameGuideActor.addAction(Actions.moveToAligned(520, 400, Align.center, 1.5f));
            }
        })), Actions.delay(2f))));


    }

    @Override
    public void dispose() {
        gameGuideActor.dispose();
    }
}
