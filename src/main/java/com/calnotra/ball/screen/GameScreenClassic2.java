/*
 * Passes a null level detail to GameScreen5 and keeps newGame for createWorld, which hands it to
 * BallWorldClassic along with the skin group.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.game.BallWorldClassic;

/**
 * Classic mode: the level screen playing a BallWorldClassic, which continues the saved game
 * unless a new game is asked for.
 */
public class GameScreenClassic2 extends GameScreen5 {
    private final boolean newGame;

    public GameScreenClassic2() {
        this(false);
    }

    public GameScreenClassic2(boolean newGame) {
        super(null);
        this.newGame = newGame;
    }

    @Override
    protected BallWorldBase createWorld(Group skingroup) {
        return new BallWorldClassic(skingroup, newGame);
    }
}
