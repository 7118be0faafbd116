/*
 * Grid block backed by a static Box2D body and, once it is visible, by a scene2d group that
 * redraws itself from the block's fields on every frame. The constructor sets movability and the
 * starting count from the type. createIn builds the body and calls show when the row lies in rows
 * 1 to 13, and show picks images and the label style from skingroup by actor name. After that,
 * moveBy, moveTo, changeStatus and changes to remain only edit fields or the body; the act
 * overrides read nowx, nowy, nowtype and remain each frame, so the display follows without
 * rebuilding. createIn must run before show, moveBy or moveTo, since all three use body.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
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
import com.calnotra.ball.Box2DActor;
import com.calnotra.ball.game.BallWorldBase;

/**
 * Each instance is one cell. The numeric type selects the fixture, the visuals and the behavior,
 * and the constructor, createIn and show each reject any value outside 0 to 16 with a
 * GdxRuntimeException.
 */
public class BlockActor implements Box2DActor {

	// 当前所在格子坐标
	public float nowx, nowy;
	// 格子坐标
	public final int x, y;
	/**
	 * Type given at construction. It decides movability and the starting count, and it never
	 * changes.
	 */
	public final int type;
	protected final boolean unmoveable;
	/**
	 * Current type, equal to type at first. changeStatus swaps 6 with 11 and 14 with 15, which
	 * flips blockBreakable and the visible overlay.
	 */
	public int nowtype;
	/**
	 * Count shown on the labels and used to pick the tint. createIn resets it to num.
	 */
	public int remain;
	public int oldremain;
	/**
	 * Template group whose named children supply every drawable, plus the label style and font
	 * scale used by show.
	 */
	Group skingroup;
	/**
	 * Starting count: the caller's value for types 0 to 4, 6 and 11 to 15, and forced to 1 for
	 * types 5, 7 to 10 and 16.
	 */
	final int num;

	public class BlockType {
		final int NORMAL = 0;

		final int TRIAGLE_1 = 1;
		final int TRIAGLE_2 = 2;
		final int TRIAGLE_3 = 3;
		final int TRIAGLE_4 = 4;
	}

	/**
	 * Guards show and unshow, so each builds or removes showgroup at most once per visible period.
	 */
	boolean showed = false;
	protected Group showgroup;
	/**
	 * Image whose color tracks remain. It stays null for types 5, 7 to 10 and 16, and updateColor
	 * then does nothing.
	 */
	Image toupdateColor = null;
	/**
	 * Design size of showgroup in its own units. show scales it by 40/58, so it draws about 40
	 * units wide inside the 43-unit cell pitch.
	 */
	float actorsize = 58f;
	/**
	 * Scratch color that updateColor fills with the target band color before starting its tween.
	 */
	Color temp = new Color();

