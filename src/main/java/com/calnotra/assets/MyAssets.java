/*
 * Holds one shared asset store: a lazily built instance wrapping a libGDX `AssetManager` with
 * extra loaders, a default font, and a map of texture atlases keyed by file name. Static helpers
 * reach everything through `getAssets`, so the first call builds the store, and after `dispose`
 * the next call builds a new one. Construction checks screen size and platform, flags the game as
 * low-end or small-screen, and may swap in lighter texture loaders with linear, mipmap-free
 * filtering. Atlases must be loaded and registered with `addHash` before `assetRegion` or
 * `assetNinePath` can find regions, using keys of the form atlas-region.
 */
package com.calnotra.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.calnotra.ball.BallGame;
import com.calnotra.mini.MiniTextureAtlasLoader;
import com.calnotra.mini.MiniTextureLoader;
import com.calnotra.spine.SkeletonDataLoader;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.loader.ManagerUILoader;
import com.calnotra.ui.plist.PlistAtlas;
import com.calnotra.ui.plist.PlistAtlasLoader;

import java.util.HashMap;

public class MyAssets {
	private static MyAssets asset;
	AssetManager internalManager;
	String uiPath = "slot2/";

	/**
	 * Maps a file name without directory or extension to its atlas. `addHash` fills it and
	 * `remHash` removes entries.
	 */
	public HashMap<String, TextureAtlas> atlasall;

	BitmapFont defaultFont;

	public MyAssets() {
		internalManager = new AssetManager();

		internalManager.setLoader(
				SkeletonData.class,
				new SkeletonDataLoader(internalManager
						.getFileHandleResolver()));
		internalManager.setLoader(ManagerUIEditor.class,
				new ManagerUILoader(
						internalManager.getFileHandleResolver()));
		internalManager.setLoader(PlistAtlas.class,
				new PlistAtlasLoader(internalManager.getFileHandleResolver()));

		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();

		// Any exception while checking or configuring is swallowed, leaving the default loaders
		// and filters in place.
		try {
			// Low-end test. 480x320 has an area of 153600, exactly 320 * 480, so it qualifies. So
			// do Android API levels below 9, a missing GL 2.0 context, or one specific device
			// model string.
			if (width <= 400 || height <= 240
					|| width * height <= 320 * 480
					|| (Gdx.app.getType()
							.equals(Application.ApplicationType.Android) && Gdx.app
							.getVersion() < 9) || Gdx.gl20 == null
					|| BallGame.getGame().model
							.equals("DROID X2")) {
				BallGame.getGame().setBad(true);
				internalManager.setLoader(Texture.class,
						new MiniTextureLoader(
								internalManager
										.getFileHandleResolver()));
				internalManager.setLoader(TextureAtlas.class,
						new MiniTextureAtlasLoader(
								internalManager
										.getFileHandleResolver()));
				ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.textureParameter.genMipMaps = false;
				ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
				ManagerUILoader.plistAtlasParameter.genMipMaps = false;
			}
		} catch (Exception e) {
		}
		// Applied apart from the low-end test, so Android versions up to API 15 also get linear
		// filtering without mipmaps.
		if ((Gdx.app.getType().equals(
				Application.ApplicationType.Android) && Gdx.app.getVersion() <= 15)) {
			ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.genMipMaps = false;
			ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.plistAtlasParameter.genMipMaps = false;
		}
		// Same size test as above, done on its own so small screens are flagged whatever the
		// platform checks decide.
		if (width <= 400 || height <= 240
				|| width * height <= 320 * 480) {
			BallGame.getGame().setSmallScreen(true);
		}
		atlasall = new HashMap<String, TextureAtlas>();
		defaultFont = new BitmapFont();
		defaultFont.getRegion()
				.getTexture()
				.setFilter(Texture.TextureFilter.Linear,
						Texture.TextureFilter.Linear);
	}

	public static MyAssets getAssets() {
		// Built on first use and kept until `dispose` clears it or `resetAssets` replaces it.
		if (asset == null) {
			asset = new MyAssets();
		}
		return asset;
	}

	public static void resetAssets() {
		// Replaces the shared instance with a newly built one; this call does not dispose the
		// previous one.
		asset = new MyAssets();
	}

	public static AssetManager getManager() {
		return getAssets().internalManager;
	}

	public static BitmapFont deffont() {
		return getAssets().defaultFont;
	}

	public static TextureAtlas.AtlasRegion assetRegion(String key) {
		// The key is an atlas name and a region name joined by '-'. 'game-ball' looks in atlas
		// 'game' for region 'ball', and 'game-ball-red' still looks up 'ball'. A key with no dash
		// or an unregistered atlas throws inside the try and yields null.
		String[] parts = key.split("-");
		try {
			return getAssets().atlasall.get(parts[0]).findRegion(
					parts[1]);
		} catch (Exception e) {
			return null;
		}
	}

	public static NinePatch assetNinePath(String key) {
		// Uses the same key format as `assetRegion`; any failure while building the patch returns
		// null.
		String[] parts = key.split("-");
		try {
			return getAssets().atlasall.get(parts[0]).createPatch(
					parts[1]);
		} catch (Exception e) {
			return null;
		}
	}

	public static void addHash(String path) {
		// The atlas must already be loaded in the manager, otherwise `get` throws.
		TextureAtlas atlas = getAssets().internalManager.get(path, TextureAtlas.class);
		// The key runs from after the last '/' to the first '.' anywhere in the path, so
		// 'ui/game.atlas' gives 'game'. A later path with the same key replaces the earlier entry.
		String key = path.substring(path.lastIndexOf("/") + 1, path.indexOf("."));
		getAssets().atlasall.put(key, atlas);
	}

	public static void remHash(String path) {
		String key = path.substring(path.lastIndexOf("/") + 1, path.indexOf("."));
		// Only drops the map entry; the atlas itself stays loaded in the manager.
		getAssets().atlasall.remove(key);
	}

	public void dispose() {
		defaultFont.dispose();
		// `clear` unloads every asset the manager holds before the manager is disposed. The static
		// is then nulled, so the next `getAssets` call builds a fresh store.
		internalManager.clear();
		internalManager.dispose();
		internalManager = null;
		asset = null;
	}

	/**
	 * Variant for atlases loaded by another `AssetManager`; the entry still goes into the shared
	 * map of the current store.
	 */
	public static void addHash(AssetManager manager, String path) {
		TextureAtlas atlas = manager.get(
				path, TextureAtlas.class);
		String key = path.substring(
				path.lastIndexOf("/") + 1, path.indexOf("."));
		getAssets().atlasall.put(key, atlas);
	}

	public static void remHash(AssetManager manager, String path) {
		String key = path.substring(
				path.lastIndexOf("/") + 1, path.indexOf("."));
		getAssets().atlasall.remove(key);
	}

}
