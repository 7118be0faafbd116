/*
 * Replaces a scene2d Label with a Label3 that copies its text, style, bounds, alignment and font
 * scale. Also fits a label's text into a width by lowering its font scale.
 */
package com.calnotra.ball.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.label.Label3;

public class Label3Utils {
    public static Label3 createLabel3(Label label, float modkern) {
        Label3 label3 = new Label3(label.getText(), label.getStyle());
        label3.setSize(label.getWidth(), label.getHeight());
        label3.setPosition(label.getX(), label.getY());
        label3.setAlignment(label.getLabelAlign(), label.getLineAlign());
        label3.setModkern(modkern);
        label3.setFontScale(label.getFontScaleX(), label.getFontScaleY());
        // A label with no parent is only copied, so the caller must add the result itself.
        if (!label.hasParent())
            return label3;
        // Inserting right after the original keeps the new label in the same draw-order slot once
        // the original is removed.
        label.getParent().addActorAfter(label, label3);
        label.remove();
        return label3;
    }


    public static void ensureWidth(Label label, float w, float fontScale) {
        label.setFontScale(1f);
        // layout() at scale 1 makes the glyph width the text's natural width.
        label.layout();
        // Example: w 200, natural width 400, fontScale 0.8 gives 0.5. Empty text gives width 0,
        // w/0 is infinity, and fontScale is used.
        float scale = Math.min(w / (label.getGlyphLayout().width), fontScale);
        label.setFontScale(scale);
    }
}
