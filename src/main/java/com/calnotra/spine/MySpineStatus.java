/*
 * Bundles a Skeleton and its AnimationState so a MySpineActor can pose and draw them each frame.
 */
package com.calnotra.spine;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * One playing instance of a skeleton: its own pose and animation state over shared SkeletonData.
 */
public class MySpineStatus {
    public final Skeleton skeleton;
    public final AnimationState animationState;

    public MySpineStatus(SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        // A fresh AnimationStateData has no mixes set, so switching animations cuts over without a
        // crossfade unless mixes are added through animationState.getData().
        animationState = new AnimationState(new AnimationStateData(skeletonData));
    }
}
