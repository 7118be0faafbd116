/*
 * Builds the level-select menu: it loads two UI layouts synchronously and lays out one button per
 * level along a path that repeats every fifteen levels inside a vertical ScrollPane. It then
 * scrolls so the level at LevelDatas.levelDatas.unlock sits mid-screen. A per-frame action feeds
 * the scroll fraction to a BackView behind the path, and other actions keep the diamond and star
 * labels in step with LevelDatas. The top and bottom bars open the shop, daily, settings,
 * challenge and classic screens, and the shop and balls buttons get listeners only when
 * ads.isShowShop() is true. dispose() unloads the loaded layouts and frees the view's own
 * resources once.
 */
package com.calnotra.ball.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.DailyPanel2;
import com.calnotra.ball.panel.SettingPanel;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreenChallenge2;
import com.calnotra.ball.screen.GameScreenClassic2;
import com.calnotra.ball.trans.BlackTransOutActor;
import com.calnotra.ball.utils.Label3Utils;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.listener.ShadowClickListener3Group;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class LevelView3 extends Group implements Disposable {
    /**
     * Replaced in the constructor by uipath1 or uipath2; dispose() unloads whichever one was
     * chosen, so it must keep the chosen path.
     */
    private String uipath = "ball1/MenuView/menuView3.json";
    private final String uipath1 = "ball1/MenuView/menuView3.json";
    private final String uipath2 = "ball1/MenuView/menuView4.json";
    private final String levelpathpath = "ball1/MenuView/levelPath3.json";
    /**
     * lazyload makes the constructor load the layouts and dispose() unload them; unloaded limits
     * that unload to a single run.
     */
    boolean lazyload = true;
    boolean unloaded = false;
    private final ManagerUIEditor uiEditor;
    /**
     * Centre points of the level buttons on one page of the path, in page-local coordinates; entry
     * i % 15 is reused for every page, shifted up by one background height per page.
     */
    Vector2 posvi[] = new Vector2[]{
            new Vector2(142, 224),
            new Vector2(334, 237),
            new Vector2(540, 240),
            new Vector2(649, 402),
            new Vector2(557, 572),
            new Vector2(354, 610),
            new Vector2(152, 610),
            new Vector2(66, 765),
            new Vector2(202, 874),
            new Vector2(406, 875),
            new Vector2(588, 937),
            new Vector2(593, 1136),
            new Vector2(404, 1210),
            new Vector2(199, 1215),
            new Vector2(64, 1321),
    };
    /**
     * Levels per page, 15 here; all the page and column arithmetic below divides by it.
     */
    int lvperpage = posvi.length;
    /**
     * Extra gap added between stacked page backgrounds; at 0 the copies touch edge to edge.
     */
    float backplusheight = 0;
    private final BackView backview;
    private final TextButton.TextButtonStyle textButtonStyle;

    public LevelView3() {
        // The same check later decides whether the shop and balls buttons get listeners, so the
        // chosen layout and its wiring stay paired.
        if (BallGame.getGame().platformAll.ads.isShowShop()) {
            uipath = uipath1;
        } else {
            uipath = uipath2;
        }

        if (lazyload) {
            unloaded = false;

            // finishLoading blocks until both layouts are ready, which the get calls below rely
            // on.
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().load(levelpathpath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
            MyAssets.getManager().finishLoading();
        }

        uiEditor = MyAssets.getManager().get(uipath);
        Group group = uiEditor.createGroup();
        addActor(group);
        setSize(group.getWidth(), group.getHeight());

        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        ManagerUIEditor pathEditor = MyAssets.getManager().get(levelpathpath);

        Group pathGroup = pathEditor.createGroup();
        // The template background is hidden; only its drawable and geometry are reused for the
        // per-page copies.
        final Image image_back = (Image) pathGroup.findActor("line_back_2");
        image_back.setVisible(false);
        // repeat the path background once per page of levels
        int shuxing = (LevelDatas.levelDatas.levelPath.size + lvperpage - 1) / lvperpage + 1;
        for (int i = 0; i < shuxing - 1; i++) {
            Image backCopy = new Image(image_back.getDrawable());
            backCopy.setPosition(image_back.getX(), image_back.getY() + (image_back.getHeight() + backplusheight) * i);
            pathGroup.addActor(backCopy);
            // This height is provisional; it is overwritten after the loop from the last level's
            // position.
            pathGroup.setHeight(backCopy.getY() + (image_back.getHeight() + backplusheight));
        }
        // Page column and page row of the last level; e.g. 20 levels give index 19, column 4, row
        // 1.
        int lastcol = (LevelDatas.levelDatas.levelPath.size - 1) % lvperpage;
        int lastrow = (LevelDatas.levelDatas.levelPath.size - 1) / lvperpage;

        // The content ends 360 units above the last level's centre, e.g. 572 + one background
        // height + 360 for 20 levels, and this height also sets how far the ScrollPane can scroll.
        pathGroup.setHeight(posvi[lastcol].y + (image_back.getHeight() + backplusheight) * lastrow + 360);
        // Added from the last level down, so lower-numbered items are drawn later and appear on
        // top where they overlap.
        for (int i = LevelDatas.levelDatas.levelPath.size - 1; i >= 0; i--) {
            LevelItem3 levelItem = new LevelItem3(i);
            int col = i % lvperpage;
            int row = i / lvperpage;

            // posvi holds centres, hence Align.center; the row offset stacks the pages upward.
            levelItem.setPosition(posvi[col].x, posvi[col].y + (image_back.getHeight() + backplusheight) * row, Align.center);
            pathGroup.addActor(levelItem);

        }
        // 720 wide and as tall as the extended viewport's world height, centred on (360, 640), the
        // middle of the 720x1280 layout.
        final ScrollPane scrollPane = new ScrollPane(pathGroup);
        scrollPane.setSize(720, BallGame.getShipeiExtendViewport().getWorldHeight());
        scrollPane.setOrigin(Align.center);
        scrollPane.setPosition(360, 640, Align.center);
        // Lays the pane out now so its scroll limits reflect pathGroup's final height before the
        // scroll position is set.
        scrollPane.validate();
        // Index 0 keeps the path behind the menu bars of the loaded layout.
        group.addActorAt(0, scrollPane);
        // scroll so that the first unlocked level is centred on screen
        int col = LevelDatas.levelDatas.unlock % lvperpage;
        int row = LevelDatas.levelDatas.unlock / lvperpage;
        // ScrollPane scroll Y counts down from the top of the content while actor y counts up,
        // hence height minus the level's y, less half the screen height to centre it; e.g. unlock
        // 3 on page 0 gives height - 402 - worldHeight/2.
        scrollPane.setScrollY(pathGroup.getHeight() - (posvi[col].y + (image_back.getHeight() + backplusheight) * row) - BallGame.getShipeiExtendViewport().getWorldHeight() / 2);
        // Jumps the visible position to the target at once instead of animating toward it.
        scrollPane.updateVisualScroll();

        // Owns a new BitmapFont that dispose() frees.
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = new BitmapFont();
        // A 720x1280 group scaled by the viewport's mod scale holds the BackView; inserted at
        // index 0, it goes behind the ScrollPane.
        Group backgroup = new Group();
        backgroup.setSize(720, 1280);
        backgroup.setOrigin(Align.center);
        backgroup.setScale(BallGame.getShipeiExtendViewport().getModScale());
        group.addActorAt(0, backgroup);
        backview = new BackView();
        backgroup.addActor(backview);
        // Runs every frame and never finishes because act returns false, passing BackView the
        // visual scroll as a fraction of the maximum, 0 at the top.
        scrollPane.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                backview.update(scrollPane.getVisualScrollY() / scrollPane.getMaxY());
                return false;
            }
        });
        Group upgroup = (Group) group.findActor("ui_up");
        // Places the top bar by its top edge and the bottom bar by its bottom edge, using the
        // viewport's mod Y offset and minimum world height.
        upgroup.setY(-BallGame.getShipeiExtendViewport().getModY() + BallGame.getShipeiExtendViewport().getMinWorldHeight(), Align.top);
        Group downgroup = (Group) group.findActor("ui_down");
        downgroup.setY(BallGame.getShipeiExtendViewport().getModY(), Align.bottom);
        Actor downback = downgroup.findActor("down_back");
        // Stretches the bottom backing to the full world width while keeping its original centre.
        float downbackCenterX = downback.getX(Align.center);
        downback.setWidth(BallGame.getShipeiExtendViewport().getWorldWidth());
        downback.setX(downbackCenterX, Align.center);

        final Group group_shop_up = (Group) upgroup.findActor("group_shop_up");
        group_shop_up.setTouchable(Touchable.enabled);
        final Actor but_add = group_shop_up.findActor("button_add");
        but_add.setOrigin(Align.center);
        but_add.setTouchable(Touchable.enabled);
        but_add.addListener(new ActionClickListener() {
            // big records the pressed state, so showDown and showUp apply the 1.15 scale and its
            // reset only once per press.
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                but_add.setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                but_add.setScale(1.15f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The top shop widget is hidden while the panel shows and restored when it hides.
                getStage().addActor(new ShopPanel("ruby") {
                    @Override
                    public void show() {
                        group_shop_up.setVisible(false);
                        super.show();
                    }

                    @Override
                    public void hide() {
                        group_shop_up.setVisible(true);
                        super.hide();
                    }
                });
            }
        });
        final Label text_coin = (Label) upgroup.findActor("text_coin");
        text_coin.addAction(new Action() {
            // Starts at -1, so the first frame sets the text unless the diamond count is -1; later
            // frames reformat only when the count changes.
            int oldnm = -1;

            @Override
            public boolean act(float delta) {
                if (oldnm != LevelDatas.levelDatas.diamond) {
                    oldnm = LevelDatas.levelDatas.diamond;
                    text_coin.setText("" + BallGame.getNumberFormat().format(LevelDatas.levelDatas.diamond));
                    // Label3Utils.ensureWidth is applied with 110 and 0.5625 after each new text.
                    Label3Utils.ensureWidth(text_coin, 110, 0.5625f);
                }
                return false;
            }
        });
        final Label text_stars = (Label) upgroup.findActor("text_stars");
        text_stars.addAction(new Action() {


            @Override
            public boolean act(float delta) {

                // Unlike the diamond label, the star total is reformatted every frame.
                text_stars.setText("" + BallGame.getNumberFormat().format(LevelDatas.levelDatas.starAll));
                return false;
            }

        });

        group.findActor("group_vip").setTouchable(Touchable.enabled);
        group.findActor("group_vip").addListener(new ShadowClickListener3Group());
        // The VIP group gets a listener but is hidden, and scene2d does not hit invisible actors,
        // so it takes no touches.
        group.findActor("group_vip").setVisible(false);

        Actor group_daily = group.findActor("group_daily");
        group_daily.setTouchable(Touchable.enabled);
        group_daily.setOrigin(Align.center);
        group_daily.addListener(new ActionClickListener() {
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                group_daily.setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                group_daily.setScale(1.15f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                getStage().addActor(new DailyPanel2());
            }
        });

        Actor group_setting = group.findActor("group_setting");
        group_setting.setTouchable(Touchable.enabled);
        group_setting.setOrigin(Align.center);
        group_setting.addListener(new ActionClickListener() {
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                group_setting.setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                group_setting.setScale(1.15f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                getStage().addActor(new SettingPanel());
            }
        });

        // The shop and balls buttons are wired only when the shop is shown; otherwise they get no
        // listener here.
        if (BallGame.getGame().platformAll.ads.isShowShop()) {
            Group group_shop = (Group) group.findActor("group_shop");
            group_shop.setTouchable(Touchable.enabled);
            // backd and back swap on press as the pressed and normal backgrounds, while pics
            // scales about its centre.
            group_shop.findActor("backd").setVisible(false);
            group_shop.findActor("pics").setOrigin(Align.center);
            group_shop.addListener(new ActionClickListener() {
                boolean big = false;

                @Override
                protected void showUp(InputEvent event) {
                    if (!big) return;
                    big = false;
                    group_shop.findActor("backd").setVisible(false);
                    group_shop.findActor("back").setVisible(true);
                    group_shop.findActor("pics").setScale(1);
                }

                @Override
                protected void showDown(InputEvent event) {
                    if (big) return;
                    big = true;
                    group_shop.findActor("backd").setVisible(true);
                    group_shop.findActor("back").setVisible(false);
                    group_shop.findActor("pics").setScale(1.15f);

                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new ShopPanel("ruby") {
                        @Override
                        public void show() {
                            group_shop_up.setVisible(false);
                            super.show();
                        }

                        @Override
                        public void hide() {
                            group_shop_up.setVisible(true);
                            super.hide();
                        }
                    });
                }
            });

            Group group_balls = (Group) group.findActor("group_balls");
            group_balls.setTouchable(Touchable.enabled);
            group_balls.findActor("backd").setVisible(false);
            group_balls.findActor("pics").setOrigin(Align.center);
            group_balls.addListener(new ActionClickListener() {
                boolean big = false;

                @Override
                protected void showUp(InputEvent event) {
                    if (!big) return;
                    big = false;
                    group_balls.findActor("backd").setVisible(false);
                    group_balls.findActor("back").setVisible(true);
                    group_balls.findActor("pics").setScale(1);
                }

                @Override
                protected void showDown(InputEvent event) {
                    if (big) return;
                    big = true;
                    group_balls.findActor("backd").setVisible(true);
                    group_balls.findActor("back").setVisible(false);
                    group_balls.findActor("pics").setScale(1.15f);

                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Same panel wiring as the diamond shop, but opened with "balls" instead of
                    // "ruby".
                    getStage().addActor(new ShopPanel("balls") {
                        @Override
                        public void show() {
                            group_shop_up.setVisible(false);
                            super.show();
                        }

                        @Override
                        public void hide() {
                            group_shop_up.setVisible(true);
                            super.hide();
                        }
                    });
                }
            });
        }

        Group group_challenge = (Group) group.findActor("group_challenge");
        group_challenge.setTouchable(Touchable.enabled);
        group_challenge.findActor("backd").setVisible(false);
        group_challenge.findActor("pics").setOrigin(Align.center);
        group_challenge.addListener(new ActionClickListener() {
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                group_challenge.findActor("backd").setVisible(false);
                group_challenge.findActor("back").setVisible(true);
                group_challenge.findActor("pics").setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                group_challenge.findActor("backd").setVisible(true);
                group_challenge.findActor("back").setVisible(false);
                group_challenge.findActor("pics").setScale(1.15f);

            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mode 2 is set before the challenge screen is created, and nowlevel is reused
                // below to hold the chosen challenge index.
                BallGame.getGame().nowmode = 2;
                // pick a random challenge other than the current one
                int index = -1;
                // index starts at -1, so at least one draw happens; draws repeat until the index
                // differs from nowlevel, e.g. with nowlevel 2 a draw of 2 is rejected and redrawn.
                for (; ; ) {
                    if (index != -1 && index != BallGame.getGame().nowlevel)
                        break;
                    index = MathUtils.random(0, LevelDatas.levelDatas.challengePath.size - 1);
                }


                // The challenge file is read now, before the transition, and captured by the
                // Runnable.
                LevelDetail challengeDetail = new LevelDetail(Gdx.files.internal("challenge/" + LevelDatas.levelDatas.challengePath.get(index) + ".txt"));
                BallGame.getGame().nowlevel = index;
                // The screen switch is handed to BlackTransOutActor as a Runnable rather than done
                // here.
                getStage().addActor(new BlackTransOutActor(new Runnable() {
                    @Override
                    public void run() {
                        BallGame.getGame().setScreen(new GameScreenChallenge2(challengeDetail));
                    }
                }));
            }


        });

        Group group_classic = (Group) group.findActor("group_classic");
        group_classic.setTouchable(Touchable.enabled);
        group_classic.findActor("backd").setVisible(false);
        group_classic.findActor("pics").setOrigin(Align.center);
        group_classic.addListener(new ActionClickListener() {
            boolean big = false;

            @Override
            protected void showUp(InputEvent event) {
                if (!big) return;
                big = false;
                group_classic.findActor("backd").setVisible(false);
                group_classic.findActor("back").setVisible(true);
                group_classic.findActor("pics").setScale(1);
            }

            @Override
            protected void showDown(InputEvent event) {
                if (big) return;
                big = true;
                group_classic.findActor("backd").setVisible(true);
                group_classic.findActor("back").setVisible(false);
                group_classic.findActor("pics").setScale(1.15f);

            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Mode 3 is set before the classic screen is created; this path needs no level
                // file.
                BallGame.getGame().nowmode = 3;
                getStage().addActor(new BlackTransOutActor(new Runnable() {
                    @Override
                    public void run() {
                        BallGame.getGame().setScreen(new GameScreenClassic2());
                    }
                }));
            }


        });
    }

    @Override
    public synchronized void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;

                MyAssets.getManager().unload(uipath);
                MyAssets.getManager().unload(levelpathpath);
                backview.dispose();
                textButtonStyle.font.dispose();
            }
        }
    }

}
