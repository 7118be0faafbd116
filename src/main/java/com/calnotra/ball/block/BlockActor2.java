/*
 * Builds and drives the scene2d look of one grid block on top of the BlockActor base state. The
 * constructor caches six numbered block drawables and an outline image from the skin group. Show
 * then builds a Group whose children depend on nowtype, once per actor, and adds it to the world's
 * screenWorld. Every frame that group re-centres itself from nowx and nowy, and its labels and
 * icons re-read remain and nowtype, so later changes to those fields appear without rebuilding.
 * For types 0 and 12, updateDrawable picks one of the six drawables by remain, and updateColor
 * also spawns a short additive outline flash.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calnotra.actor.MyParticleActor;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.game.BallWorldBase;

public class BlockActor2 extends BlockActor{
    /**
     * Outline image from the skin; only its drawable is used, as the flash that updateColor adds.
     */
    private Image pic_block_outline;
    /**
     * The swappable block image for types 0 and 12; it stays null for every other type, and
     * updateDrawable checks for that.
     */
    private Image type0img;
    /**
     * Six drawables for number blocks, chosen by remain in updateDrawable: drawable1 below 30,
     * then one per further band of 30, and drawable6 from 150 upward.
     */
    Drawable drawable1;
    Drawable drawable2;
    Drawable drawable3;
    Drawable drawable4;
    Drawable drawable5;
    Drawable drawable6;
    /**
     * Each lookup casts the skin actor to Image, so the skin group must hold Images under these
     * names before any block is built.
     */
    public BlockActor2(int x, int y, int type, int num, Group skin) {
        super(x, y, type, num, skin);
        drawable1 = ((Image) skin.findActor("pic_block_1")).getDrawable();
        drawable2 = ((Image) skin.findActor("pic_block_2")).getDrawable();
        drawable3 = ((Image) skin.findActor("pic_block_3")).getDrawable();
        drawable4 = ((Image) skin.findActor("pic_block_4")).getDrawable();
        drawable5 = ((Image) skin.findActor("pic_block_5")).getDrawable();
        drawable6 = ((Image) skin.findActor("pic_block_6")).getDrawable();
        pic_block_outline = ((Image) skin.findActor("pic_block_outline"));
    }

    @Override
    public void show(BallWorldBase ballWorldBase) {
        // Guard so a repeated call does not add a second group to the world; showed is set before
        // any building starts.
        if (showed) {
            return;
        }
        showed = true;
        // The body is activated only when the block is first shown.
        body.setActive(true);
        // The group centres on its grid cell every frame, with a cell pitch of 43 plus an offset
        // of 23, so nowx 2 gives a centre x of about 109 (2*43+23).
        showgroup = new Group() {
            @Override
            public void act(float delta) {
                super.act(delta);
                body.getTransform().getPosition();
                setPosition((nowx * 43f + 20f + 3f) * 0.01f / 0.01f,
                        (nowy * 43f + 20f + 3f) * 0.01f / 0.01f, Align.center);
            }
        };
        // Children are laid out in actorsize units, and the scale shrinks the whole group to 40
        // units wide; for example, actorsize 80 gives scale 0.5.
        showgroup.setSize(actorsize, actorsize);
        showgroup.setOrigin(actorsize/2f,actorsize/2f);
        showgroup.setScale(40f/actorsize);
        // The skin's text_block label only supplies the style and the font scale; each branch
        // builds its own new label from them.
        Label label = (Label) skingroup.findActor("text_block");
        Label.LabelStyle style = label.getStyle();

        // Types 0 to 4 share one count label, which starts as ? and shows remain from its first
        // act onward.
        if (nowtype>=0 && nowtype<=4) {
            Label text = new Label("?", style) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setText("" + remain);
                }
            };
            text.setOrigin(Align.center);
            text.setAlignment(Align.center,Align.center);
            if (nowtype==0){
                type0img = new Image(this.drawable1);
                // showgroup still sits at 0,0 here, so getX(Align.center) is actorsize/2 and the
                // image is centred inside the group; the same holds for every branch below.
                type0img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
                showgroup.addActor(type0img);


                toupdateColor = type0img;
                // Called right away so the first frame already shows the band for the starting
                // remain rather than always drawable1.
                updateDrawable();
                text.setPosition(actorsize/2f, actorsize/2f,Align.center);
            }else if (nowtype==2){
                // Types 1 to 4 share one triangle image turned by 0, 90, 180 or 270 degrees about
                // its centre, and the label sits at the matching third-point of the group; with
                // actorsize 60, type 2 puts it at (20, 40).
                Drawable drawable = ((Image) skingroup.findActor("pic_triangle_1")).getDrawable();
                Image img = new Image(drawable);
                img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
                img.setOrigin(Align.center);
                img.setRotation(90);
                showgroup.addActor(img);


                toupdateColor = img;
                text.setPosition(actorsize/3f, actorsize/3f*2,Align.center);
            }else if (nowtype==3){
                Drawable drawable = ((Image) skingroup.findActor("pic_triangle_1")).getDrawable();
                Image img = new Image(drawable);
                img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
                img.setOrigin(Align.center);
                showgroup.addActor(img);


                toupdateColor = img;
                text.setPosition(actorsize/3f*2, actorsize/3f*2,Align.center);
            }else if (nowtype==1){
                Drawable drawable = ((Image) skingroup.findActor("pic_triangle_1")).getDrawable();
                Image img = new Image(drawable);
                img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
                img.setOrigin(Align.center);
                img.setRotation(180);
                showgroup.addActor(img);


                toupdateColor = img;
                text.setPosition(actorsize/3f, actorsize/3f,Align.center);
            }else if (nowtype==4){
                Drawable drawable = ((Image) skingroup.findActor("pic_triangle_1")).getDrawable();
                Image img = new Image(drawable);
                img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
                img.setOrigin(Align.center);
                img.setRotation(270);
                showgroup.addActor(img);


                toupdateColor = img;
                text.setPosition(actorsize/3f*2, actorsize/3f,Align.center);
            }
            // The font scale is doubled on small screens; if reading the game flag throws, the
            // exception is dropped and no font scale is set on the label.
            float scaleX = label.getFontScaleX();
            float scaleY = label.getFontScaleY();
            try {
                if (BallGame.getGame().smallscreen) {
                    text.setFontScale(scaleX * 2, scaleY * 2);
                } else {
                    text.setFontScale(scaleX, scaleY);
                }
            } catch (Exception ignored) {
            }
            // The label is added after the image because group children draw in order, so the
            // count lands on top.
            showgroup.addActor(text);
        }else if(nowtype==5){
            // Type 5 is a single static image with no label.
            Drawable drawable = ((Image) skingroup.findActor("pic_static")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);
        }else if(nowtype==14 || nowtype ==15){
            // Types 14 and 15 share one layout: a body image, a count label, two change icons of
            // which only one is visible, and the unmove overlay on top.
            Drawable drawable = ((Image) skingroup.findActor("pic_block_1")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);



            // The label is built with remain already filled in and kept in sync on each act.
            Label text = new Label(""+remain, style) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setText("" + remain);
                }
            };
            text.setPosition(actorsize/2f, actorsize/2f,Align.center);
            text.setAlignment(Align.center,Align.center);
            text.setOrigin(Align.center);
            float scaleX = label.getFontScaleX();
            float scaleY = label.getFontScaleY();
            try {
                if (BallGame.getGame().smallscreen) {
                    text.setFontScale(scaleX * 2, scaleY * 2);
                } else {
                    text.setFontScale(scaleX, scaleY);
                }
            } catch (Exception ignored) {
            }
            showgroup.addActor(text);



            Drawable changeADrawable = ((Image) skingroup.findActor("changeA")).getDrawable();
            Image changeA = new Image(changeADrawable){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // Checked each frame, so switching nowtype between 14 and 15 swaps which
                    // change icon is visible; any other value leaves the visibility as it was.
                    if (nowtype==14)
                        this.setVisible(true);
                    else if(nowtype == 15)
                        this.setVisible(false);
                }
            };
            changeA.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(changeA);


            Drawable changeBDrawable = ((Image) skingroup.findActor("changeB")).getDrawable();
            Image changeB = new Image(changeBDrawable){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if (nowtype==14)
                        this.setVisible(false);
                    else if(nowtype == 15)
                        this.setVisible(true);
                }
            };
            changeB.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(changeB);


            Drawable unmoveDrawable = ((Image) skingroup.findActor("unmove")).getDrawable();
            Image unmove = new Image(unmoveDrawable);
            unmove.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(unmove);


            // changeColor writes into the body image's own Color object, and this happens once
            // here with the starting remain.
            toupdateColor = img;
            changeColor(toupdateColor.getColor(),remain);
        }else if(nowtype==6 || nowtype ==11){
            // Types 6 and 11 follow the layout of 14 and 15 but have no unmove overlay.
            Drawable drawable = ((Image) skingroup.findActor("pic_block_1")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);



            Label text = new Label(""+remain, style) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setText("" + remain);
                }
            };
            text.setPosition(actorsize/2f, actorsize/2f,Align.center);
            text.setAlignment(Align.center,Align.center);
            text.setOrigin(Align.center);
            float scaleX = label.getFontScaleX();
            float scaleY = label.getFontScaleY();
            try {
                if (BallGame.getGame().smallscreen) {
                    text.setFontScale(scaleX * 2, scaleY * 2);
                } else {
                    text.setFontScale(scaleX, scaleY);
                }
            } catch (Exception ignored) {
            }
            showgroup.addActor(text);



            Drawable changeADrawable = ((Image) skingroup.findActor("changeA")).getDrawable();
            Image changeA = new Image(changeADrawable){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // Here 6 shows changeA and 11 shows changeB, re-checked every frame.
                    if (nowtype==6)
                        this.setVisible(true);
                    else if(nowtype == 11)
                        this.setVisible(false);
                }
            };
            changeA.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(changeA);


            Drawable changeBDrawable = ((Image) skingroup.findActor("changeB")).getDrawable();
            Image changeB = new Image(changeBDrawable){
                @Override
                public void act(float delta) {
                    super.act(delta);
                    if (nowtype==6)
                        this.setVisible(false);
                    else if(nowtype == 11)
                        this.setVisible(true);
                }
            };
            changeB.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(changeB);


            toupdateColor = img;
            changeColor(toupdateColor.getColor(),remain);
        }else if(nowtype==7){
            Image img = (Image) skingroup.findActor("pic_add_ball");
            Image img1 = new Image(img.getDrawable());
            img1.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            img1.setOrigin(Align.center);
            // Type 7 spins its icon forever, one full turn per second about its centre.
            img1.addAction(Actions.forever(Actions.rotateBy(360, 1)));
            showgroup.addActor(img1);
        }else if(nowtype==8){
            // Types 8, 9 and 10 are each a single static icon.
            Drawable drawable = ((Image) skingroup.findActor("pic_clear_line")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);
        }else if(nowtype==9){
            Drawable drawable = ((Image) skingroup.findActor("pic_clear_column")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);
        }else if(nowtype==10){
            Drawable drawable = ((Image) skingroup.findActor("pic_clear_cross")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);
        }else if(nowtype==12){
            // Type 12 reuses type0img, so updateDrawable and updateColor treat it like type 0; it
            // adds a bomb icon offset by half a unit and a white count label above it.
            type0img = new Image(this.drawable1);
            type0img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(type0img);




            Drawable bombDrawable = ((Image) skingroup.findActor("pic_bomb")).getDrawable();
            Image bomb = new Image(bombDrawable);
            bomb.setPosition(showgroup.getX(Align.center)+0.5f,showgroup.getY(Align.center)+0.5f,Align.center);
            showgroup.addActor(bomb);


            Label text = new Label("?", style) {
                @Override
                public void act(float delta) {
                    setText("" + remain);
                }
            };
            text.setPosition(actorsize/2f, actorsize/2f,Align.center);
            text.setAlignment(Align.center,Align.center);
            text.setOrigin(Align.center);
            float scaleX = label.getFontScaleX();
            float scaleY = label.getFontScaleY();
            try {
                if (BallGame.getGame().smallscreen) {
                    text.setFontScale(scaleX * 2, scaleY * 2);
                } else {
                    text.setFontScale(scaleX, scaleY);
                }
            } catch (Exception ignored) {
            }
            showgroup.addActor(text);
            text.setColor(Color.WHITE);
        }else if(nowtype==13){
            // body
            Drawable drawable = ((Image) skingroup.findActor("pic_block_1")).getDrawable();
            Image img = new Image(drawable);
            img.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(img);

            // num
            Label text = new Label("" + remain, style) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setText("" + remain);
                }
            };
            text.setPosition(actorsize/2f, actorsize/2f,Align.center);
            text.setAlignment(Align.center,Align.center);
            text.setOrigin(Align.center);
            float scaleX = label.getFontScaleX();
            float scaleY = label.getFontScaleY();
            try {
                if (BallGame.getGame().smallscreen) {
                    text.setFontScale(scaleX * 2, scaleY * 2);
                } else {
                    text.setFontScale(scaleX, scaleY);
                }
            } catch (Exception ignored) {
            }
            showgroup.addActor(text);

            // unmove
            Drawable unmoveDrawable = ((Image) skingroup.findActor("unmove")).getDrawable();
            Image unmove = new Image(unmoveDrawable);
            unmove.setPosition(showgroup.getX(Align.center),showgroup.getY(Align.center),Align.center);
            showgroup.addActor(unmove);

            toupdateColor = img;
            changeColor(toupdateColor.getColor(),remain);
        } else if (nowtype == 16) {
            // Type 16 spins its image counter-clockwise once per second and adds a particle effect
            // over it.
            Drawable drawable = ((Image) skingroup.findActor("pic_san")).getDrawable();
            Image img = new Image(drawable);
            img.setOrigin(Align.center);
            img.setPosition(showgroup.getX(Align.center), showgroup.getY(Align.center), Align.center);
            showgroup.addActor(img);
            img.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

            Group effects = new Group();
            ParticleEffect prototype = (ParticleEffect)MyAssets.getManager().get("effects2/2");
            // The effect is copied from the loaded asset, so this block's emitters run separately
            // from the shared prototype and from other blocks.
            ParticleEffect effect = new ParticleEffect(prototype);

            // The effect is wrapped in MyParticleActor inside its own group, so that group's
            // position and scale apply to it.
            MyParticleActor particleActor = new MyParticleActor(effect);
            effects.addActor(particleActor);
            // The effects group sits at the group's centre, actorsize/2, and its 1.5 scale stacks
            // on top of the showgroup scale.
            effects.setPosition(showgroup.getX(Align.center), showgroup.getY(Align.center));
            effects.setScale(1.5f);
            showgroup.addActor(effects);
        } else{
            // Any nowtype outside 0 to 16 fails here, before the group reaches the world.
            throw new GdxRuntimeException("Block type unknown");
        }



        // The group is added to screenWorld only after its children are complete, so a throwing
        // branch puts nothing on screen.
        ballWorldBase.screenWorld.addActor(showgroup);
    }

    /**
     * Maps remain to bands of 30. For example, remain 75 is not below 60 but is below 90, so it
     * gets drawable3, and 150 or more gets drawable6. It reads the base field type, and does
     * nothing while type0img is null.
     */
    private void updateDrawable() {
        if (type==0 && type0img!=null){
            if (remain<30){
                type0img.setDrawable(drawable1);
            }else if (remain<60){
                type0img.setDrawable(drawable2);
            }else if (remain<90){
                type0img.setDrawable(drawable3);
            }else if (remain<120){
                type0img.setDrawable(drawable4);
            }else if (remain<150){
                type0img.setDrawable(drawable5);
            }else{
                type0img.setDrawable(drawable6);
            }
        }else if (type == 12 && type0img!=null){
            if (remain<30){
                type0img.setDrawable(drawable1);
            }else if (remain<60){
                type0img.setDrawable(drawable2);
            }else if (remain<90){
                type0img.setDrawable(drawable3);
            }else if (remain<120){
                type0img.setDrawable(drawable4);
            }else if (remain<150){
                type0img.setDrawable(drawable5);
            }else{
                type0img.setDrawable(drawable6);
            }
        }
    }

    @Override
    public void updateColor(Group group) {
        float size = 28f / actorsize;
        float sizeafter = 48f / actorsize;
        if (type==0 || type == 12) {
            // scaleX and scaleY stay 1, so the target scale is just sizeafter.
            float scaleX = 1;
            float scaleY = 1;
            updateDrawable();
            Image add = new Image(pic_block_outline.getDrawable()) {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // Draws the outline with additive blending so it brightens what lies under it,
                    // then restores the usual alpha blend so later actors in the batch draw
                    // normally.
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                    super.draw(batch, parentAlpha);
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                }
            };
            add.setScale(size);
            add.setOrigin(Align.center);
            add.setPosition(showgroup.getX(Align.center), showgroup.getY(Align.center),Align.center);
            group.addActor(add);
            add.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.alpha(0,0.15f, Interpolation.circleIn),
                            Actions.scaleTo(sizeafter*scaleX,sizeafter*scaleY,0.15f)
                    ),
                    Actions.removeActor()
            ));
        }
    }
}
