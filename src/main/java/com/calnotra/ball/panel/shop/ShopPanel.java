/*
 * Builds the shop dialog from a layout loaded through the shared asset manager, adds it to the
 * Panel's maindia group, and wires up the close button, the diamond counter and the two tab
 * buttons. Both tab views are built once inside group_content, and showTab only switches their
 * visibility, so changing tabs never rebuilds anything. The balls grid reads and writes
 * LevelDatas.levelDatas directly, and per-frame actions redraw labels from that shared state, so a
 * purchase made anywhere shows on the next frame. dispose releases both layouts and the ruby
 * view's layout once; finalize posts that call to the render thread.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.Panel;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The shop with two tabs: "ruby" (ShopRubyView, bought with money) and "balls" (the ten ball skins,
 * bought with diamonds and chosen for play). The tab named at construction is shown first.
 */
public class ShopPanel extends Panel implements Disposable {
	/**
	 * Each path is the key for load, get and unload, so the three calls must use the same string;
	 * both layouts are loaded in the constructor and released in dispose.
	 */
	private final String uipath = "ball1/ShopView/shopView.json";
	private final String ballpath = "ball1/ShopView/shopBallItem.json";
	/**
	 * Diamond price of each ball skin; ball 0 is owned from the start.
	 */
	private static final int[] ballPrices = {0, 300, 300, 500, 500, 800, 800, 1200, 1200, 2000};
	/**
	 * When true, the constructor loads the layouts itself and dispose unloads them.
	 */
	boolean lazyload = true;
	/**
	 * Set on the first dispose, so later calls, including the one posted from finalize, do
	 * nothing.
	 */
	boolean unloaded = false;
	private final ManagerUIEditor ccs;
	private final Group ccsg;
	private final ShopRubyView rubyView;
	private final Actor ballsView;

