/*
 * Builds one row per product from a single item layout: the pack rows come from the LevelDatas
 * pack arrays, and the product rows come from shop_sku_ids and price. addItem is the only writer
 * of the parallel skus and items arrays, and reload reads them by the same index to switch rows
 * between buyable and owned. The rows are stacked into a list inside a ScrollPane of the size
 * given. The layout is loaded when the view is built and released once by dispose, which finalize
 * posts to the render thread.
 */
package com.calnotra.ball.panel.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.calnotra.assets.MyAssets;
import com.calnotra.ball.BallGame;
import com.calnotra.ball.Product;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.listener.BiggerClickListener;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;

/**
 * The shop's ruby tab: a scrolling list with one row per product, the packs of data3/pack.csv
 * first, then the products of data3/shop.csv (diamond packs, remove ads, super aim). A row's buy
 * button starts the purchase of its SKU; VivoActivity grants it and calls reload() for the
 * one-time products.
 */
public class ShopRubyView extends Group implements Disposable {
	private final String itempath = "ball1/ShopView/shopRubyItem.json";
	boolean lazyload = true;
	boolean unloaded = false;
	/**
	 * Index i of skus and index i of items describe the same row, in the order the rows were
	 * added.
	 */
	private final Array<String> skus = new Array<String>();
	private final Array<Group> items = new Array<Group>();

	/**
	 * Each new view overwrites this static reference, so it always points at the most recently
	 * built one.
	 */
	public static ShopRubyView shopRubyView;

	public ShopRubyView(float width, float height) {
		// The static field is set before anything else in the constructor, so it already points at
		// this view while the view is being built.
		shopRubyView = this;
		setSize(width, height);
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(itempath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ball1/"));
			// This is a blocking load, so the get on the next line always finds the layout.
			MyAssets.getManager().finishLoading();
		}
		ManagerUIEditor ccs = MyAssets.getManager().get(itempath);

		LevelDatas data = LevelDatas.levelDatas;
		// packprice, packdiamond, packitem1 and packitem2 are read at every index of packsku, so
		// each must be at least as long.
		for (int i = 0; i < data.packsku.length; i++) {
			Group item = addItem(ccs, data.packsku[i], "icon_pack", data.packprice[i]);
			((Label) item.findActor("text_name")).setText(
					BallGame.getNumberFormat().format(data.packdiamond[i]) + "钻石");
			((Label) item.findActor("text_info")).setText(
					"道具1×" + data.packitem1[i] + "  道具2×" + data.packitem2[i]);
		}
		// price is indexed in step with shop_sku_ids, so the i-th price belongs to the i-th SKU.
		for (int i = 0; i < data.shop_sku_ids.length; i++) {
			String sku = data.shop_sku_ids[i];
			String icon;
			// For example, "adremove" gets icon_noad, "super" gets icon_aim, and any other SKU,
			// such as a diamond pack, gets icon_diamond.
			if (sku.equals("adremove")) {
				icon = "icon_noad";
			} else if (sku.equals("super")) {
				icon = "icon_aim";
			} else {
				icon = "icon_diamond";
			}
			Group item = addItem(ccs, sku, icon, data.price[i]);
			// shop.csv SKUs are Product ids, which hold the names and descriptions.
			Product product = Product.getById(sku);
			((Label) item.findActor("text_name")).setText(product.name);
			((Label) item.findActor("text_info")).setText(product.info);
		}

		// Rows are stacked from the top with a 10 px gap.
		Group list = new Group();
		// At least one row is needed, because first() throws on an empty array. For example, rows
		// 120 tall give itemHeight 130; five rows make the list 650 tall, with row 0 at y = 520
		// and row 4 at y = 0.
		float itemHeight = items.first().getHeight() + 10;
		list.setSize(width, itemHeight * items.size);
		for (int i = 0; i < items.size; i++) {
			Group item = items.get(i);
			item.setPosition((width - item.getWidth()) / 2, list.getHeight() - itemHeight * (i + 1));
			list.addActor(item);
		}
		ScrollPane scrollPane = new ScrollPane(list);
		scrollPane.setSize(width, height);
		addActor(scrollPane);

		// Runs last, so a one-time product that is already owned starts with its mark showing and
		// no buy button.
		reload();
	}

	/**
	 * Shows only the icon child whose name matches icon, prefixes the price with a currency sign,
	 * and wires the buy button to doBill with this row's SKU. The caller fills in the name and
	 * info labels on the returned group.
	 */
	private Group addItem(ManagerUIEditor ccs, final String sku, String icon, float price) {
		Group item = ccs.createGroup();
		for (Actor actor : ((Group) item.findActor("icons")).getChildren()) {
			actor.setVisible(icon.equals(actor.getName()));
		}
		((Label) item.findActor("text_price")).setText("¥" + BallGame.getNumberFormat().format(price));
		Actor button_buy = item.findActor("button_buy");
		button_buy.setTouchable(Touchable.enabled);
		button_buy.addListener(new BiggerClickListener(button_buy, 1.05f) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BallGame.getGame().platformAll.pay.doBill(sku);
				super.clicked(event, x, y);
			}
		});
		// Both arrays are appended together so their indexes stay matched for reload.
		skus.add(sku);
		items.add(item);
		return item;
	}

	/**
	 * Remove ads and super aim are bought once: an owned one shows its mark instead of the buy
	 * button.
	 */
	public void reload() {
		// Only "adremove" with no_ad set, or "super" with super_aim set, counts as owned. Every
		// other row keeps its buy button, and this check runs every time reload is called.
		for (int i = 0; i < items.size; i++) {
			String sku = skus.get(i);
			boolean owned = (sku.equals("adremove") && LevelDatas.levelDatas.no_ad)
					|| (sku.equals("super") && LevelDatas.levelDatas.super_aim);
			Actor button_buy = items.get(i).findActor("button_buy");
			button_buy.setVisible(!owned);
			// The button is disabled for touch as well as hidden, so an owned row cannot start a
			// purchase again.
			button_buy.setTouchable(owned ? Touchable.disabled : Touchable.enabled);
			items.get(i).findActor("pic_owned").setVisible(owned);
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

	@Override
	public synchronized void dispose() {
		// Releases only the item layout; the flag makes any second call do nothing.
		if (lazyload && !unloaded) {
			unloaded = true;
			if (MyAssets.getManager().isLoaded(itempath)) {
				MyAssets.getManager().unload(itempath);
			}
		}
	}
}
