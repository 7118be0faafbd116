/*
 * Builds the level-failed dialog. It loads its layout, logs a level-fail event, plays the lose
 * sound and wires the home, replay and, when a video ad is ready, add-ball buttons. It also fills
 * a three-step star reward bar from LevelDatas. It finds the highest reward tier that starAll has
 * reached, writes that tier's thresholds and reward values into the labels, and sets the bar width
 * and the get/unget icons from where starAll falls between the thresholds. show displays the
 * banner and reports the fail result to the ads layer. dispose unloads the layout once, whether it
 * is called directly or reached from finalize.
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
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class CheckFailPanel extends Panel implements Disposable {
    private static final String uipath = "ball1/CheckView/failView.json";

    boolean lazyload = true;
    boolean unloaded = false;

    public static Array<AssetDescriptor> getDependencies() {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();

        dependencies.add(new AssetDescriptor(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/")));

        return dependencies;
    }

    public CheckFailPanel(){
        if(lazyload){
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            // finishLoading blocks so that the get call on the next line finds the layout already
            // loaded.
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        Group copyed = uiEditor.createGroup();
        maindia.addActor(copyed);

        // The analytics value is the one-based level number, nowlevel + 1.
        BallGame.getGame().platformAll.ads.flurry("level", "level_fail", ""+(BallGame.getGame().nowlevel+1));

        // Removes any listeners the base Panel put on blackback, so a tap outside the dialog does
        // not dismiss it.
        blackback.clearListeners();
        SoundPlayer.instance.playsound(SoundData.lose2);
        copyed.findActor("button_home").setTouchable(Touchable.enabled);
        copyed.findActor("button_home").addListener(new BiggerClickListener(copyed.findActor("button_home"), 1.15f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The fail ad call runs before the fade starts, and the menu screen is set only
                // inside the transition's runnable.
                BallGame.getGame().platformAll.ads.showAdOnLevelFail(BallGame.getGame().nowlevel);
                getStage().addActor(new BlackTransOutActor(new Runnable() {
                    @Override
                    public void run() {
                        BallGame.getGame().setScreen(new MenuScreen2());
                    }
                }));
            }
        });
        copyed.findActor("button_replay").setTouchable(Touchable.enabled);
        copyed.findActor("button_replay").addListener(new BiggerClickListener(copyed.findActor("button_replay"), 1.15f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replay();
            }
        });
        Actor addball_button = copyed.findActor("button_addball");
        // The add-ball button is shown only when a video ad is ready now, and readiness is checked
        // again on click; a completed ad grants the bonus and then restarts the level.
        if(BallGame.getGame().platformAll.ads.isVideoAdsReady()){
            addball_button.setVisible(true);
            addball_button.setTouchable(Touchable.enabled);
            GroupUtils.setLight(addball_button);
            addball_button.addListener(new BiggerClickListener(addball_button, 1.15f){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(BallGame.getGame().platformAll.ads.isVideoAdsReady()) {
                        BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
                            @Override
                            public void run() {
                                LevelDatas.levelDatas.updateaddball();
                                replay();
                                BallGame.getGame().platformAll.ads.flurry("Ad", "Ad", "ad_add");
                            }
                        });
                    }
                }
            });
        }else{
            addball_button.setVisible(false);
        }

        Group progressGroup = (Group) copyed.findActor("group_progress");

        Label levelLabel = (Label) copyed.findActor("text_stage");
        // playing holds a zero-based index, so 1 is added to show a one-based level number.
        levelLabel.setText("关卡-"+(LevelDatas.levelDatas.playing+1));

        // highest reward tier whose star threshold has been reached
        int tier=0;
        // In each reward row, column 0 is the star count that enters the tier. Columns 1, 3 and 5
        // are the thresholds of the three rewards, and columns 2, 4 and 6 are the values shown in
        // their text_reward labels. The scan runs from the last row, so the highest tier reached
        // wins. If none is reached, tier stays 0.
        for(int i=LevelDatas.levelDatas.reward.length-1;i>=0;i--){
            // For example, with column-0 values 0, 30 and 60 and starAll 45, the scan fails on row
            // 2 (45 < 60) and stops at row 1.
            if(LevelDatas.levelDatas.starAll>=LevelDatas.levelDatas.reward[i][0]){
                tier = i;
                break;
            }
        }

        ((Label)progressGroup.findActor("level1")).setText(""+LevelDatas.levelDatas.reward[tier][1]);
        ((Label)progressGroup.findActor("level2")).setText(""+LevelDatas.levelDatas.reward[tier][3]);
        ((Label)progressGroup.findActor("level3")).setText(""+LevelDatas.levelDatas.reward[tier][5]);
        // The reward value goes into the unget variant's text_reward label; the get variant is
        // left unchanged.
        Group coin_reward_1=(Group)progressGroup.findActor("coin_reward_1");
        ((Label) ((Group)coin_reward_1.findActor("unget")).findActor("text_reward")).setText(""+LevelDatas.levelDatas.reward[tier][2]);
        Group coin_reward_2=(Group)progressGroup.findActor("coin_reward_2");
        ((Label) ((Group)coin_reward_2.findActor("unget")).findActor("text_reward")).setText(""+LevelDatas.levelDatas.reward[tier][4]);
        Group coin_reward_3=(Group)progressGroup.findActor("coin_reward_3");
        ((Label) ((Group)coin_reward_3.findActor("unget")).findActor("text_reward")).setText(""+LevelDatas.levelDatas.reward[tier][6]);

        // The bar is built from three segments of width 60, 180 and 220, so a full bar is 460
        // wide. Each segment fills in proportion to where starAll lies between two thresholds, and
        // the float literals keep the division from truncating.
        float progress = 0;
        // This is the first segment. For example, with thresholds 10 and 20, starAll 15 gives
        // (15-10)*60/(20-10) = 30. None of the three rewards is collected yet.
        if(LevelDatas.levelDatas.starAll<LevelDatas.levelDatas.reward[tier][1]){
            progress += (LevelDatas.levelDatas.starAll-LevelDatas.levelDatas.reward[tier][0])*60f/(LevelDatas.levelDatas.reward[tier][1]-LevelDatas.levelDatas.reward[tier][0]);
            coin_reward_1.findActor("unget").setVisible(true);
            coin_reward_1.findActor("get").setVisible(false);
            coin_reward_2.findActor("unget").setVisible(true);
            coin_reward_2.findActor("get").setVisible(false);
            coin_reward_3.findActor("unget").setVisible(true);
            coin_reward_3.findActor("get").setVisible(false);
        }else if(LevelDatas.levelDatas.starAll<LevelDatas.levelDatas.reward[tier][3]){
            // For example, with thresholds 20 and 50, starAll 35 gives (35-20)*180/30 + 60 = 150.
            // Only the first reward shows as collected.
            progress += (LevelDatas.levelDatas.starAll-LevelDatas.levelDatas.reward[tier][1])*180f/(LevelDatas.levelDatas.reward[tier][3]-LevelDatas.levelDatas.reward[tier][1])+60;
            coin_reward_1.findActor("unget").setVisible(false);
            coin_reward_1.findActor("get").setVisible(true);
            coin_reward_2.findActor("unget").setVisible(true);
            coin_reward_2.findActor("get").setVisible(false);
            coin_reward_3.findActor("unget").setVisible(true);
            coin_reward_3.findActor("get").setVisible(false);
        }else if(LevelDatas.levelDatas.starAll<LevelDatas.levelDatas.reward[tier][5]){
            // For example, with thresholds 50 and 80, starAll 65 gives (65-50)*220/30 + 240 = 350.
            // The first two rewards show as collected.
            progress += (LevelDatas.levelDatas.starAll-LevelDatas.levelDatas.reward[tier][3])*220f/(LevelDatas.levelDatas.reward[tier][5]-LevelDatas.levelDatas.reward[tier][3])+240;
            coin_reward_1.findActor("unget").setVisible(false);
            coin_reward_1.findActor("get").setVisible(true);
            coin_reward_2.findActor("unget").setVisible(false);
            coin_reward_2.findActor("get").setVisible(true);
            coin_reward_3.findActor("unget").setVisible(true);
            coin_reward_3.findActor("get").setVisible(false);
        }

        // Only progress_front is resized, so the width is in that actor's own units.
        progressGroup.findActor("progress_front").setWidth(progress);
    }

    private void replay() {
        // The level index wraps around the level list, e.g. nowlevel 12 with 10 paths gives 2, and
        // both playing and nowlevel are set to that index.
        final int index = BallGame.getGame().nowlevel % LevelDatas.levelDatas.levelPath.size;
        LevelDatas.levelDatas.playing = index;
        final LevelDetail detail = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(index) + ".txt"));

        BallGame.getGame().nowlevel = index;
        // The fail ad call runs before the fade; GameScreen5 is created only when the transition's
        // runnable runs.
        BallGame.getGame().platformAll.ads.showAdOnLevelFail(BallGame.getGame().nowlevel);
        getStage().addActor(new BlackTransOutActor(new Runnable() {
            @Override
            public void run() {
                BallGame.getGame().setScreen(new GameScreen5(detail));
            }
        }));
    }

    boolean sound = false;
    private final ManagerUIEditor uiEditor;

    @Override
    public void show() {
        super.show();
        // The banner is shown every time this dialog opens, whatever its state was before.
        BallGame.getGame().platformAll.ads.showBanner();
        BallGame.getGame().platformAll.ads.onGameFailResultShow(BallGame.getGame().nowlevel);
    }

    @Override
    protected void finalize() throws Throwable {
        // Since dispose can also be called directly, the unloaded flag turns the second call into
        // a no-op.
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
        // The unloaded flag and the isLoaded check together make the unload happen at most once
        // and only while the layout is loaded.
        if(lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
