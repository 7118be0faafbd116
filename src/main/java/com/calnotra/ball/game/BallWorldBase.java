/*
 * Runs one level of a ball-launching brick game. A zero-gravity Box2D world, 11 by 15 cells of 43
 * px, holds the blocks, the balls, a bottom edge and three walls, and a scene2d group draws the
 * aim dots, laser flashes, counters and effects over it. Touch input runs an aim ball through the
 * same world to build the dotted path. Releasing shoots, and act then launches one ball every
 * three fixed sub-steps, holds every active ball at one speed and steps the world. Contact
 * callbacks only mark damage and queue bodies; act deactivates them outside the step, and
 * oneShootEnd destroys broken blocks, checks for a win, moves rows down and checks for a loss.
 */
package com.calnotra.ball.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.actor.MyAnimationActor;
import com.calnotra.actor.MyParticleActor;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.AimBallActor;
import com.calnotra.ball.BallActor;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.BlockDetail;
import com.calnotra.ball.BottomInfo;
import com.calnotra.ball.Box2DActor;
import com.calnotra.ball.Box2DDebugGroup;
import com.calnotra.ball.EdgeWall;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.block.BlockActor;
import com.calnotra.ball.block.BlockActorFactory;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.music.SoundPlayer;
import com.calnotra.ball.panel.CheckContinuePanel;
import com.calnotra.ball.panel.CheckWinPanel;
import com.calnotra.spine.MySpineActor;
import com.calnotra.spine.MySpineStatus;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Two unit systems meet here. Box2D bodies use metres and actors use pixels, with pixels *
 * pix_screen_scale (0.01) giving metres. ballStartPosition and aimingPosition are kept in pixels,
 * but diePosition is kept in metres, so every use converts explicitly.
 */
