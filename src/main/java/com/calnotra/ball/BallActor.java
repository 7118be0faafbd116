/*
 * createIn builds the ball body and its image, and the image's act keeps them in step. Each frame
 * it swaps the skin if the chosen ball changed. It shows only while the body is active, and
 * centres on the body's position converted from meters to pixels. The hit counters are stored here
 * for the world to read and reset.
 */
package com.calnotra.ball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.game.BallWorldBase;

/**
 * One shot ball: a dynamic circle body from the world's ballFixtureDef, parked (inactive) until
 * the world launches it, and an image of the chosen ball skin that follows the body while it
 * flies. Positions are in meters.
 */
public class BallActor implements Box2DActor {
    public Body body;
    /** Hits that damaged a block; the world resets the wall count after more than 4. */
    public int hitBlockCounter;
    /** Hits in a row that left a block unchanged; at 6 the world nudges the direction. */
    public int hitSolidCounter;
    /** Wall hits; at 6 the world nudges a ball stuck bouncing along an axis. */
    public int hitWall;
    private final float x, y;
    private final Group skingroup;
    private Image image;
    /**
     * Index of the skin the image currently shows, compared with the saved choice every frame.
     */
    private int nowshow;

    public BallActor(float x, float y, Group skingroup) {
        this.x = x;
        this.y = y;
        this.skingroup = skingroup;
    }

    @Override
    public void createIn(final BallWorldBase world) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.position.set(x, y);
        body = world.world.createBody(bd);
        body.createFixture(world.ballFixtureDef).setUserData(this);
        body.setActive(false);
        // Read before skin() is called, so the first drawable matches the current choice.
        nowshow = LevelDatas.levelDatas.ballChoosen;
        image = new Image(skin()) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // Follows a change of the chosen ball, as the world's shooter image does.
                if (nowshow != LevelDatas.levelDatas.ballChoosen) {
                    nowshow = LevelDatas.levelDatas.ballChoosen;
                    setDrawable(skin());
                    setSize(getPrefWidth(), getPrefHeight());
                    setOrigin(Align.center);
                }
                // Parked balls are drawn by the world's shooter and landing images instead.
                setVisible(body.isActive());
                // Meters are divided by pix_screen_scale. For example, with a scale of 0.01 a body
                // at 3.6 m is centred at 360.
                setPosition(body.getPosition().x / world.pix_screen_scale, body.getPosition().y / world.pix_screen_scale, Align.center);
            }
        };
        image.setOrigin(Align.center);
        // 40/58, the scale the world draws its ball images with.
        image.setScale(0.6896552f);
        // The image stays hidden until the first act sees an active body.
        image.setVisible(false);
        // It is added to screenWorld, so it draws in that group's pixel space, not the physics
        // space.
        world.screenWorld.addActor(image);
    }

    private Drawable skin() {
        // Skins are numbered from 1 in the group, so choice 0 reads pic_ball_1. A name that is not
        // found makes findActor return null, and getDrawable then fails.
        return ((Image) skingroup.findActor("pic_ball_" + (nowshow + 1))).getDrawable();
    }

    public void resetCounter() {
        // Zeroes all three hit counters together.
        hitBlockCounter = 0;
        hitSolidCounter = 0;
        hitWall = 0;
    }

    /**
     * Takes the image off the board; the world destroys the body itself.
     */
    public void unshow() {
        // Removing the image also stops its act from reading the body on later frames.
        image.remove();
    }
}
