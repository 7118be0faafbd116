/*
 * Loads a texture atlas as TextureAtlasLoader does, then forces linear min and mag filtering on
 * every page texture, whatever filters the atlas file lists.
 */
package com.calnotra.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Texture atlas loader for low-end devices. The page textures come through the Texture loader
 * (MiniTextureLoader in the same mode: 16 bits, no mipmaps); the atlas would then set the page's
 * own filters again, so the pages are switched back to linear filtering here.
 */
public class MiniTextureAtlasLoader extends TextureAtlasLoader {

    public MiniTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public TextureAtlas load(AssetManager manager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
        TextureAtlas atlas = super.load(manager, fileName, file, parameter);
        // The pages are loaded as AssetManager dependencies, so any other asset sharing a page
        // texture also sees this filter change.
        for (Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return atlas;
    }
}