public abstract class BallWorldBase extends Group {
    public FixtureDef ballFixtureDef;
    CircleShape ballShape;
    private int diedCount;
    int oldscore;
    boolean paused;
    /**
     * Set by oneShootEnd when, after moving down, any block outside nowtype 7 to 10 sits at row 1
     * or lower; it also triggers the alert sound there.
     */
    public boolean red;
    public FixtureDef roundFixture;
    CircleShape roundShape;
    Texture lineTexture;
    /**
     * Contact points of the aim ball, in pixels. beginContact fills it during generateAimLine, and
     * their count decides when the simulated path stops.
     */
    Array<Vector2> touches = new Array<>();
    /**
     * Aim ball positions in pixels, one recorded before each simulated step. The dot actor draws
     * them from index 1, so the dot on the start point is skipped.
     */
    Array<Vector2> path = new Array<>();
    /**
     * Cleared by beginContact when the aim ball reaches the bottom edge, which ends the simulation
     * loop in generateAimLine.
     */
    boolean aimingalive = true;
    int supernum = 5;
    /**
     * Raised by act once every ball is launched and the shot has run timea or timeb seconds; they
     * make act run two or four sub-steps per frame instead of one. act clears both whenever the
     * state is not shooting.
     */
    public boolean fast1 = false;
    public boolean fast2 = false;
    public float shoottime = 0.0f;
    /**
     * item2 and item4 clear their own flags here; oneShootEnd sets all four back to true after
     * every finished shot.
     */
    public boolean item1can = true;
    public boolean item2can = true;
    public boolean item3can = true;
    public boolean item4can = true;
    /**
     * Set inside contact callbacks, which can fire many times in one step. act plays each sound at
     * most once every second frame and then clears the flag.
     */
    boolean playbump = false;
    boolean playlaser = false;
    boolean playblock = false;
    Pool<Vector2> vector2Pool = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }
    };
    /**
     * Speed in metres per second that the aim ball and every active shot ball are held to, i.e.
     * 1000 px/s at the 0.01 scale.
     */
    float basevelocity = 10.0f;
    /**
     * Seconds of shooting, counted in shoottime once all balls are out, after which fast1 (timea)
     * and then fast2 (timeb) switch on.
     */
    float timea = 6.0f;
    float timeb = 9.0f;
    /**
     * Sub-steps spent on each launch. shootpro counts up to it before shooted advances, so balls
     * leave one per 3 sub-steps, i.e. 0.05 s apart at normal speed.
     */
    int shootint = 3;
    /**
     * Frame counter that wraps at 2, used to limit sound playback to every second frame.
     */
    int s = 0;
    int shootcount = 0;
    /**
     * Number of temporary balls item2 added for the coming shot. oneShootEnd removes that many
     * balls again and resets it to 0.
     */
    int item2add = 0;
    /**
     * Number of item4 uses. It spaces the map keys item4 invents so keys from different uses never
     * match.
     */
    int addtime = 0;
    final int BALL_SIZE = 12;
    final int ball_speed = 1000;
    public final int block_size = 40;
    public final int block_distance = 3;
    final int block_num_width = 11;
    final int block_num_height = 15;
    public final float pix_screen_scale = 0.01f;
    public float worldWidth;
    public float worldHeight;
    PolygonShape[] polygonShapes = new PolygonShape[5];
    public FixtureDef[] fixtureDefs = new FixtureDef[5];
    /**
     * Every block still in the level, keyed by a grid point: the level cell from createBlocks, or
     * an invented key from item4. Broken blocks stay here, deactivated, until oneShootEnd destroys
     * them. Positions are therefore always read from nowx and nowy, never from the key.
     */
    ArrayMap<GridPoint2, BlockActor> positon_block = new ArrayMap<>();
    Array<BallActor> balls = new Array<>();
    /**
     * One of "idle", "aiming" or "shooting". Input, items and act all branch on it with equals.
     */
    public String state = "idle";
    /**
     * Launch point in pixels. createBalls puts it at (238, 6), the bottom centre, and oneShootEnd
     * moves it to where the first ball of the last shot landed.
     */
    protected Vector2 ballStartPosition = new Vector2();
    Vector2 aimingPosition = new Vector2();
    /**
     * Landing point in metres, on the bottom row at y 0.06. Returned balls are parked here and the
     * die counter and ball image follow it.
     */
    Vector2 diePosition = new Vector2();
    /**
     * Balls that touched the bottom, queued by contact callbacks and handled by act after the
     * step, because Box2D does not allow bodies to be deactivated or moved while the world is
     * stepping.
     */
    private Array<BallActor> toremoveBalls = new Array<>();
    /**
     * Blocks broken during the step. act deactivates them between steps, and oneShootEnd later
     * destroys their bodies.
     */
    Array<BlockActor> toremoveBlock = new Array<>();
    public int totalscore = 0;
    /**
     * Points for the next broken block in the current shot. shoot resets it to 10, and each break
     * adds it to totalscore and then raises it by 10.
     */
    int nowscore = 10;
    boolean firstdie = false;
    /**
     * Count of moveDown calls. item4 adds it to new block rows.
     */
    public int move_line = 0;
    /**
     * timePass accumulates fixed deltaTime slices (1/60 s) scaled by the speed-up, and act runs
     * one world sub-step per whole slice. Real frame time is not used, so speed depends on frame
     * rate.
     */
    float timePass = 0.0f;
    float deltaTime = 0.016667f;
    /**
     * Index of the next ball to launch. Launching stops once it reaches balls.size.
     */
    int shooted = 0;
    int shootpro = 0;
    public World world;
    Group skingroup;
    private Label text_block;
    public Box2DDebugGroup groupBox2dWorld;
    public final Group screenWorld;
    private Group laserGroup;
    private Image[] line_rows;
    private Image[] line_cols;
    private int nowshow;
    private Image pic_ball;
    private MySpineActor mySpineActor;
    AimBallActor aimingBall;

    public BallWorldBase(final Group skingroup, int columns, int rows) {
        // With 43 px per cell plus a 3 px border, the default 11 by 15 grid gives (43*11+3)*0.01 =
        // 4.76 m by (43*15+3)*0.01 = 6.48 m, i.e. a 476 by 648 px group.
        this.worldWidth = (((this.block_size + this.block_distance) * columns) + this.block_distance) * this.pix_screen_scale;
        this.worldHeight = (((this.block_size + this.block_distance) * rows) + this.block_distance) * this.pix_screen_scale;
        setSize(this.worldWidth / this.pix_screen_scale, this.worldHeight / this.pix_screen_scale);
        // Zero gravity plus sleeping allowed: balls move only through the velocities this class
        // sets.
        this.world = new World(new Vector2(0.0f, 0.0f), true);
        // Box2D treats collisions slower than this threshold as inelastic. Lowering it keeps slow
        // and shallow bounces elastic, so balls keep bouncing.
        World.setVelocityThreshold(0.01f);
        this.skingroup = skingroup;
        this.text_block = (Label)skingroup.findActor("text_block");
        // Rules by fixture user data. Balls never hit each other. The aim ball never hits balls,
        // and it hits blocks only when superaim is on, so the normal aim line passes through
        // blocks to a wall or the bottom. Anything else collides, including all walls and the
        // bottom.
        this.world.setContactFilter(new ContactFilter() {
            @Override
            public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
                // Fixtures without user data collide with everything.
                if (fixtureA.getUserData() == null || fixtureB.getUserData() == null) {
                    return true;
                }
                if ((fixtureA.getUserData() instanceof BallActor) && (fixtureB.getUserData() instanceof BallActor)) {
                    return false;
                }
                if ((fixtureA.getUserData() instanceof AimBallActor) && (fixtureB.getUserData() instanceof BallActor)) {
                    return false;
                }
                if (!LevelDatas.levelDatas.superaim && (fixtureA.getUserData() instanceof AimBallActor) && (fixtureB.getUserData() instanceof BlockActor)) {
                    return false;
                }
                if (!LevelDatas.levelDatas.superaim && (fixtureB.getUserData() instanceof AimBallActor) && (fixtureA.getUserData() instanceof BlockActor)) {
                    return false;
                }
                if ((fixtureA.getUserData() instanceof BallActor) && (fixtureB.getUserData() instanceof AimBallActor)) {
                    return false;
                }
                if ((fixtureA.getUserData() instanceof BlockActor) && (fixtureB.getUserData() instanceof AimBallActor)) {
                    return true;
                }
                return true;
            }
        });
        // Runs inside world.step, so handlers only record state or change velocities and queue
        // bodies; act and oneShootEnd change or destroy bodies afterwards.
        this.world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                BlockActor blockActor;
                BallActor ballActor;
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                Object userDataA = fixtureA.getUserData();
                Object userDataB = fixtureB.getUserData();
                // Aim ball contacts never damage anything. They record the first manifold point in
                // pixels for generateAimLine's stop count, and touching the bottom ends the aim
                // path.
                if ((userDataA instanceof AimBallActor) || (userDataB instanceof AimBallActor)) {
                    Object other;
                    if (userDataA instanceof AimBallActor) {
                        other = userDataB;
                    } else {
                        other = userDataA;
                    }
                    if (other instanceof BottomInfo) {
                        BallWorldBase.this.aimingalive = false;
                    }
                    WorldManifold worldManifold = contact.getWorldManifold();
                    worldManifold.getPoints();
                    // Only the first manifold point is kept; an edge against a circle gives one
                    // point.
                    Vector2 touchPoint = new Vector2().set(worldManifold.getPoints()[0]).scl(1.0f / BallWorldBase.this.pix_screen_scale);
                    BallWorldBase.this.touches.add(touchPoint);
                } else if (userDataA != null && userDataB != null) {
                    // dealColliBottom2 fixes the landing point from the first ball of the shot to
                    // land; dealColliBottom queues the ball so act can park it.
                    if ((userDataA instanceof BallActor) && (userDataB instanceof BottomInfo)) {
                        BallWorldBase.this.dealColliBottom2((BallActor)userDataA, (BottomInfo)userDataB, contact);
                        BallWorldBase.this.dealColliBottom((BallActor)userDataA, (BottomInfo)userDataB, contact);
                    } else if ((userDataA instanceof BottomInfo) && (userDataB instanceof BallActor)) {
                        BallWorldBase.this.dealColliBottom2((BallActor)userDataB, (BottomInfo)userDataA, contact);
                        BallWorldBase.this.dealColliBottom((BallActor)userDataB, (BottomInfo)userDataA, contact);
                    } else if ((userDataA instanceof BallActor) && (userDataB instanceof BlockActor)) {
                        BallWorldBase.this.dealColliBlock((BallActor)userDataA, (BlockActor)userDataB);
                    } else if ((userDataA instanceof BlockActor) && (userDataB instanceof BallActor)) {
                        BallWorldBase.this.dealColliBlock((BallActor)userDataB, (BlockActor)userDataA);
                    }
                }
                // Sound and anti-stall handling for any contact involving a ball. Contacts with
                // walls or the bottom only request the bump sound. Block contacts pick the laser
                // sound for laser block types and then check whether the ball is stuck.
                if ((userDataA instanceof BallActor) || (userDataB instanceof BallActor)) {
                    if (!(userDataA instanceof BlockActor) && !(userDataB instanceof BlockActor)) {
                        BallWorldBase.this.playbump = true;
                        return;
                    }
                    if (userDataA instanceof BlockActor) {
                        ballActor = (BallActor) userDataB;
                        blockActor = (BlockActor) userDataA;
                    } else {
                        ballActor = (BallActor) userDataA;
                        blockActor = (BlockActor) userDataB;
                    }
                    // Chooses the sound by type, while dealColliBlock decides damage by nowtype.
                    if (blockActor.type == 8 || blockActor.type == 9 || blockActor.type == 10) {
                        BallWorldBase.this.playlaser = true;
                    } else {
                        BallWorldBase.this.playbump = true;
                    }
                    BallWorldBase.this.dealHitBlock(ballActor);
                }
            }

            @Override
            public void endContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                fixtureA.getUserData();
                fixtureB.getUserData();
            }

            @Override
            public void preSolve(Contact contact, Manifold manifold) {
            }

            // Wall hits are handled after the solver, so the velocity read in dealHitWall is the
            // one after the bounce.
            @Override
            public void postSolve(Contact contact, ContactImpulse contactImpulse) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                Object userDataA = fixtureA.getUserData();
                Object userDataB = fixtureB.getUserData();
                if ((userDataA instanceof BallActor) && (userDataB instanceof EdgeWall)) {
                    BallWorldBase.this.dealHitWall((BallActor)userDataA, (EdgeWall)userDataB);
                } else if ((userDataB instanceof BallActor) && (userDataA instanceof EdgeWall)) {
                    BallWorldBase.this.dealHitWall((BallActor)userDataB, (EdgeWall)userDataA);
                }
            }
        });
        // The debug group draws in metres, and scale 100 (1 / pix_screen_scale) maps it onto this
        // group's pixels.
        this.groupBox2dWorld = new Box2DDebugGroup(this.world);
        this.groupBox2dWorld.setScale(100.0f);
        // Pixel-sized layer that receives touch input and holds the start and landing markers,
        // counters and score labels. Its draw can mix ShapeRenderer output into the sprite pass.
        this.screenWorld = new Group() {
            float areaHeight = BallWorldBase.this.worldHeight / BallWorldBase.this.pix_screen_scale;
            float areaWidth = BallWorldBase.this.worldWidth / BallWorldBase.this.pix_screen_scale;
            Matrix4 box2dTemp = new Matrix4();
            Vector2 cross = new Vector2();
            Vector2 cross2v = new Vector2();
            Vector2 crossTarget = new Vector2();
            Vector2 leftBottom = new Vector2(0.0f, 0.0f);
            Vector2 leftTop = new Vector2(0.0f, BallWorldBase.this.worldHeight / BallWorldBase.this.pix_screen_scale);
            Vector2 rightBottom = new Vector2(BallWorldBase.this.worldWidth / BallWorldBase.this.pix_screen_scale, 0.0f);
            Vector2 rightTop = new Vector2(BallWorldBase.this.worldWidth / BallWorldBase.this.pix_screen_scale, BallWorldBase.this.worldHeight / BallWorldBase.this.pix_screen_scale);
            ShapeRenderer shapeRenderer = new ShapeRenderer();

            {
                this.shapeRenderer.setAutoShapeType(true);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // ShapeRenderer cannot draw while the batch is open, so the batch is ended, shapes
                // are drawn with the batch projection times this group's transform, and the batch
                // is reopened. Other batch types skip shape drawing.
                if (batch instanceof CpuSpriteBatch) {
                    this.box2dTemp.set(batch.getProjectionMatrix());
                    this.box2dTemp.mul(computeTransform());
                    batch.end();
                    shapeDraw();
                    batch.begin();
                } else if (batch instanceof CpuPolygonSpriteBatch) {
                    this.box2dTemp.set(batch.getProjectionMatrix());
                    this.box2dTemp.mul(computeTransform());
                    batch.end();
                    shapeDraw();
                    batch.begin();
                }
            }

            @Override
            public boolean remove() {
                // Frees the ShapeRenderer when the group leaves the stage; BallWorldBase.dispose
                // triggers this through screenWorld.remove().
                this.shapeRenderer.dispose();
                return super.remove();
            }

            void shapeDraw() {
                this.shapeRenderer.begin();
                this.shapeRenderer.setProjectionMatrix(this.box2dTemp);
                BallWorldBase.this.state.equals("aiming");
                this.shapeRenderer.end();
            }
        };
        addActor(this.screenWorld);
        this.screenWorld.setSize(this.worldWidth / this.pix_screen_scale, this.worldHeight / this.pix_screen_scale);
        // Touch handling in pixels. Press or drag in idle or aiming state rebuilds the aim line;
        // release while still aiming fires.
        this.screenWorld.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!BallWorldBase.this.state.equals("idle") && !BallWorldBase.this.state.equals("aiming")) {
                    return super.touchDown(event, x, y, pointer, button);
                }
                // The launch row sits at y 6 px, so lifting the touch to at least 12 px keeps the
                // aim direction strictly upward, with an angle between 0 and 180 degrees.
                if (y < 12.0f) {
                    y = 12.0f;
                }
                BallWorldBase.this.generateAimLine(x, y);
                BallWorldBase.this.state = "aiming";
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (BallWorldBase.this.state.equals("aiming")) {
                    // Dragging off the playing area cancels the aim back to idle, so the following
                    // touchUp does not shoot.
                    if (x < 0.0f || x > BallWorldBase.this.screenWorld.getWidth() || y < 0.0f || y > BallWorldBase.this.screenWorld.getHeight()) {
                        BallWorldBase.this.state = "idle";
                    } else {
                        if (y < 12.0f) {
                            y = 12.0f;
                        }
                        BallWorldBase.this.generateAimLine(x, y);
                    }
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (BallWorldBase.this.state.equals("aiming")) {
                    BallWorldBase.this.shoot();
                }
                // A temporary aim boost lasts for one release only. It is switched off here unless
                // super_aim is set.
                if (LevelDatas.levelDatas.tmpAim && !LevelDatas.levelDatas.super_aim) {
                    LevelDatas.levelDatas.tmpAim = false;
                    LevelDatas.levelDatas.changeSuperAim(false);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // Builds the boundary edges and fills the shared fixture definitions while still in the
        // constructor, so both exist before the level constructor or a subclass adds blocks and
        // balls.
        createBottom();
        createEdges();
        initShape();
        // Overlay for laser lines, aim dots and effects. It is not touchable, so touches fall
        // through to screenWorld.
        this.laserGroup = new Group();
        this.laserGroup.setSize(this.worldWidth / this.pix_screen_scale, this.worldHeight / this.pix_screen_scale);
        this.laserGroup.setTouchable(Touchable.disabled);
        addActor(this.laserGroup);
        // Draws the aim path as shrunken ball images at 60 % scale, tinted while the state is
        // aiming; the batch colour is set back to white afterwards.
        this.laserGroup.addActor(new Actor() {
            TransformDrawable drawable = (TransformDrawable) ((Image) BallWorldBase.this.skingroup.findActor("ball2")).getDrawable();
            Color color;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.setColor(this.color);
                if (BallWorldBase.this.state.equals("aiming")) {
                    for (int i = 1; i < BallWorldBase.this.path.size; i++) {
                        Vector2 point = BallWorldBase.this.path.get(i);
                        this.drawable.draw(batch, point.x - (this.drawable.getMinWidth() / 2.0f), point.y - (this.drawable.getMinHeight() / 2.0f), this.drawable.getMinWidth() / 2.0f, this.drawable.getMinHeight() / 2.0f, this.drawable.getMinWidth(), this.drawable.getMinHeight(), 0.6f, 0.6f, 0.0f);
                    }
                }
                batch.setColor(Color.WHITE);
            }

            {
                // getDrawable returns the skin image's own drawable, so this once-only resize also
                // changes the size of that shared drawable.
                this.drawable.setMinWidth((this.drawable.getMinWidth() * 40.0f) / 58.0f);
                this.drawable.setMinHeight((this.drawable.getMinHeight() * 40.0f) / 58.0f);
                this.color = new Color(-675968513);
            }
        });
        this.lineTexture = new Texture("data2/white.png");
        NinePatch ninePatch = new NinePatch(new NinePatch(new TextureRegion(this.lineTexture, 1, 1, 4, 4), 1, 1, 1, 1));
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
        // One flash bar per row, 476 px wide and 25 px tall, centred at y = row*43+23, for example
        // row 0 at 23 and row 14 at 625. They start fully transparent.
        this.line_rows = new Image[15];
        for (int i = 0; i < this.line_rows.length; i++) {
            this.line_rows[i] = new Image(ninePatchDrawable);
            this.line_rows[i].setSize(476.0f, 25.0f);
            this.line_rows[i].setOrigin(Align.center);
            this.line_rows[i].setPosition(238.0f, (i * 43) + 23, Align.center);
            this.line_rows[i].setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.laserGroup.addActor(this.line_rows[i]);
        }
        // One flash bar per column, 25 by 648 px, centred at x = column*43+23, from 23 for column
        // 0 to 453 for column 10.
        this.line_cols = new Image[11];
        for (int i = 0; i < this.line_cols.length; i++) {
            this.line_cols[i] = new Image(ninePatchDrawable);
            this.line_cols[i].setSize(25.0f, 648.0f);
            this.line_cols[i].setOrigin(Align.center);
            this.line_cols[i].setPosition((i * 43) + 23, 324.0f, Align.center);
            this.line_cols[i].setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.laserGroup.addActor(this.line_cols[i]);
        }
        // Lock icons taken from the skin group and shrunk to two thirds. addActor moves each one
        // under screenWorld.
        final Image lockLeft = (Image)skingroup.findActor("lock_left");
        lockLeft.setSize((lockLeft.getWidth() * 2.0f) / 3.0f, (lockLeft.getHeight() * 2.0f) / 3.0f);
        lockLeft.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        this.screenWorld.addActor(lockLeft);
        final Image lockRight = (Image)skingroup.findActor("lock_right");
        lockRight.setSize((lockRight.getWidth() * 2.0f) / 3.0f, (lockRight.getHeight() * 2.0f) / 3.0f);
        lockRight.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        this.screenWorld.addActor(lockRight);
        // Returning false keeps this action alive for good. Each frame it fades the lock in at
        // once when aiming starts and out over 0.3 s when it ends, and pins it to the current
        // start point.
        lockLeft.addAction(new Action() {
            boolean showing = false;

            @Override
            public boolean act(float delta) {
                boolean aiming = BallWorldBase.this.state.equals("aiming");
                if (this.showing != aiming) {
                    this.showing = aiming;
                    if (this.showing) {
                        lockLeft.addAction(Actions.alpha(1.0f, 0.0f));
                    } else {
                        lockLeft.addAction(Actions.alpha(0.0f, 0.3f));
                    }
                }
                // Aligned bottom-right here and bottom-left below, so the two locks sit on either
                // side of the start point.
                lockLeft.setPosition(BallWorldBase.this.ballStartPosition.x, BallWorldBase.this.ballStartPosition.y - 5.0f, Align.bottomRight);
                return false;
            }
        });
        lockRight.addAction(new Action() {
            boolean showing = false;

            @Override
            public boolean act(float delta) {
                boolean aiming = BallWorldBase.this.state.equals("aiming");
                if (this.showing != aiming) {
                    this.showing = aiming;
                    if (this.showing) {
                        lockRight.addAction(Actions.alpha(1.0f, 0.0f));
                    } else {
                        lockRight.addAction(Actions.alpha(0.0f, 0.3f));
                    }
                }
                lockRight.setPosition(BallWorldBase.this.ballStartPosition.x, BallWorldBase.this.ballStartPosition.y - 5.0f, Align.bottomLeft);
                return false;
            }
        });
        // Shows the ball count above the start point: while shooting, the balls not yet launched
        // (20 balls with 7 out shows 13, and 0 hides it); otherwise the whole ball count.
        final Label labelRemain = new Label("100", this.text_block.getStyle());
        labelRemain.setAlignment(Align.center);
        labelRemain.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                labelRemain.setPosition(BallWorldBase.this.ballStartPosition.x, BallWorldBase.this.ballStartPosition.y, Align.bottom);
                if (BallWorldBase.this.state.equals("shooting")) {
                    int notLaunched = BallWorldBase.this.balls.size - BallWorldBase.this.shooted;
                    if (notLaunched == 0) {
                        labelRemain.setVisible(false);
                    } else {
                        labelRemain.setVisible(true);
                    }
                    labelRemain.setText("" + notLaunched);
                    return false;
                }
                labelRemain.setVisible(true);
                labelRemain.setText("" + BallWorldBase.this.balls.size);
                return false;
            }
        });
        // Scales the count relative to text_block's font, doubled on small screens. Any exception
        // here leaves the label at its style's default scale.
        try {
            if (BallGame.getGame().smallscreen) {
                labelRemain.setFontScale(((this.text_block.getFontScaleX() * 40.0f) * 2.0f) / 58.0f, ((this.text_block.getFontScaleY() * 40.0f) * 2.0f) / 58.0f);
            } else {
                labelRemain.setFontScale((this.text_block.getFontScaleX() * 40.0f) / 58.0f, (this.text_block.getFontScaleY() * 40.0f) / 58.0f);
            }
        } catch (Exception ignored) {
        }
        this.screenWorld.addActor(labelRemain);
        // Counts the balls that have landed during the current shot, drawn at diePosition
        // converted from metres. It is hidden outside shooting and while the count is 0.
        final Label labelBallDie = new Label("100", this.text_block.getStyle());
        labelBallDie.setAlignment(Align.center);
        labelBallDie.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                labelBallDie.setPosition(BallWorldBase.this.diePosition.x / BallWorldBase.this.pix_screen_scale, BallWorldBase.this.diePosition.y / BallWorldBase.this.pix_screen_scale, Align.bottom);
                if (BallWorldBase.this.state.equals("shooting")) {
                    if (BallWorldBase.this.diedCount == 0) {
                        labelBallDie.setVisible(false);
                    } else {
                        labelBallDie.setVisible(true);
                    }
                    labelBallDie.setText("" + BallWorldBase.this.diedCount);
                    return false;
                }
                labelBallDie.setVisible(false);
                return false;
            }
        });
        try {
            if (BallGame.getGame().smallscreen) {
                labelBallDie.setFontScale(((this.text_block.getFontScaleX() * 40.0f) * 2.0f) / 58.0f, ((this.text_block.getFontScaleY() * 40.0f) * 2.0f) / 58.0f);
            } else {
                labelBallDie.setFontScale((this.text_block.getFontScaleX() * 40.0f) / 58.0f, (this.text_block.getFontScaleY() * 40.0f) / 58.0f);
            }
        } catch (Exception ignored) {
        }
        this.screenWorld.addActor(labelBallDie);
        // ballChoosen is 0-based while the skin images are named from 1, so choice 0 uses
        // "pic_ball_1".
        this.nowshow = LevelDatas.levelDatas.ballChoosen;
        this.pic_ball = (Image)skingroup.findActor("pic_ball_" + (this.nowshow + 1));
        final Image ballShoot = new Image(this.pic_ball.getDrawable());
        ballShoot.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (BallWorldBase.this.state.equals("shooting")) {
                    if (BallWorldBase.this.balls.size - BallWorldBase.this.shooted == 0) {
                        ballShoot.setVisible(false);
                    } else {
                        ballShoot.setVisible(true);
                    }
                } else {
                    ballShoot.setVisible(true);
                }
                ballShoot.setPosition(BallWorldBase.this.ballStartPosition.x, BallWorldBase.this.ballStartPosition.y, Align.center);
                return false;
            }
        });
        ballShoot.setOrigin(Align.center);
        ballShoot.setScale(0.6896552f);
        this.screenWorld.addActor(ballShoot);
        final Image ballDie = new Image(this.pic_ball.getDrawable());
        ballDie.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (BallWorldBase.this.state.equals("shooting")) {
                    if (BallWorldBase.this.diedCount == 0) {
                        ballDie.setVisible(false);
                    } else {
                        ballDie.setVisible(true);
                    }
                } else {
                    ballDie.setVisible(false);
                }
                ballDie.setPosition(BallWorldBase.this.diePosition.x / BallWorldBase.this.pix_screen_scale, BallWorldBase.this.diePosition.y / BallWorldBase.this.pix_screen_scale, Align.center);
                return false;
            }
        });
        ballDie.setOrigin(Align.center);
        ballDie.setScale(0.6896552f);
        this.screenWorld.addActor(ballDie);
        // Polls ballChoosen every frame and swaps the drawable and size of both ball markers when
        // the chosen ball changes.
        this.screenWorld.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (BallWorldBase.this.nowshow != LevelDatas.levelDatas.ballChoosen) {
                    BallWorldBase.this.nowshow = LevelDatas.levelDatas.ballChoosen;
                    BallWorldBase.this.pic_ball = (Image) skingroup.findActor("pic_ball_" + (BallWorldBase.this.nowshow + 1));
                    ballShoot.setDrawable(BallWorldBase.this.pic_ball.getDrawable());
                    ballDie.setDrawable(BallWorldBase.this.pic_ball.getDrawable());
                    ballShoot.setSize(BallWorldBase.this.pic_ball.getDrawable().getMinWidth(), BallWorldBase.this.pic_ball.getDrawable().getMinHeight());
                    ballDie.setSize(BallWorldBase.this.pic_ball.getDrawable().getMinWidth(), BallWorldBase.this.pic_ball.getDrawable().getMinHeight());
                    return false;
                }
                return false;
            }
        });
        // Effect that plays once when item2 adds balls. The complete listener hides it after its
        // "animation" track ends, and an action pins it just above the start point. Any failure
        // while building it leaves mySpineActor null or partly set up, and item2 checks for null.
        SkeletonData skeletonData = MyAssets.getManager().get("effects3/lizi.json", SkeletonData.class);
        try {
            MySpineStatus mySpineStatus = new MySpineStatus(skeletonData);
            this.mySpineActor = new MySpineActor(BallGame.getRender(), mySpineStatus);
            this.mySpineActor.setVisible(false);
            this.laserGroup.addActor(this.mySpineActor);
            mySpineStatus.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry trackEntry) {
                    if (trackEntry.getAnimation().getName().equals("animation")) {
                        BallWorldBase.this.mySpineActor.setVisible(false);
                    }
                }
            });
            this.mySpineActor.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    BallWorldBase.this.mySpineActor.setPosition(BallWorldBase.this.ballStartPosition.x + 5.0f, BallWorldBase.this.ballStartPosition.y - 3.0f, Align.bottom);
                    return false;
                }
            });
            this.mySpineActor.setPosition(100.0f, 100.0f);
            mySpineStatus.animationState.setAnimation(0, "animation", false);
        } catch (Exception ignored) {
        }
        // The one aim body, created at the origin. generateAimLine activates it only for the
        // length of a simulation.
        this.aimingBall = new AimBallActor(0.0f, 0.0f);
        add(this.aimingBall);
    }

    /**
     * Default grid of 11 columns by 15 rows.
     */
    public BallWorldBase(Group skingroup) {
        this(skingroup, 11, 15);
    }

    /**
     * Builds the dotted aim path by actually simulating: the aim body is launched from the start
     * point and the shared world is stepped at 0.02 s until the body reaches the bottom, collects
     * enough contacts or hits 1000 steps. The aim body is then parked and deactivated. The method
     * also stores the aim target in pixels, which act uses as the launch direction.
     */
    private void generateAimLine(float x, float y) {
        this.aimingBall.body.setTransform(this.ballStartPosition.x * this.pix_screen_scale, this.ballStartPosition.y * this.pix_screen_scale, 0.0f);
        Vector2 direction = new Vector2(x, y).sub(this.ballStartPosition);
        // angle() gives 0 to 360 degrees. Clamping to 7 to 173 keeps the path at least 7 degrees
        // off horizontal on either side.
        if (direction.angle() < 7.0f) {
            direction.setAngle(7.0f);
        } else if (direction.angle() > 173.0f) {
            direction.setAngle(173.0f);
        }
        direction.setLength(this.basevelocity);
        this.aimingBall.body.setLinearVelocity(direction);
        this.aimingBall.body.setActive(true);
        this.touches.clear();
        this.path.clear();
        this.aimingalive = true;
        int maxTouches;
        // Normal aim shows the path to the first contact; superaim or tmpAim shows up to five
        // contacts.
        if (LevelDatas.levelDatas.superaim || LevelDatas.levelDatas.tmpAim) {
            maxTouches = 5;
        } else {
            maxTouches = 1;
        }
        int extraSteps = 0;
        // Points are recorded before each step. Speed is renormalised every step so the path keeps
        // the same spacing as real balls held at basevelocity.
        for (int step = 0; step < 1000 && this.aimingalive; step++) {
            Vector2 point = new Vector2().set(this.aimingBall.body.getPosition()).scl(1.0f / this.pix_screen_scale);
            this.path.add(point);
            Vector2 linearVelocity = this.aimingBall.body.getLinearVelocity();
            linearVelocity.setLength(this.basevelocity);
            this.aimingBall.body.setLinearVelocity(linearVelocity);
            this.world.step(0.020000001f, 8, 3);
            this.aimingBall.flag = true;
            // Once the wanted number of contacts is reached, at most 8 more steps are taken, so
            // the line runs a little past the last bounce. Overshooting the count, for example two
            // contacts in one step, stops at once.
            if (this.touches.size == maxTouches) {
                extraSteps++;
                if (extraSteps > 7) {
                    break;
                }
            } else if (this.touches.size > maxTouches) {
                break;
            }
        }
        // The aim body is parked inactive at the origin so it cannot touch real balls during the
        // shot.
        this.aimingBall.body.setActive(false);
        this.aimingBall.body.setTransform(0.0f, 0.0f, 0.0f);
        this.aimingPosition.set(x, y);
        this.aimingPosition.sub(this.ballStartPosition);
        // keep the aim at least 7 degrees above the horizontal
        double tan = Math.tan(0.12217304763960307);
        if (this.aimingPosition.y < Math.abs(this.aimingPosition.x) * tan) {
            this.aimingPosition.y = (float) (Math.abs(this.aimingPosition.x) * tan);
        }
        this.aimingPosition.add(this.ballStartPosition);
    }

    /**
     * Builds a level from its detail. Extra balls granted earlier are added once and then zeroed,
     * so they do not carry over to later levels.
     */
    public BallWorldBase(LevelDetail detail, Group skingroup) {
        this(skingroup);
        createBlocks(detail.blockDetails);
        int ballNum = detail.ballNum + LevelDatas.levelDatas.extraBalls;
        LevelDatas.levelDatas.extraBalls = 0;
        createBalls(detail.ballSize, ballNum);
    }

    /**
     * Break particles at a cell centre (column*43+23, row*43+23). The shared asset is copied so
     * overlapping breaks run independently, and the actor removes itself when its effect
     * completes.
     */
    public void addBlockBreak(float x, float y) {
        ParticleEffect particleEffect = MyAssets.getManager().get("effects2/break");
        final ParticleEffect particleEffect2 = new ParticleEffect(particleEffect);
        final MyParticleActor myParticleActor = new MyParticleActor(particleEffect2);
        myParticleActor.setPosition((x * 43.0f) + 23.0f, (y * 43.0f) + 23.0f, Align.center);
        myParticleActor.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (particleEffect2.isComplete()) {
                    myParticleActor.setVisible(false);
                    myParticleActor.remove();
                    return false;
                }
                return false;
            }
        });
        this.laserGroup.addActor(myParticleActor);
    }

    /**
     * Bomb animation at 0.0333 s per frame, doubled in size at a cell centre. Its action ends by
     * returning true after removing the actor, once the played time exceeds the animation length.
     */
    public void addBlockBomb(float x, float y) {
        Animation animation = new Animation(0.0333f, ((TextureAtlas)MyAssets.getManager().get("effects/bomb.atlas")).findRegions("q"));
        final MyAnimationActor myAnimationActor = new MyAnimationActor(animation);
        myAnimationActor.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (myAnimationActor.dtime > myAnimationActor.anim.getAnimationDuration()) {
                    myAnimationActor.setVisible(false);
                    myAnimationActor.remove();
                    return true;
                }
                return false;
            }
        });
        myAnimationActor.setPosition((x * 43.0f) + 23.0f, (y * 43.0f) + 23.0f, Align.center);
        myAnimationActor.setVisible(true);
        myAnimationActor.setOrigin(Align.center);
        myAnimationActor.setScale(2.0f);
        this.laserGroup.addActor(myAnimationActor);
    }

    /**
     * Fixed-step game loop, skipped entirely while paused. Each sub-step, in this order:
     * deactivates queued blocks, parks queued balls, launches the next ball, renormalises ball
     * speeds, ends the shot if nothing moves, then steps the world. Bodies are changed here,
     * between steps, because contact callbacks cannot change them.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (!this.paused) {
            if (this.state.equals("shooting")) {
                this.shoottime += delta;
            }
            // Speed-up only begins after the last ball has been launched; for example 6 s into a
            // shot gives 2 sub-steps per frame and 9 s gives 4.
            if (this.shooted >= this.balls.size) {
                if (this.shoottime >= this.timea) {
                    this.fast1 = true;
                }
                if (this.shoottime >= this.timeb) {
                    this.fast1 = true;
                    this.fast2 = true;
                }
            }
            if (this.fast2) {
                this.timePass += this.deltaTime * 4.0f;
            } else if (this.fast1) {
                this.timePass += this.deltaTime * 2.0f;
            } else {
                this.timePass += this.deltaTime;
            }
            while (this.timePass > this.deltaTime) {
                this.timePass -= this.deltaTime;
                // Broken blocks are only deactivated here, not destroyed, so fallback can still
                // revive them until oneShootEnd runs.
                int blockIndex = this.toremoveBlock.size - 1;
                while (blockIndex >= 0) {
                    this.toremoveBlock.removeIndex(blockIndex).body.setActive(false);
                    blockIndex--;
                    this.playblock = true;
                }
                int ballIndex = this.toremoveBalls.size - 1;
                while (ballIndex >= 0) {
                    final BallActor deadBall = this.toremoveBalls.removeIndex(ballIndex);
                    // Only balls still active add to diedCount, so a ball queued twice, or already
                    // stopped by fallback, is counted once or not at all.
                    if (deadBall.body.isActive()) {
                        this.diedCount++;
                    }
                    // A ball image flies from the landing spot to diePosition at about 1000 px/s,
                    // e.g. 238 px takes 0.238 s, while the body itself is parked at diePosition at
                    // once.
                    Image image = new Image(this.pic_ball.getDrawable());
                    image.setScale(0.6896552f);
                    this.screenWorld.addActor(image);
                    Vector2 offset = new Vector2(this.diePosition.x / this.pix_screen_scale, this.diePosition.y / this.pix_screen_scale);
                    offset.sub(deadBall.body.getPosition().x / this.pix_screen_scale, deadBall.body.getPosition().y / this.pix_screen_scale);
                    float len = offset.len();
                    image.setOrigin(Align.center);
                    image.setPosition(deadBall.body.getPosition().x / this.pix_screen_scale, deadBall.body.getPosition().y / this.pix_screen_scale, Align.center);
                    image.addAction(Actions.sequence(Actions.moveToAligned(this.diePosition.x / this.pix_screen_scale, this.diePosition.y / this.pix_screen_scale, Align.center, len / 1000.0f, Interpolation.sineOut), Actions.removeActor()));
                    deadBall.resetCounter();
                    deadBall.body.setActive(false);
                    deadBall.body.setTransform(this.diePosition, 0.0f);
                    ballIndex--;
                }
                // The ball at index shooted is re-aimed and activated on each of 3 sub-steps. Its
                // body still sits at the start point on the first one. shootpro then wraps to 0
                // and the next ball follows.
                if (this.state.equals("shooting") && this.shooted < this.balls.size) {
                    Body body = this.balls.get(this.shooted).body;
                    Vector2 linearVelocity = body.getLinearVelocity();
                    linearVelocity.set(this.aimingPosition).sub(this.ballStartPosition);
                    linearVelocity.setLength(this.basevelocity);
                    body.setLinearVelocity(linearVelocity);
                    body.setActive(true);
                    this.shootpro++;
                    if (this.shootpro >= this.shootint) {
                        this.shootpro += -this.shootint;
                        this.shooted++;
                    }
                }
                // Collisions and restitution change speed slightly, so every active ball is reset
                // to basevelocity each sub-step. The shot ends only when no ball is active and
                // every ball has been launched.
                if (this.state.equals("shooting")) {
                    boolean allStopped = true;
                    for (int i = 0; i < this.balls.size; i++) {
                        BallActor ballActor = this.balls.get(i);
                        if (ballActor.body.isActive()) {
                            Vector2 linearVelocity = ballActor.body.getLinearVelocity();
                            linearVelocity.setLength(this.basevelocity);
                            ballActor.body.setLinearVelocity(linearVelocity);
                            allStopped = false;
                        }
                    }
                    if (this.shooted < this.balls.size) {
                        allStopped = false;
                    }
                    // Stops the sub-step loop, so the world is not stepped again after oneShootEnd
                    // has reset the state to idle.
                    if (allStopped) {
                        oneShootEnd();
                        break;
                    }
                }
                // The world is stepped only while shooting; outside a shot the speed-up and shot
                // timer are reset every sub-step.
                if (this.state.equals("shooting")) {
                    this.world.step(this.deltaTime, 8, 3);
                } else {
                    this.fast2 = false;
                    this.fast1 = false;
                    this.shoottime = 0.0f;
                }
            }
            this.s++;
            if (this.s >= 2) {
                this.s = 0;
                if (this.playbump) {
                    SoundPlayer.instance.playsound("sound/bump.ogg");
                    this.playbump = false;
                }
                if (this.playblock) {
                    this.playblock = false;
                }
                if (this.playlaser) {
                    SoundPlayer.instance.playsound("sound/laser.ogg");
                    this.playlaser = false;
                }
            }
        }
    }

    /**
     * Each actor creates its own bodies in this world through createIn.
     */
    public void add(Box2DActor box2DActor) {
        box2DActor.createIn(this);
    }

    /**
     * Adds one ball at the current start point, converted from pixels to metres; oneShootEnd uses
     * it when a ball-granting block is cleared.
     */
    protected void addOneBall() {
        BallActor ballActor = new BallActor(this.ballStartPosition.x * 0.01f, this.ballStartPosition.y * 0.01f, this.skingroup);
        add(ballActor);
        this.balls.add(ballActor);
    }

    /**
     * Replaces the ball list with ballCount new balls at the bottom centre, (worldWidth/2, 0.06)
     * m, which is (238, 6) px in the default grid. It also resets the start and landing points
     * there. ballSize is not read.
     */
    protected void createBalls(int ballSize, int ballCount) {
        Vector2 start = new Vector2(this.worldWidth / 2.0f, 0.06f);
        this.ballStartPosition.set(start.x / 0.01f, start.y / 0.01f);
        this.diePosition.set(start);
        this.balls.clear();
        for (int i = 0; i < ballCount; i++) {
            BallActor ballActor = new BallActor(start.x, start.y, this.skingroup);
            add(ballActor);
            this.balls.add(ballActor);
        }
    }

    /**
     * Creates each block through the factory and registers it under its level cell.
     */
    protected void createBlocks(Array<BlockDetail> blockDetails) {
        Iterator<BlockDetail> it = blockDetails.iterator();
        while (it.hasNext()) {
            BlockDetail detail = it.next();
            int x = detail.x;
            int y = detail.y;
            BlockActor blockActor = BlockActorFactory.createBlock(detail.x, detail.y, detail.type, detail.num, this.skingroup);
            add(blockActor);
            this.positon_block.put(new GridPoint2(x, y), blockActor);
        }
    }

    /**
     * Edge along y = 0 across the full width, tagged BottomInfo so balls that touch it are
     * retired.
     */
    protected void createBottom() {
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(0.0f, 0.0f, this.worldWidth, 0.0f);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = this.world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = edgeShape;
        body.createFixture(fixtureDef).setUserData(new BottomInfo(1));
        edgeShape.dispose();
    }

    /**
     * Three static edges tagged by position: 1 is the top, 2 the left wall, 3 the right wall.
     * dealHitWall relies on these numbers.
     */
    protected void createEdges() {
        EdgeShape edgeShape = new EdgeShape();
        edgeShape.set(0.0f, this.worldHeight, this.worldWidth, this.worldHeight);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = this.world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = edgeShape;
        body.createFixture(fixtureDef).setUserData(new EdgeWall(1));
        edgeShape.dispose();
        EdgeShape edgeShape2 = new EdgeShape();
        edgeShape2.set(0.0f, 0.0f, 0.0f, this.worldHeight);
        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;
        Body body2 = this.world.createBody(bodyDef2);
        FixtureDef fixtureDef2 = new FixtureDef();
        fixtureDef2.shape = edgeShape2;
        body2.createFixture(fixtureDef2).setUserData(new EdgeWall(2));
        edgeShape2.dispose();
        EdgeShape edgeShape3 = new EdgeShape();
        edgeShape3.set(this.worldWidth, 0.0f, this.worldWidth, this.worldHeight);
        BodyDef bodyDef3 = new BodyDef();
        bodyDef3.type = BodyDef.BodyType.StaticBody;
        Body body3 = this.world.createBody(bodyDef3);
        FixtureDef fixtureDef3 = new FixtureDef();
        fixtureDef3.shape = edgeShape3;
        body3.createFixture(fixtureDef3).setUserData(new EdgeWall(3));
        edgeShape3.dispose();
    }

    /**
     * Applies one ball hit to one block by nowtype. Counting types 0 to 4, 6, 13, 14 and 12 lose
     * one point of remain and break at 0, scoring and queueing once. Types 7 to 10 and 16 set
     * remain to 0. Afterwards the ball's counters record whether this hit changed remain, which
     * drives the anti-stall nudges.
     */
    private void dealColliBlock(BallActor ballActor, BlockActor blockActor) {
        int remainBefore = blockActor.remain;
        if (blockActor.nowtype >= 0 && blockActor.nowtype <= 4) {
            blockActor.remain--;
            blockActor.updateColor(this.laserGroup);
            // The contains check stops a block hit by several balls in one step from being queued
            // and scored twice.
            if (blockActor.remain <= 0 && !this.toremoveBlock.contains(blockActor, true)) {
                blockActor.unshow();
                this.toremoveBlock.add(blockActor);
                this.totalscore += this.nowscore;
                Label label = new Label("+" + this.nowscore, this.text_block.getStyle());
                label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                label.setColor(0.63529414f, 0.80784315f, 0.21960784f, 1.0f);
                label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 1.0f), Actions.alpha(0.0f, 1.0f, Interpolation.sineIn)), Actions.removeActor()));
                this.screenWorld.addActor(label);
                // Scores rise during one shot: breaking three blocks gives 10 + 20 + 30 = 60.
                this.nowscore += 10;
                addBlockBreak(blockActor.nowx, blockActor.nowy);
            }
        } else if (blockActor.nowtype == 6 || blockActor.nowtype == 13 || blockActor.nowtype == 14) {
            blockActor.remain--;
            blockActor.updateColor(this.laserGroup);
            if (blockActor.remain <= 0 && !this.toremoveBlock.contains(blockActor, true)) {
                blockActor.unshow();
                this.toremoveBlock.add(blockActor);
                this.totalscore += this.nowscore;
                Label label = new Label("" + this.nowscore, this.text_block.getStyle());
                label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                label.setColor(Color.ORANGE);
                label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 1.0f), Actions.alpha(0.0f, 1.0f)), Actions.removeActor()));
                this.screenWorld.addActor(label);
                this.nowscore += 10;
                addBlockBreak(blockActor.nowx, blockActor.nowy);
            }
        } else if (blockActor.nowtype == 12) {
            blockActor.remain--;
            blockActor.updateColor(this.laserGroup);
            if (blockActor.remain <= 0 && !this.toremoveBlock.contains(blockActor, true)) {
                blockActor.unshow();
                this.toremoveBlock.add(blockActor);
                this.totalscore += this.nowscore;
                Label label = new Label("" + this.nowscore, this.text_block.getStyle());
                label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                label.setColor(Color.ORANGE);
                label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 1.0f), Actions.alpha(0.0f, 1.0f)), Actions.removeActor()));
                this.screenWorld.addActor(label);
                this.nowscore += 10;
                SoundPlayer.instance.playsound("sound/bomb.ogg");
                bombRowLogic(blockActor.nowy);
                bombRowShow(blockActor.nowy);
                addBlockBomb(blockActor.nowx, blockActor.nowy);
            }
        } else if (blockActor.nowtype == 7) {
            blockActor.remain = 0;
            if (this.toremoveBlock.contains(blockActor, true)) {
                return;
            }
            blockActor.unshow();
            this.toremoveBlock.add(blockActor);
        } else if (blockActor.nowtype == 8) {
            blockActor.remain = 0;
            subRowLogic(blockActor.nowy);
            subRowShow(blockActor.nowy);
        } else if (blockActor.nowtype == 9) {
            blockActor.remain = 0;
            subColLogic(blockActor.nowx);
            subColShow(blockActor.nowx);
        } else if (blockActor.nowtype == 10) {
            blockActor.remain = 0;
            subRowLogic(blockActor.nowy);
            subColLogic(blockActor.nowx);
            subColShow(blockActor.nowx);
            subRowShow(blockActor.nowy);
        } else if (blockActor.nowtype == 16) {
            blockActor.remain = 0;
            Vector2 velocity = new Vector2(this.basevelocity, 0.0f);
            velocity.setAngle(MathUtils.random(10, 170));
            ballActor.body.setLinearVelocity(velocity);
        }
        // A hit that changed remain counts as progress and clears the solid counter; a hit that
        // changed nothing adds to the solid counter. Laser and 16 blocks count as progress only on
        // the first hit.
        if (blockActor.remain != remainBefore) {
            ballActor.hitBlockCounter++;
            ballActor.hitSolidCounter = 0;
        } else {
            ballActor.hitSolidCounter++;
        }
    }

    /**
     * Breaks endless shallow bounces. After 6 wall hits without more than 4 damaging block hits, a
     * ball moving within 15 degrees of the wall's axis is turned 1 degree further away. For
     * example, at the left wall an angle of 5 becomes 6. More than 4 damaging block hits clears
     * both counters instead.
     */
    private void dealHitWall(BallActor ballActor, EdgeWall edgeWall) {
        if (ballActor.hitBlockCounter > 4) {
            ballActor.hitBlockCounter = 0;
            ballActor.hitWall = 0;
            return;
        }
        ballActor.hitWall++;
        if (ballActor.hitWall < 6) {
            return;
        }
        float angle = ballActor.body.getLinearVelocity().angle();
        int position = edgeWall.position;
        // Position 1 is the top edge, where angles within 15 degrees of straight down (270) are
        // turned; 2 and 3 are the side walls, handled inside.
        if (position != 1) {
            if (position != 2) {
                if (position != 3) {
                    return;
                }
                // Right wall: near-horizontal leftward motion (165 to 195 degrees) is turned 1
                // degree further from 180.
                if (angle < 180.0f && angle > 165.0f) {
                    Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
                    velocity.setAngle(angle - 1.0f);
                    ballActor.body.setLinearVelocity(velocity);
                    return;
                } else if (angle >= 180.0f && angle < 195.0f) {
                    Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
                    velocity.setAngle(angle + 1.0f);
                    ballActor.body.setLinearVelocity(velocity);
                    return;
                } else {
                    return;
                }
            }
            // Left wall: near-horizontal rightward motion (below 15 or above 345 degrees) is
            // turned 1 degree further from 0.
            if (angle < 15.0f) {
                Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
                velocity.setAngle(angle + 1.0f);
                ballActor.body.setLinearVelocity(velocity);
                return;
            } else if (angle > 345.0f) {
                Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
                velocity.setAngle(angle - 1.0f);
                ballActor.body.setLinearVelocity(velocity);
                return;
            } else {
                return;
            }
        }
        if (angle < 270.0f && angle > 255.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle - 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle >= 270.0f && angle < 285.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle + 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        }
    }

    /**
     * Same 1-degree nudge as the walls, used once a ball has had 6 or more block hits in a row
     * that changed nothing. Any of the near-horizontal or near-vertical bands is widened away from
     * its axis, and the speed is reset to basevelocity.
     */
    private void dealHitBlock(BallActor ballActor) {
        if (ballActor.hitSolidCounter < 6) {
            return;
        }
        float angle = ballActor.body.getLinearVelocity().angle();
        if (angle < 15.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle + 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle > 345.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle - 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle < 270.0f && angle > 255.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle - 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle >= 270.0f && angle < 285.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle + 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle < 180.0f && angle > 165.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle - 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        } else if (angle >= 180.0f && angle < 195.0f) {
            Vector2 velocity = new Vector2(0.0f, -this.basevelocity);
            velocity.setAngle(angle + 1.0f);
            ballActor.body.setLinearVelocity(velocity);
        }
    }

    /**
     * Orange flash for a cleared row: the bar grows 2.364 times taller over 0.4667 s while staying
     * opaque for 0.3333 s and fading for 0.1334 s, so the fade ends with the growth. Rows outside
     * 0 to 14 are ignored.
     */
    public void bombRowShow(float row) {
        if (row < 0.0f || row >= this.line_rows.length) {
            return;
        }
        this.line_rows[MathUtils.round(row)].clearActions();
        this.line_rows[MathUtils.round(row)].setScale(1.0f, 1.0f);
        this.line_rows[MathUtils.round(row)].setColor(1.0f, 0.53333336f, 0.2627451f, 1.0f);
        this.line_rows[MathUtils.round(row)].addAction(Actions.sequence(Actions.delay(0.3333f), Actions.alpha(0.0f, 0.1334f)));
        this.line_rows[MathUtils.round(row)].addAction(Actions.sequence(Actions.scaleTo(1.0f, 2.364f, 0.4667f, Interpolation.sineOut)));
    }

    /**
     * Clears every active block in the row that blockBreakable accepts or that has nowtype 5,
     * whatever its remain, scoring each with the rising nowscore.
     */
    private void bombRowLogic(float row) {
        int targetRow = MathUtils.round(row);
        for (BlockActor blockActor : this.positon_block.values().toArray()) {
            if (MathUtils.round(blockActor.nowy) == targetRow && blockActor.body.isActive() && (blockActor.blockBreakable() || blockActor.nowtype == 5)) {
                blockActor.remain = 0;
                blockActor.unshow();
                this.toremoveBlock.add(blockActor);
                this.totalscore += this.nowscore;
                Label label = new Label("" + this.nowscore, this.text_block.getStyle());
                label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                label.setColor(Color.ORANGE);
                label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 0.5f), Actions.alpha(0.0f, 0.5f)), Actions.removeActor()));
                this.screenWorld.addActor(label);
                this.nowscore += 10;
                addBlockBreak(blockActor.nowx, blockActor.nowy);
            }
        }
    }

    /**
     * Counters are reset at once and the ball is queued. act moves and deactivates it between
     * steps.
     */
    private void dealColliBottom(BallActor ballActor, BottomInfo bottomInfo, Contact contact) {
        ballActor.resetCounter();
        this.toremoveBalls.add(ballActor);
    }

    /**
     * Only the first ball to land in a shot sets the landing point. x is clamped to [0.06,
     * worldWidth - 0.06] m so a ball's radius stays inside the walls, e.g. 4.75 becomes 4.70 in
     * the default grid.
     */
    private void dealColliBottom2(BallActor ballActor, BottomInfo bottomInfo, Contact contact) {
        if (!this.firstdie) {
            this.firstdie = true;
            this.diePosition.set(MathUtils.clamp(contact.getWorldManifold().getPoints()[0].x, 0.06f, this.worldWidth - 0.06f), 0.06f);
        }
    }

    /**
     * Marks every ball as launched and queues all of them, so act parks them and the shot ends on
     * a following sub-step.
     */
    public void dieAll() {
        this.shooted = this.balls.size;
        Iterator<BallActor> it = this.balls.iterator();
        while (it.hasNext()) {
            this.toremoveBalls.add(it.next());
        }
    }

    /**
     * Releases the shapes shared through fixtureDefs, ballFixtureDef and roundFixture, so no
     * fixtures may be built from them afterwards. Then it frees the texture, the world, the screen
     * layer's renderer and the debug group.
     */
    public void dispose() {
        this.polygonShapes[0].dispose();
        this.polygonShapes[1].dispose();
        this.polygonShapes[2].dispose();
        this.polygonShapes[3].dispose();
        this.polygonShapes[4].dispose();
        this.ballShape.dispose();
        this.roundShape.dispose();
        this.lineTexture.dispose();
        this.world.dispose();
        this.screenWorld.remove();
        this.groupBox2dWorld.dispose();
    }

    /**
     * fraction from 0 to 1 maps to 7 to 173 degrees, mirrored by the negated cos, so 0 aims low to
     * the left. The target is only 1 px from the start because only its direction is used.
     */
    public void dragaim(float fraction) {
        this.state = "aiming";
        Vector2 target = this.aimingPosition.set(this.ballStartPosition);
        double degrees = fraction * 166.0f + 7.0f;
        // fraction 1 gives 173 degrees, and -cos(173°) is about +0.99, so the target is a pixel up
        // and to the right.
        double radians = (degrees * 3.141593d) / 180.0d;
        target.add(-((float)Math.cos(radians)), (float) Math.sin(radians));
        generateAimLine(this.aimingPosition.x, this.aimingPosition.y);
    }

    /**
     * Block shapes are 0.42 m (42 px) squares: index 0 is the full square, and 1 to 4 are right
     * triangles with one corner cut off (top right, bottom right, bottom left, top left in turn).
     * Balls are 0.06 m circles, 12 px across, with restitution 1 and no friction so bounces keep
     * their energy.
     */
    protected void initShape() {
        this.polygonShapes[0] = new PolygonShape();
        this.polygonShapes[0].setAsBox(0.21f, 0.21f);
        this.polygonShapes[1] = new PolygonShape();
        this.polygonShapes[1].set(new Vector2[]{new Vector2(0.21f, -0.21f), new Vector2(-0.21f, -0.21f), new Vector2(-0.21f, 0.21f)});
        this.polygonShapes[2] = new PolygonShape();
        this.polygonShapes[2].set(new Vector2[]{new Vector2(0.21f, 0.21f), new Vector2(-0.21f, -0.21f), new Vector2(-0.21f, 0.21f)});
        this.polygonShapes[3] = new PolygonShape();
        this.polygonShapes[3].set(new Vector2[]{new Vector2(0.21f, 0.21f), new Vector2(0.21f, -0.21f), new Vector2(-0.21f, 0.21f)});
        this.polygonShapes[4] = new PolygonShape();
        this.polygonShapes[4].set(new Vector2[]{new Vector2(0.21f, 0.21f), new Vector2(0.21f, -0.21f), new Vector2(-0.21f, -0.21f)});
        this.fixtureDefs[0] = new FixtureDef();
        this.fixtureDefs[0].shape = this.polygonShapes[0];
        this.fixtureDefs[1] = new FixtureDef();
        this.fixtureDefs[1].shape = this.polygonShapes[1];
        this.fixtureDefs[2] = new FixtureDef();
        this.fixtureDefs[2].shape = this.polygonShapes[2];
        this.fixtureDefs[3] = new FixtureDef();
        this.fixtureDefs[3].shape = this.polygonShapes[3];
        this.fixtureDefs[4] = new FixtureDef();
        this.fixtureDefs[4].shape = this.polygonShapes[4];
        this.ballShape = new CircleShape();
        this.ballShape.setRadius(0.06f);
        this.ballFixtureDef = new FixtureDef();
        this.ballFixtureDef.shape = this.ballShape;
        this.ballFixtureDef.density = 1.0f;
        this.ballFixtureDef.restitution = 1.0f;
        this.ballFixtureDef.friction = 0.0f;
        this.roundShape = new CircleShape();
        this.roundShape.setRadius(0.1f);
        this.roundFixture = new FixtureDef();
        this.roundFixture.shape = this.roundShape;
    }

    /**
     * Moves blocks down one row after a shot. Blocks are sorted by ascending y so lower ones move
     * first and free the cell for the block above in the same pass. Every block gets changeStatus.
     * A movable block moves only if no block, broken or not, rounds to the cell directly below.
     * Blocks arriving at row 13 or lower are shown. For example (2,5) and (2,6) both drop, but an
     * unmovable block at (2,4) holds both.
     */
    protected void moveDown() {
        this.move_line++;
        Array<BlockActor> values = this.positon_block.values().toArray();
        values.sort(new Comparator<BlockActor>() {
            @Override
            public int compare(BlockActor first, BlockActor second) {
                return first.y - second.y;
            }
        });
        for (BlockActor blockActor : values) {
            blockActor.changeStatus();
            if (!blockActor.blockUnmoveable()) {
                boolean canMove = true;
                int x = MathUtils.round(blockActor.nowx);
                int y = MathUtils.round(blockActor.nowy);
                for (BlockActor other : this.positon_block.values().toArray()) {
                    int otherX = MathUtils.round(other.nowx);
                    int otherY = MathUtils.round(other.nowy);
                    if (x == otherX && y - 1 == otherY) {
                        canMove = false;
                    }
                }
                if (canMove) {
                    blockActor.moveBy(0, -1);
                    if (MathUtils.round(blockActor.nowy) <= 13) {
                        blockActor.show(this);
                    }
                }
            }
        }
    }

    /**
     * Ends a shot. The landing point becomes the next launch point, broken blocks are destroyed, a
     * win is checked, then rows move down and a loss is checked. destroyBody is allowed here
     * because act calls this between world steps.
     */
    public void oneShootEnd() {
        if (this.state.equals("shooting")) {
            this.ballStartPosition.set(this.diePosition.x / 0.01f, this.diePosition.y / 0.01f);
            this.state = "idle";
            Array<BlockActor> values = this.positon_block.values().toArray();
            for (int i = values.size - 1; i >= 0; i--) {
                BlockActor blockActor = values.get(i);
                // Any block with remain 0 or less is destroyed, including lasers and type 16 that
                // stayed active through the shot. A cleared nowtype 7 adds a ball.
                if (blockActor.remain <= 0) {
                    this.world.destroyBody(blockActor.body);
                    this.positon_block.removeValue(blockActor, true);
                    blockActor.unshow();
                    blockActor.body = null;
                    if (blockActor.nowtype == 7) {
                        addOneBall();
                    }
                }
            }
            // Counts the blocks that must still be cleared: those of the listed types either still
            // above the grid (row 15 or more) or alive and active. Zero posts the win and skips
            // moving down.
            int remaining = 0;
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (blockActor.nowy >= 15.0f || (blockActor.remain > 0 && blockActor.body.isActive())) {
                    if (blockActor.type >= 0 && blockActor.type <= 4) {
                        remaining++;
                    } else if (blockActor.type == 6 || blockActor.type == 11) {
                        remaining++;
                    } else if (blockActor.type >= 12 && blockActor.type <= 15) {
                        remaining++;
                    }
                }
            }
            if (remaining <= 0) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        BallWorldBase.this.wingame();
                    }
                });
                return;
            }
            moveDown();
            this.red = false;
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (blockActor.nowy <= 1.0f && (blockActor.nowtype < 7 || blockActor.nowtype > 10)) {
                    this.red = true;
                }
                // A block outside nowtype 7 to 10 reaching row 0 opens the continue panel and
                // pauses, and stops the scan. Laser-type blocks reaching row 0 are simply removed.
                if (blockActor.nowy <= 0.0f) {
                    if (blockActor.nowtype < 7 || blockActor.nowtype > 10) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                BallWorldBase.this.getStage().addActor(new CheckContinuePanel(BallWorldBase.this));
                                BallWorldBase.this.pause();
                            }
                        });
                        break;
                    }
                    this.world.destroyBody(blockActor.body);
                    this.positon_block.removeValue(blockActor, true);
                    blockActor.unshow();
                    blockActor.body = null;
                }
            }
            if (this.red) {
                SoundPlayer.instance.playsound("sound/alert.ogg");
            }
            this.item1can = true;
            this.item2can = true;
            this.item3can = true;
            this.item4can = true;
            // Takes back the balls item2 lent for this shot by removing item2add balls from the
            // front of the list, so the ball count returns to its value before item2.
            if (this.item2add > 0) {
                for (int i = 0; i < this.item2add; i++) {
                    BallActor ballActor = this.balls.get(0);
                    this.world.destroyBody(ballActor.body);
                    ballActor.unshow();
                    ballActor.body = null;
                    this.balls.removeIndex(0);
                }
                this.item2add = 0;
            }
        }
    }

    /**
     * levelGroup puts levels into groups of ten, e.g. level 23 gives 3. Shot counts above 20 are
     * reported as 21 before the result panel opens.
     */
    private void wingame() {
        int levelGroup = (BallGame.getGame().nowlevel / 10) + 1;
        if (this.shootcount > 20) {
            this.shootcount = 21;
        }
        BallGame.getGame().platformAll.ads.flurry("Try" + levelGroup, "level_" + BallGame.getGame().nowlevel, "" + this.shootcount);
        getStage().addActor(new CheckWinPanel(this.totalscore));
    }

    /**
     * Fires only from aiming. It first snapshots score and block health for fallback, then resets
     * the per-shot counters; act does the launching.
     */
    public void shoot() {
        if (this.state.equals("aiming")) {
            tosave();
            this.shootcount++;
            this.shooted = 0;
            this.firstdie = false;
            this.state = "shooting";
            this.nowscore = 10;
            this.diedCount = 0;
        }
    }

    /**
     * Column laser: each active block in the column, rows 0 to 14, with nowtype 0 to 4 or 6 loses
     * one point, and a block reaching 0 is scored and queued once.
     */
    private void subColLogic(float column) {
        int targetColumn = MathUtils.round(column);
        for (BlockActor blockActor : this.positon_block.values().toArray()) {
            int blockColumn = MathUtils.round(blockActor.nowx);
            int blockRow = MathUtils.round(blockActor.nowy);
            if (blockColumn == targetColumn && blockRow >= 0 && blockRow < 15 && blockActor.body.isActive() && ((blockActor.nowtype >= 0 && blockActor.nowtype <= 4) || blockActor.nowtype == 6)) {
                blockActor.remain--;
                blockActor.updateColor(this.laserGroup);
                if (blockActor.remain <= 0 && !this.toremoveBlock.contains(blockActor, true)) {
                    blockActor.unshow();
                    this.toremoveBlock.add(blockActor);
                    this.totalscore += this.nowscore;
                    Label label = new Label("" + this.nowscore, this.text_block.getStyle());
                    label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                    label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                    label.setColor(Color.ORANGE);
                    label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 0.5f), Actions.alpha(0.0f, 0.5f)), Actions.removeActor()));
                    this.screenWorld.addActor(label);
                    this.nowscore += 10;
                    addBlockBreak(blockActor.nowx, blockActor.nowy);
                }
            }
        }
    }

    /**
     * Row laser: like the column version, but any active block that blockBreakable accepts loses
     * one point.
     */
    private void subRowLogic(float row) {
        int targetRow = MathUtils.round(row);
        for (BlockActor blockActor : this.positon_block.values().toArray()) {
            if (MathUtils.round(blockActor.nowy) == targetRow && blockActor.body.isActive() && blockActor.blockBreakable()) {
                blockActor.remain--;
                blockActor.updateColor(this.laserGroup);
                if (blockActor.remain <= 0 && !this.toremoveBlock.contains(blockActor, true)) {
                    blockActor.unshow();
                    this.toremoveBlock.add(blockActor);
                    this.totalscore += this.nowscore;
                    Label label = new Label("" + this.nowscore, this.text_block.getStyle());
                    label.setFontScale(this.text_block.getFontScaleX(), this.text_block.getFontScaleY());
                    label.setPosition((blockActor.nowx * 43.0f) + 20.0f + 3.0f, (blockActor.nowy * 43.0f) + 20.0f + 3.0f, Align.center);
                    label.setColor(Color.ORANGE);
                    label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0.0f, 40.0f, 0.5f), Actions.alpha(0.0f, 0.5f)), Actions.removeActor()));
                    this.screenWorld.addActor(label);
                    this.nowscore += 10;
                    addBlockBreak(blockActor.nowx, blockActor.nowy);
                }
            }
        }
    }

    /**
     * If the bar is still in the first half of its flash, the new hit leaves it running. Past
     * half, it restarts: opaque teal at full width, shrinking to zero width over 0.2 s. A first
     * action that is not a ScaleToAction throws, which is caught and printed.
     */
    private void subColShow(float column) {
        if (this.line_cols[MathUtils.round(column)].hasActions()) {
            try {
                ScaleToAction scaleToAction = (ScaleToAction)this.line_cols[MathUtils.round(column)].getActions().get(0);
                if (scaleToAction.getTime() / scaleToAction.getDuration() > 0.5f) {
                    this.line_cols[MathUtils.round(column)].clearActions();
                    this.line_cols[MathUtils.round(column)].setColor(0.14509805f, 0.59607846f, 0.69803923f, 1.0f);
                    this.line_cols[MathUtils.round(column)].setScale(1.0f);
                    this.line_cols[MathUtils.round(column)].addAction(Actions.scaleTo(0.0f, 1.0f, 0.2f));
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.line_cols[MathUtils.round(column)].setColor(0.14509805f, 0.59607846f, 0.69803923f, 1.0f);
        this.line_cols[MathUtils.round(column)].setScale(1.0f);
        this.line_cols[MathUtils.round(column)].addAction(Actions.scaleTo(0.0f, 1.0f, 0.2f));
    }

    /**
     * Row version: the same restart rule, but the bar shrinks to zero height.
     */
    private void subRowShow(float row) {
        if (this.line_rows[MathUtils.round(row)].hasActions()) {
            try {
                ScaleToAction scaleToAction = (ScaleToAction)this.line_rows[MathUtils.round(row)].getActions().get(0);
                if (scaleToAction.getTime() / scaleToAction.getDuration() > 0.5f) {
                    this.line_rows[MathUtils.round(row)].clearActions();
                    this.line_rows[MathUtils.round(row)].setColor(0.14509805f, 0.59607846f, 0.69803923f, 1.0f);
                    this.line_rows[MathUtils.round(row)].setScale(1.0f);
                    this.line_rows[MathUtils.round(row)].addAction(Actions.scaleTo(1.0f, 0.0f, 0.2f));
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.line_rows[MathUtils.round(row)].setColor(0.14509805f, 0.59607846f, 0.69803923f, 1.0f);
        this.line_rows[MathUtils.round(row)].setScale(1.0f);
        this.line_rows[MathUtils.round(row)].addAction(Actions.scaleTo(1.0f, 0.0f, 0.2f));
    }

    /**
     * Cuts every block's health by about a third: 3 becomes 2, 2 becomes 1, 1 stays, and other
     * positive n become 2n/3 + 1 with integer division, e.g. 10 becomes 7 and 4 becomes 3. Blocks
     * at 0 or less are untouched.
     */
    public void item1() {
        if (this.state.equals("idle") || this.state.equals("aiming")) {
            SoundPlayer.instance.playsound("sound/bomb.ogg");
            ParticleEffect particleEffect = MyAssets.getManager().get("effects2/bomb");
            MyParticleActor myParticleActor = new MyParticleActor(new ParticleEffect(particleEffect));
            myParticleActor.setPosition(238.0f, 324.0f, Align.center);
            this.laserGroup.addActor(myParticleActor);
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                System.out.println(blockActor.remain);
                if (blockActor.remain == 3) {
                    blockActor.remain = 2;
                    blockActor.updateColor(this.laserGroup);
                } else if (blockActor.remain == 2) {
                    blockActor.remain = 1;
                    blockActor.updateColor(this.laserGroup);
                } else if (blockActor.remain != 1 && blockActor.remain > 0) {
                    blockActor.remain = ((blockActor.remain * 2) / 3) + 1;
                    blockActor.updateColor(this.laserGroup);
                }
            }
        }
    }

    /**
     * Lends half the current balls, at least 1, for the next shot, e.g. 7 balls gain 3. They are
     * added at the start point, and oneShootEnd removes the same number afterwards.
     */
    public void item2() {
        if (this.state.equals("idle") || this.state.equals("aiming")) {
            SoundPlayer.instance.playsound("sound/add.ogg");
            if (this.mySpineActor != null) {
                this.mySpineActor.setVisible(true);
                this.mySpineActor.getAnimationState().setAnimation(0, "animation", false);
            }
            this.item2add = this.balls.size / 2;
            if (this.item2add < 1) {
                this.item2add = 1;
            }
            // Holds the world's monitor while bodies are added. This excludes only other code that
            // also synchronizes on world.
            synchronized (this.world) {
                for (int i = 0; i < this.item2add; i++) {
                    BallActor ballActor = new BallActor(this.ballStartPosition.x * 0.01f, this.ballStartPosition.y * 0.01f, this.skingroup);
                    add(ballActor);
                    this.balls.add(ballActor);
                }
            }
            this.item2can = false;
        }
    }

    /**
     * Clears the lowest row holding a live block of the listed kinds, if that row is 13 or below,
     * then checks for a win the same way oneShootEnd does. With no such block, minRow stays at
     * Integer.MAX_VALUE and nothing happens.
     */
    public void item3() {
        if (this.state.equals("idle") || this.state.equals("aiming")) {
            int minRow = Integer.MAX_VALUE;
            int maxRow = Integer.MIN_VALUE;
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (((blockActor.blockBreakable() || blockActor.nowtype == 14 || blockActor.nowtype == 15 || blockActor.nowtype == 6 || blockActor.nowtype == 11) && blockActor.remain > 0)) {
                    minRow = Math.min(MathUtils.round(blockActor.nowy), minRow);
                    maxRow = Math.max(MathUtils.round(blockActor.nowy), maxRow);
                }
            }
            if (minRow <= 13) {
                bombRowShow(minRow);
                for (BlockActor blockActor : this.positon_block.values().toArray()) {
                    if (MathUtils.round(blockActor.nowy) == minRow && (blockActor.blockBreakable() || blockActor.nowtype == 14 || blockActor.nowtype == 15 || blockActor.nowtype == 6 || blockActor.nowtype == 11)) {
                        blockActor.remain = 0;
                        blockActor.unshow();
                        this.toremoveBlock.add(blockActor);
                    }
                }
                int remaining = 0;
                for (BlockActor blockActor : this.positon_block.values().toArray()) {
                    if (blockActor.nowy >= 15.0f || (blockActor.remain > 0 && blockActor.body.isActive())) {
                        if (blockActor.type >= 0 && blockActor.type <= 4) {
                            remaining++;
                        } else if (blockActor.type == 6 || blockActor.type == 11) {
                            remaining++;
                        } else if (blockActor.type >= 12 && blockActor.type <= 15) {
                            remaining++;
                        }
                    }
                }
                if (remaining <= 0) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            BallWorldBase.this.wingame();
                        }
                    });
                }
            }
        }
    }

    /**
     * Places up to 4 random laser blocks (row or column, each with 1 health) in empty cells of
     * columns 0 to 10 and rows 1 to 13, 143 cells in all. A cell counts as taken when any block,
     * broken or not, rounds to it.
     */
    public void item4() {
        if (this.state.equals("idle") || this.state.equals("aiming")) {
            Array<GridPoint2> freeCells = new Array<>();
            for (int x = 0; x < 11; x++) {
                for (int y = 1; y < 14; y++) {
                    freeCells.add(new GridPoint2(x, y));
                }
            }
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                freeCells.removeValue(new GridPoint2(MathUtils.round(blockActor.nowx), MathUtils.round(blockActor.nowy)), false);
            }
            int toPlace = 4;
            for (int index = freeCells.size - 1; index >= 0; index--) {
                // Selection sampling: with toPlace still to choose among index + 1 remaining
                // cells, each cell is taken with probability toPlace / (index + 1). This picks
                // exactly 4 cells uniformly when at least 4 are free, and all of them when fewer
                // are.
                if (MathUtils.randomBoolean(toPlace * 1.0f / (index + 1))) {
                    GridPoint2 point = freeCells.get(index);
                    BlockActor blockActor = MathUtils.randomBoolean() ? BlockActorFactory.createBlock(point.x, point.y + this.move_line, 8, 1, this.skingroup) : BlockActorFactory.createBlock(point.x, point.y + this.move_line, 9, 1, this.skingroup);
                    add(blockActor);
                    // Invented keys stay distinct: the first use gives x 15, 14, 13, 12 and the
                    // second 25 to 22, because addtime adds 10 per use.
                    this.positon_block.put(new GridPoint2(toPlace + 11 + (this.addtime * 10), this.move_line), blockActor);
                    toPlace--;
                }
            }
            this.addtime++;
            this.item4can = false;
        }
    }

    /**
     * Snapshot taken by shoot: the score and each block's remain, which fallback restores.
     */
    public void tosave() {
        this.oldscore = this.totalscore;
        for (BlockActor blockActor : this.positon_block.values().toArray()) {
            blockActor.oldremain = blockActor.remain;
        }
    }

    /**
     * Undoes the current shot. The state returns to idle, the shot count and score are restored,
     * and balls are queued for parking but deactivated first, so act does not count them as
     * landed. Blocks broken in this shot regain their saved health and are reactivated and shown.
     * This works because their bodies are only destroyed later, in oneShootEnd.
     */
    public void fallback() {
        if (this.state.equals("shooting")) {
            this.state = "idle";
            this.shootcount--;
            this.totalscore = this.oldscore;
            dieAll();
            for (BallActor ballActor : this.balls) {
                ballActor.body.setActive(false);
                this.diePosition.set(this.ballStartPosition.x * this.pix_screen_scale, this.ballStartPosition.y * this.pix_screen_scale);
                ballActor.resetCounter();
            }
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (blockActor.oldremain != blockActor.remain) {
                    boolean revived = true;
                    // Only blocks that reached 0 during the shot and had health before it need
                    // their body and image back; others only get their number restored.
                    if (blockActor.remain > 0 || blockActor.oldremain <= 0) {
                        revived = false;
                    }
                    blockActor.remain = blockActor.oldremain;
                    if (revived) {
                        blockActor.body.setActive(true);
                        blockActor.show(this);
                    }
                }
            }
        }
    }

    /**
     * Clears the three lowest rows that hold live blocks of the listed kinds, together with
     * anything of those kinds below them. Flashes are shown only for rows up to 13, and the win
     * check follows.
     */
    public void bomb3line() {
        if (this.state.equals("idle") || this.state.equals("aiming")) {
            SoundPlayer.instance.playsound("sound/bomb.ogg");
            int minRow = Integer.MAX_VALUE;
            int maxRow = Integer.MIN_VALUE;
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (((blockActor.blockBreakable() || blockActor.nowtype == 14 || blockActor.nowtype == 15 || blockActor.nowtype == 6 || blockActor.nowtype == 11) && blockActor.remain > 0)) {
                    minRow = Math.min(MathUtils.round(blockActor.nowy), minRow);
                    maxRow = Math.max(MathUtils.round(blockActor.nowy), maxRow);
                }
            }
            for (int i = 0; i < 3; i++) {
                if (minRow + i <= 13) {
                    bombRowShow(minRow + i);
                }
            }
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (MathUtils.round(blockActor.nowy) <= minRow + 2 && (blockActor.blockBreakable() || blockActor.nowtype == 14 || blockActor.nowtype == 15 || blockActor.nowtype == 6 || blockActor.nowtype == 11)) {
                    blockActor.remain = 0;
                    blockActor.unshow();
                    this.toremoveBlock.add(blockActor);
                }
            }
            int remaining = 0;
            for (BlockActor blockActor : this.positon_block.values().toArray()) {
                if (blockActor.nowy >= 15.0f || (blockActor.remain > 0 && blockActor.body.isActive())) {
                    if (blockActor.type >= 0 && blockActor.type <= 4) {
                        remaining++;
                    } else if (blockActor.type == 6 || blockActor.type == 11) {
                        remaining++;
                    } else if (blockActor.type >= 12 && blockActor.type <= 15) {
                        remaining++;
                    }
                }
            }
            if (remaining <= 0) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        BallWorldBase.this.wingame();
                    }
                });
            }
        }
    }

    /**
     * act checks this flag and skips stepping and launching entirely while it is set.
     */
    public void pause() {
        this.paused = true;
    }

    /**
     * Resumes play and adds any extra balls granted meanwhile at the landing point, in metres.
     * They are added only when the level still has balls, and the grant is then zeroed.
     */
    public void unpause() {
        this.paused = false;
        if (LevelDatas.levelDatas.extraBalls > 0 && this.balls.size > 0) {
            for (int i = 0; i < LevelDatas.levelDatas.extraBalls; i++) {
                BallActor ballActor = new BallActor(this.diePosition.x, this.diePosition.y, this.skingroup);
                add(ballActor);
                this.balls.add(ballActor);
            }
            LevelDatas.levelDatas.extraBalls = 0;
        }
    }
}
