/*
 * Endless classic mode, which can resume from a local text file. The constructor reads back the
 * ball count, ball start position, the down counter, the score and one line per block; if the read
 * fails it deletes the file and starts fresh with createnew. After each shot, oneShootEnd removes
 * spent blocks, moves rows down, checks for loss and resets items. When the game is not lost, it
 * then posts a task that adds a new row and calls save. save writes the same layout that the
 * constructor parses.
 */
package com.calnotra.ball.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.calnotra.ball.BallActor;
import com.calnotra.ball.BlockDetail;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.block.BlockActorFactory;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.panel.CheckClassicPanel;

import java.io.BufferedReader;
import java.io.Writer;

/** 组成游戏世界的各个组件。 */
public class BallWorldClassic extends BallWorldBase {

	/**
	 * Save file name in the application's local storage.
	 */
	public static final String filename = "ball_classic2.txt";

	public BallWorldClassic( Group skingroup) {
		this(skingroup,false);
	}
	
	public BallWorldClassic( Group skingroup,boolean ignoreSave) {
		super(skingroup);

		// Passing ignoreSave = true ignores any save file and starts a new game.
		if (Gdx.files.local(filename).exists()&&!ignoreSave) {
			// 读取本地文件
			BufferedReader r = Gdx.files.local(filename).reader(8192);

			try {
				// Header lines look like "label:\tvalue", so field [1] after splitting on tabs is
				// the value; the position line also carries a second value in field [2].
				String ballnum_s = r.readLine().split("\t")[1];
				int ballnum = Integer.parseInt(ballnum_s);

				String[] ballpos_s = r.readLine().split("\t");
				float x = Float.parseFloat(ballpos_s[1]);
				float y = Float.parseFloat(ballpos_s[2]);

				String down_s = r.readLine().split("\t")[1];
				int down = Integer.parseInt(down_s);

				String score_s = r.readLine().split("\t")[1];
				int score = Integer.parseInt(score_s);

				Array<BlockDetail> blockDetails = new Array<BlockDetail>();
				String block_s = r.readLine();
				while (block_s != null) {
					// Each remaining line is "type x y remain", separated by spaces, as written by
					// save; reading stops when readLine returns null at the end of the file.
					String[] blocks = block_s.split(" ");
					int blocktype = Integer.parseInt(blocks[0]);

					int x_s = Integer.parseInt(blocks[1]);
					int y_s = Integer.parseInt(blocks[2]);
					int num_s = Integer.parseInt(blocks[3]);

					blockDetails.add(new BlockDetail(x_s, y_s, blocktype, num_s));
					block_s = r.readLine();
				}
				createBlocks(blockDetails);

				// The saved x and y are in start-position units, which createBalls2 scales back by
				// 0.01.
				createBalls2(ballnum,x,y);

				move_line=down;
				totalscore=score;

				r.close();
			} catch (Exception e) {
				try {
					r.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (Gdx.files.local(filename).exists())
					try {
						Gdx.files.local(filename).delete();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				e.printStackTrace();
				move_line = 0;
				createnew();
			}
		} else {
			createnew();
		}

	}

	
	private void createBalls2(int ballnum,float x,float y) { 
    	
		// For example, a saved 50.0 and 6.0 put the balls at 0.5 and 0.06, and ballStartPosition
		// returns to about 50 and 6.
		Vector2 ballpositionfinal = new Vector2(x*0.01f,y*0.01f);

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
	
	public void createnew() {
		addOneLine();
		// A new game starts with one ball plus any pending extra balls, and the pending count is
		// then cleared.
		int ballnum = 1+LevelDatas.levelDatas.extraBalls;
		LevelDatas.levelDatas.extraBalls = 0;
		createBalls(12, ballnum);
	}

	private void addOneLine() {

		// One new row has 11 columns, and -1 marks an empty cell.
		int[] blocks = new int[11];
		for (int i = 0; i < 11; i++) {
			blocks[i] = -1;
		}
		// Exactly one random column gets type 7; oneShootEnd adds a ball when a type 7 block is
		// removed.
		blocks[0 + MathUtils.random(0, 10)] = 7;
		float roll = MathUtils.random(0f, 1f);
		// With a 20% chance, one other empty column gets type 8 or 9 at even odds; the retry loop
		// ends because 10 cells are still empty.
		if (roll < 0.2f) {
			int x1 = 0 + MathUtils.random(0, 10);
			while (blocks[x1] != -1) {
				x1 = 0 + MathUtils.random(0, 10);
			}
			roll = MathUtils.random(0f, 1f);
			if (roll < 0.5f)
				blocks[x1] = 8;
			else
				blocks[x1] = 9;
		}

		for (int i = 0; i < 11; i++) {
			if (blocks[i] == -1) {
				// Each still-empty cell stays empty half the time. Otherwise, a second roll below
				// 0.5 gives type 0, and 0.5–0.625, 0.625–0.75 and 0.75–0.875 give types 1, 2 and
				// 3, with type 4 for the rest. Overall that is 25% type 0 and 6.25% each for types
				// 1 to 4.
				roll = MathUtils.random(0f, 1f);
				if (roll < 0.5f) {
					roll = MathUtils.random(0f, 1f);
					if (roll < 0.5f) {
						blocks[i] = 0;
					} else {
						if (roll < 0.5f + 0.5f / 4) {
							blocks[i] = 1;
						} else {
							if (roll < 0.5f + 2 * 0.5f / 4) {
								blocks[i] = 2;
							} else {
								if (roll < 0.5f + 3 * 0.5f / 4) {
									blocks[i] = 3;
								} else {
									blocks[i] = 4;
								}
							}
						}
					}
				}
			}
		}
		for (int i = 0; i < 11; i++) {
			if (blocks[i] != -1) {
				// Block hit count grows with move_line and is doubled 20% of the time; for
				// example, move_line 4 gives 5, or 10.
				int count = move_line + 1;
				float doubleRoll = MathUtils.random(0f, 1f);
				if (doubleRoll < 0.2f)
					count *= 2;

				BlockActor block = BlockActorFactory
						.createBlock(i, move_line + 13, blocks[i], count, skingroup);

				add(block);
				positon_block.put(new GridPoint2(i, move_line + 13),
						block);
			}
		}
	}

	
    @Override
	public void oneShootEnd() {
		if (state.equals("shooting")) {
			// The next shot starts where the first ball died, converted back by pix_screen_scale.
			ballStartPosition.set(diePosition.x / pix_screen_scale,
					diePosition.y / pix_screen_scale);
			state = "idle";
			Array<BlockActor> actors = positon_block.values().toArray();

			// The loop runs over a snapshot array, so entries can be removed from positon_block
			// inside it.
			for (int i = actors.size - 1; i >= 0; i--) {

				BlockActor block = actors.get(i);
				if (block.remain <= 0) {
					world.destroyBody(block.body);
					positon_block.removeValue(block, true);
					block.unshow();
					block.body = null;
				
					if(block.nowtype==7)
					{
						addOneBall();
					}
				
				}
				
			}
			moveDown();

			red = false;
			boolean lose=false;
			// After moveDown, any non-item block (types other than 7–10) at row 1 or lower turns
			// on the alert. At row 0 or lower, item blocks are simply removed, but any other block
			// ends the game: the panel is posted, the save file is deleted, and the loop stops.
			for (BlockActor blockActor : positon_block.values().toArray()) {
				if (blockActor.nowy <= 1&&(!(blockActor.nowtype>=7&&blockActor.nowtype<=10)))
				{
					red = true;
					
				}
				if (blockActor.nowy <= 0) {
					if (blockActor.nowtype>=7&&blockActor.nowtype<=10) {
						
						world.destroyBody(blockActor.body);
						positon_block.removeValue(
								blockActor, true);
						blockActor.unshow();
						blockActor.body = null;
					} else {
						lose=true;
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								getStage().addActor(
										new CheckClassicPanel(totalscore));
								if (Gdx.files.local(filename).exists()) {
									try {
										Gdx.files.local(filename).delete();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						});
					
						break;
					}
				}
			}
			
			if(red)
			SoundPlayer.instance.playsound("sound/alert.ogg");// 提示
			
			item1can = true;
			item2can = true;
			item3can = true;
			item4can = true;

			// Balls counted in item2add are destroyed from the front of balls, and then the
			// counter is cleared.
			if (item2add > 0) {
				for (int j = 0; j < item2add; j++) {
					BallActor ball = balls.get(0);
					ball.unshow();

					world.destroyBody(ball.body);
					ball.body = null;
					
					balls.removeIndex(0);
				}
				item2add=0;
			}
			
			// The new row is added before save runs in the same posted task, so the file already
			// holds the next turn's row; after a loss no row is added and no save is written.
			if(!lose)
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					addOneLine();
					save();
				}
			});

		}

	}

	public void save() {
		try {
			// writer(false) replaces the file contents instead of appending.
			Writer w = Gdx.files.local(filename).writer(false);
			w.write("ballnum:\t" + balls.size + "\n");
			w.write("ballpositon:\t" + ballStartPosition.x + "\t"
					+ ballStartPosition.y + "\n");
			w.write("down:\t" + move_line + "\n");
			w.write("score:\t" + totalscore + "\n");

			for (BlockActor b : positon_block.values().toArray()) {
				// Block coordinates are truncated to int here, which matches the integer parsing
				// in the constructor.
				w.write(b.nowtype + " " + (int) b.nowx + " " + (int) b.nowy
						+ " " + b.remain + "\n");
			}

			w.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void item3() {
		// Item 3 clears the lowest row of breakable blocks, as in challenge mode, but it does not
		// check for an end state here.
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

	}

	
}
