/*
 * Turns a parsed JSON layout into scene2d actors. createGroup walks the layout from its root:
 * createActor builds each node by its type, recursing into a group's children. It then applies the
 * position, origin, scale, rotation, visibility and touchability every node shares. Images get
 * their picture from drawable, from a loaded texture or a plist atlas region, and labels share one
 * font. color and align turn the layout's strings into values.
 */
package com.calnotra.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.calnotra.label.Label3;
import com.calnotra.ui.plist.PlistAtlas;

/**
 * One parsed UI layout. createGroup builds a fresh actor tree on
 * every call: groups are Group, images Image, labels Label3, each named so findActor finds it.
 * The textures and plist atlases the layout names are read from the AssetManager that loaded it.
 */
public class ManagerUIEditor {
    /**
     * Pixel size the labels' font is made at; a label's fontSize becomes its font scale.
     */
    public static final int FONT_SIZE = 40;

    private final JsonValue layout;
    private final String basePath;
    private final AssetManager manager;
    /**
     * Every label's style points at this one font; Label3 changes its scale only for the length of
     * its own layout.
     */
    private final BitmapFont font;

    public ManagerUIEditor(JsonValue layout, String basePath, AssetManager manager, BitmapFont font) {
        this.layout = layout;
        this.basePath = basePath;
        this.manager = manager;
        this.font = font;
    }

    public Group createGroup() {
        // The root is always built as a group, whatever type it names.
        return (Group) createActor(layout, "group");
    }

    private Actor createActor(JsonValue node, String type) {
        Actor actor;
        if (type.equals("group")) {
            Group group = new Group();
            // A group's size comes only from the layout, 0 when absent; its children never change
            // it.
            group.setSize(node.getFloat("width", 0), node.getFloat("height", 0));
            JsonValue children = node.get("children");
            if (children != null) {
                // Children are added in array order, so later ones draw on top.
                for (JsonValue child = children.child; child != null; child = child.next) {
                    group.addActor(createActor(child, child.getString("type", "group")));
                }
            }
            group.setColor(color(node));
            actor = group;
        } else if (type.equals("image")) {
            Drawable drawable = drawable(node);
            Image image = new Image(drawable);
            // Without a size, the image takes the drawable's minimum size, which is the region's
            // drawn size.
            image.setSize(node.getFloat("width", drawable.getMinWidth()), node.getFloat("height", drawable.getMinHeight()));
            image.setColor(color(node));
            actor = image;
        } else if (type.equals("label")) {
            // The colour is the style's font colour, so labels made from this style keep it.
            Label3 label = new Label3(node.getString("text", ""), new Label.LabelStyle(font, color(node)));
            // fontSize becomes a scale of the FONT_SIZE font: fontSize 20 gives 0.5, and an absent
            // value gives 1.
            label.setFontScale(node.getFloat("fontSize", FONT_SIZE) / FONT_SIZE);
            // Only the horizontal alignment is set, so the text stays vertically centred.
            label.setAlignment(align(node.getString("align", "center")));
            label.setModkern(node.getFloat("kern", 0));
            label.setSize(node.getFloat("width", 0), node.getFloat("height", 0));
            actor = label;
        } else {
            throw new GdxRuntimeException("Unknown layout node type: " + type);
        }
        // An unnamed node gets a null name, so findActor cannot reach it.
        actor.setName(node.getString("name", null));
        actor.setPosition(node.getFloat("x", 0), node.getFloat("y", 0));
        // Rotation and scale work about this origin, which defaults to the bottom-left corner, not
        // the centre.
        actor.setOrigin(node.getFloat("originX", 0), node.getFloat("originY", 0));
        actor.setScale(node.getFloat("scaleX", 1), node.getFloat("scaleY", 1));
        actor.setRotation(node.getFloat("rotation", 0));
        actor.setVisible(node.getBoolean("visible", true));
        // Not touchable unless asked: the code enables its own buttons; a group still passes
        // touches to its children.
        if (node.getBoolean("touchable", false)) {
            actor.setTouchable(Touchable.enabled);
        } else {
            // childrenOnly lets an untouchable group still pass touches to children marked
            // touchable; any other actor ignores touches.
            actor.setTouchable(actor instanceof Group ? Touchable.childrenOnly : Touchable.disabled);
        }
        return actor;
    }

    /**
     * "image": a texture file; or "plist" + "region": a frame of a plist atlas. A turned or
     * trimmed frame is drawn through an AtlasSprite, which puts it back upright at full size.
     */
    private Drawable drawable(JsonValue node) {
        String plist = node.getString("plist", null);
        if (plist == null) {
            // The texture must already be loaded in the manager under basePath plus the file name;
            // AssetManager.get throws otherwise.
            return new TextureRegionDrawable(new TextureRegion(manager.get(basePath + node.getString("image"), Texture.class)));
        }
        String name = node.getString("region");
        TextureAtlas.AtlasRegion region = manager.get(basePath + plist, PlistAtlas.class).findRegion(name);
        if (region == null) {
            throw new GdxRuntimeException("No region " + name + " in " + basePath + plist);
        }
        // A region that is rotated or trimmed, shown by a packed size unlike its original size,
        // needs an AtlasSprite; a region packed as is uses a plain region drawable.
        if (region.rotate || region.packedWidth != region.originalWidth || region.packedHeight != region.originalHeight) {
            return new SpriteDrawable(new TextureAtlas.AtlasSprite(region));
        }
        return new TextureRegionDrawable(region);
    }

    private static Color color(JsonValue node) {
        // Color.valueOf reads a hex string; without a colour the node is opaque white, which
        // leaves its image or font unchanged.
        return Color.valueOf(node.getString("color", "ffffffff"));
    }

    private static int align(String align) {
        if (align.equals("left")) {
            return Align.left;
        }
        if (align.equals("right")) {
            return Align.right;
        }
        // Any other string, "center" or one not recognised, falls back to centre.
        return Align.center;
    }
}
