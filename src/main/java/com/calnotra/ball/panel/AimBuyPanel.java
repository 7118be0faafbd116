/*
 * Builds a dialog offering the super aim: it loads its layout synchronously, adds it to the panel
 * and wires three buttons. Close hides the dialog. Buy starts the "super" purchase and is shown
 * only when purchases are enabled. Watching a video ad grants the aim for the session through
 * LevelDatas. initNet lays out seven daily reward items from DailyDatas and enables the claim
 * button only for today's unclaimed item. dispose unloads the layout once; finalize posts it to
 * the render thread.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.utils.GroupUtils;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.listener.ShadowClickListener3Group;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class AimBuyPanel extends Panel implements Disposable {

	/**
	 * Group built from the loaded layout and added to maindia. Every findActor lookup runs on it.
	 */
	private final Group ccsg;
	private final String uipath="ball1/ShopView/aimBuyView.json";
	/**
	 * When true, the constructor loads the layout and dispose unloads it.
	 */
	boolean lazyload = true;
	boolean unloaded = false;
	boolean sound = false;
	private ManagerUIEditor ccs;
	public Group button_recieve;

	/**
	 * Points to the most recently constructed instance. dispose does not clear it.
	 */
	public static AimBuyPanel aimBuyPanel;

	public AimBuyPanel() {
		aimBuyPanel = this;

		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/" ));
			// Blocks until the layout is loaded, so the get on the next line succeeds.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		ccsg = ccs.createGroup();
		maindia.addActor(ccsg);
		
		Actor panel = ccsg.findActor("panel_back");
		panel.setTouchable(Touchable.enabled);
		Actor button_close = ccsg.findActor("button_close");
		button_close.setTouchable(Touchable.enabled);
		button_close.addListener(new BiggerClickListener(button_close, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				super.clicked(event, x, y);
			}
		});


		// When purchases are disabled the buy button is hidden and gets no listener.
		if (BallGame.getGame().platformAll.pay.isPurchaseEnabled()) {
			Actor button_buy = ccsg.findActor("button_buy");
			button_buy.setVisible(true);
			button_buy.setTouchable(Touchable.enabled);
			button_buy.addListener(new ShadowClickListener3Group() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The dialog hides right away; it does not wait for the purchase result.
					BallGame.getGame().platformAll.pay.doBill("super");
					hide();
				}
			});
		}else{
			Actor button_buy = ccsg.findActor("button_buy");
			button_buy.setVisible(false);
		}


		//点击 观看广告
		Actor button_once = ccsg.findActor("button_once");
		button_once.setTouchable(Touchable.enabled);
		button_once.addListener(new ShadowClickListener3Group() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The reward runnable runs only when the ad calls it back. The dialog hides
				// straight after the request.
				BallGame.getGame().platformAll.ads.showVideoAds(new Runnable() {
					@Override
					public void run() {
						LevelDatas.levelDatas.tmpAim = true;
						LevelDatas.levelDatas.changeSuperAim(true);
					}
				});

				hide();
			}
		});

	};

	private void initNoNet() {
		// Darkens and disables the claim button, leaving the daily items unbuilt.
		button_recieve = (Group) ccsg.findActor("button_recieve");

		button_recieve.setTouchable(Touchable.disabled);
		GroupUtils.setDark(button_recieve);
	};

	private void initNet(long time) {

		// number is the index of the day to claim in the seven-day cycle, taken from time.
		int number = DailyDatas.data.getDailyDay(time);
		boolean recieved = DailyDatas.data.dailyReceived();
		DailyItem[] di = new DailyItem[7];
		DailyItem active = null;
		// Example: number 2 and not yet received gives items 0 and 1 type 0, item 2 type 1
		// (active) and items 3 to 6 type 2. If it was received, item 2 is type 0 and nothing is
		// active.
		for (int i = 0; i < 7; i++) {
			// The second argument is true only for the seventh item.
			di[i] = new DailyItem(i,i==6);
			// 0: already past or received, 1: receivable today, 2: future day
			if (i < number) {
				di[i].setType(0);
			} else if (i == number && recieved) {
				di[i].setType(0);
			} else if (i == number) {
				active = di[i];
				di[i].setType(1);
			} else {
				di[i].setType(2);

			}
			// Three columns, rows stepping down. Example: i 4 is column 1, row 1, placed at (260,
			// 598). i 6 is column 0, row 2, placed at (46, 369).
			int col = i % 3;
			int row = i / 3;
			di[i].setPosition(46 + col * 214, 827 - row * 229);
			ccsg.addActor(di[i]);
		}
		for (int i = 0; i < 7; i++) {
			// dailyType and dailyNumber are read by index 0 to 6, so each needs at least seven
			// entries.
			di[i].setItemType(DailyDatas.data.dailyType[i]);
			di[i].setItemNum(DailyDatas.data.dailyNumber[i]);
		}

		button_recieve = (Group) ccsg.findActor("button_recieve");
		// The origin is at the centre, so the press scale grows from the middle.
		button_recieve.setOrigin(Align.center);
		if (active != null) {
			button_recieve.setTouchable(Touchable.enabled);

			final DailyItem finalActive = active;
			button_recieve.addListener(new ActionClickListener() {
				// Tracks the pressed state so setScale runs only when that state changes.
				boolean big;

				@Override
				protected void showUp(InputEvent event) {
					if (!big) {
						return;
					}
					big = false;
					button_recieve.setScale(1);
				}

				@Override
				protected void showDown(InputEvent event) {
					if (big) {
						return;
					}
					big = true;
					button_recieve.setScale(1.03f);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The reward is claimed on the active item before the base listener handles
					// the click.
					finalActive.onRecieve();
					super.clicked(event, x, y);
				}
			});
		} else {
			button_recieve.setTouchable(Touchable.disabled);
			// With nothing to claim, the "able" child is hidden as well as the button being
			// disabled.
			button_recieve.findActor("able").setVisible(false);
		}
	};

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

	/**
	 * Unloads the layout at most once.
	 */
	@Override
	public synchronized void dispose() {
		// The unloaded flag makes repeat calls do nothing, including the one posted from finalize.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}

	}
}
