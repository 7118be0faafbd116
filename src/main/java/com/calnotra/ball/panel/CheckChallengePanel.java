/*
 * Shows the result dialog at the end of a challenge run. It loads the clear layout synchronously,
 * shows an interstitial, plays the pass sound and logs completion. It then wires home, replay and
 * extra-ball buttons, saves the score and shows it with the best score. Replay picks a different
 * random challenge level, loads it and switches screens behind a black transition. Analytics get a
 * score bucket from 1000 to 9000. getDependencies lets callers preload the same layout that
 * dispose later unloads.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class CheckChallengePanel extends Panel implements Disposable {

	private final ManagerUIEditor ccs;
	/**
	 * Static so getDependencies can use it. CheckClassicPanel uses the same path, and whichever
	 * dispose runs first unloads it.
	 */
	private static final String uipath="ball1/CheckView/clearView.json";
	boolean lazyload = true;
	boolean unloaded = false;
	boolean sound = false;

	public CheckChallengePanel(int score) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/" ));
			MyAssets.getManager().finishLoading();
		}
		BallGame.getGame().platformAll.ads.showInterstitial();
		ccs = MyAssets.getManager().get(uipath);
		Group ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

		BallGame.getGame().platformAll.ads.flurry("level", "challenge", "complete");
		// Removes the backdrop's listeners, so only the dialog's buttons act on input.
		blackback.clearListeners();

		SoundPlayer.instance.playsound(SoundData.pass);

		Actor button_home = ccsg.findActor("button_home");
		button_home.setTouchable(Touchable.enabled);
		button_home.addListener(new BiggerClickListener(button_home, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new BlackTransOutActor(new Runnable() {

					@Override
					public void run() {
						BallGame.getGame().setScreen(new MenuScreen2());
					}
				}));

			}
		});

		Actor button_replay = ccsg.findActor("button_replay");
		button_replay.setTouchable(Touchable.enabled);
		button_replay.addListener(new BiggerClickListener(button_replay, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// pick a random challenge level different from the current one
				int level = -1;
				// The first pass always draws because level is -1; later passes redraw until the
				// result differs from nowlevel. Example: five levels and nowlevel 2, drawing 2
				// then 4, stops at 4.
				while (true) {
					if (level != -1 && level != BallGame.getGame().nowlevel) {
						break;
					} else {
						level = MathUtils.random(0, LevelDatas.levelDatas.challengePath.size-1);
					}
				}
				// The level file challenge/<name>.txt is read here, before the transition starts.
				final LevelDetail levelDetail = new LevelDetail(
						Gdx.files.internal("challenge/" + LevelDatas.levelDatas.challengePath.get(level) + ".txt"));
				// nowlevel is set before the screen change, so the event below reports the new
				// level plus one.
				BallGame.getGame().nowlevel=level;
				getStage().addActor(new BlackTransOutActor(new Runnable() {

					@Override
					public void run() {
						BallGame.getGame().setScreen(new GameScreenChallenge2(levelDetail));

					}
				}));
				BallGame.getGame().platformAll.ads.flurry("Others", "again", "" + (BallGame.getGame().nowlevel + 1));
			}
		});

		Actor button_addball = ccsg.findActor("button_addball");

		// The button appears only if a video is ready when the dialog is built. The click checks
		// again because readiness can change.
		if (BallGame.getGame().platformAll.ads.isVideoAdsReady()) {
			button_addball.setVisible(true);
			button_addball.setTouchable(Touchable.enabled);
			GroupUtils.setLight(button_addball);
			button_addball.addListener(new BiggerClickListener(button_addball, 1.15f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (BallGame.getGame().platformAll.ads.isVideoAdsReady()) {
						BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
							@Override
							public void run() {
								LevelDatas.levelDatas.updateaddball();
								BallGame.getGame().platformAll.ads.flurry("Ad", "Ad", "ad_add");
							}
						});
					}
				}
			});
		} else {
			button_addball.setVisible(false);
		}

		Label text_score = (Label) ccsg.findActor("text_score");
		text_score.setText("" + BallGame.getNumberFormat().format(score));

		// The score is saved before highscorechallenge is read, so the best shown includes this
		// run.
		LevelDatas.levelDatas.updateChallengeScore(score);

		Label text_best = (Label) ccsg.findActor("text_best");
		text_best.setText("最高分: "+BallGame.getNumberFormat().format(LevelDatas.levelDatas.highscorechallenge));

		int nowlevel = BallGame.getGame().nowlevel + 1;
		// Rounds the score up to the next thousand in 1000 steps. Example: 2500 gives
		// (2499/1000)+1 = 3, so "challenge_3000". 1000 gives 1, 0 gives 1 because integer division
		// truncates toward zero, and 12000 gives 12, which is capped at 9.
		int mark = (score - 1) / 1000 + 1;
		if (mark > 9) {
			mark = 9;
		}
		String nowkeychallenge = "cha_" + nowlevel;
		String nowvalchallenge = "challenge_" + mark + "000";
		BallGame.getGame().platformAll.ads.flurry("Challenge", nowkeychallenge, nowvalchallenge);

	};

	/**
	 * Same descriptor and parameter as the constructor's load, so a preloaded layout is reused.
	 */
	public static Array<AssetDescriptor> getDependencies() {
		Array<AssetDescriptor> dependencies = new Array<>();
		dependencies.add(new AssetDescriptor(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/" )));
		return dependencies;
	}

	@Override
	public void show() {
		super.show();
		// A banner ad is shown each time the dialog is shown.
		BallGame.getGame().platformAll.ads.showBanner();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// The asset manager is not thread-safe: unload on the render thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	/**
	 * Unloads the layout at most once.
	 */
	@Override
	public synchronized void dispose() {
		// Unloads only if the manager still holds the layout.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}

	}

}
