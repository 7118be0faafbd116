/*
 * Builds the seven-day reward dialog from a layout loaded synchronously into the shared asset
 * manager. It lays out seven DailyItem cells according to today's index and the received flag, and
 * wires the receive button to the one claimable cell. The static dailyPanel2 lets other code reach
 * the latest panel. Cleanup goes through dispose, called by Panel.hide or else by finalize posting
 * it to the render thread. The unloaded flag turns repeat calls into no-ops.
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
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Seven-day login reward panel. Today's cell and the receive button both claim the day through
 * DailyItem.onRecieve, which records the claim, grants the reward and shows DailyRecieve.
 */
public class DailyPanel2 extends Panel implements Disposable {

	private final Group ccsg;
	private final String uipath = "ball1/DailyView/dailyView.json";
	/**
	 * lazyload is always true here, so the layout is loaded for each panel and unloaded on
	 * dispose.
	 */
	boolean lazyload = true;
	boolean unloaded = false;
	private ManagerUIEditor ccs;
	private final DailyItem[] di = new DailyItem[7];
	public Group button_recieve;

	/**
	 * Each new panel overwrites this static reference, so it always points at the most recently
	 * built one.
	 */
	public static DailyPanel2 dailyPanel2;

	public DailyPanel2() {
		dailyPanel2 = this;

		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));
			// finishLoading blocks until the layout is ready, so the get below always finds it.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		// Each panel gets a fresh group; the loaded layout serves only as the template.
		ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

		Actor panel = ccsg.findActor("panel_back");
		// A touchable panel back catches taps on the dialog body, so they never reach the backdrop
		// that would close it.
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

		// The day is taken from the device clock.
		initNet(System.currentTimeMillis());
	}

	/**
	 * Builds seven daily cells, where number is today's index. Cell 6 is the big last one.
	 */
	private void initNet(long time) {
		// Today's index 0 to 6 comes from DailyDatas for the given time, and the received flag
		// refers to that day.
		int number = DailyDatas.data.getDailyDay(time);
		boolean recieved = DailyDatas.data.dailyReceived();
		DailyItem active = null;
		for (int i = 0; i < 7; i++) {
			di[i] = new DailyItem(i, i == 6);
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
			// Three cells per row; cell 6 sits alone in row 2.
			int col = i % 3;
			int row = i / 3;
			// Example: cell 4 is col 1, row 1, placed at 260, 598. Cell 6 is col 0, row 2, placed
			// at 46, 369.
			di[i].setPosition(46 + col * 214, 827 - row * 229);
			ccsg.addActor(di[i]);
		}
		// Each cell's reward type and count come from the DailyDatas arrays, indexed by day.
		for (int i = 0; i < 7; i++) {
			di[i].setItemType(DailyDatas.data.dailyType[i]);
			di[i].setItemNum(DailyDatas.data.dailyNumber[i]);
		}

		button_recieve = (Group) ccsg.findActor("button_recieve");
		// The origin is at the centre, so the press scale grows from the middle.
		button_recieve.setOrigin(Align.center);
		// Only a claimable day enables the button. Otherwise its "able" child is hidden.
		if (active != null) {
			button_recieve.setTouchable(Touchable.enabled);

			// A final copy is needed so the anonymous listener can capture it.
			final DailyItem finalActive = active;
			button_recieve.addListener(new ActionClickListener() {
				// big stops repeated down or up events from applying the same scale twice.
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
					// The claim goes through the same cell method a tap on the cell uses.
					finalActive.onRecieve();
					super.clicked(event, x, y);
				}
			});
		} else {
			button_recieve.setTouchable(Touchable.disabled);
			button_recieve.findActor("able").setVisible(false);
		}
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

	/**
	 * Unloads the layout and the cells' layouts at most once.
	 */
	@Override
	public synchronized void dispose() {
		// Each cell is disposed before the panel's own layout is unloaded.
		if (lazyload && !unloaded) {
			unloaded = true;
			for (DailyItem item : di) {
				item.dispose();
			}
			// isLoaded prevents unloading a layout the manager no longer holds.
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}
	}
}
