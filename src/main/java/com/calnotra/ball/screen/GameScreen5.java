/*
 * Runs one level of the ball game as a libGDX screen: show() builds a scaled stage, puts a ball
 * world from createWorld into the layout held by GameViewLevel, and wires item, aiming, shooting,
 * shop and score widgets around it. Data flows one way each frame: ballWorld fields (state, red,
 * fast1, fast2, the item flags, totalscore) and the LevelDatas singleton are read by actions that
 * swap images, toggle touch and slide panels. Clicks flow back by calling ballWorld methods or by
 * spending items and diamonds in LevelDatas. render() acts and then draws the stage, hide()
 * disposes the stage and the world, and resize() updates the viewport, so show() must run before
 * any of them, since it alone creates stage and ballWorld.
 */
package com.calnotra.ball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.actor.MyParticleActor;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.game.BallWorldMainGame;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.CheckChallengePanel;
import com.calnotra.ball.panel.CheckClassicPanel;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckFailPanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.trans.BlackTransInActor;
import com.calnotra.ball.views.GameGuideView1;
import com.calnotra.ball.views.GameSkin;
import com.calnotra.ball.views.GameViewLevel;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.spine.MySpineActor;
import com.calnotra.spine.MySpineStatus;
import com.calnotra.stage.ShipeiStage;

/**
 * This screen plays one level. show() builds the whole UI, and most widgets then poll ballWorld
 * and LevelDatas each frame through actions that return false and so never finish. controlState is
 * either "items" or "aiming".
 */
