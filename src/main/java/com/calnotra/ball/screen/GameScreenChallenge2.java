/*
 * Overrides only createWorld, so GameScreen5 does all the screen work and calls it with the skin
 * group; the world receives the levelDetail that GameScreen5 holds.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.game.BallWorldChallenge;

/**
 * Challenge mode: the level screen playing one challenge file in a BallWorldChallenge.
 */
public class GameScreenChallenge2 extends GameScreen5 {

    public GameScreenChallenge2(LevelDetail levelDetail) {
        super(levelDetail);
    }

    @Override
    protected BallWorldBase createWorld(Group skingroup) {
        return new BallWorldChallenge(levelDetail, skingroup);
    }
}
