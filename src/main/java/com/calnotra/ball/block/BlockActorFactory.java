package com.calnotra.ball.block;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Each method builds a different BlockActor subclass, passing all arguments through unchanged.
 */
public class BlockActorFactory {
    public static BlockActor createBlock(int type, int x, int y, int remain, Group skin){
        return new BlockActor(type,x,y,remain,skin);
    }

    public static BlockActor createBlock1(int type, int x, int y, int remain, Group skin){
        return new BlockActor1(type,x,y,remain,skin);
    }

    public static BlockActor createBlock2(int type, int x, int y, int remain, Group skin){
        return new BlockActor2(type,x,y,remain,skin);
    }

    public static BlockActor createBlock3(int type, int x, int y, int remain, Group skin){
        return new BlockActor3(type,x,y,remain,skin);
    }
}
