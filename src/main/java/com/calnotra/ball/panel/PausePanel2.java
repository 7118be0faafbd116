/*
 * Builds the pause overlay from a UI layout loaded synchronously through the shared asset manager,
 * choosing the layout by whether purchases are enabled, then wires its buttons. Resume closes the
 * panel, restart rebuilds a screen for the current mode, home returns to the menu, and remove-ads
 * and share call the platform services. The sound icons poll the shared sound flag every frame,
 * while the click handler only flips that flag. show and hide drive the middle banner ad, and the
 * loaded layout is released through dispose, which finalize posts to the render thread.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class PausePanel2 extends Panel implements Disposable {
	/**
	 * There are two layouts: the constructor picks one by the purchase flag and stores it in
	 * uipath, so dispose later unloads the same path.
	 */
	private final String k_uipath_normal = "ball1/PauseView/pauseView2.json";
	private final String k_uipath_NoPurchase = "ball1/PauseView/pauseViewNoPurchase.json";
	private final String uipath;
	private final ManagerUIEditor ccs;
	/**
	 * lazyload is already true from its initializer before the constructor body runs, so the
	 * layout is always loaded there; unloaded stops dispose from unloading twice.
	 */
	boolean lazyload = true;
	boolean unloaded = false;

	public PausePanel2() {
		uipath = BallGame.getGame().platformAll.pay.isPurchaseEnabled()?k_uipath_normal:k_uipath_NoPurchase;
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));

			// finishLoading blocks until the queued layout is ready, so the get below can return
			// it at once.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group pauseGroup = ccs.createGroup();
		maindia.addActor(pauseGroup);
		pauseGroup.moveBy(0, -50);
		
		Actor resumeButton = pauseGroup.findActor("button_resume");
		resumeButton.setTouchable(Touchable.enabled);
		pauseGroup.findActor("button_resume").addListener(new BiggerClickListener(resumeButton, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BallGame.getGame().platformAll.ads.hideMiddleBanner();
				hide();
			}
		});
		
		Actor restartButton = pauseGroup.findActor("button_restart");
		restartButton.setTouchable(Touchable.enabled);
		restartButton.addListener(new BiggerClickListener(restartButton, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BallGame.getGame().platformAll.ads.hideMiddleBanner();
				BallGame.getGame().platformAll.ads.showAdOnPause(BallGame.getGame().nowlevel);	
				if(BallGame.getGame().nowmode==1){
					// Wraps the level index into the range of the level list: with ten levels,
					// nowlevel 12 restarts level 2, and the wrapped value is written back to
					// nowlevel and playing.
					int level = BallGame.getGame().nowlevel % LevelDatas.levelDatas.levelPath.size;
					final LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("levels/"
							+ LevelDatas.levelDatas.levelPath.get(level) + ".txt"));
					BallGame.getGame().nowmode = 1;
					BallGame.getGame().nowlevel = level;
					LevelDatas.levelDatas.playing = level;
					// The screen switch runs as the callback of the fade actor, so the LevelDetail
					// built above is captured and only used once the transition calls it.
					getStage().addActor(new BlackTransOutActor(new Runnable() {
						@Override
						public void run() {
							BallGame.getGame().setScreen(new GameScreen5(levelDetail));
						}
					}));
				}else if(BallGame.getGame().nowmode==2){
					BallGame.getGame().nowmode = 2;
					// pick a random challenge other than the current one
					int level = -1;
					// -1 is a sentinel that forces at least one draw, and each draw spans every
					// challenge index; with five challenges and nowlevel 3, it repeats until it
					// gets 0, 1, 2 or 4.
					while(level==-1 || level == BallGame.getGame().nowlevel){
						level =  MathUtils.random(0, LevelDatas.levelDatas.challengePath.size-1);
					}
						
					final LevelDetail levelDetail = new LevelDetail(Gdx.files.internal("challenge/"
							+ LevelDatas.levelDatas.challengePath.get(level) + ".txt"));
					BallGame.getGame().nowlevel = level;
					
					getStage().addActor(new BlackTransOutActor(new Runnable() {
						@Override
						public void run() {
							BallGame.getGame().setScreen(new GameScreenChallenge2(levelDetail));
						}
					}));
				} else if (BallGame.getGame().nowmode == 3) {
					BallGame.getGame().nowmode = 3;
					getStage().addActor(new BlackTransOutActor(new Runnable() {
						@Override
						public void run() {
							BallGame.getGame().setScreen(new GameScreenClassic2(true));
						}
					}));
				}
			}
		});

		Actor homeButton = pauseGroup.findActor("button_home");
		homeButton.setTouchable(Touchable.enabled);
		homeButton.addListener(new BiggerClickListener(homeButton, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BallGame.getGame().platformAll.ads.hideMiddleBanner();
				getStage().addActor(new BlackTransOutActor(new Runnable() {
					@Override
					public void run() {
						BallGame.getGame().setScreen(new MenuScreen2());
					}
				}));
			}
		});
		
		// Both layouts must contain group_removeads, since it is looked up in either branch;
		// without purchases it is detached from the tree rather than hidden.
		if(BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
			Actor removeAdsButton = pauseGroup.findActor("group_removeads");
			removeAdsButton.setTouchable(Touchable.enabled);
			removeAdsButton.addListener(new BiggerClickListener(removeAdsButton, 1.05f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					BallGame.getGame().platformAll.ads.hideMiddleBanner();
					BallGame.getGame().platformAll.pay.doBill("adremove");
				}
			});
		}else{
			pauseGroup.findActor("group_removeads").remove();
		}
		
		Actor shareButton = pauseGroup.findActor("button_share");
		// Share is wired only when both sharing and purchases are enabled; otherwise the button
		// stays in the layout but is invisible.
		if(!BallGame.getGame().platformAll.ads.isShareEnable() || !BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
			shareButton.setVisible(false);
		}else {
			shareButton.setTouchable(Touchable.enabled);
			shareButton.addListener(new BiggerClickListener(shareButton, 1.05f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					BallGame.getGame().platformAll.ads.share();
				}
			});
		}

		Group soundGroup = (Group)pauseGroup.findActor("group_sound");
		soundGroup.setTouchable(Touchable.enabled);
		
		final Actor group_on = soundGroup.findActor("button_sound_on");
		// Returning false keeps the action attached, so on every frame the on icon mirrors the
		// sound flag and the off icon below shows its inverse.
		group_on.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (LevelDatas.levelDatas.sound) {
					group_on.setVisible(true);
				}else{
					group_on.setVisible(false);
				}
				return false;
			}
		});

		final Actor group_off = soundGroup.findActor("button_sound_off");
		group_off.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (LevelDatas.levelDatas.sound) {
					group_off.setVisible(false);
				}else{
					group_off.setVisible(true);
				}
				return false;
			}
		});

		soundGroup.addListener(new BiggerClickListener(soundGroup, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelDatas.levelDatas.changeSound();
			}
		});

		// Making the dark backdrop hittable lets touches on it resolve to the backdrop rather than
		// to actors underneath it.
		pauseGroup.findActor("background_dark").setTouchable(Touchable.enabled);
	}

	@Override
	public void show() {
		super.show();
		// Each time the panel opens, the middle banner is shown and an interstitial is requested;
		// hide and the resume, restart, home and remove-ads handlers take the banner down again.
		BallGame.getGame().platformAll.ads.showMiddleBanner();
		BallGame.getGame().platformAll.ads.showInterstitial();
	}

	@Override
	public void hide() {
		super.hide();
		BallGame.getGame().platformAll.ads.hideMiddleBanner();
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

	@Override
	public synchronized void dispose() {
		// The unloaded flag means an explicit dispose and the later posted finalize run unload
		// only once; synchronized keeps two calls from both passing the check.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath))
				MyAssets.getManager().unload(uipath);
		}
	}
}
