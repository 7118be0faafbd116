/*
 * JUnit tests that run library classes on the headless setup from HeadlessGdx. Drawing is checked
 * through the recording batch: the tests read back vertex arrays, colours and the order of Batch
 * and GL calls, not pixels. The loader test writes a tiny PNG and atlas to a temporary folder and
 * loads them through an AssetManager with an absolute resolver. The plist test feeds an inline XML
 * string.
 */
package com.calnotra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.XmlReader;
import com.calnotra.ball.Box2DDebugGroup;
import com.calnotra.ball.utils.Label3Utils;
import com.calnotra.label.Label3;
import com.calnotra.mini.MiniTextureAtlasLoader;
import com.calnotra.mini.MiniTextureLoader;
import com.calnotra.ui.plist.PlistAtlas;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Library parts the screens do not reach: letter-spaced labels, the low-end loaders, cocos sheets
 * and the Box2D debug view.
 */
public class LibraryTest {
    /**
     * Shared by the label tests; built once after the headless setup.
     */
    private static Label.LabelStyle style;

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        // BitmapFont needs the Gdx fields in place, so start runs first.
        style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
    }

    /** Left and right edge of each line's glyphs as drawn. */
    private static List<float[]> lines(Label label, int... glyphsPerLine) {
        List<Object[]> calls = new ArrayList<Object[]>();
        label.draw(HeadlessGdx.recordingBatch(calls), 1);
        float[] vertices = null;
        for (Object[] call : calls) {
            // The last draw call's vertices are kept; the label is taken to draw all its glyphs in
            // that one call.
            if (call[0].equals("draw")) vertices = (float[]) call[3];
        }
        List<float[]> lines = new ArrayList<float[]>();
        int glyph = 0;
        for (int count : glyphsPerLine) {
            lines.add(new float[]{vertices[glyph * 20], vertices[(glyph + count - 1) * 20 + 10]});
            glyph += count;
        }
        return lines;
    }

    @Test
    public void spacedCentredLinesStayCentred() {
        Label3 plain = new Label3("ab\nabcd", style), spaced = new Label3("ab\nabcd", style);
        for (Label3 label : new Label3[]{plain, spaced}) {
            label.setAlignment(Align.center);
            label.setSize(300, 100);
        }
        // Only the spaced label gets the extra 10, so each line should widen by 10 per letter gap:
        // 1 gap in "ab", 3 in "abcd".
        spaced.setModkern(10);
        List<float[]> before = lines(plain, 2, 4), after = lines(spaced, 2, 4);
        for (int line = 0; line < 2; line++) {
            float[] a = before.get(line), b = after.get(line);
            // An unchanged centre shows the extra width is shared equally on both sides of a
            // centred line.
            assertEquals("centre of line " + line, (a[0] + a[1]) / 2, (b[0] + b[1]) / 2, 1e-3);
            assertEquals("width of line " + line, a[1] - a[0] + 10 * (line == 0 ? 1 : 3), b[1] - b[0], 1e-3);
        }
    }

    @Test
    public void label3UtilsReplacesALabelAndFitsItsWidth() {
        Group parent = new Group();
        Label first = new Label("x", style), label = new Label("abcd", style), last = new Label("y", style);
        parent.addActor(first);
        parent.addActor(label);
        parent.addActor(last);
        label.setBounds(5, 6, 200, 40);
        label.setAlignment(Align.right, Align.left);
        label.setFontScale(2, 3);

        // The copy is made with 4 as its letter spacing, which the width check below relies on.
        Label3 copy = Label3Utils.createLabel3(label, 4);
        // The copy takes the original's place at the same child index, between first and last.
        assertEquals(Arrays.asList(first, copy, last), Arrays.asList(parent.getChildren().toArray()));
        assertFalse(label.hasParent());
        assertEquals("abcd", copy.getText().toString());
        assertSame(style, copy.getStyle());
        // Bounds, alignments and font scale all carry over from the original.
        assertEquals(Arrays.asList(5f, 6f, 200f, 40f), Arrays.asList(copy.getX(), copy.getY(), copy.getWidth(), copy.getHeight()));
        assertEquals(Align.right, copy.getLabelAlign());
        assertEquals(Align.left, copy.getLineAlign());
        assertEquals(3, copy.getFontScaleY(), 0);
        label.layout();
        copy.layout();
        // 3 letter gaps of 4, at font scale 2.
        assertEquals(label.getGlyphLayout().width + 24, copy.getGlyphLayout().width, 1e-3);

        Label fit = new Label("abcd", style);
        fit.layout();
        float width = fit.getGlyphLayout().width;
        // The two calls show the result: a target of half the natural width gives scale 0.5, and a
        // target of twice it with 0.8 as the third argument gives 0.8, not 2.
        Label3Utils.ensureWidth(fit, width / 2, 1f);
        assertEquals(0.5f, fit.getFontScaleX(), 1e-4);
        Label3Utils.ensureWidth(fit, width * 2, 0.8f);
        assertEquals(0.8f, fit.getFontScaleX(), 1e-4);
    }

    @Test
    public void lowEndLoadersGive16BitLinearTexturesWithoutMipmaps() throws Exception {
        // A fresh temporary folder keeps the test's files apart from any other run.
        File dir = Files.createTempDirectory("mini").toFile();
        dir.deleteOnExit();
        PixmapIO.writePNG(Gdx.files.absolute(dir + "/pic.png"), new Pixmap(8, 8, Pixmap.Format.RGBA8888));
        PixmapIO.writePNG(Gdx.files.absolute(dir + "/page.png"), new Pixmap(8, 8, Pixmap.Format.RGBA8888));
        // A minimal libGDX atlas text: one 8x8 page "page.png" with one 4x4 region "a". The
        // leading newline comes before the page name, as in the atlas format.
        Gdx.files.absolute(dir + "/sheet.atlas").writeString("\npage.png\nsize: 8,8\nformat: RGBA8888\n"
                + "filter: Nearest,Nearest\nrepeat: none\na\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n"
                + "  orig: 4, 4\n  offset: 0, 0\n  index: -1\n", false);
        AbsoluteFileHandleResolver resolver = new AbsoluteFileHandleResolver();
        AssetManager manager = new AssetManager(resolver);
        // Both loaders replace the defaults for this manager only.
        manager.setLoader(Texture.class, new MiniTextureLoader(resolver));
        manager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(resolver));
        // Asks for everything the low-end loaders are expected to override (32-bit format,
        // mipmaps, mipmap and nearest filters); the wrap modes are expected to pass through.
        TextureLoader.TextureParameter asked = new TextureLoader.TextureParameter();
        asked.format = Pixmap.Format.RGBA8888;
        asked.genMipMaps = true;
        asked.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        asked.magFilter = Texture.TextureFilter.Nearest;
        asked.wrapU = Texture.TextureWrap.Repeat;
        asked.wrapV = Texture.TextureWrap.MirroredRepeat;
        manager.load(dir + "/pic.png", Texture.class, asked);
        // No parameter is given; the page texture is loaded through the atlas loader.
        manager.load(dir + "/sheet.atlas", TextureAtlas.class);
        manager.finishLoading();

        Texture texture = manager.get(dir + "/pic.png", Texture.class);
        assertMini(texture);
        assertEquals(Texture.TextureWrap.Repeat, texture.getUWrap());
        assertEquals(Texture.TextureWrap.MirroredRepeat, texture.getVWrap());
        TextureAtlas atlas = manager.get(dir + "/sheet.atlas", TextureAtlas.class);
        assertNotNull(atlas.findRegion("a"));
        assertMini(atlas.getTextures().first());
        // Disposing the manager disposes the textures it loaded.
        manager.dispose();
    }

    private static void assertMini(Texture texture) {
        // RGBA4444 is the 16-bit format the test name refers to.
        assertEquals(Pixmap.Format.RGBA4444, texture.getTextureData().getFormat());
        assertFalse(texture.getTextureData().useMipMaps());
        assertEquals(Texture.TextureFilter.Linear, texture.getMinFilter());
        assertEquals(Texture.TextureFilter.Linear, texture.getMagFilter());
    }

    @Test
    public void plistAtlasReadsFormat3TrimmedFramesByEitherName() {
        // Two frames: "b.png" is a trimmed format 3 frame, whose aliases and spriteSize keys are
        // not read; "c" has only a textureRect, so every default applies.
        XmlReader.Element plist = new XmlReader().parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<plist version=\"1.0\"><dict><key>frames</key><dict>"
                + "<key>b.png</key><dict><key>aliases</key><array/><key>spriteOffset</key><string>{1,-2}</string>"
                + "<key>spriteSize</key><string>{10,6}</string><key>spriteSourceSize</key><string>{20,16}</string>"
                + "<key>textureRect</key><string>{{2,4},{10,6}}</string><key>textureRotated</key><false/></dict>"
                + "<key>c</key><dict><key>textureRect</key><string>{{20,0},{8,8}}</string></dict>"
                + "</dict><key>metadata</key><dict><key>format</key><integer>3</integer>"
                + "<key>textureFileName</key><string>sheet.png</string></dict></dict></plist>");
        // The 64x32 texture only has to exist for the regions to be built; its pixels are never
        // read.
        PlistAtlas atlas = new PlistAtlas(plist, new Texture(new Pixmap(64, 32, Pixmap.Format.RGBA8888)));

        TextureAtlas.AtlasRegion b = atlas.findRegion("b");
        assertSame(b, atlas.findRegion("b.png"));
        assertEquals("b.png", b.name);
        assertEquals(Arrays.asList(2, 4, 10, 6), Arrays.asList(b.getRegionX(), b.getRegionY(), b.getRegionWidth(), b.getRegionHeight()));
        assertFalse(b.rotate);
        // Trimmed from 20x16: the pixels' centre is 1 right and 2 down of the source's centre.
        assertEquals(20, b.originalWidth);
        assertEquals(16, b.originalHeight);
        // offsetX is (20 - 10) / 2 + 1 = 6; offsetY is (16 - 6) / 2 - 2 = 3.
        assertEquals(6, b.offsetX, 0);
        assertEquals(3, b.offsetY, 0);

        TextureAtlas.AtlasRegion c = atlas.findRegion("c.png");
        // With no source size the original size equals the rect's 8x8, and the offset is 0.
        assertEquals(Arrays.asList(20, 0, 8, 8, 8, 8), Arrays.asList(c.getRegionX(), c.getRegionY(), c.getRegionWidth(),
                c.getRegionHeight(), c.originalWidth, c.originalHeight));
        assertEquals(0, c.offsetX, 0);
        // A name the sheet lacks gives null.
        assertNull(atlas.findRegion("none"));
    }

    @Test
    public void box2DDebugGroupDrawsTheWorldWhereTheGroupSits() {
        // No gravity, so the one 0.2 m box stays at (1, 1).
        World world = new World(new Vector2(0, 0), true);
        BodyDef def = new BodyDef();
        def.position.set(1, 1);
        Body body = world.createBody(def);
        PolygonShape box = new PolygonShape();
        box.setAsBox(0.1f, 0.1f);
        body.createFixture(box, 1);
        box.dispose();
        Box2DDebugGroup group = new Box2DDebugGroup(world);
        group.setPosition(10, 20);
        // A scale of 100 makes one metre 100 pixels.
        group.setScale(100);

        final List<Object[]> calls = new ArrayList<Object[]>();
        Batch batch = HeadlessGdx.recordingBatch(calls);
        batch.begin();
        // The spy adds GL draws and matrix uploads to the batch's own calls list, so Batch and GL
        // calls show up in one order. For glUniformMatrix4fv, args[3] is the matrix and
        // args[length - 2] is that same array.
        HeadlessGdx.glSpy = (proxy, method, args) -> {
            if (method.getName().equals("glDrawArrays") || method.getName().equals("glUniformMatrix4fv") && args[3] instanceof float[]) {
                calls.add(new Object[]{method.getName(), args[args.length - 2]});
            }
            return null;
        };
        try {
            // Cleared so the begin() above is not counted.
            calls.clear();
            group.draw(batch, 1);
        } finally {
            // Reset in finally, so a failing draw does not leave the spy set for other tests.
            HeadlessGdx.glSpy = null;
        }
        List<String> order = new ArrayList<String>();
        float[] matrix = null;
        for (Object[] call : calls) {
            if (!call[0].equals("glUniformMatrix4fv")) order.add((String) call[0]);
            else if (matrix == null) matrix = (float[]) call[1];
        }
        // The batch pauses while the debug lines are drawn, then goes on.
        assertEquals("getProjectionMatrix", order.get(0));
        assertEquals(Arrays.asList("end", "glDrawArrays", "begin"), order.subList(1, order.size()));
        // One metre is 100 px from the group's corner (the batch's projection is the identity).
        Vector3 point = new Vector3(1, 1, 0).mul(new Matrix4(matrix));
        assertEquals(110, point.x, 1e-3);
        assertEquals(120, point.y, 1e-3);
        // The group and world are disposed after the last check.
        group.dispose();
        world.dispose();
    }
}
