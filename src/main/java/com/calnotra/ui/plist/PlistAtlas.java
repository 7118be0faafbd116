/*
 * Builds a name-to-region table from a parsed cocos2d plist once, in the constructor, and answers
 * lookups from that table. The constructor walks the frames dict as alternating key and value
 * children. For each frame, region reads the rect, rotation, offset and source size under either
 * format's keys; value does the dict lookup and numbers parses the brace-wrapped text. Names are
 * stored without ".png", and findRegion strips it too, so both spellings reach the same entry.
 * textureFileName is read by the loader before any texture exists.
 */
package com.calnotra.ui.plist;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Regions of a cocos2d sprite sheet (XML plist, format 2 or 3) over its loaded texture. Regions
 * are found by frame name with or without ".png". A frame stored turned (rotated) or trimmed
 * (smaller than its source size) keeps that in the AtlasRegion's rotate and offset fields, as a
 * libGDX atlas region does.
 */
public class PlistAtlas {
    /**
     * Keys have ".png" removed, so two frames whose names differ only by that suffix share one key
     * and the later one wins.
     */
    private final ObjectMap<String, TextureAtlas.AtlasRegion> regions = new ObjectMap<String, TextureAtlas.AtlasRegion>();

    /**
     * @param plist the plist's root element
     */
    public PlistAtlas(XmlReader.Element plist, Texture texture) {
        XmlReader.Element frames = value(plist.getChildByName("dict"), "frames");
        // Children alternate key and value, so i + 1 < count skips a trailing key that has no
        // value.
        for (int i = 0; i + 1 < frames.getChildCount(); i += 2) {
            String name = frames.getChild(i).getText();
            TextureAtlas.AtlasRegion region = region(frames.getChild(i + 1), texture);
            // The region's name keeps the plist's spelling, e.g. "b.png", while its map key is
            // "b".
            region.name = name;
            regions.put(withoutPng(name), region);
        }
    }

    /**
     * The region of a frame, named "a.png" or "a"; null if the sheet has no such frame.
     */
    public TextureAtlas.AtlasRegion findRegion(String name) {
        return regions.get(withoutPng(name));
    }

    /**
     * metadata/textureFileName: the sheet's image, relative to the plist's folder.
     */
    static String textureFileName(XmlReader.Element plist) {
        // A plist without metadata or textureFileName makes value return null, and the chained
        // call then throws a NullPointerException.
        return value(value(plist.getChildByName("dict"), "metadata"), "textureFileName").getText();
    }

    /**
     * Format 2 keys: frame, rotated, offset, sourceSize; format 3 keys: textureRect,
     * textureRotated, spriteOffset, spriteSourceSize. Sizes in the rect are the frame's own
     * (unturned) size; cocos turns a rotated frame a quarter clockwise in the sheet.
     */
    private static TextureAtlas.AtlasRegion region(XmlReader.Element frame, Texture texture) {
        XmlReader.Element rect = value(frame, "frame");
        // Format 2 names are tried first; the format 3 name is the fallback, so either format
        // parses without reading the metadata format number.
        if (rect == null) rect = value(frame, "textureRect");
        XmlReader.Element rotatedValue = value(frame, "rotated");
        if (rotatedValue == null) rotatedValue = value(frame, "textureRotated");
        XmlReader.Element offsetValue = value(frame, "offset");
        if (offsetValue == null) offsetValue = value(frame, "spriteOffset");
        XmlReader.Element sourceValue = value(frame, "sourceSize");
        if (sourceValue == null) sourceValue = value(frame, "spriteSourceSize");

        float[] r = numbers(rect.getText());
        // The int casts drop any fraction in the rect.
        int x = (int) r[0], y = (int) r[1], w = (int) r[2], h = (int) r[3];
        // Plist booleans are the empty elements <true/> and <false/>, so the element name carries
        // the value; a missing key means not rotated.
        boolean rotated = rotatedValue != null && rotatedValue.getName().equals("true");
        float[] offset = offsetValue == null ? new float[]{0, 0} : numbers(offsetValue.getText());
        // Without a source size the frame counts as untrimmed, its source being its own w by h.
        float[] source = sourceValue == null ? new float[]{w, h} : numbers(sourceValue.getText());

        TextureAtlas.AtlasRegion region;
        if (rotated) {
            // A rotated frame fills h wide by w tall in the sheet, so the region's width and
            // height are swapped.
            region = new TextureAtlas.AtlasRegion(texture, x, y, h, w);
            // libGDX expects a rotated region turned a quarter counter-clockwise; half a turn more
            // makes the cocos (clockwise) frame match.
            region.flip(true, true);
            region.rotate = true;
            region.degrees = 90;
        } else {
            region = new TextureAtlas.AtlasRegion(texture, x, y, w, h);
        }
        region.originalWidth = (int) source[0];
        region.originalHeight = (int) source[1];
        // cocos offset: centre of the trimmed frame from the centre of the source, y up.
        region.offsetX = (source[0] - w) / 2f + offset[0];
        region.offsetY = (source[1] - h) / 2f + offset[1];
        return region;
    }

    /**
     * The value element after <key>key</key> in a plist dict; null if the key is absent.
     */
    private static XmlReader.Element value(XmlReader.Element dict, String key) {
        // Keys sit at even indices and each value directly after its key; the first matching key
        // wins.
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            if (key.equals(dict.getChild(i).getText())) {
                return dict.getChild(i + 1);
            }
        }
        return null;
    }

    /**
     * "{{2,4},{30,40}}" gives 2, 4, 30, 40.
     */
    private static float[] numbers(String text) {
        // Braces and whitespace are removed wherever they are, so "{ 1, -2 }" becomes "1,-2"; any
        // other non-numeric text makes parseFloat throw NumberFormatException.
        String[] parts = text.replaceAll("[{}\\s]", "").split(",");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Float.parseFloat(parts[i]);
        }
        return numbers;
    }

    private static String withoutPng(String name) {
        // Only a lowercase ".png" suffix is removed; "a.PNG" stays as it is.
        return name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
    }
}
