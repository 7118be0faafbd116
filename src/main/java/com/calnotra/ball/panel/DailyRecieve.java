/*
 * Builds the reward popup from its own layout, which is loaded and waited for in the constructor.
 * It fills one reward slot per type,num pair: the first pair reuses the layout's slot, and each
 * extra pair takes the slot from a whole new copy of the layout. OK or the backdrop hides the
 * popup. Hiding disposes it, which unloads the layout once.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.assets.MyAssets;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * Popup showing a received reward. Types are those of DailyDatas: 1 diamonds, 2 to 5 items 1 to
 * 4. The reward is granted by whoever opens the popup; this only shows it.
 */
public class DailyRecieve extends Panel implements Disposable {
	private final String uipath = "ball1/DailyView/dailyRecieve.json";
	boolean lazyload = true;
	boolean unloaded = false;
	private final ManagerUIEditor ccs;

	public DailyRecieve(int type, int num) {
		// A single reward is wrapped as a one-pair array.
		this(IntArray.with(type, num));
	}

	/**
	 * rewards holds pairs type,num. The layout's "reward" group shows the first pair; each further
	 * pair gets a fresh copy of it, and the copies stand in a row centred where the original was.
	 */
	protected DailyRecieve(IntArray rewards) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group ccsg = ccs.createGroup();
		maindia.addActor(ccsg);

		ccsg.findActor("panel_back").setTouchable(Touchable.enabled);
		Actor button_ok = ccsg.findActor("button_ok");
		button_ok.setTouchable(Touchable.enabled);
		button_ok.addListener(new BiggerClickListener(button_ok, 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				super.clicked(event, x, y);
			}
		});

		Group template = (Group) ccsg.findActor("reward");
		Group parent = template.getParent();
		float centerX = template.getX(Align.center);
		float centerY = template.getY(Align.center);
		// Slots are spaced by their width plus 20.
		float step = template.getWidth() + 20;
		// Integer division drops an odd trailing value.
		int count = rewards.size / 2;
		for (int i = 0; i < count; i++) {
			// Each extra slot comes from a newly created layout group, of which only the reward
			// slot is kept.
			Group reward = i == 0 ? template : (Group) ccs.createGroup().findActor("reward");
			setReward(reward, rewards.get(i * 2), rewards.get(i * 2 + 1));
			// Example: three slots of width 100 are 120 apart, so i = 0, 1, 2 sit at centerX -
			// 120, centerX and centerX + 120. A single slot stays at centerX.
			reward.setPosition(centerX + (i - (count - 1) / 2f) * step, centerY, Align.center);
			// addActor takes a cloned slot out of its own layout group. For the template, it moves
			// the slot to the end of the parent's children.
			parent.addActor(reward);
		}
	}

	/**
	 * Only the icon named after the type stays visible, as in DailyItem.
	 */
	private void setReward(Group reward, int type, int num) {
		String icon = "";
		if (type == 1) {
			icon = "icon_diamond";
		} else if (type >= 2 && type <= 5) {
			// Types 2 to 5 map to item1 to item4; e.g. type 3 shows icon_item2.
			icon = "icon_item" + (type - 1);
		}
		for (Actor actor : ((Group) reward.findActor("icons")).getChildren()) {
			// Every icon is set each time, so only the one named for the type ends up visible.
			actor.setVisible(icon.equals(actor.getName()));
		}
		((Label) reward.findActor("text_num")).setText("×" + num);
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
		// The flag makes dispose a no-op after the first call, whether it came from hide or from
		// finalize.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath)) {
				MyAssets.getManager().unload(uipath);
			}
		}
	}
}
