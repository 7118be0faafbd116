/*
 * Tags a wall fixture with which side it is; the value is fixed at construction.
 */
package com.calnotra.ball;

/**
 * User data of a wall fixture. position is 1 for the top, 2 for the left side and 3 for the
 * right side (see BallWorldBase.createEdges and dealHitWall).
 */
public class EdgeWall {
    public final int position;

    public EdgeWall(int position) {
        this.position = position;
    }
}
