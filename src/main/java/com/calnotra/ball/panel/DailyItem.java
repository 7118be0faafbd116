/*
 * A daily-reward cell built from a big or a normal layout, which the constructor loads
 * synchronously. setType shows one of three states: received, claimable or not yet claimable. Only
 * the claimable state adds a press-and-click listener. setItemType and setItemNum store the reward
 * kind and count that onRecieve later grants, so call them before the cell can be clicked.
 * onRecieve records the claim, shows the receive popup, credits LevelDatas, switches the cell to
 * received, and disables the open daily panel's receive button.
 */
package com.calnotra.ball.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.data.DailyDatas;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.listener.ActionClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

public class DailyItem extends Group implements Disposable {
	private final String itemPath = "ball1/DailyView/dailyItem.json";
	private final String itemBigPath = "ball1/DailyView/dailyItemBig.json";
	boolean lazyload = true;
	boolean unloaded = false;

	int itemType;//1: diamond 2 item_1 3 item_2 ...
	int itemNum;
	/**
	 * dayi = daynum + 1 indexes the eight-entry day-name table in setType, so daynum must be 0 to
	 * 6.
	 */
	int dayi = 0;

	private String path;
	private final Group ccsg;
	public DailyItem(int daynum, boolean big) {
			dayi = daynum + 1;
		if(big) {
			path = itemBigPath;
		}
		else {
			path = itemPath;
		}
		if(lazyload){
			unloaded = false;
			MyAssets.getManager().load(path, ManagerUIEditor.class,
						new ManagerUILoader.ManagerUIParameter("ball1/") );
			// finishLoading blocks until the layout is loaded, so the get below succeeds.
			MyAssets.getManager().finishLoading();
		}
		ManagerUIEditor ccs = MyAssets.getManager().get(path);
		 ccsg = ccs.createGroup();

		// The cell takes the layout's size so its parent can lay it out and hit-test it.
		setSize(ccsg.getWidth(), ccsg.getHeight());

		addActor(ccsg);
	}

	@Override
	synchronized public void dispose() {
		if(lazyload &&(!unloaded)){
			unloaded = true;
			if(MyAssets.getManager().isLoaded(path)){
				MyAssets.getManager().unload(path);
			}
		}
	}

	/**
	 * type 0 is received, 1 is claimable, and anything else is not yet claimable. All backgrounds
	 * and both reward groups are hidden first, so only the chosen state's parts end up visible.
	 */
	public void setType(int type){
		Group backGroup = (Group)ccsg.findActor("item_back");
		backGroup.findActor("back_off").setVisible(false);
		backGroup.findActor("back_on").setVisible(false);
		backGroup.findActor("back_on_2").setVisible(false);
		backGroup.findActor("back_normal").setVisible(false);
		ccsg.findActor("reward").setVisible(false);
		ccsg.findActor("rewardd").setVisible(false);

		Label textDay =  ((Label)ccsg.findActor("text_day"));
		textDay.setText("第" + (new char[]{'0','一','二','三','四','五','六','七'})[dayi] + '天');
		if(type ==  0) {//received
			backGroup.findActor("back_off").setVisible(true);
			textDay.getColor().set(Color.WHITE);
			ccsg.findActor("pic_gou").setVisible(true);
			ccsg.findActor("reward").setVisible(true);
		}
		else if(type == 1) {//coming recieve!
			backGroup.findActor("back_on").setVisible(true);
			backGroup.findActor("back_on_2").setVisible(true);
			ccsg.findActor("pic_gou").setVisible(false);
			textDay.getColor().set(Color.WHITE);
			setTouchable(Touchable.enabled);
			setOrigin(Align.center);
			// Press scales the cell to 1.03 and release restores 1. The big flag ignores repeated
			// down or up events.
			addListener(new ActionClickListener(){
				boolean big;
				@Override
				protected void showUp(InputEvent event) {
					if(!big)return;
					big = false;
					setScale(1f);
				}



				@Override
				protected void showDown(InputEvent event) {
					if(big)return;
					big = true;
					setScale(1.03f);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					onRecieve();
				}
			});


			ccsg.findActor("reward").setVisible(true);
		}
		else {//normal item cannot receive
			backGroup.findActor("back_normal").setVisible(true);
			ccsg.findActor("pic_gou").setVisible(false);
			textDay.getColor().set(Color.WHITE);
			ccsg.findActor("rewardd").setVisible(true);
		}
	}

	public void onRecieve() {
		DailyDatas.data.
				receiveDaily();
		getStage().addActor(new DailyRecieve(itemType, itemNum));
		// Type 1 adds diamonds, and types 2 to 5 add items 1 to 4. For example, type 3 calls
		// addItem(2, itemNum). Any other type grants nothing, though the claim is still recorded.
		if(itemType == 1) {//diamond
			LevelDatas.levelDatas.addDiamond(itemNum);
		}
		else  {
			if(itemType == 2) {
				LevelDatas.levelDatas.addItem(1, itemNum);
			}
			else if(itemType == 3) {
				LevelDatas.levelDatas.addItem(2, itemNum);
			}
			else if(itemType == 4) {
				LevelDatas.levelDatas.addItem(3, itemNum);
			}
			else if(itemType == 5) {
				LevelDatas.levelDatas.addItem(4, itemNum);
			}
		}
		// Disabling touch and switching to the received state stop a second claim from this cell.
		setTouchable(Touchable.disabled);
		setType(0);
		BallGame.getGame().platformAll.ads.flurry ("Others", "daily",""+ dayi );
		// The static panel reference is null when no daily panel is open, so the button update is
		// skipped.
		if(DailyPanel2.dailyPanel2 !=null){
			DailyPanel2.dailyPanel2.button_recieve.setTouchable(Touchable.disabled);
			DailyPanel2.dailyPanel2.button_recieve.findActor("able").setVisible(false);
		}
	}
	/**
	 * In both reward groups, only the child named after the type's icon stays visible. An unknown
	 * type leaves icon empty, which hides every named icon.
	 */
	public void setItemType(int itemType){
		Group nodes = (Group)ccsg.findActor("reward");
		Group nodesd = (Group)ccsg.findActor("rewardd");

		String icon = "";

		this.itemType  = itemType;
		if(itemType == 1){//diamond
			icon = "icon_diamond";
		}
		else if(itemType == 2){
			icon = "icon_item1";
		}
		else if(itemType == 3){
			icon = "icon_item2";
		}
		else if(itemType == 4){
			icon = "icon_item3";
		}
		else if(itemType == 5){
			icon= "icon_item4";
		}

		for(Actor actor : nodes.getChildren()){
			if(actor.getName().equals(icon)){
				actor.setVisible(true);
			}
			else {
				actor.setVisible(false);
			}
		}
		for(Actor actor : nodesd.getChildren()){
			if(actor.getName().equals(icon)){
				actor.setVisible(true);
			}
			else {
				actor.setVisible(false);
			}
		}
	}


	/**
	 * The count is shown with a "×" prefix, e.g. 5 becomes "×5".
	 */
	public void setItemNum(int num){
		itemNum = num;
		((Label)ccsg.findActor("text_num"))
				.setText("×" + num);

	}
}
