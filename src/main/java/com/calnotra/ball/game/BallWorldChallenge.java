/*
 * Challenge-mode world that shows a CheckChallengePanel with the total score in two cases. The
 * first is when a shot ends while shooting, and this happens at most once per world. The second is
 * when the item3 bomb leaves no counted blocks. The panel is added through postRunnable, so it is
 * attached to the stage on the application thread after the current work.
 */
package com.calnotra.ball.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.panel.CheckChallengePanel;

public class BallWorldChallenge extends BallWorldBase {
	/**
	 * Guards oneShootEnd so the result panel is posted only once.
	 */
	boolean checkShowed = false;

	public BallWorldChallenge(LevelDetail levelDetail, Group skingroup) {
		super(levelDetail, skingroup);
	}

	@Override
	public void oneShootEnd() {
		if (state.equals("shooting")) {
			if(checkShowed)return;
			checkShowed=true;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					getStage().addActor(
							new CheckChallengePanel(totalscore));
				}
			});
		}
	}

	@Override
	public void item3() {
		if (!(state.equals("idle")) && !(state.equals("aiming"))) {
			return;
		}
		// 给方块添加爆炸
		int y1 = Integer.MAX_VALUE, y2 = Integer.MIN_VALUE;
		for (BlockActor blockActor : positon_block.values().toArray()) {
			if (blockActor.blockBreakable() && blockActor.remain > 0) {
				y1 = Math.min(MathUtils.round(blockActor.nowy), y1);
				y2 = Math.max(MathUtils.round(blockActor.nowy), y2);
			}
		}
		bombRowShow(y1);
		for (BlockActor blockActor : positon_block.values().toArray()) {

			// Rows are compared after rounding nowy, so a block partway through moving still
			// counts as being in its row.
			if (MathUtils.round(blockActor.nowy) == y1) {
				if (blockActor.blockBreakable()
						|| blockActor.nowtype == 14
						|| blockActor.nowtype == 15
						|| blockActor.nowtype == 6
						|| blockActor.nowtype == 11) {
					blockActor.remain = 0;
					blockActor.unshow();
					toremoveBlock.add(blockActor);

				}
			}
		}

		Array<BlockActor> copy = positon_block.values().toArray();

		int num = 0;
		for (BlockActor blockActor : copy) {
			// Since && binds tighter than ||, a block counts if nowy >= 15, or if it has hits left
			// and its body is active; only types 0–4, 6 and 11 add to num.
			if (blockActor.nowy >= 15 || blockActor.remain > 0
					&& blockActor.body.isActive()) {

				if (blockActor.type >= 0 && blockActor.type <= 4) {
					num++;
				} else if ((blockActor.type == 6 || blockActor.type == 11)) {
					num++;
				}

			}
		}
		// With no counted blocks left, the challenge is over and the result panel is shown.
		if(num<=0)
		{
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					getStage().addActor(
							new CheckChallengePanel(totalscore));
				}
			});
		}
	}

}