public class GameScreen5 extends ScreenAdapter{
    /**
     * Set only on the first level (nowlevel 0); the stage touchDown listener removes it on any
     * touch.
     */
    private Actor gameGuideView;
    /**
     * Root UI for the level; every widget in show() is looked up through its ccsg group by name.
     */
    private GameViewLevel gameViewLevel;
    /**
     * True while the progress-bar particle effect is emitting; the bar action starts it when the
     * bar begins to grow and lets it finish when the bar catches up.
     */
    private boolean particleRunning;
    /**
     * Created in show() by createWorld and read every frame by the widget actions, so it must
     * exist before the stage first acts.
     */
    public BallWorldBase ballWorld;
    Stage stage;
    /**
     * Flipped between "items" and "aiming" by button_change; the items and aiming panels read it
     * each frame to decide which one is shown.
     */
    public String controlState = "items";
    /**
     * Stored for createWorld; the constructor builds nothing else, all UI comes in show().
     */
    LevelDetail levelDetail;
    public GameScreen5(LevelDetail levelDetail) {
        this.levelDetail = levelDetail;
    }
    @Override
    public void hide() {
        // Disposes what show() created; a later show() builds a fresh stage and world, so the
        // screen can be shown again.
        super.hide();
        stage.dispose();
        ballWorld.dispose();
        // Pairs with showBanner at the start of show().
        BallGame.getGame().platformAll.ads.hideBanner();
    }
    @Override
    public void render(float delta) {
        // Acting before drawing lets every polling action update its widget before that frame is
        // drawn.
        stage.act(delta);
        // Clears to a fixed background color behind the stage.
        Gdx.gl.glClearColor(41f / 255, 40f / 255, 82f / 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void show() {
        BallGame.getGame().platformAll.ads.showBanner();
        // This level_start event uses nowlevel as is, while the item and recall events below use
        // nowlevel + 1.
        BallGame.getGame().platformAll.ads.flurry("Level", "level_start", String.valueOf(BallGame.getGame().nowlevel));
        LevelDatas.levelDatas.firstenter(BallGame.getGame().nowlevel + 1);
        // All positions set below, such as (360, 600) for the world and (360, 640) for the guide,
        // are in this viewport's virtual coordinates.
        stage = new ShipeiStage(BallGame.getShipeiExtendViewport(), BallGame.getBatch());
        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Any touch anywhere dismisses the first guide; the field keeps its reference
                // afterwards, and remove() on an actor that has no parent does nothing.
                if (gameGuideView != null) {
                    if (gameGuideView instanceof GameGuideView1) {
                        gameGuideView.remove();
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // F1 is accepted alongside BACK.
                if (keycode == Input.Keys.F1 || keycode == Input.Keys.BACK) {
                    // Walks the stage children from the last added (drawn on top) downward, so
                    // only the topmost listed panel reacts and the loop ends at the first match.
                    for (int i = stage.getRoot().getChildren().size - 1; i >= 0; i--) {
                        if (stage.getRoot().getChildren().get(i) instanceof PausePanel2) {
                            ((PausePanel2) stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof ShopPanel) {
                            ((ShopPanel) stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof AimBuyPanel) {
                            ((AimBuyPanel) stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof CheckChallengePanel) {
                            // Result and check panels swallow BACK: nothing closes and the game is
                            // not paused.
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof CheckClassicPanel) {
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof CheckContinuePanel) {
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof CheckFailPanel) {
                            return super.keyDown(event, keycode);
                        } else if (stage.getRoot().getChildren().get(i) instanceof CheckWinPanel) {
                            return super.keyDown(event, keycode);
                        }
                    }
                    // Reached only when no listed panel is open; pausing goes through
                    // gameViewLevel, whose override below also pauses ballWorld.
                    if (gameViewLevel != null) {
                        gameViewLevel.pause();
                    }
                }
                // InputListener.keyDown returns false, so the event is not marked handled here.
                return super.keyDown(event, keycode);
            }
        });
        // From here on the stage receives all input, so the listeners below are live as soon as
        // they are added.
        Gdx.input.setInputProcessor(stage);
        gameViewLevel = new GameViewLevel() {
            @Override
            public void pause() {
                super.pause();
                // The null check is needed because gameViewLevel is created before ballWorld is
                // assigned a few lines below.
                if (ballWorld != null) {
                    ballWorld.pause();
                }
            }

            @Override
            public void onhidepause() {
                super.onhidepause();
                // The world resumes half a second after the pause panel closes rather than at
                // once; the inner action returns true so it runs a single time and ends.
                addAction(Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (ballWorld != null) {
                            ballWorld.unpause();
                        }
                        return true;
                    }
                }));
            }
        };
        stage.addActor(gameViewLevel);
        GameSkin skin = new GameSkin();
        // The world draws on the ccsg group of a fresh GameSkin; subclasses choose the world type
        // by overriding createWorld.
        ballWorld = createWorld(skin.ccsg);
        ballWorld.setOrigin(Align.center);
        // Scaling is about the center set just above, and the center is then placed at (360, 600),
        // so the world grows around that point.
        ballWorld.setScale(1.4197531f);
        ballWorld.setPosition(360, 600, Align.center);
        Group ui_back = (Group) gameViewLevel.ccsg.findActor("ui_back");
        gameViewLevel.ccsg.findActor("ui_down");
        Actor red_box = gameViewLevel.ccsg.findActor("red_box");
        // Inserted directly after ui_back in ccsg's child order, so the world draws over that
        // background and under every later UI child.
        gameViewLevel.ccsg.addActorAfter(ui_back, ballWorld);
        // The overlay takes no touches, so it never blocks input to the world or buttons beneath
        // it.
        red_box.setTouchable(Touchable.disabled);
        red_box.setVisible(false);
        final Actor fast_forward = gameViewLevel.ccsg.findActor("fast_forward");
        fast_forward.setVisible(false);
        // This returns false, so it never completes. It syncs the box's visibility with
        // ballWorld.red every frame, while the action below pulses its alpha independently.
        red_box.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (ballWorld.red) {
                    red_box.setVisible(true);
                } else {
                    red_box.setVisible(false);
                }
                return false;
            }
        });
        red_box.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.4f, Interpolation.sine),
                Actions.alpha(1, 0.4333f, Interpolation.sine))));
        // The two fields remember the last seen fast1 and fast2, so a blink starts only on a
        // false-to-true change; each blink fades in and out twice at 0.25 s per fade, one second
        // in all, then hides the actor.
        fast_forward.addAction(new Action() {
            boolean fast1Shown = false;
            boolean fast2Shown = false;

            @Override
            public boolean act(float delta) {
                if (fast1Shown != ballWorld.fast1) {
                    fast1Shown = ballWorld.fast1;
                    if (fast1Shown) {
                        fast_forward.addAction(Actions.sequence(
                                Actions.visible(true),
                                Actions.alpha(0),
                                Actions.repeat(2, Actions.sequence(
                                        Actions.alpha(1, 0.25f, Interpolation.sine),
                                        Actions.alpha(0, 0.25f, Interpolation.sine))),
                                Actions.visible(false)
                        ));
                    }
                }
                if (fast2Shown != ballWorld.fast2) {
                    fast2Shown = ballWorld.fast2;
                    if (fast2Shown) {
                        fast_forward.addAction(Actions.sequence(
                                Actions.visible(true),
                                Actions.alpha(0),
                                Actions.repeat(2, Actions.sequence(
                                        Actions.alpha(1, 0.25f, Interpolation.sine),
                                        Actions.alpha(0, 0.25f, Interpolation.sine))),
                                Actions.visible(false)
                        ));
                    }
                }
                return false;
            }
        });
        // The shop button has no click handling here; this action only controls its look and
        // whether it takes touches.
        final Group button_shop = (Group) gameViewLevel.ccsg.findActor("button_shop");

        button_shop.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Enabled with the normal images only while the world is "aiming" or "idle"; in
                // any other state the disabled images show and touch is off.
                if (ballWorld.state.equals("aiming") || ballWorld.state.equals("idle")) {
                    button_shop.setTouchable(Touchable.enabled);
                    button_shop.findActor("pic").setVisible(true);
                    button_shop.findActor("picd").setVisible(false);
                    button_shop.findActor("back").setVisible(true);
                    button_shop.findActor("backd").setVisible(false);
                } else {
                    button_shop.setTouchable(Touchable.disabled);
                    button_shop.findActor("pic").setVisible(false);
                    button_shop.findActor("picd").setVisible(true);
                    button_shop.findActor("back").setVisible(false);
                    button_shop.findActor("backd").setVisible(true);
                }
                return false;
            }
        });
        final Group group_items = (Group) gameViewLevel.ccsg.findActor("group_items");
        // Slides the items panel in while the world is aiming or idle and controlState is "items",
        // and out otherwise; show starts true, so nothing animates on the first frame if the panel
        // should already be visible.
        group_items.addAction(new Action() {
            boolean tmpshow = true;
            boolean show = true;

            @Override
            public boolean act(float delta) {
                if ((ballWorld.state.equals("aiming") || ballWorld.state.equals("idle")) && controlState.equals("items")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }
                // New move and fade actions are added only when the computed flag changes, so a
                // running slide is not restarted every frame.
                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        // With bottomLeft at (0, 0) the panel's bottom edge sits on its parent's
                        // origin; with topLeft at (0, 0) below, its top edge sits there, which
                        // puts the whole panel below the parent.
                        group_items.addAction(Actions.moveToAligned(0, 0, Align.bottomLeft,
                                0.3f, Interpolation.swingOut));
                        group_items.addAction(Actions.alpha(1, 0.3f));
                    } else {
                        group_items.addAction(Actions.moveToAligned(0, 0, Align.topLeft,
                                0.3f, Interpolation.swingOut));
                        group_items.addAction(Actions.alpha(0, 0.3f));
                    }

                }
                return false;
            }
        });
        gameViewLevel.ccsg.findActor("button_change").setTouchable(Touchable.enabled);
        gameViewLevel.ccsg.findActor("button_change").addListener(new
                                                                          BiggerClickListener(gameViewLevel.ccsg.findActor("button_change"), 1.15f) {
                                                                              @Override
                                                                              public void clicked(InputEvent event, float x, float y) {
                                                                                  // Every click flips controlState; the items and
                                                                                  // aiming panel actions see the new value on the next
                                                                                  // frame and swap panels. The 180 degree turn
                                                                                  // alternates the button between two orientations.
                                                                                  if (controlState.equals("aiming")) {
                                                                                      controlState = "items";
                                                                                  } else {
                                                                                      controlState = "aiming";
                                                                                  }
                                                                                  gameViewLevel.ccsg.findActor("button_change").addAction(Actions.rotateBy(180, 0.3f));
                                                                              }
                                                                          });


        //道具1
        final Group group_item_1 = (Group) group_items.findActor("group_item_1");
        group_item_1.setTouchable(Touchable.enabled);

        Group group_price1 = (Group) group_item_1.findActor("group_price");
        Label text_price1 = (Label) group_price1.findActor("text_own");
        // Shows the same 400 that a click takes from the diamond balance when no unit is owned.
        text_price1.setText("400");
        group_item_1.addListener(new BiggerClickListener(group_item_1, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An owned unit is spent first; with none left, 400 diamonds buy one use; if the
                // balance is also short, a ShopPanel opens with "ruby" and nothing is used.
                if (LevelDatas.levelDatas.item1 >= 1) {
                    LevelDatas.levelDatas.addItem(1, -1);
                    ballWorld.item1();
                    //统计

                    BallGame.getGame().platformAll.ads.flurry("Item", "item1", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld.item1();
                        //统计
                        BallGame.getGame().platformAll.ads.flurry("Item", "item1", String.valueOf(BallGame.getGame().nowlevel + 1));
                        // The "pay" event is logged only on the diamond path, with the item number
                        // as its value.
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(1));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }

            }
        });
        // The instance initializer looks the two sub-groups up once, when the action is created,
        // instead of searching by name on each frame.
        group_item_1.addAction(new Action() {
            Group group_own;
            Group group_price;

            {
                group_own = (Group) group_item_1.findActor("group_own");
                group_price = (Group) group_item_1.findActor("group_price");
            }

            @Override
            public boolean act(float delta) {
                // The owned count replaces the price whenever at least one unit is owned.
                if (LevelDatas.levelDatas.item1 > 0) {
                    group_own.setVisible(true);
                    Label text_own = (Label) group_own.findActor("text_own");
                    text_own.setText("" + LevelDatas.levelDatas.item1);
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }
                // item1can decides each frame whether the item shows its normal or disabled image
                // and whether it takes touches, overriding the setTouchable call made before the
                // listener was added.
                if (ballWorld.item1can) {
                    group_item_1.findActor("item").setVisible(true);
                    group_item_1.findActor("itemd").setVisible(false);
                    group_item_1.setTouchable(Touchable.enabled);
                } else {
                    group_item_1.findActor("item").setVisible(false);
                    group_item_1.findActor("itemd").setVisible(true);
                    group_item_1.setTouchable(Touchable.disabled);
                }
                return false;
            }

        });

        //道具2
        final Group group_item_2 = (Group) group_items.findActor("group_item_2");
        group_item_2.setTouchable(Touchable.enabled);

        Group group_price2 = (Group) group_item_2.findActor("group_price");
        Label text_price2 = (Label) group_price2.findActor("text_own");
        text_price2.setText("400");
        group_item_2.addListener(new BiggerClickListener(group_item_2, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Owned units first, then 400 diamonds, then the shop, as for item 1.
                if (LevelDatas.levelDatas.item2 >= 1) {
                    LevelDatas.levelDatas.addItem(2, -1);
                    ballWorld.item2();
                    //统计

                    BallGame.getGame().platformAll.ads.flurry("Item", "item2", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld.item2();
                        //统计
                        BallGame.getGame().platformAll.ads.flurry("Item", "item2", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(2));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }

            }
        });
        group_item_2.addAction(new Action() {
            Group group_own;
            Group group_price;

            {
                group_own = (Group) group_item_2.findActor("group_own");
                group_price = (Group) group_item_2.findActor("group_price");
            }

            @Override
            public boolean act(float delta) {
                // Owned count shown above zero, price otherwise.
                if (LevelDatas.levelDatas.item2 > 0) {
                    group_own.setVisible(true);
                    Label text_own = (Label) group_own.findActor("text_own");
                    text_own.setText("" + LevelDatas.levelDatas.item2);
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }
                // item2can drives the image and the touch state each frame.
                if (ballWorld.item2can) {
                    group_item_2.findActor("item").setVisible(true);
                    group_item_2.findActor("itemd").setVisible(false);
                    group_item_2.setTouchable(Touchable.enabled);
                } else {
                    group_item_2.findActor("item").setVisible(false);
                    group_item_2.findActor("itemd").setVisible(true);
                    group_item_2.setTouchable(Touchable.disabled);
                }
                return false;
            }

        });


        //道具3
        final Group group_item_3 = (Group) group_items.findActor("group_item_3");
        group_item_3.setTouchable(Touchable.enabled);

        Group group_price3 = (Group) group_item_3.findActor("group_price");
        Label text_price3 = (Label) group_price3.findActor("text_own");
        text_price3.setText("400");
        group_item_3.addListener(new BiggerClickListener(group_item_3, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Owned units first, then 400 diamonds, then the shop.
                if (LevelDatas.levelDatas.item3 >= 1) {
                    LevelDatas.levelDatas.addItem(3, -1);
                    ballWorld.item3();
                    //统计

                    BallGame.getGame().platformAll.ads.flurry("Item", "item3", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld.item3();
                        //统计
                        BallGame.getGame().platformAll.ads.flurry("Item", "item3", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(3));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }

            }
        });
        group_item_3.addAction(new Action() {
            Group group_own;
            Group group_price;

            {
                group_own = (Group) group_item_3.findActor("group_own");
                group_price = (Group) group_item_3.findActor("group_price");
            }

            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.item3 > 0) {
                    group_own.setVisible(true);
                    Label text_own = (Label) group_own.findActor("text_own");
                    text_own.setText("" + LevelDatas.levelDatas.item3);
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }
                // item3can drives the image and the touch state each frame.
                if (ballWorld.item3can) {
                    group_item_3.findActor("item").setVisible(true);
                    group_item_3.findActor("itemd").setVisible(false);
                    group_item_3.setTouchable(Touchable.enabled);
                } else {
                    group_item_3.findActor("item").setVisible(false);
                    group_item_3.findActor("itemd").setVisible(true);
                    group_item_3.setTouchable(Touchable.disabled);
                }
                return false;
            }

        });

        //道具4
        final Group group_item_4 = (Group) group_items.findActor("group_item_4");
        group_item_4.setTouchable(Touchable.enabled);

        Group group_price4 = (Group) group_item_4.findActor("group_price");
        Label text_price4 = (Label) group_price4.findActor("text_own");
        text_price4.setText("400");
        group_item_4.addListener(new BiggerClickListener(group_item_4, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Owned units first, then 400 diamonds, then the shop.
                if (LevelDatas.levelDatas.item4 >= 1) {
                    LevelDatas.levelDatas.addItem(4, -1);
                    ballWorld.item4();
                    //统计

                    BallGame.getGame().platformAll.ads.flurry("Item", "item4", String.valueOf(BallGame.getGame().nowlevel + 1));
                } else {
                    if (LevelDatas.levelDatas.diamond >= 400) {
                        LevelDatas.levelDatas.addDiamond(-400);
                        ballWorld.item4();
                        //统计
                        BallGame.getGame().platformAll.ads.flurry("Item", "item4", String.valueOf(BallGame.getGame().nowlevel + 1));
                        BallGame.getGame().platformAll.ads.flurry("Item", "pay", String.valueOf(4));
                    } else {
                        stage.addActor(new ShopPanel("ruby"));
                    }
                }

            }
        });
        group_item_4.addAction(new Action() {
            Group group_own;
            Group group_price;

            {
                group_own = (Group) group_item_4.findActor("group_own");
                group_price = (Group) group_item_4.findActor("group_price");
            }

            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.item4 > 0) {
                    group_own.setVisible(true);
                    Label text_own = (Label) group_own.findActor("text_own");
                    text_own.setText("" + LevelDatas.levelDatas.item4);
                    group_price.setVisible(false);
                } else {
                    group_own.setVisible(false);
                    group_price.setVisible(true);
                }
                // item4can drives the image and the touch state each frame.
                if (ballWorld.item4can) {
                    group_item_4.findActor("item").setVisible(true);
                    group_item_4.findActor("itemd").setVisible(false);
                    group_item_4.setTouchable(Touchable.enabled);
                } else {
                    group_item_4.findActor("item").setVisible(false);
                    group_item_4.findActor("itemd").setVisible(true);
                    group_item_4.setTouchable(Touchable.disabled);
                }
                return false;
            }

        });



        final Group group_aiming = (Group) gameViewLevel.ccsg.findActor("group_aiming");

        // show starts true while tmpshow starts false, so if aiming mode is off on the first frame
        // the flags differ and the hide slide runs at once, moving the panel below its parent.
        group_aiming.addAction(new Action() {
            boolean tmpshow = false;
            boolean show = true;

            @Override
            public boolean act(float delta) {
                // Visible only while the world is aiming or idle and controlState is "aiming", the
                // mirror of the items panel condition.
                if ((ballWorld.state.equals("aiming") || ballWorld.state.equals("idle")) && controlState.equals("aiming")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }
                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        group_aiming.addAction(Actions.moveToAligned(0, 0, Align.bottomLeft,
                                0.3f, Interpolation.swingOut));
                        group_aiming.addAction(Actions.alpha(1, 0.3f));
                    } else {
                        group_aiming.addAction(Actions.moveToAligned(0, 0, Align.topLeft,
                                0.3f, Interpolation.swingOut));
                        group_aiming.addAction(Actions.alpha(0, 0.3f));
                    }

                }
                return false;
            }

        });
        final Group button_superaim = (Group) group_aiming.findActor("button_superaim");
        button_superaim.setTouchable(Touchable.enabled);
        button_superaim.setOrigin(Align.center);
        // Shows one of three faces each frame: "group_on" when superaim is set, "group_off" when
        // super_aim or tmpAim is set without superaim, and "group_pay" when none of the three is
        // set.
        button_superaim.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.superaim) {
                    button_superaim.findActor("group_on").setVisible(true);
                    button_superaim.findActor("group_off").setVisible(false);
                    button_superaim.findActor("group_pay").setVisible(false);
                } else {
                    if (LevelDatas.levelDatas.super_aim || LevelDatas.levelDatas.tmpAim) {
                        button_superaim.findActor("group_on").setVisible(false);
                        button_superaim.findActor("group_off").setVisible(true);
                        button_superaim.findActor("group_pay").setVisible(false);
                    } else {
                        button_superaim.findActor("group_on").setVisible(false);
                        button_superaim.findActor("group_off").setVisible(false);
                        button_superaim.findActor("group_pay").setVisible(true);
                    }
                }
                return false;
            }


        });
        button_superaim.addListener(new BiggerClickListener(button_superaim, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click uses the same condition as the off face: with super_aim or tmpAim it
                // calls changeSuperAim, otherwise it opens AimBuyPanel.
                if (LevelDatas.levelDatas.super_aim || LevelDatas.levelDatas.tmpAim) {
                    LevelDatas.levelDatas.changeSuperAim();
                } else {
                    stage.addActor(new AimBuyPanel());
                }
            }

        });
        final Group group_shooting = (Group) gameViewLevel.ccsg.findActor("group_shooting");
        // Shown only while the world state is "shooting"; show starts true, so on the first frame
        // the panel slides out if the world is not shooting.
        group_shooting.addAction(new Action() {
            boolean tmpshow = false;
            boolean show = true;

            @Override
            public boolean act(float delta) {
                if (ballWorld.state.equals("shooting")) {
                    tmpshow = true;
                } else {
                    tmpshow = false;
                }
                if (show != tmpshow) {
                    show = tmpshow;
                    if (show) {
                        group_shooting.addAction(Actions.moveToAligned(0, 0, Align.bottomLeft,
                                0.3f, Interpolation.swingOut));
                        group_shooting.addAction(Actions.alpha(1, 0.3f));
                    } else {
                        group_shooting.addAction(Actions.moveToAligned(0, 0, Align.topLeft,
                                0.3f, Interpolation.swingOut));
                        group_shooting.addAction(Actions.alpha(0, 0.3f));
                    }

                }
                return false;
            }
        });

        final Actor drag_back = group_aiming.findActor("drag_back");
        final Actor drag_pin = group_aiming.findActor("drag_pin");
        drag_back.setTouchable(Touchable.enabled);
        // Dragging on drag_back aims and releasing it shoots; the pin only follows the touch
        // horizontally.
        drag_back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clamping keeps the pin on the track and keeps the fraction passed to dragaim
                // between 0 and 1.
                x = MathUtils.clamp(x, 0, drag_back.getWidth());
                pinDrag(x, y);
                // Returning true claims the touch, so this listener also receives the drag and
                // release events of that pointer.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                x = MathUtils.clamp(x, 0, drag_back.getWidth());
                pinDrag(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release the pin returns to the center of drag_back, converted to the parent's
                // coordinates where the pin lives, and the world shoots however far the pin was
                // dragged.
                Vector2 vector2 = new Vector2(drag_back.getWidth() / 2f, drag_back.getHeight() / 2f);
                drag_back.localToParentCoordinates(vector2);
                drag_pin.setPosition(vector2.x, vector2.y, Align.center);
                ballWorld.shoot();
            }

            // Only x is used; y is converted but setX ignores it. Example: track width 400 and
            // touch x 100 move the pin to the quarter point and call dragaim(0.25).
            private void pinDrag(float x, float y) {
                Vector2 vector2 = new Vector2(x, y);
                drag_back.localToParentCoordinates(vector2);
                drag_pin.setX(vector2.x, Align.center);
                ballWorld.dragaim(x / drag_back.getWidth());
            }
        });

        final Group button_ballback = (Group) group_shooting.findActor("button_ballback");
        button_ballback.setTouchable(Touchable.enabled);
        button_ballback.addAction(new Action() {
            // Starting at -1 forces a refresh on the first frame; after that the ten children are
            // updated only when ballChoosen changes.
            int nowball = -1;

            @Override
            public boolean act(float delta) {
                if (nowball != LevelDatas.levelDatas.ballChoosen) {
                    nowball = LevelDatas.levelDatas.ballChoosen;
                    // Shows ball_(n + 1) for ballChoosen n and hides the other nine; a value
                    // outside 0 to 9 hides all ten.
                    for (int i = 0; i < 10; i++) {
                        if (i != nowball) {
                            button_ballback.findActor("ball_" + (i + 1)).setVisible(false);
                        } else {
                            button_ballback.findActor("ball_" + (i + 1)).setVisible(true);
                        }

                    }

                }
                return false;
            }

        });
        button_ballback.addListener(new BiggerClickListener(button_ballback, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // dieAll is posted to run on the render thread before the next frame, after the
                // current input event has finished.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ballWorld.dieAll();
                    }
                });

            }
        });

        final Group button_cancel = (Group) group_shooting.findActor("button_cancel");
        button_cancel.setTouchable(Touchable.enabled);
        Label text_price = (Label) button_cancel.findActor("text_price");
        // Shows the same 350 that the click below takes from the diamond balance.
        text_price.setText("350");
        // This action sits on group_shooting but drives button_cancel: at 350 diamonds or more the
        // button is touchable with its normal image and a cyan price, below that it is disabled
        // with a red price; the hex values are RGBA.
        group_shooting.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (LevelDatas.levelDatas.diamond >= 350) {
                    button_cancel.setTouchable(Touchable.enabled);
                    button_cancel.findActor("pic").setVisible(true);
                    button_cancel.findActor("picd").setVisible(false);
                    button_cancel.findActor("text_price").getColor().set(0x43D9FFFF);
                } else {
                    button_cancel.setTouchable(Touchable.disabled);
                    button_cancel.findActor("pic").setVisible(false);
                    button_cancel.findActor("picd").setVisible(true);
                    button_cancel.findActor("text_price").getColor().set(0xFF4040FF);
                }
                return false;
            }

        });
        button_cancel.addListener(new BiggerClickListener(button_cancel, 1.15f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The balance is checked again at click time, so nothing is spent or recalled if
                // it dropped below 350.
                if (LevelDatas.levelDatas.diamond >= 350) {
                    LevelDatas.levelDatas.addDiamond(-350);
                    ballWorld.fallback();
                    // The recall event is logged only after the diamonds are taken and fallback
                    // has run.
                    BallGame.getGame().platformAll.ads.flurry("level", "level_recall", String.valueOf(BallGame.getGame().nowlevel + 1));
                }
            }
        });

        //显示分数
        Group group_score = (Group) gameViewLevel.ccsg.findActor("group_score");
        final Label text_score = (Label) group_score.findActor("text_score");
        text_score.setText("" + ballWorld.totalscore);
        // oldscore starts at the current total, which the line above already shows, so setText
        // runs only when the score changes.
        text_score.addAction(new Action() {
            int oldscore = ballWorld.totalscore;

            @Override
            public boolean act(float delta) {
                if (oldscore != ballWorld.totalscore) {
                    oldscore = ballWorld.totalscore;
                    text_score.setText("" + ballWorld.totalscore);
                }
                return false;
            }

        });
        //显示1,2,3星
        final int score2 = LevelDatas.levelDatas.points2[LevelDatas.levelDatas.playing];
        final int score3 = LevelDatas.levelDatas.points3[LevelDatas.levelDatas.playing];
        Group group_progress = (Group) ((Group) gameViewLevel.ccsg.findActor("group_score")).findActor("group_progress");
        group_progress.findActor("star1");
        final Actor star2 = group_progress.findActor("star2");
        final Actor star3 = group_progress.findActor("star3");
        SkeletonData skeletonData = MyAssets.getManager().get("effects3/xing.json", SkeletonData.class);
        // Each star gets its own status and actor over the shared skeleton data, so the two
        // effects play independently.
        final MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData);
        final MySpineActor mySpineActor2 = new MySpineActor(BallGame.getRender(), mySpineStatus2);
        mySpineActor2.setVisible(false);
        // The effect hides itself when animation "1" completes; any other animation leaves it
        // visible.
        mySpineStatus2.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("1")) {
                    mySpineActor2.setVisible(false);
                }
            }
        });
        // Placed on the star's center; both actors live in group_progress, so the coordinates
        // match.
        mySpineActor2.setPosition(star2.getX(Align.center), star2.getY(Align.center), Align.center);
        group_progress.addActor(mySpineActor2);
        final MySpineStatus mySpineStatus3 = new MySpineStatus(skeletonData);
        final MySpineActor mySpineActor3 = new MySpineActor(BallGame.getRender(), mySpineStatus3);
        mySpineActor3.setVisible(false);
        mySpineStatus3.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("1")) {
                    mySpineActor3.setVisible(false);
                }
            }
        });
        mySpineActor3.setPosition(star3.getX(Align.center), star3.getY(Align.center), Align.center);
        group_progress.addActor(mySpineActor3);
        star2.setVisible(false);
        // The reached flag latches, so the star effect plays once, the first time the score reaches
        // the threshold.
        star2.addAction(new Action() {
            // The effect and the star appear together the first frame totalscore is at or above
            // score2.
            @Override
            public boolean act(float delta) {
                if (!reached) {
                    if (ballWorld.totalscore >= score2) {
                        reached = true;
                        mySpineActor2.setVisible(true);
                        mySpineActor2.getAnimationState().setAnimation(0, "1", false);
                        star2.setVisible(true);
                    }
                }
                return false;
            }

            boolean reached = false;
        });
        star3.setVisible(false);
        // Same latch for the third star, against score3.
        star3.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (!reached) {
                    if (ballWorld.totalscore >= score3) {
                        reached = true;
                        mySpineActor3.setVisible(true);
                        mySpineActor3.getAnimationState().setAnimation(0, "1", false);
                        star3.setVisible(true);
                    }
                }
                return false;
            }

            boolean reached = false;
        });

        final Actor progress_back = group_progress.findActor("progress_back");
        final Image progress_front = (Image) group_progress.findActor("progress_front");
        Drawable drawable = progress_front.getDrawable();
        TextureRegion scoreRegion = null;
        // The region is taken from either drawable type; any other drawable leaves it null.
        if (drawable instanceof TextureRegionDrawable) {
            scoreRegion = ((TextureRegionDrawable) drawable).getRegion();
        } else if (drawable instanceof SpriteDrawable) {
            scoreRegion = ((SpriteDrawable) drawable).getSprite();
        }
        // 8 px is the floor that every clamp in the bar action below also uses.
        progress_front.setWidth(8);
        final ParticleEffect particleEffect = MyAssets.getManager().get("effects4/jindutiao");
        // The effect is put into finishing mode and marked stopped until the bar first grows.
        particleEffect.allowCompletion();
        particleRunning = false;
        final TextureRegion finalScoreRegion = scoreRegion;
        progress_front.addAction(new Action() {
            // A copy of the source region is changed each frame, while finalScoreRegion stays
            // intact as the reference for the full bar.
            TextureRegion tempRegion = new TextureRegion(finalScoreRegion);
            TextureRegionDrawable drawable = new TextureRegionDrawable(tempRegion);
            float progress = 8;
            float targetprogress = 8;
            float nowtarget = 8;
            float speed = 0;

            @Override
            public boolean act(float delta) {
                // The first half of the bar covers 0 to score2 and the second half covers score2
                // to score3. Example: width 500, score2 1000, score3 2000: a score of 500 gives
                // 0.25 × 500 = 125, a score of 1500 gives (0.25 + 0.5) × 500 = 375.
                if (ballWorld.totalscore < score2) {
                    targetprogress = ballWorld.totalscore * 0.5f / score2 * progress_back.getWidth();
                } else {
                    targetprogress = ((ballWorld.totalscore - score2) * 0.5f / (score3 - score2) + 0.5f) * progress_back.getWidth();
                }
                // The effect runs while the bar is growing; the test uses the target of the
                // previous frame, so a new higher target starts it one frame later.
                if (progress < nowtarget && !particleRunning) {
                    particleEffect.start();
                    particleRunning = true;
                }
                if (progress >= nowtarget && particleRunning) {
                    particleEffect.allowCompletion();
                    particleRunning = false;
                }
                // The target stays between 8 px and the full back width, so scores past score3
                // fill the bar and stop.
                targetprogress = MathUtils.clamp(targetprogress, 8, progress_back.getWidth());
                if (targetprogress != nowtarget) {
                    nowtarget = targetprogress;
                    // Speed is recomputed only when the target changes, so the bar reaches any higher
                    // target in 0.3 s. Example: progress 100 and target 160 give a speed of 200
                    // px/s.
                    speed = Math.max(0, (nowtarget - progress) / 0.3f);
                }
                progress = progress + speed * delta;
                // Progress never passes nowtarget, so the bar stops exactly on the target and the
                // next frame can let the effect finish.
                progress = MathUtils.clamp(progress, 8, nowtarget);
                tempRegion.setRegionWidth((int) progress);
                // Shows the rightmost progress pixels of the source region. Example: source width
                // 600 and progress 150 give a region starting at regionX + 450, 150 px wide.
                tempRegion.setRegion(finalScoreRegion.getRegionX() + finalScoreRegion.getRegionWidth() - (int) progress, finalScoreRegion.getRegionY(), (int) progress, finalScoreRegion.getRegionHeight());
                progress_front.setDrawable(drawable);
                progress_front.setWidth(progress);
                return false;
            }
        });
        // Added right after progress_front in the same parent, so the particles draw over the bar.
        MyParticleActor myParticleActor = new MyParticleActor(particleEffect, false);
        progress_front.getParent().addActorAfter(progress_front, myParticleActor);
        myParticleActor.addAction(new Action() {

            @Override
            public boolean act(float delta) {
                // Each frame the effect follows the bar's right end, inset by half the bar height
                // and centered on its height.
                myParticleActor.setPosition(progress_front.getX(Align.right) - progress_front.getHeight() / 2, progress_front.getY() + progress_front.getHeight() / 2, Align.center);
                return false;
            }

        });

        //显示第一张引导
        if (BallGame.getGame().nowlevel == 0) {
            gameGuideView = new GameGuideView1(this);
            gameGuideView.setPosition(360, 640, Align.center);
            stage.addActor(gameGuideView);
        }
        // Added after every other actor in show(), so the transition draws over the whole screen.
        stage.addActor(new BlackTransInActor());

        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // At most one queued callback is taken per frame, from the front, and each opens
                // its own DailyRecieve2 with that IntArray.
                if (BallGame.getGame().callbacks.size > 0) {
                    IntArray intArray = BallGame.getGame().callbacks.removeIndex(0);
                    stage.addActor(new DailyRecieve2(intArray));
                }
                return false;
            }
        });
    }

    /**
     * Makes the world this screen plays; the classic and challenge screens make their own.
     */
    protected BallWorldBase createWorld(Group skingroup) {
        // Uses the LevelDetail stored by the constructor and the skin group that show() passes in.
        return new BallWorldMainGame(levelDetail, skingroup);
    }

    @Override
    public void resize(int width, int height) {
        // Passes no centering flag, so the viewport updates without recentering its camera.
        stage.getViewport().update(width, height);
    }
}