	public ShopPanel(String tab) {
		// finishLoading blocks until every queued asset is loaded, so the get calls below and in
		// createBallsView never find a missing asset.
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));
			MyAssets.getManager().load(ballpath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

		// A touchable background is what a scene2d hit test returns for taps on the dialog's empty
		// areas, so those taps do not reach actors underneath.
		ccsg.findActor("panel_back").setTouchable(Touchable.enabled);
		Actor button_close = ccsg.findActor("button_close");
		button_close.setTouchable(Touchable.enabled);
		button_close.addListener(new BiggerClickListener(button_close, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// hide() runs before super.clicked, so the listener's own click handling comes
				// after the panel has started closing.
				hide();
				super.clicked(event, x, y);
			}
		});

		final Label text_coin = (Label) ccsg.findActor("text_coin");
		// Rewritten only when the balance changes; -1 makes the first act write it.
		text_coin.addAction(new Action() {
			int shownDiamond = -1;

			@Override
			public boolean act(float delta) {
				if (shownDiamond != LevelDatas.levelDatas.diamond) {
					shownDiamond = LevelDatas.levelDatas.diamond;
					text_coin.setText("" + BallGame.getNumberFormat().format(LevelDatas.levelDatas.diamond));
				}
				// Returning false keeps the action attached, so it checks the balance on every
				// frame for as long as the label is on stage.
				return false;
			}
		});

		// Both tab views fill group_content; only the chosen one is visible.
		Group content = (Group) ccsg.findActor("group_content");
		// Both views get the full size of group_content and lie on top of each other.
		rubyView = new ShopRubyView(content.getWidth(), content.getHeight());
		content.addActor(rubyView);
		ballsView = createBallsView(content.getWidth(), content.getHeight());
		content.addActor(ballsView);

		addTabListener("tab_ruby", "ruby");
		addTabListener("tab_balls", "balls");
		// Any tab string other than "ruby" shows the balls tab.
		showTab(tab);
	}

	/**
	 * name is the actor in the layout, and tab is the string passed to showTab when that actor is
	 * tapped.
	 */
	private void addTabListener(String name, final String tab) {
		Actor button = ccsg.findActor(name);
		button.setTouchable(Touchable.enabled);
		button.addListener(new BiggerClickListener(button, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showTab(tab);
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Each tab button holds "on" and "off" children that show its state. For example,
	 * showTab("balls") hides rubyView, shows ballsView, shows "off" on tab_ruby and shows "on" on
	 * tab_balls.
	 */
	private void showTab(String tab) {
		boolean ruby = tab.equals("ruby");
		rubyView.setVisible(ruby);
		ballsView.setVisible(!ruby);
		Group tab_ruby = (Group) ccsg.findActor("tab_ruby");
		tab_ruby.findActor("on").setVisible(ruby);
		tab_ruby.findActor("off").setVisible(!ruby);
		Group tab_balls = (Group) ccsg.findActor("tab_balls");
		tab_balls.findActor("on").setVisible(!ruby);
		tab_balls.findActor("off").setVisible(ruby);
	}

	/**
	 * A scrolling grid of the ball skins, three per row. A tap chooses an owned ball, buys and
	 * chooses one the diamonds cover, and otherwise turns to the ruby tab.
	 */
	private Actor createBallsView(float width, float height) {
		ManagerUIEditor ballUi = MyAssets.getManager().get(ballpath);
		// The item count comes from ballStats, while the price comes from ballPrices at the same
		// index, so both arrays must cover every index up to count.
		int count = LevelDatas.levelDatas.ballStats.length;
		Group grid = new Group();
		for (int i = 0; i < count; i++) {
			// This final copy of the loop index is what the anonymous action and listener capture.
			final int num = i;
			final Group item = ballUi.createGroup();
			// Only the picture of this ball stays visible; children are ball_1 to ball_10.
			for (Actor actor : ((Group) item.findActor("balls")).getChildren()) {
				actor.setVisible(("ball_" + (num + 1)).equals(actor.getName()));
			}
			((Label) item.findActor("text_price")).setText("" + ballPrices[num]);
			final Actor group_price = item.findActor("group_price");
			final Actor group_use = item.findActor("group_use");
			final Actor pic_choosen = item.findActor("pic_choosen");
			// Keeps the price, use and chosen marks in step with the saved state every frame.
			item.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					// Exactly one state shows: not owned shows the price, owned but not chosen
					// shows the use mark, and chosen shows pic_choosen. For example, if ball 2 is
					// owned and chosen, only pic_choosen is visible.
					boolean owned = LevelDatas.levelDatas.ballStats[num];
					boolean choosen = LevelDatas.levelDatas.ballChoosen == num;
					group_price.setVisible(!owned);
					group_use.setVisible(owned && !choosen);
					pic_choosen.setVisible(choosen);
					return false;
				}
			});
			item.setTouchable(Touchable.enabled);
			item.addListener(new BiggerClickListener(item, 1.05f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Ownership is checked first, so an owned ball is never charged again. For
					// example, with 350 diamonds, index 1 (price 300) is bought, chosen and
					// reported with value "2", while index 4 (price 500) switches to the ruby tab
					// instead.
					if (LevelDatas.levelDatas.ballStats[num]) {
						LevelDatas.levelDatas.chooseBall(num);
					} else if (LevelDatas.levelDatas.diamond >= ballPrices[num]) {
						LevelDatas.levelDatas.buyBall(num, ballPrices[num]);
						LevelDatas.levelDatas.chooseBall(num);
						BallGame.getGame().platformAll.ads.flurry("Shop", "ball", "" + (num + 1));
					} else {
						showTab("ruby");
					}
					super.clicked(event, x, y);
				}
			});
			grid.addActor(item);
		}

		// Cells are a third of the width, rows the item height plus 20, filled from the top.
		Actor first = grid.getChildren().first();
		float cellWidth = width / 3;
		float rowHeight = first.getHeight() + 20;
		int rows = (count + 2) / 3;
		grid.setSize(width, rowHeight * rows);
		for (int i = 0; i < count; i++) {
			Actor item = grid.getChildren().get(i);
			int col = i % 3;
			int row = i / 3;
			item.setPosition(cellWidth * col + (cellWidth - item.getWidth()) / 2,
					grid.getHeight() - rowHeight * (row + 1));
		}
		// The pane keeps the visible size, and the grid inside it scrolls whenever rowHeight times
		// rows is greater than height.
		ScrollPane scrollPane = new ScrollPane(grid);
		scrollPane.setSize(width, height);
		return scrollPane;
	}

	@Override
	protected void finalize() throws Throwable {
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
		// AssetManager counts references, so each panel's loads are matched by exactly one unload
		// here. The isLoaded checks skip a path that is already released.
		if (lazyload && !unloaded) {
			unloaded = true;
			// The ruby view loaded its own layout, so it is released along with this panel's
			// layouts.
			rubyView.dispose();
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
			if (MyAssets.getManager().isLoaded(ballpath)) {
				MyAssets.getManager().unload(ballpath);
			}
		}
	}
}
