/*
 * Replaces the TextureParameter of every texture load with a fixed low-memory one. The format is
 * RGBA4444, there are no mipmaps and filtering is linear; only the caller's wrap modes are copied
 * over. Both loading steps go through mini, so the asynchronous and synchronous parts see the same
 * settings.
 */
package com.calnotra.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Texture loader for low-end devices: every texture is loaded 16 bits per pixel (RGBA4444, so
 * transparency stays), with linear filtering and no mipmaps, whatever the parameter asks. Only the
 * parameter's wrap modes are kept.
 */
public class MiniTextureLoader extends TextureLoader {

    public MiniTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        // TextureLoader reads the format and mipmap flag in this step and the filters in loadSync,
        // so both steps need the replaced parameter.
        super.loadAsync(manager, fileName, file, mini(parameter));
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        return super.loadSync(manager, fileName, file, mini(parameter));
    }

    private static TextureParameter mini(TextureParameter parameter) {
        // A new parameter is made on each call, so the caller's object is never changed; its other
        // settings, such as a preset texture, are not passed on.
        TextureParameter mini = new TextureParameter();
        mini.format = Pixmap.Format.RGBA4444;
        mini.genMipMaps = false;
        mini.minFilter = Texture.TextureFilter.Linear;
        mini.magFilter = Texture.TextureFilter.Linear;
        // With no parameter the wraps stay at TextureParameter's defaults, ClampToEdge.
        if (parameter != null) {
            mini.wrapU = parameter.wrapU;
            mini.wrapV = parameter.wrapV;
        }
        return mini;
    }
}
