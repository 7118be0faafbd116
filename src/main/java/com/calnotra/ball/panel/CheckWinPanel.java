/*
 * Builds the level-won dialog and records the result. The constructor blocks while the shared
 * asset manager loads a UI layout and a star skeleton, then builds the layout group and stores the
 * win and star rating in LevelDatas. It wires the home, next and extra-ball buttons, animates one
 * to three stars, and fills a star progress bar from the reward tier table. Input stays off until
 * the last earned star finishes, which also requests a level-pass ad. getDependencies lists the
 * same two assets for preloading, and dispose unloads them once, either when called directly or
 * when finalize posts it to the render thread.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.spine.MySpineActor;
import com.calnotra.spine.MySpineStatus;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class CheckWinPanel extends Panel implements Disposable {
	/**
	 * With lazyload set, the constructor loads the assets and dispose unloads them; unloaded makes
	 * that unload happen once.
	 */
	boolean lazyload = true;
	boolean unloaded = false;

	boolean sound = false;
	private static final String uipath = "ball1/CheckView/winView.json";
	private static final String skepath = "effects3/star.json";

	private final ManagerUIEditor ccs;
	/**
	 * points is compared with the star thresholds of the level at LevelDatas.playing to pick 1, 2
	 * or 3 stars.
	 */
	public CheckWinPanel(int points) {
		if(lazyload){
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/") );
			MyAssets.getManager().load(skepath, SkeletonData.class);
			// finishLoading blocks until both assets are ready, so the get calls below have
			// something to return.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

		// The dialog ignores input until showad runs, which happens when the last earned star
		// finishes its "1_2" animation, so no button works mid-animation.
		maindia.setTouchable(Touchable.disabled);

		// Level numbers are reported 1-based, as nowlevel + 1.
		BallGame.getGame().platformAll.ads.flurry ("Level", "level_win", String.valueOf(BallGame.getGame().nowlevel +1));


		LevelDatas.levelDatas.firstwin(BallGame.getGame().nowlevel +1);
		// Removing the inherited backdrop's listeners means a tap outside the dialog does nothing
		// here.
		blackback.clearListeners();
		SoundPlayer.instance.playsound(SoundData.pass);
		final Actor button_next = ccsg.findActor("button_next");
		final Actor button_home = ccsg.findActor("button_home");

		button_home.setTouchable(Touchable.enabled);
		button_home.addListener(new BiggerClickListener(button_home, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The fade actor runs the Runnable when it finishes, and only then is the menu
				// screen set.
				CheckWinPanel.this.getStage().addActor(new BlackTransOutActor(new Runnable() {
					@Override
					public void run() {
						BallGame.getGame().setScreen(new MenuScreen2());
					}
				}));
			}
		});



		button_next.setTouchable(Touchable.enabled);
		button_next.addListener(new BiggerClickListener(button_next, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playNextLevel();
			}
		});

		final Actor button_addball = ccsg.findActor("button_addball");

		// The extra-ball button is shown only if a video ad is ready now, and readiness is checked
		// again on click. The ad callback grants the ball before starting the next level.
		if(BallGame.getGame().platformAll.ads.isVideoAdsReady()){
			button_addball.setVisible(true);
			button_addball.setTouchable(Touchable.enabled);
			GroupUtils.setLight(button_addball);
			button_addball.addListener(new BiggerClickListener(button_addball, 1.15f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(BallGame.getGame().platformAll.ads.isVideoAdsReady()){
						BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
							@Override
							public void run() {
								LevelDatas.levelDatas.updateaddball();
								playNextLevel();
								BallGame.getGame().platformAll.ads.flurry("Ad", "Ad", "ad_add");
							}
						});
					}
				}
			});
		}
		else {
			button_addball.setVisible(false);
		}
		// The layout's static star actors are removed, and three spine actors at fixed coordinates
		// take their place.
		Actor star1 = ccsg.findActor("star1");
		Actor star2 = ccsg.findActor("star2");
		Actor star3 = ccsg.findActor("star3");
		star1.remove();
		star2.remove();
		star3.remove();

		final SkeletonData starData = MyAssets.getManager().get(skepath);
		final int finalStarnum;
		// Example: points3 = 300, points2 = 200 and points = 250 fail the first test and pass the
		// second, so 2 stars. Any score below points2 still gets 1.
		if(points >= LevelDatas.levelDatas.points3[LevelDatas.levelDatas.playing]) {
			finalStarnum = 3;
		}
		else if(points >= LevelDatas.levelDatas.points2[LevelDatas.levelDatas.playing])
		{
			finalStarnum = 2;
		}
		else {
			finalStarnum = 1;
		}
		// Each star loops "1_1". An earned star gets a queued one-shot "1_2", and its completion
		// listener switches the star to a looping "1_3". Only the star whose number equals
		// finalStarnum calls showad, so the ad follows the last earned star.
		final MySpineStatus starstatus1 = new MySpineStatus(starData);
		MySpineActor spineActor1 = new MySpineActor(BallGame.getRender(), starstatus1);
		spineActor1.setPosition(148, 645);
		starstatus1.animationState.setAnimation(0, "1_1", true);
		starstatus1.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry trackEntry) {
				if(trackEntry.getTrackIndex() == 0
						&& trackEntry.getAnimation().getName().equals("1_2")){
					starstatus1.animationState.setAnimation(0, "1_3", true);
					if(finalStarnum == 1) {
						showad();
					}
				}
			}
		});
		ccsg.addActor(spineActor1);

		final MySpineStatus starstatus2 = new MySpineStatus(starData);
		MySpineActor spineActor2 = new MySpineActor(BallGame.getRender(), starstatus2);
		spineActor2.setPosition(353, 645);
		starstatus2.animationState.setAnimation(0, "1_1", true);
		// Advancing star 2 by 32/36 s and star 3 by 64/36 s staggers the three idle loops. apply
		// poses the skeleton right away, so the first frame already shows the offset.
		starstatus2.animationState.update(32.0f / 36.0f);
		starstatus2.animationState.apply(starstatus2.skeleton);
		starstatus2.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry trackEntry) {
				if(trackEntry.getTrackIndex() == 0
						&& trackEntry.getAnimation().getName().equals("1_2")){
					starstatus2.animationState.setAnimation(0, "1_3", true);
					if(finalStarnum == 2) {
						showad();
					}
				}
			}
		});
		ccsg.addActor(spineActor2);

		final MySpineStatus starstatus3 = new MySpineStatus(starData);
		MySpineActor spineActor3 = new MySpineActor(BallGame.getRender(), starstatus3);
		spineActor3.setPosition(557, 645);
		starstatus3.animationState.setAnimation(0, "1_1", true);
		starstatus3.animationState.update(64.0f / 36.0f);
		starstatus3.animationState.apply(starstatus3.skeleton);
		starstatus3.animationState.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry trackEntry) {
				if(trackEntry.getTrackIndex() == 0
						&& trackEntry.getAnimation().getName().equals("1_2")){
					starstatus3.animationState.setAnimation(0, "1_3", true);
					if(finalStarnum == 3) {
						showad();
					}
				}
			}
		});
		ccsg.addActor(spineActor3);

		if(finalStarnum == 3){
			// Only earned stars get "1_2"; the others keep looping "1_1" and never reach showad.
			LevelDatas.levelDatas.updateLevel(LevelDatas.levelDatas.playing, 3);
			BallGame.getGame().platformAll.ads.flurry ("Level", "level_3stars", String.valueOf(BallGame.getGame().nowlevel +1));
			// The delay counts from the start of the current entry, which stars 2 and 3 were
			// already advanced into. So 1.6888889 − 32/36 = 0.8 and 2.8777778 − 64/36 = 1.1, and
			// the stars fill at 0.5, 0.8 and 1.1 s.
			starstatus1.animationState.addAnimation(0, "1_2", false, 0.5f);
			starstatus2.animationState.addAnimation(0, "1_2", false, 1.6888889f);
			starstatus3.animationState.addAnimation(0, "1_2", false, 2.8777778f);
		}
		else if(finalStarnum == 2){
			LevelDatas.levelDatas.updateLevel(LevelDatas.levelDatas.playing, 2);
			BallGame.getGame().platformAll.ads.flurry ("Level", "level_2stars", String.valueOf(BallGame.getGame().nowlevel +1));
			starstatus1.animationState.addAnimation(0, "1_2", false, 0.5f);
			starstatus2.animationState.addAnimation(0, "1_2", false, 1.6888889f);
		}
		else {
			LevelDatas.levelDatas.updateLevel(LevelDatas.levelDatas.playing, 1);
			BallGame.getGame().platformAll.ads.flurry ("Level", "level_1star", String.valueOf(BallGame.getGame().nowlevel +1));
			starstatus1.animationState.addAnimation(0, "1_2", false, 0.5f);
		}

		// After 0.5 s, diamonds added elsewhere are shown in a receive popup of type 1. The
		// counter is then zeroed, so the same amount is not shown twice.
		addAction(
				Actions.sequence(
						Actions.delay(0.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								if(LevelDatas.levelDatas.addedDiamond > 0) {
									CheckWinPanel.this.getStage().
											addActor(new DailyRecieve(1, LevelDatas.levelDatas.addedDiamond));
									LevelDatas.levelDatas.addedDiamond = 0;
								}
							}
						})

				)
		);

		((Label)ccsg.findActor("text_stage"))
		.setText("关卡-" + (LevelDatas.levelDatas.playing + 1));


		// The scan from the last row picks the highest tier whose reward[i][0] is at most starAll.
		// If none match, tier stays 0. Columns 1, 3 and 5 hold the star marks shown as labels, and
		// columns 2, 4 and 6 hold the coin rewards beside them.
		int tier = 0;
		for(int i = LevelDatas.levelDatas.reward.length - 1; i>=0; i--){
					if(LevelDatas.levelDatas.starAll >= LevelDatas.levelDatas.reward[i][0]){
						tier = i;
						break;
					}
		}
		Group progressGroup = (Group) ccsg.findActor("group_progress");

		((Label)(progressGroup.findActor("level1"))).setText("" + LevelDatas.levelDatas.reward[tier][1]);
		((Label)(progressGroup.findActor("level2"))).setText("" + LevelDatas.levelDatas.reward[tier][3]);
		((Label)(progressGroup.findActor("level3"))).setText("" + LevelDatas.levelDatas.reward[tier][5]);
		((Label)((Group)((Group)progressGroup.findActor("coin_reward_1")).findActor("unget")).findActor("text_reward"))
				.setText("" + LevelDatas.levelDatas.reward[tier][2]);
		((Label)((Group)((Group)progressGroup.findActor("coin_reward_2")).findActor("unget")).findActor("text_reward"))
				.setText("" + LevelDatas.levelDatas.reward[tier][4]);
		((Label)((Group)((Group)progressGroup.findActor("coin_reward_3")).findActor("unget")).findActor("text_reward"))
				.setText("" + LevelDatas.levelDatas.reward[tier][6]);
		// The width is piecewise linear: 0–60 between columns 0 and 1, 60–240 between 1 and 3, and
		// 240–460 between 3 and 5. Example with row {0,10,_,30,_,60} and starAll 20: 60 +
		// 10·180/20 = 150. At or above column 5, no branch runs, so width stays 0 and the icons
		// keep their layout visibility.
		float width = 0;
		if(LevelDatas.levelDatas.starAll < LevelDatas.levelDatas.reward[tier][1]){
			width += (0 + (LevelDatas.levelDatas.starAll -
									LevelDatas.levelDatas.reward[tier][0])*60f/
									(LevelDatas.levelDatas.reward[tier][1] -
											LevelDatas.levelDatas.reward[tier][0]));
			((Group)progressGroup.findActor("coin_reward_1")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_1")).findActor("get").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("get").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("get").setVisible(false);
		}
		else if(LevelDatas.levelDatas.starAll < LevelDatas.levelDatas.reward[tier][3]){
			width += (60f + (LevelDatas.levelDatas.starAll -
					LevelDatas.levelDatas.reward[tier][1])*180f/
					(LevelDatas.levelDatas.reward[tier][3] -
							LevelDatas.levelDatas.reward[tier][1]));
			((Group)progressGroup.findActor("coin_reward_1")).findActor("unget").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_1")).findActor("get").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("get").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("get").setVisible(false);
		}
		else if(LevelDatas.levelDatas.starAll < LevelDatas.levelDatas.reward[tier][5]){
			width += (240f + (LevelDatas.levelDatas.starAll -
					LevelDatas.levelDatas.reward[tier][3])*220f/
					(LevelDatas.levelDatas.reward[tier][5] -
							LevelDatas.levelDatas.reward[tier][3]));
			((Group)progressGroup.findActor("coin_reward_1")).findActor("unget").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_1")).findActor("get").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("unget").setVisible(false);
			((Group)progressGroup.findActor("coin_reward_2")).findActor("get").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("unget").setVisible(true);
			((Group)progressGroup.findActor("coin_reward_3")).findActor("get").setVisible(false);
		}
		progressGroup.findActor("progress_front").setWidth(width);

	}

	/**
	 * These are the same paths and loader parameter as the constructor, so a loader can preload
	 * them before the dialog is built.
	 */
	public static Array<AssetDescriptor> getDependencies(){
		Array<AssetDescriptor> assets = new Array();
		assets.add(new AssetDescriptor(uipath,
				ManagerUIEditor.class,
				new ManagerUILoader.ManagerUIParameter("ball1/")));
		assets.add(new AssetDescriptor(skepath,
				SkeletonData.class));
		return assets;
	}

	private void playNextLevel() {
		// The level index wraps: with 50 levels, nowlevel 49 gives 0. The level file
		// levels/<name>.txt is read here, before the fade starts.
		int next = (BallGame.getGame().nowlevel + 1) % LevelDatas.levelDatas.levelPath.size;
		LevelDatas.levelDatas.playing = next;
		final LevelDetail levelDetail = new LevelDetail(
				Gdx.files.internal("levels/" +  LevelDatas.levelDatas.levelPath.get(next) + ".txt"));
		BallGame.getGame().nowlevel = next;
		getStage().addActor(new BlackTransOutActor(new Runnable() {
			@Override
			public void run() {
				BallGame.getGame().setScreen(new GameScreen5(levelDetail));
			}
		}));
	}

	/**
	 * showad is reached from exactly one star listener, chosen by finalStarnum, so it runs once
	 * per dialog.
	 */
	private void showad() {
		maindia.setTouchable(Touchable.enabled);
		BallGame.getGame().platformAll.ads.showAdOnLevelPass((BallGame.getGame().nowlevel));
	}

	@Override
	public void show() {
		super.show();
		// Showing the dialog also shows the banner and reports the win result for the current
		// level.
		BallGame.getGame().platformAll.ads.showBanner();
		BallGame.getGame().platformAll.ads.onGameWinResultShow(BallGame.getGame().nowlevel);
	}

	@Override
	protected void finalize () throws Throwable {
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
	synchronized public void dispose() {
		if(lazyload &&(!unloaded)){
			unloaded = true;
			if(MyAssets.getManager().isLoaded(uipath)){
				MyAssets.getManager().unload(uipath);
			}
			if(MyAssets.getManager().isLoaded(skepath)){
				MyAssets.getManager().unload(skepath);
			}
		}
	}
}
