/*
 * Holds a full-world dimmed backdrop and the dialog group, and drives the open and close
 * animations. setStage triggers show on the first attachment. hide cuts input, scales and fades
 * out, then removes the panel and disposes it. Subclasses add their content to maindia in their
 * constructors, before the panel joins a stage.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.stage.ShipeiExtendViewport;

/**
 * Base of every dialog: a semi-transparent black backdrop over the whole screen and the dialog
 * group maindia on the 720x1280 design. show() runs once, when the panel is added to a stage, and
 * fades the panel in; hide() fades it out, removes it and disposes it when it is Disposable. A tap
 * on the backdrop hides the panel unless a subclass clears the backdrop's listeners.
 */
public class Panel extends Group {
	private final String uipath = "tongyong/white.png";
	protected final Group maindia;
	protected final Actor blackback;
	/**
	 * Guards show, so re-adding the panel to a stage does not replay the entry animation.
	 */
	private boolean shown = false;

	public Panel() {
		ShipeiExtendViewport viewport = BallGame.getShipeiExtendViewport();
		// The shared white texture is loaded with the game; it is tinted black here.
		Texture texture = MyAssets.getManager().get(uipath);
		Image back = new Image(new NinePatch(texture, 1, 1, 1, 1));
		// Covers the whole world: the design sits at 0 to 720x1280 and the extra world lies
		// equally on both sides of it.
		back.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		// Example: a world 720 wide and 1480 tall with the 1280 minimum puts the backdrop at y =
		// -100.
		back.setPosition(-(viewport.getWorldWidth() - viewport.getMinWorldWidth()) / 2,
				-(viewport.getWorldHeight() - viewport.getMinWorldHeight()) / 2);
		back.setColor(0, 0, 0, 0.7f);
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		blackback = back;
		addActor(blackback);

		// maindia keeps no size of its own, so only its children are hit and a tap beside the
		// dialog reaches the backdrop. It scales about the design's centre.
		maindia = new Group();
		maindia.setOrigin(360, 640);
		addActor(maindia);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// setStage also runs when an ancestor joins a stage, so show fires then too.
		if (stage != null && !shown) {
			shown = true;
			show();
		}
	}

	public void show() {
		// Alpha is set to 0 first so that fadeIn starts from invisible.
		getColor().a = 0;
		addAction(Actions.fadeIn(0.2f));
		// The dialog scales from 0.8 to 1 about the design centre; swingOut overshoots before it
		// settles.
		maindia.setScale(0.8f);
		maindia.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
	}

	/**
	 * Touch is cut at once, so a second tap during the fade cannot act on the panel again.
	 */
	public void hide() {
		setTouchable(Touchable.disabled);
		maindia.addAction(Actions.scaleTo(0.8f, 0.8f, 0.15f, Interpolation.sineIn));
		addAction(Actions.sequence(Actions.fadeOut(0.15f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// The panel is removed before it is disposed, so it is off the stage before its
				// layout is unloaded.
				remove();
				if (Panel.this instanceof Disposable) {
					((Disposable) Panel.this).dispose();
				}
			}
		})));
	}
}