	public BlockActor(int x, int y, int type, int num, Group skingroup) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.nowtype = type;
		this.skingroup = skingroup;
		// Types 5, 13, 14 and 15 are unmoveable. Since 15 is listed as well, toggling 14 to 15
		// keeps the flag.
		if (nowtype == 5 || nowtype == 13 || nowtype == 14 || nowtype == 15) {
			unmoveable = true;
		} else {
			unmoveable = false;
		}
		if ((nowtype >= 0 && nowtype <= 4) || nowtype == 6 || nowtype == 11
				|| (nowtype >= 12 && nowtype <= 15)) {
			this.num = num;
		} else if (nowtype == 5 || (nowtype >= 7 && nowtype <= 10)
				|| nowtype == 16) {
			this.num = 1;
		} else {
			throw new GdxRuntimeException("Unknown Type");
		}
	}

	/**
	 * Removes only the visual; the body keeps its active state. A later show builds a fresh group.
	 */
	public void unshow() {
		if (showed) {
			showed = false;
			showgroup.remove();
		}
	}

	BallWorldBase ballWorld;

	/**
	 * 创建该方块的刚体，位于可见行内时显示
	 */
	@Override
	public void createIn(BallWorldBase world) {
		this.ballWorld = world;
		nowx = x;
		// The row is shifted by the world's move_line, so a block defined at y = 5 with move_line
		// 2 starts at row 3.
		nowy = y - world.move_line;
		remain = num;
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		// Cell to physics position: 43 pixels per cell plus a 23-pixel offset, then times 0.01.
		// Cell (2, 3) gives (1.09, 1.52).
		bd.position.x = (43f * nowx + 20f + 3f) * 0.01f;
		bd.position.y = (43f * nowy + 20f + 3f) * 0.01f;
		body = world.world.createBody(bd);
		// Types 0 to 4 each use their own fixture def, and types 5, 6, 11 and 12 to 15 share
		// fixtureDefs[0]. Types 7 to 10 and 16 use the round fixture as a Box2D sensor, which
		// reports overlaps without a collision response.
		if (nowtype >= 0 && nowtype <= 4) {
			fixture = body.createFixture(world.fixtureDefs[nowtype]);
			// User data lets any code holding the fixture get back to this block.
			fixture.setUserData(this);
		} else if (nowtype == 5 || nowtype == 6 || nowtype == 11) {
			fixture = body.createFixture(world.fixtureDefs[0]);
			fixture.setUserData(this);
		} else if (nowtype >= 7 && nowtype <= 10) {
			fixture = body.createFixture(world.roundFixture);
			fixture.setUserData(this);
			fixture.setSensor(true);

		} else if (type == 12
				|| type == 13
				|| type == 14
				|| type == 15) {
			fixture = body.createFixture(world.fixtureDefs[0]);
			fixture.setUserData(this);
		} else if (type == 16) {
			fixture = body.createFixture(world.roundFixture);
			fixture.setUserData(this);
			fixture.setSensor(true);
		} else {
			throw new GdxRuntimeException("Block type unknown");
		}
		// The body starts inactive, so a block outside the visible rows takes no part in the
		// simulation until show activates it.
		body.setActive(false);
		// Rows 1 through 13 are shown at once. A block created at row 0 or row 14 stays hidden
		// until show is called.
		if (nowy >= 1 && nowy <= 13) {
			show(world);
		}

	}

	public void show(BallWorldBase world) { // 需要显示actor到世界上
		if (showed) {
			return;
		}
		showed = true;
		body.setActive(true);
		showgroup = new Group() {
			@Override
			public void act(float delta) {
				super.act(delta);
				body.getTransform().getPosition();
				// Recomputes the cell's pixel center each frame from nowx and nowy, using the
				// physics formula with the 0.01 scale undone. Cell (2, 3) centers at (109, 152),
				// so moves made by moveBy or moveTo appear on the next frame.
				setPosition(
						(43f * nowx + 20f + 3f) * 0.01f / 0.01f,
						(43f * nowy + 20f + 3f) * 0.01f / 0.01f, Align.center);

			}
		};
		showgroup.setSize(actorsize, actorsize);
		showgroup.setOrigin(actorsize / 2, actorsize / 2);
		showgroup.setScale(40f / actorsize);
		// The template label "text_block" supplies the style and the font scale for every count
		// label built below.
		Label textlabel = (Label) skingroup.findActor("text_block");
		Label.LabelStyle labelstyle = textlabel.getStyle();
		// Types 0 to 4 share a label whose act override prints remain. Type 0 uses the square
		// image, and types 1 to 4 use one triangle image rotated by 180, 90, 0 and 270 degrees.
		if (nowtype >= 0 && nowtype <= 4) {
			Label remaintext = new Label("?", labelstyle) {
				@Override
				public void act(float delta) {
					super.act(delta);
					this.setText(remain + "");
				}
			};
			remaintext.setOrigin(Align.center);
			remaintext.setAlignment(Align.center, Align.center);
			if (nowtype == 0) {
				// 添加Normal
				Drawable drawable = ((Image) skingroup
						.findActor("pic_block_1")).getDrawable();
				Image img = new Image(drawable);
				img.setPosition(showgroup.getX(Align.center),
						showgroup.getY(Align.center), Align.center);
				showgroup.addActor(img);
				toupdateColor = img;
				changeColor(toupdateColor.getColor(), remain);
				remaintext.setPosition(actorsize / 2, actorsize / 2,
						Align.center);
			} else if (nowtype == 2) {
				Drawable drawable = ((Image) skingroup
						.findActor("pic_triangle_1")).getDrawable();
				Image img = new Image(drawable);
				img.setPosition(showgroup.getX(Align.center),
						showgroup.getY(Align.center), Align.center);
				img.setOrigin(Align.center);
				img.setRotation(90);
				showgroup.addActor(img);
				toupdateColor = img;
				changeColor(toupdateColor.getColor(), remain);
				// The text sits toward the solid corner of the rotated triangle. With actorsize
				// 58, type 2 puts it at about (19.3, 38.7).
				remaintext.setPosition(actorsize / 3, 2 * actorsize / 3,
						Align.center);
			} else if (nowtype == 3) {
				Drawable drawable = ((Image) skingroup
						.findActor("pic_triangle_1")).getDrawable();
				Image img = new Image(drawable);
				img.setPosition(showgroup.getX(Align.center),
						showgroup.getY(Align.center), Align.center);
				img.setOrigin(Align.center);
				showgroup.addActor(img);
				toupdateColor = img;
				changeColor(toupdateColor.getColor(), remain);
				remaintext.setPosition(2 * actorsize / 3, 2 * actorsize / 3,
						Align.center);
			} else if (nowtype == 1) {
				Drawable drawable = ((Image) skingroup
						.findActor("pic_triangle_1")).getDrawable();
				Image img = new Image(drawable);
				img.setPosition(showgroup.getX(Align.center),
						showgroup.getY(Align.center), Align.center);
				img.setOrigin(Align.center);
				img.setRotation(180);
				showgroup.addActor(img);
				toupdateColor = img;
				changeColor(toupdateColor.getColor(), remain);
				remaintext.setPosition(actorsize / 3, actorsize / 3,
						Align.center);
			} else if (nowtype == 4) {
				Drawable drawable = ((Image) skingroup
						.findActor("pic_triangle_1")).getDrawable();
				Image img = new Image(drawable);
				img.setPosition(showgroup.getX(Align.center),
						showgroup.getY(Align.center), Align.center);
				img.setOrigin(Align.center);
				img.setRotation(270);
				showgroup.addActor(img);
				toupdateColor = img;
				changeColor(toupdateColor.getColor(), remain);
				remaintext.setPosition(actorsize * 2 / 3, actorsize / 3,
						Align.center);
			}
			// Copies the template's font scale and doubles it when smallscreen is set. If reading
			// the flag throws, the label keeps its style's own scale.
			float tscalex = (textlabel.getFontScaleX());
			float tscaley = (textlabel.getFontScaleY());
			try {
				if (BallGame.getGame().smallscreen) {
					remaintext.setFontScale(tscalex * 2, tscaley * 2);
				} else {
					remaintext.setFontScale(tscalex, tscaley);
				}
			} catch (Exception e) {
			}
			// deal runs before the label joins the group, so a subclass adjusts each label before
			// it is displayed.
			deal(remaintext);
			showgroup.addActor(remaintext);
		} else if (nowtype == 5) {
			Drawable drawable = ((Image) skingroup.findActor("pic_static"))
					.getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
		} else if (nowtype == 6 || nowtype == 11) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_block_1")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
			Label l_remain = new Label("" + remain, labelstyle) {
				@Override
				public void act(float delta) {
					super.act(delta);
					setText(remain + "");
				}
			};
			l_remain.setPosition(actorsize / 2, actorsize / 2, Align.center);
			l_remain.setAlignment(Align.center, Align.center);
			l_remain.setOrigin(Align.center);
			float tscalex = (textlabel.getFontScaleX());
			float tscaley = (textlabel.getFontScaleY());
			try {
				if (BallGame.getGame().smallscreen) {
					l_remain.setFontScale(tscalex * 2, tscaley * 2);
				} else {
					l_remain.setFontScale(tscalex, tscaley);
				}
			} catch (Exception e) {
			}
			deal(l_remain);
			showgroup.addActor(l_remain);
			Drawable changeADrawable = ((Image) skingroup.findActor("changeA"))
					.getDrawable();
			Image changeA = new Image(changeADrawable) {
				@Override
				public void act(float delta) {
					super.act(delta);
					if (nowtype == 6) {
						setVisible(true);
					} else if (nowtype == 11) {

						setVisible(false);
					}
				}
			};
			changeA.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(changeA);
			Drawable changeBDrawable = ((Image) skingroup.findActor("changeB"))
					.getDrawable();
			Image changeB = new Image(changeBDrawable) {
				@Override
				public void act(float delta) {
					super.act(delta);
					if (nowtype == 6) {
						setVisible(false);
					} else if (nowtype == 11) {
						setVisible(true);
					}
				}
			};
			changeB.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(changeB);
			// The base image, not the overlays, receives the count-based tint.
			toupdateColor = img;
			changeColor(toupdateColor.getColor(), remain);
		} else if (nowtype == 7) {
			Drawable drawable = ((Image) skingroup.findActor("pic_add_ball"))
					.getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
		} else if (nowtype == 8) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_clear_line")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
		} else if (nowtype == 9) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_clear_column")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
		} else if (nowtype == 10) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_clear_cross")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
		} else if (nowtype == 12) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_block_1")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
			drawable = ((Image) skingroup.findActor("pic_bomb")).getDrawable();
			Image bomb = new Image(drawable);
			bomb.setPosition(showgroup.getX(Align.center) + 0.5f,
					showgroup.getY(Align.center) + 0.5f, Align.center);
			showgroup.addActor(bomb);
			Label l_remain = new Label("?", labelstyle) {
				@Override
				public void act(float delta) {
					this.setText(remain + "");
				}
			};
			l_remain.setPosition(actorsize / 2, actorsize / 2, Align.center);
			l_remain.setAlignment(Align.center, Align.center);
			l_remain.setOrigin(Align.center);
			float tscalex = (textlabel.getFontScaleX());
			float tscaley = (textlabel.getFontScaleY());
			try {
				if (BallGame.getGame().smallscreen) {
					l_remain.setFontScale(tscalex * 2, tscaley * 2);
				} else {
					l_remain.setFontScale(tscalex, tscaley);
				}
			} catch (Exception e) {
			}
			deal(l_remain);
			showgroup.addActor(l_remain);
			toupdateColor = img;
			changeColor(toupdateColor.getColor(), remain);
			// Set after deal, so this label is white whatever color a subclass's deal gives it.
			l_remain.setColor(Color.WHITE);
		} else if (nowtype == 13) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_block_1")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
			Label l_remain = new Label("" + remain, labelstyle) {
				@Override
				public void act(float delta) {
					super.act(delta);
					setText(remain + "");
				}
			};
			l_remain.setPosition(actorsize / 2, actorsize / 2, Align.center);
			l_remain.setAlignment(Align.center, Align.center);
			l_remain.setOrigin(Align.center);
			float tscalex = (textlabel.getFontScaleX());
			float tscaley = (textlabel.getFontScaleY());
			try {
				if (BallGame.getGame().smallscreen) {
					l_remain.setFontScale(tscalex * 2, tscaley * 2);
				} else {
					l_remain.setFontScale(tscalex, tscaley);
				}
			} catch (Exception e) {
			}
			deal(l_remain);
			showgroup.addActor(l_remain);
			Drawable unmoveDrawable = ((Image) skingroup.findActor("unmove"))
					.getDrawable();
			Image unmove = new Image(unmoveDrawable);
			unmove.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(unmove);
			toupdateColor = img;
			changeColor(toupdateColor.getColor(), remain);
		} else if (nowtype == 14
				|| nowtype == 15) {
			Drawable drawable = ((Image) skingroup
					.findActor("pic_block_1")).getDrawable();
			Image img = new Image(drawable);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
			Label l_remain = new Label("" + remain, labelstyle) {
				@Override
				public void act(float delta) {
					super.act(delta);
					setText(remain + "");
				}
			};
			l_remain.setPosition(actorsize / 2, actorsize / 2, Align.center);
			l_remain.setAlignment(Align.center, Align.center);
			l_remain.setOrigin(Align.center);
			float tscalex = (textlabel.getFontScaleX());
			float tscaley = (textlabel.getFontScaleY());
			try {
				if (BallGame.getGame().smallscreen) {
					l_remain.setFontScale(tscalex * 2, tscaley * 2);
				} else {
					l_remain.setFontScale(tscalex, tscaley);
				}
			} catch (Exception e) {
			}
			deal(l_remain);
			showgroup.addActor(l_remain);
			Drawable changeADrawable = ((Image) skingroup.findActor("changeA"))
					.getDrawable();
			Image changeA = new Image(changeADrawable) {
				@Override
				public void act(float delta) {
					super.act(delta);
					if (nowtype == 14) {
						setVisible(true);
					} else if (nowtype == 15) {
						setVisible(false);
					}
				}
			};
			changeA.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(changeA);
			Drawable changeBDrawable = ((Image) skingroup.findActor("changeB"))
					.getDrawable();
			Image changeB = new Image(changeBDrawable) {
				@Override
				public void act(float delta) {
					super.act(delta);
					if (nowtype == 14) {
						setVisible(false);
					} else if (nowtype == 15) {
						setVisible(true);
					}
				}
			};
			changeB.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(changeB);
			Drawable unmoveDrawable = ((Image) skingroup.findActor("unmove"))
					.getDrawable();
			Image unmove = new Image(unmoveDrawable);
			unmove.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(unmove);
			toupdateColor = img;
			changeColor(toupdateColor.getColor(), remain);
		} else if (nowtype == 16) {
			Drawable drawable = ((Image) skingroup.findActor("pic_san"))
					.getDrawable();
			Image img = new Image(drawable);
			img.setOrigin(Align.center);
			img.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center), Align.center);
			showgroup.addActor(img);
			// Turns the image through a full 360 degrees every second, forever.
			img.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
			Group effectgroup = new Group();
			ParticleEffect effect = (ParticleEffect) MyAssets.getManager().get(
					"effects2/2");
			// Copies the loaded effect, so each block runs its own particle state instead of
			// sharing the asset manager's instance.
			effect = new ParticleEffect(effect);
			MyParticleActor actor = new MyParticleActor(effect);
			effectgroup.addActor(actor);
			effectgroup.setPosition(showgroup.getX(Align.center),
					showgroup.getY(Align.center));
			effectgroup.setScale(1.5f);
			showgroup.addActor(effectgroup);
		} else {
			throw new GdxRuntimeException("Block type unknown");
		}
		// The group joins the world's screenWorld and draws there until unshow removes it.
		world.screenWorld.addActor(showgroup);
	}

	/**
	 * Shifts by whole cells and teleports the body, resetting its angle to 0. For example,
	 * moveBy(0, -1) from cell (2, 3) puts the body at (1.09, 1.09).
	 */
	public void moveBy(int dx, int dy) {
		nowx += dx;
		nowy += dy;
		Vector2 position = new Vector2();
		position.x = (43f * nowx + 20f + 3f) * 0.01f;
		position.y = (43f * nowy + 20f + 3f) * 0.01f;
		body.setTransform(position, 0);
	}

	/**
	 * Absolute counterpart of moveBy, using the same cell-to-physics conversion.
	 */
	public void moveTo(int x, int y) {
		nowx = x;
		nowy = y;
		Vector2 position = new Vector2();
		position.x = (43f * nowx + 20f + 3f) * 0.01f;
		position.y = (43f * nowy + 20f + 3f) * 0.01f;
		body.setTransform(position, 0);
	}

	/**
	 * True for types 0 to 4, 6, 12, 13 and 14. Types 11 and 15 return false, so changeStatus turns
	 * breakability off and on for the toggling blocks.
	 */
	public boolean blockBreakable() {
		if (nowtype >= 0 && nowtype <= 4) {
			return true;
		} else if (nowtype == 6) {
			return true;
		} else if (nowtype >= 12 && nowtype <= 14) {
			return true;
		} else {
			return false;
		}
	}

	public boolean blockUnmoveable() {
		return unmoveable;
	}

	/**
	 * The two pairs swap independently, and any other type is left unchanged. unmoveable is final
	 * and is not touched here.
	 */
	public void changeStatus() {
		if (nowtype == 6) {
			nowtype = 11;
		} else if (nowtype == 11) {
			nowtype = 6;
		}
		if (nowtype == 14) {
			nowtype = 15;
		} else if (nowtype == 15) {
			nowtype = 14;
		}
	}

	/**
	 * Picks one of six colors by inclusive upper bounds on the count. For example, 25 falls in the
	 * ≤30 band and 150 in the last band.
	 */
	public void changeColor(Color color, int blockremain) {
		if (blockremain <= 10) {
			color.set(0x9D3E92FF);
		} else if (blockremain <= 30) {
			color.set(0x9D388CFF);
		} else if (blockremain <= 50) {
			color.set(0x90307BFF);
		} else if (blockremain <= 80) {
			color.set(0x6D1F63FF);
		} else if (blockremain <= 120) {
			color.set(0x501850FF);
		} else {
			color.set(0x3B2046FF);
		}
	}

	/**
	 * Sets the tinted image to white, then fades it to the band color for the current remain over
	 * 0.15 s. clearActions stops any earlier fade, so repeated calls restart from white.
	 */
	public void updateColor(Group group) {
		if (toupdateColor != null) {
			changeColor(temp, remain);
			toupdateColor.getColor().set(0xFFFFFFFF);
			toupdateColor.clearActions();
			toupdateColor.addAction(Actions.color(temp, 0.15f));
		}

	}

	/**
	 * Set by createIn, together with body; attached to this block's body.
	 */
	private Fixture fixture;
	public Body body;

	/**
	 * Runs on each count label as show builds it; BlockActor3 makes the numbers black.
	 */
	protected void deal(Label l_remain) {
	}

}
