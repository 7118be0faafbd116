/*
 * Builds the settings overlay from one of two UI layouts, chosen by whether purchases are enabled
 * and loaded synchronously through the shared asset manager. It then wires close, an optional rate
 * button, and the notification and sound toggles. Each toggle's click only flips the shared flag
 * in LevelDatas, and per-frame actions on its on and off groups keep the icons in step with that
 * flag. The layout is unloaded through dispose, which finalize posts to the render thread.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class SettingPanel extends Panel implements Disposable {
	private final String uipath1 = "ball1/SettingView/settingView1.json";
	private final String uipath2 = "ball1/SettingView/settingView2.json";
	private final ManagerUIEditor ccs;
	boolean lazyload = true;
	boolean unloaded = false;
	boolean sound=false;

	public SettingPanel() {
		final String uipath;
		if(BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
			uipath = uipath1;
		}else{
			uipath = uipath2;
		}
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));

			MyAssets.getManager().finishLoading();
		}
		// finishLoading above blocks until the layout is loaded, so get can return it directly.
		ccs = MyAssets.getManager().get(uipath);
		Group settingGroup = ccs.createGroup();
		maindia.addActor(settingGroup);
		// A hittable backing panel makes touches on it resolve to the panel rather than to actors
		// beneath it.
		settingGroup.findActor("panel_back").setTouchable(Touchable.enabled);
		
		settingGroup.findActor("button_close").setTouchable(Touchable.enabled);
		settingGroup.findActor("button_close").addListener(
				new BiggerClickListener(settingGroup.findActor("button_close"), 1.15f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				super.clicked(event, x, y);
			}
		});

		Actor rateButton = settingGroup.findActor("button_rate");
		// The rate button is optional: it is wired only if the layout contains it and
		// cross-promotion is enabled, and otherwise it is left as the layout created it.
		if(BallGame.getGame().platformAll.ads.isCrossPromotionEnable() && rateButton!=null){
			rateButton.setTouchable(Touchable.enabled);
			rateButton.addListener(new BiggerClickListener(rateButton, 1.05f) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					BallGame.getGame().platformAll.ads.downloadApk();
					hide();
				}
			});
		}
		
		Group notificationGroup = (Group)settingGroup.findActor("button_notification");
		notificationGroup.setTouchable(Touchable.enabled);

		final Group notify_group_on = (Group)notificationGroup.findActor("group_on");
		// Returning false keeps the action running every frame, so group_on shows exactly when
		// notify is true and group_off below shows when it is false.
		notify_group_on.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(LevelDatas.levelDatas.notify){
					notify_group_on.setVisible(true);
				}else{
					notify_group_on.setVisible(false);
				}
				return false;
			}
		});

		final Group notify_group_off = (Group)notificationGroup.findActor("group_off");
		notify_group_off.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(LevelDatas.levelDatas.notify){
					notify_group_off.setVisible(false);
				}else{
					notify_group_off.setVisible(true);
				}
				return false;
			}
		});
		
		// The click only flips the flag; the two actions above redraw the matching icon on the
		// next frame.
		notificationGroup.addListener(new BiggerClickListener(notificationGroup, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				LevelDatas.levelDatas.changeNotify();
			}
		});

		Group soundGroup = (Group)settingGroup.findActor("group_sound");
		soundGroup.setTouchable(Touchable.enabled);
		
		final Group sound_group_on = (Group)soundGroup.findActor("group_on");
		sound_group_on.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (LevelDatas.levelDatas.sound) {
					sound_group_on.setVisible(true);
				}else{
					sound_group_on.setVisible(false);
				}
				return false;
			}
		});
		
		final Group sound_group_off = (Group)soundGroup.findActor("group_off");
		sound_group_off.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (LevelDatas.levelDatas.sound) {
					sound_group_off.setVisible(false);
				}else{
					sound_group_off.setVisible(true);
				}
				return false;
			}
		});
		soundGroup.setTouchable(Touchable.enabled);
		soundGroup.addListener(new BiggerClickListener(soundGroup, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				LevelDatas.levelDatas.changeSound();
			}
		});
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
		// The path is picked by the same purchase rule as in the constructor, because the chosen
		// path is not kept in a field.
		final String uipath;
		if(BallGame.getGame().platformAll.pay.isPurchaseEnabled()){
			uipath = uipath1;
		}else{
			uipath = uipath2;
		}
		// unloaded turns a second call into a no-op, and isLoaded skips the unload if the manager
		// no longer holds the layout.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(uipath))
				MyAssets.getManager().unload(uipath);
		}
	}
}
