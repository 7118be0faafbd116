/*
 * A single-method contract for objects that build their physics body on demand in a given world.
 */
package com.calnotra.ball;

import com.calnotra.ball.game.BallWorldBase;

/**
 * Something that lives in a ball world as a Box2D body. BallWorldBase.add calls createIn once,
 * which makes the body in world.world and, if the thing is drawn, its actor on the board.
 */
public interface Box2DActor {
    void createIn(BallWorldBase world);
}
