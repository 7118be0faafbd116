/*
 * Static constructors for each block actor variant; each passes the grid position, type, count and
 * skin group through unchanged and returns the result as a BlockActor, so the caller picks the
 * look by which method it calls.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BlockActorFactory {
    public static BlockActor createBlock(int x, int y, int type, int num, Group skin){
        return new BlockActor(x,y,type,num,skin);
    }

    public static BlockActor createBlock1(int x, int y, int type, int num, Group skin){
        return new BlockActor1(x,y,type,num,skin);
    }

    public static BlockActor createBlock2(int x, int y, int type, int num, Group skin){
        return new BlockActor2(x,y,type,num,skin);
    }

    public static BlockActor createBlock3(int x, int y, int type, int num, Group skin){
        return new BlockActor3(x,y,type,num,skin);
    }
}
