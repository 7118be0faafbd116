package com.calnotra.ball.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.calnotra.HeadlessGdx;
import com.calnotra.ball.BallActor;
import com.calnotra.ball.BlockDetail;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.block.BlockActor1;
import com.calnotra.ball.block.BlockActor2;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.views.GameSkin;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The ad-supported world builds the first level's blocks in the style it is given and its balls
 * where it is told.
 */
public class BallWorldAdsTest {

    @Test
    public void buildsTheLevelInBlockStyles0To2AndItsBallsAtTheGivenX() {
        HeadlessGdx.game();
        LevelDetail level = new LevelDetail(Gdx.files.internal("levels/level1.txt"));
        Class<?>[] styles = {BlockActor.class, BlockActor1.class, BlockActor2.class};
        for (int style = 0; style < 3; style++) {
            LevelDatas.levelDatas.extraBalls = 2;
            BallWorldAds world = new BallWorldAds(level, new GameSkin().ccsg, 11, 15, style, 1.5f);

            assertEquals(level.blockDetails.size, world.positon_block.size);
            for (BlockDetail detail : level.blockDetails) {
                BlockActor block = world.positon_block.get(new GridPoint2(detail.x, detail.y));
                assertEquals(styles[style], block.getClass());
                assertEquals(detail.type, block.type);
                assertEquals(detail.num, block.remain);
            }

            // The level's balls and the bonus balls, once.
            assertEquals(level.ballNum + 2, world.balls.size);
            assertEquals(0, LevelDatas.levelDatas.extraBalls);
            assertEquals(new Vector2(150, 6), world.ballStartPosition);
            for (BallActor ball : world.balls) {
                assertEquals(1.5f, ball.body.getPosition().x, 1e-5);
                assertEquals(0.06f, ball.body.getPosition().y, 1e-5);
            }
            world.dispose();
        }
    }
}
