/*
 * Turns a JSON layout file into a ManagerUIEditor in two AssetManager passes. getDependencies
 * walks the layout tree for "plist" and "image" names and queues each name once, under the
 * parameter's base path, with the shared static texture or atlas parameter. The AssetManager loads
 * those before it calls load. load parses the file again and hands the tree, base path, manager
 * and the one shared font to ManagerUIEditor. The font and its generator are made on this loader's
 * first load and reused by every later layout.
 */
package com.calnotra.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedSet;
import com.calnotra.ui.ManagerUIEditor;
import com.calnotra.ui.plist.PlistAtlas;
import com.calnotra.ui.plist.PlistAtlasLoader;

/**
 * Loads a UI layout (JSON) as a ManagerUIEditor. The textures and plist atlases it names, under
 * the parameter's base path, are its dependencies and load with the static parameters below
 * (MyAssets lowers them on weak devices). Labels share one font, made by FreeType from
 * font/wqy-microhei.ttc the first time a layout loads; it is incremental, so glyphs (all
 * of Chinese included) are made when first shown.
 */
public class ManagerUILoader extends SynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    /**
     * Resolved through this loader's own resolver, so the font follows the same path rules as the
     * layouts.
     */
    private static final String FONT_PATH = "font/wqy-microhei.ttc";

    /**
     * Every descriptor made in getDependencies holds this same object, not a copy, so a change to
     * its fields also reaches dependencies that are queued but not yet loaded.
     */
    public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();

    static {
        // genMipMaps must stay true together with the MipMap minification filter, or that filter
        // has no mipmap levels to sample.
        textureParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        textureParameter.genMipMaps = true;
        plistAtlasParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
        plistAtlasParameter.genMipMaps = true;
    }

    // Stays open: the incremental font makes its glyphs from it.
    private FreeTypeFontGenerator generator;
    /**
     * Null until the first load; its null check is what decides whether the generator and font
     * still have to be made.
     */
    private BitmapFont font;

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        // Sets, because a file listed twice would be loaded twice by the AssetManager.
        OrderedSet<String> textures = new OrderedSet<String>();
        OrderedSet<String> plists = new OrderedSet<String>();
        // The layout is parsed here only to find file names; load parses it again to build the
        // editor.
        collect(new JsonReader().parse(file), textures, plists);
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (String texture : textures) {
            // basePath is joined without a separator, so it must end with "/": "ball1/" plus
            // "bg.png" gives "ball1/bg.png".
            dependencies.add(new AssetDescriptor<Texture>(parameter.basePath + texture, Texture.class, textureParameter));
        }
        for (String plist : plists) {
            dependencies.add(new AssetDescriptor<PlistAtlas>(parameter.basePath + plist, PlistAtlas.class, plistAtlasParameter));
        }
        return dependencies;
    }

    /**
     * Depth-first over the node and its "children" array. A node with both keys queues only its
     * plist. Insertion order is kept, so dependencies are queued in the order they are first met.
     */
    private static void collect(JsonValue node, OrderedSet<String> textures, OrderedSet<String> plists) {
        if (node.has("plist")) {
            plists.add(node.getString("plist"));
        } else if (node.has("image")) {
            textures.add(node.getString("image"));
        }
        JsonValue children = node.get("children");
        if (children != null) {
            // A JsonValue array is a linked list: start at child and follow next until null.
            for (JsonValue child = children.child; child != null; child = child.next) {
                collect(child, textures, plists);
            }
        }
    }

    @Override
    public ManagerUIEditor load(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        // Only the first call builds the font; later layouts share it, together with the glyphs
        // already made for earlier labels.
        if (font == null) {
            generator = new FreeTypeFontGenerator(resolve(FONT_PATH));
            FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            fontParameter.size = ManagerUIEditor.FONT_SIZE;
            // With incremental set, glyphs are rendered on first use, which is why the generator
            // must outlive this call.
            fontParameter.incremental = true;
            fontParameter.minFilter = Texture.TextureFilter.Linear;
            fontParameter.magFilter = Texture.TextureFilter.Linear;
            font = generator.generateFont(fontParameter);
        }
        // Every editor gets the same font object, so it must not be disposed while any editor is
        // in use.
        return new ManagerUIEditor(new JsonReader().parse(file), parameter.basePath, manager, font);
    }

    /**
     * basePath: the folder the layout's image and plist paths start from, e.g. "ball1/".
     */
    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        /**
         * Final and set once in the constructor; every path this layout loads starts with it.
         */
        public final String basePath;

        public ManagerUIParameter(String basePath) {
            this.basePath = basePath;
        }
    }
}
