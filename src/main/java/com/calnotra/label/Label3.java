/*
 * Replaces Label's layout with one that adds letter spacing. layout works out the text box and
 * alignment offsets as Label does, with the shared font briefly set to this label's scale.
 * setKernedText then lays the glyphs out and widens each line by modkern per gap, and the result
 * goes into the label's font cache. setModkern triggers a new layout of the label and its parents.
 */
package com.calnotra.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Label with adjustable letter spacing: modkern is added between neighbouring letters of each
 * line (scaled with the font scale, like the glyphs), and each line is re-aligned so centred or
 * right-aligned text stays in place. Without modkern it lays out exactly as Label; with it, the
 * layout follows Label's, except that an ellipsis is not applied.
 */
public class Label3 extends Label {
    private float modkern;
    /**
     * The wrapped preferred height seen at the last layout; when it changes, the parents are asked
     * to lay out again so they can resize the label.
     */
    private float lastPrefHeight;

    public Label3(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(float modkern) {
        this.modkern = modkern;
        // Invalidating the hierarchy lays out both this label and its parents again with the new
        // spacing.
        invalidateHierarchy();
    }

    @Override
    public void layout() {
        if (modkern == 0) {
            super.layout();
            return;
        }
        BitmapFont font = getBitmapFontCache().getFont();
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();
        // The font comes from the style and may be shared, so its scale is set only for this
        // layout and put back at the end; all glyph metrics below use the label's scale.
        font.getData().setScale(getFontScaleX(), getFontScaleY());

        boolean wrap = getWrap();
        if (wrap) {
            float prefHeight = getPrefHeight();
            if (prefHeight != lastPrefHeight) {
                lastPrefHeight = prefHeight;
                invalidateHierarchy();
            }
        }

        // The text box is the label's size less the background's padding on each side.
        float width = getWidth(), height = getHeight();
        float x = 0, y = 0;
        Drawable background = getStyle().background;
        if (background != null) {
            x = background.getLeftWidth();
            y = background.getBottomHeight();
            width -= background.getLeftWidth() + background.getRightWidth();
            height -= background.getBottomHeight() + background.getTopHeight();
        }

        GlyphLayout layout = getGlyphLayout();
        int labelAlign = getLabelAlign();
        float textWidth, textHeight;
        // Multi-line text is measured once at the box width. The free width then moves the box:
        // all of it for right alignment, half for centre. Example: box 300, text 200, centred
        // gives x += 50.
        if (wrap || getText().indexOf("\n") != -1) {
            setKernedText(layout, font, width, wrap);
            textWidth = layout.width;
            textHeight = layout.height;
            if ((labelAlign & Align.left) == 0) {
                if ((labelAlign & Align.right) != 0) {
                    x += width - textWidth;
                } else {
                    x += (width - textWidth) / 2;
                }
            }
        } else {
            // A single line keeps the full box width and lets line alignment place it; its height
            // counts as the cap height.
            textWidth = width;
            textHeight = font.getData().capHeight;
        }

        if ((labelAlign & Align.top) != 0) {
            y += font.isFlipped() ? 0 : height - textHeight;
            y += font.getDescent();
        } else if ((labelAlign & Align.bottom) != 0) {
            y += font.isFlipped() ? height - textHeight : 0;
            y -= font.getDescent();
        } else {
            y += (height - textHeight) / 2;
        }
        if (!font.isFlipped()) {
            // For an unflipped font y now marks the top of the text, the point the font cache
            // draws down from.
            y += textHeight;
        }

        // The second pass uses textWidth, which for multi-line text is the measured width, so each
        // line aligns within the text block that was just placed.
        setKernedText(layout, font, textWidth, wrap);
        getBitmapFontCache().setText(layout, x, y);
        font.getData().setScale(oldScaleX, oldScaleY);
    }

    /**
     * Lays the text out as Label does, then widens every run by modkern per letter gap. Each line
     * is one run here (the font has no colour markup), so the widest run is the layout's width.
     */
    private void setKernedText(GlyphLayout layout, BitmapFont font, float targetWidth, boolean wrap) {
        int lineAlign = getLineAlign();
        // A null truncate string turns off the ellipsis.
        layout.setText(font, getText(), 0, getText().length, Color.WHITE, targetWidth, lineAlign, wrap, null);
        // The spacing follows the font's horizontal scale like the glyphs: modkern 4 at scale 0.5
        // adds 2 per gap.
        float kern = modkern * getFontScaleX();
        layout.width = 0;
        for (GlyphLayout.GlyphRun run : layout.runs) {
            // xAdvances[0] is the offset of the first glyph; entries 1..n-1 step to the next glyph.
            for (int i = 1; i < run.glyphs.size; i++) {
                run.xAdvances.incr(i, kern);
            }
            // Example: 5 glyphs with kern 2 have 4 gaps, so the run grows by 8. A centred run
            // moves left by 4, a right-aligned one by 8, and a left-aligned one stays put.
            float extra = kern * Math.max(0, run.glyphs.size - 1);
            run.width += extra;
            if ((lineAlign & Align.right) != 0) {
                run.x -= extra;
            } else if ((lineAlign & Align.left) == 0) {
                run.x -= extra / 2;
            }
            // layout.width was reset to 0 above, so the widest widened run sets it.
            layout.width = Math.max(layout.width, run.width);
        }
    }
}
