/*
 * Shows the result dialog at the end of a classic run. It loads the shared clear layout
 * synchronously, shows an interstitial and plays the pass sound. It wires home, replay and
 * extra-ball buttons: home and replay switch screens behind a black transition, and replay starts
 * a fresh classic game. It then saves the score, shows it with the best classic score and logs a
 * score bucket from 1000 to 9000. dispose unloads the layout once, and finalize posts dispose to
 * the render thread.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class CheckClassicPanel extends Panel implements Disposable{

	private final ManagerUIEditor ccs;
	/**
	 * Same path as CheckChallengePanel, so the two panels share one loaded layout.
	 */
	private static final String uipath = "ball1/CheckView/clearView.json";
	boolean lazyload = true;
	boolean unloaded = false;
	boolean sound = false;

	public CheckClassicPanel(int score) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/" ));
			// Blocks until the layout is loaded, so the get below succeeds.
			MyAssets.getManager().finishLoading();
		}
		BallGame.getGame().platformAll.ads.showInterstitial();
		ccs = MyAssets.getManager().get(uipath);
		Group ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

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
		// Replay needs no level choice: a new classic screen is built when the transition ends.
		button_replay.addListener(new BiggerClickListener(button_replay, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getStage().addActor(new BlackTransOutActor(new Runnable() {

					@Override
					public void run() {
						BallGame.getGame().setScreen(new GameScreenClassic2());
					}
				}));

			}
		});

		Actor button_addball = ccsg.findActor("button_addball");

		// The button appears only if a video is ready at construction time. The click checks again
		// before showing the ad.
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
								// The extra ball is granted only inside the ad callback.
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

		// The score is saved before highscoreclassic is read, so the best shown includes this run.
		LevelDatas.levelDatas.updateClassicScore(score);

		Label text_best = (Label) ccsg.findActor("text_best");
		text_best.setText("最高分: "+BallGame.getNumberFormat().format(LevelDatas.levelDatas.highscoreclassic));

		// Each bound is inclusive. Example: 1500 logs calssic_2000, 1000 and anything lower log
		// calssic_1000, and anything above 8000 logs calssic_9000.
		if (score <= 1000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_1000");
		} else if (score <= 2000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_2000");
		} else if (score <= 3000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_3000");
		} else if (score <= 4000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_4000");
		} else if (score <= 5000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_5000");
		} else if (score <= 6000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_6000");
		} else if (score <= 7000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_7000");
		} else if (score <= 8000) {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_8000");
		} else {
			BallGame.getGame().platformAll.ads.flurry("Classic", "Classic", "calssic_9000");
		}

	};

	/**
	 * Same descriptor as the constructor's load, so a layout preloaded through it is reused.
	 */
	public static Array<AssetDescriptor> getDependencies() {
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		dependencies.add(new AssetDescriptor(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/")));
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
		// Unloads only if the manager still holds the layout. The flag makes the call posted from
		// finalize do nothing after an explicit dispose.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}

	}
}
