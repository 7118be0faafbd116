/*
 * Loads a PlistAtlas in two AssetManager steps. getDependencies parses the plist to find the sheet
 * image and queues it as a Texture with the parameter's filters. Once the AssetManager has loaded
 * that texture, load parses the plist again, fetches the texture by the same path and builds the
 * atlas over it. Both steps build the path with texturePath, so they always agree on the key the
 * texture is stored under.
 */
package com.calnotra.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads a PlistAtlas; the sheet's image (metadata textureFileName, beside the plist) is loaded
 * first as a Texture dependency with the parameter's filters.
 */
public class PlistAtlasLoader extends SynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        // Loading with no parameter falls back to linear filters without mipmaps, the same as a
        // default PlistAtlasParameter.
        if (parameter == null) {
            parameter = new PlistAtlasParameter();
        }
        textureParameter.minFilter = parameter.minFilter;
        textureParameter.magFilter = parameter.magFilter;
        textureParameter.genMipMaps = parameter.genMipMaps;
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        // The XML is parsed here only to read the image name.
        dependencies.add(new AssetDescriptor<Texture>(texturePath(fileName, new XmlReader().parse(file)),
                Texture.class, textureParameter));
        return dependencies;
    }

    @Override
    public PlistAtlas load(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        XmlReader.Element plist = new XmlReader().parse(file);
        // manager.get looks up exactly the path queued in getDependencies; a different path would
        // not be found.
        return new PlistAtlas(plist, manager.get(texturePath(fileName, plist), Texture.class));
    }

    private static String texturePath(String fileName, XmlReader.Element plist) {
        // Keeps everything up to and including the last '/': "ui/sheet.plist" with "sheet.png"
        // gives "ui/sheet.png". With no '/', lastIndexOf gives -1, the prefix is empty and the
        // image name is used alone.
        return fileName.substring(0, fileName.lastIndexOf('/') + 1) + PlistAtlas.textureFileName(plist);
    }

    /**
     * Filters and mipmaps of the sheet's texture.
     */
    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
        /**
         * These defaults match the null-parameter fallback in getDependencies.
         */
        public boolean genMipMaps = false;
    }
}
