/*
 * Builds a level world from a LevelDetail: the constructor creates the blocks with the factory
 * variant chosen by blocktype, then places the balls at the given horizontal position. The ball
 * count is the level's count plus any extra balls pending in the shared LevelDatas, and that
 * pending count is reset to zero. Timing values and base velocity are set last.
 */
package com.calnotra.ball.game;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BallActor;
import com.calnotra.ball.BlockDetail;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.block.BlockActorFactory;
import com.calnotra.ball.data.LevelDatas;

/** 组成游戏世界的各个组件。 */
public class BallWorldAds extends BallWorldBase {

/**
 * Chooses the block factory method in createBlocks: 1 uses createBlock1, 2 uses createBlock2, and
 * any other value uses createBlock.
 */
public int blocktype = 0;
  

    public BallWorldAds(LevelDetail levelDetail, Group skingroup,
			int columns, int rows, int blocktype, float x) {
    	super(skingroup,columns, rows);
    	// This is set before createBlocks below, so the blocks are built with the chosen factory
    	// variant.
    	this.blocktype=blocktype;
    	

		createBlocks(levelDetail.blockDetails);
		int ballnum = levelDetail.ballNum+LevelDatas.levelDatas.extraBalls;
		// Extra balls are consumed here, so a later world does not add them again.
		LevelDatas.levelDatas.extraBalls=0;
		createBalls(levelDetail.ballSize,ballnum,x);

		timea = 12 * 1000;
		timeb = 20 * 1000;
		basevelocity = 8.0f;
	}
    protected void createBalls(int ballSize,int ballnum,float x) { 
    	
    	
    	
    	Vector2 ballpositionfinal = new Vector2(x,
				0.06f);

		// The start position is kept at 100 times the ball coordinates; for example, x = 0.5 and y
		// = 0.06 give 50 and 6.
		ballStartPosition.set(ballpositionfinal.x
				/ 0.01f, ballpositionfinal.y
				/ 0.01f);
		diePosition.set(ballpositionfinal);
		balls.clear();
		for (int i = 0; i < ballnum; i++) {
			BallActor ball = new BallActor(ballpositionfinal.x,
					ballpositionfinal.y,skingroup);
			add(ball);
			balls.add(ball);
		}
	}


    @Override
    protected void createBlocks(Array<BlockDetail> blockDetails) {
    	
        for (BlockDetail details : blockDetails) {
            int x = details.x;
            int y = details.y;

            BlockActor block=null;
            if(blocktype==0)
            block = BlockActorFactory.createBlock(details.x, details.y, details.type, details.num,  skingroup);
            else if(blocktype==1)
            	block = BlockActorFactory.createBlock1(details.x, details.y, details.type, details.num,  skingroup);
            else if(blocktype==2)
            	block = BlockActorFactory.createBlock2(details.x, details.y, details.type, details.num,  skingroup);
            else
            block = BlockActorFactory.createBlock(details.x, details.y, details.type, details.num,  skingroup);
            add(block);
            // Each block is also indexed by its grid cell from the level data, so later lookups
            // can find it by position.
            positon_block.put(new GridPoint2(x, y), block);
        }
    }
   
}
