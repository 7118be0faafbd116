/*
 * Creates the aim ball's body from the same ball fixture a real shot uses, and tags the fixture
 * with this object.
 */
package com.calnotra.ball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.calnotra.ball.game.BallWorldBase;

/**
 * The invisible ball the world fires through itself to trace the aim line. It is a ball body like
 * BallActor but a separate type, so the contact filter and listener can tell it apart. It is
 * parked (inactive) except while the aim line is traced.
 */
public class AimBallActor implements Box2DActor {
    public Body body;
    /** Set by the world after each traced step. */
    public boolean flag;
    /**
     * Starting position in meters, kept until createIn runs.
     */
    private final float x, y;

    public AimBallActor(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void createIn(BallWorldBase world) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.set(x, y);
        body = world.world.createBody(bd);
        body.createFixture(world.ballFixtureDef).setUserData(this);
        // An inactive body takes no part in simulation or contacts until it is activated.
        body.setActive(false);
    }
}
