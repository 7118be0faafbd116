/*
 * Builds the continue dialog shown after a loss, from a UI layout that the constructor loads and
 * dispose unloads. The continue button spends 400 diamonds, calls bomb3line and unpause on the
 * given BallWorldBase and closes the dialog, or opens the shop when the balance is short. The
 * video button appears only when a video ad is ready; it grants the add-ball reward and restarts
 * the level. The close button hands over to CheckFailPanel. show records whether the banner ad was
 * visible before hiding it, and hide restores it only in that case.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.music.SoundData;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.ball.utils.Label3Utils;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class CheckContinuePanel extends Panel implements Disposable {
    /**
     * The same path is used by getDependencies, the constructor and dispose, so all three refer to
     * one asset.
     */
    private static final String uipath = "ball1/CheckView/continueView.json";

    /**
     * With lazyload true, the panel loads its own layout in the constructor and releases it in
     * dispose; unloaded records that the release already happened.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    /**
     * Describes the layout with the same loader parameter the constructor uses, so a caller can
     * queue it on an asset manager ahead of time.
     */
    public static Array<AssetDescriptor> getDependencies() {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();

        dependencies.add(new AssetDescriptor(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/")));

        return dependencies;
    }

    public CheckContinuePanel(final BallWorldBase ballWorldBase){
        if(lazyload){
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            // finishLoading blocks until the layout is ready; without it, the get call below would
            // ask for an asset that is not yet loaded.
            MyAssets.getManager().finishLoading();
        }
        uiEditor = MyAssets.getManager().get(uipath);
        // The buttons and labels below are looked up by name in this group, so the layout must
        // contain every one of those names.
        Group copyed = uiEditor.createGroup();
        maindia.addActor(copyed);

        // Removes any listeners the base Panel put on blackback, so tapping the dimmed background
        // does nothing in this dialog.
        blackback.clearListeners();
        SoundPlayer.instance.playsound(SoundData.lose1);

        Group continue_button = (Group) copyed.findActor("button_continue");
        continue_button.setTouchable(Touchable.enabled);
        continue_button.addListener(new BiggerClickListener(continue_button, 1.15f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The balance is checked before it is charged, so this path never drives it below
                // zero; a balance of exactly 400 passes and ends at 0.
                if(LevelDatas.levelDatas.diamond>=400){
                    ballWorldBase.red=false;
                    LevelDatas.levelDatas.addDiamond(-400);
                    // The analytics value is the one-based level number, nowlevel + 1.
                    BallGame.getGame().platformAll.ads.flurry("level", "level_continue", ""+(BallGame.getGame().nowlevel+1));
                    ballWorldBase.bomb3line();

                    ballWorldBase.unpause();
                    hide();
                }else{
                    // The shop opens on top and this dialog stays open; after a purchase, the
                    // diamond label's action shows the new balance and the player can press
                    // continue again.
                    getStage().addActor(new ShopPanel("ruby"));
                }
            }
        });
        Actor video_button = copyed.findActor("button_video");
        // Readiness is checked here to decide visibility and again on click, because the ad can
        // stop being ready between the two.
        if(BallGame.getGame().platformAll.ads.isVideoAdsReady()){
            video_button.setVisible(true);
            video_button.setTouchable(Touchable.enabled);
            GroupUtils.setLight(video_button);
            video_button.addListener(new BiggerClickListener(video_button, 1.15f){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(BallGame.getGame().platformAll.ads.isVideoAdsReady()) {
                        // The reward runnable grants the add-ball bonus and then restarts the
                        // level through replay.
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
            video_button.setVisible(false);
        }

        // Closing leads to the fail dialog, not back to the game.
        copyed.findActor("button_close").setTouchable(Touchable.enabled);
        copyed.findActor("button_close").addListener(new BiggerClickListener(copyed.findActor("button_close"), 1.15f){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fail();
            }
        });

        final Group groupShop = (Group) copyed.findActor("group_shop");

        final Label text_coin = groupShop.findActor("text_coin");
        // keeps the diamond counter in sync with the current balance
        text_coin.addAction(new Action() {
            // Starting at -1 makes the first act call write the text for any non-negative balance.
            int shownDiamond = -1;
            @Override
            public boolean act(float delta) {
                if(shownDiamond!=LevelDatas.levelDatas.diamond) {
                    shownDiamond = LevelDatas.levelDatas.diamond;
                    text_coin.setText("" + BallGame.getNumberFormat().format(LevelDatas.levelDatas.diamond));

                    Label3Utils.ensureWidth(text_coin, 110, 0.5625f);
                }
                // Returning false keeps the action attached, so the balance is compared on every
                // frame for the whole life of the label.
                return false;
            }
        });
    }

    private void replay() {
        // The level index wraps around the level list, e.g. nowlevel 12 with 10 paths gives index
        // 2.
        final int index = BallGame.getGame().nowlevel % LevelDatas.levelDatas.levelPath.size;
        LevelDatas.levelDatas.playing = index;
        final LevelDetail detail = new LevelDetail(Gdx.files.internal("levels/" + LevelDatas.levelDatas.levelPath.get(index) + ".txt"));

        // nowlevel is overwritten with the wrapped index, so later code sees the in-range value.
        BallGame.getGame().nowlevel = index;
        BallGame.getGame().platformAll.ads.showAdOnLevelFail(BallGame.getGame().nowlevel);
        getStage().addActor(new BlackTransOutActor(new Runnable() {
            @Override
            public void run() {
                BallGame.getGame().setScreen(new GameScreen5(detail));
            }
        }));
    }
    private void fail() {
        // The failed flag makes repeated close taps add only one CheckFailPanel.
        if(failed)
            return;
        failed = true;
        getStage().addActor(new CheckFailPanel());
        // This calls super.hide, not this class's hide, so the banner is not restored here;
        // CheckFailPanel.show shows the banner itself.
        super.hide();
    }

    boolean closetoshow;
    boolean sound = false;
    boolean failed = false;
    private final ManagerUIEditor uiEditor;

    @Override
    public void show() {
        super.show();
        // Visibility is read before hideBanner runs, because afterwards it would always read as
        // hidden.
        if(BallGame.getGame().platformAll.ads.isBannerVisible()){
            closetoshow = true;
        }else{
            closetoshow=false;
        }
        BallGame.getGame().platformAll.ads.hideBanner();
    }

    @Override
    public void hide() {
        super.hide();
        if(closetoshow){
            BallGame.getGame().platformAll.ads.showBanner();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Because dispose can run both from an explicit call and from here, the unloaded flag
        // turns the second call into a no-op.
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
        // isLoaded is checked so that nothing is unloaded if the layout was already released
        // elsewhere.
        if(lazyload && !unloaded) {
            unloaded = true;
            if (MyAssets.getManager().isLoaded(uipath)) {
                MyAssets.getManager().unload(uipath);
            }
        }
    }
}
