/*
 * A Group that draws no children. Instead it draws the Box2D debug shapes in place, using the
 * batch's projection and the group's own transform.
 */
package com.calnotra.ball;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws a Box2D world's debug outlines where the group sits. The world is in meters, so the
 * owner scales the group (BallWorldBase uses 100, one meter per 100 px).
 */
public class Box2DDebugGroup extends Group implements Disposable {
    private final World world;
    private final Box2DDebugRenderer renderer = new Box2DDebugRenderer();
    private final Matrix4 matrix = new Matrix4();

    public Box2DDebugGroup(World world) {
        this.world = world;
    }

    /**
     * The batch is ended while the renderer draws with the batch projection times this group's
     * transform, then restarted, because both cannot be drawing at once.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // computeTransform includes the group's scale, so at scale 100 a body at 1.5 m appears 150
        // px from the group's origin.
        matrix.set(batch.getProjectionMatrix()).mul(computeTransform());
        batch.end();
        renderer.render(world, matrix);
        // The batch is restarted so the actors drawn after this group still find it begun.
        batch.begin();
    }

    @Override
    public void dispose() {
        renderer.dispose();
    }
}
