/*
 * Lets AssetManager load Spine skeleton JSON files. The atlas named like the JSON is declared as a
 * dependency, so the manager loads it first. load then reads the skeleton with that atlas, and the
 * atlas is reference-counted under the skeleton.
 */
package com.calnotra.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads Spine SkeletonData from "x.json"; the atlas "x.atlas" beside it is loaded first as a
 * dependency, so unloading the skeleton also releases the atlas.
 */
public class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public SkeletonData load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        TextureAtlas atlas = manager.get(atlasPath(fileName), TextureAtlas.class);
        // SkeletonJson resolves each attachment to a region of this atlas by name, at scale 1.
        return new SkeletonJson(atlas).readSkeletonData(file);
    }

    private static String atlasPath(String fileName) {
        // Example: "spine/ball.json" gives "spine/ball.atlas". A name without a dot makes
        // substring throw.
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }
}
