/*
 * Bridges a MySpineStatus into scene2d. act advances the animation by the frame time and poses the
 * skeleton. draw then places and tints the skeleton from the actor, computes its world transform
 * and renders it through the given SkeletonRenderer, restoring the batch's blending afterwards.
 */
package com.calnotra.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Actor that plays a MySpineStatus: act advances and applies the animation, draw puts the
 * skeleton's root at the actor's position and renders it tinted by the actor's colour.
 */
public class MySpineActor extends Actor {
    private final SkeletonRenderer renderer;
    private final MySpineStatus status;

    public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
        this.renderer = renderer;
        this.status = status;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update must come before apply: apply poses the bones from the state's current time, so
        // reversing them draws each frame one step late.
        status.animationState.update(delta);
        status.animationState.apply(status.skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Skeleton skeleton = status.skeleton;
        // Only the actor's x and y move the skeleton; the actor's size, scale and rotation are not
        // applied.
        skeleton.setPosition(getX(), getY());
        skeleton.getColor().set(getColor());
        // Multiplying by parentAlpha makes fading a parent group fade the skeleton too.
        skeleton.getColor().a *= parentAlpha;
        // World transforms are computed after positioning, from the pose applied in act.
        skeleton.updateWorldTransform();
        // The renderer switches the batch's blending per slot (additive slots) and leaves it so.
        int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
        int srcAlpha = batch.getBlendSrcFuncAlpha(), dstAlpha = batch.getBlendDstFuncAlpha();
        renderer.draw(batch, skeleton);
        // Restoring all four factors keeps later actors in the batch from drawing with a slot's
        // additive blending.
        batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
    }

    public AnimationState getAnimationState() {
        return status.animationState;
    }
}
