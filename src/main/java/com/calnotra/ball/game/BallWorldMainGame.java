/*
 * Main-game world that only forwards the level detail and skin group to BallWorldBase's
 * constructor.
 */
package com.calnotra.ball.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.ball.LevelDetail;

public class BallWorldMainGame extends BallWorldBase {
   
	public BallWorldMainGame(LevelDetail levelDetail, Group skingroup) {
		super(levelDetail, skingroup);
	}

}
