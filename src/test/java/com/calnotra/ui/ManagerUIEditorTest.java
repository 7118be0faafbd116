package com.calnotra.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.FloatArray;
import com.calnotra.HeadlessGdx;
import com.calnotra.label.Label3;
import com.calnotra.ui.loader.ManagerUILoader;
import com.calnotra.ui.plist.PlistAtlas;
import com.calnotra.ui.plist.PlistAtlasLoader;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * Layouts go through the real loaders and AssetManager (headless libGDX, a GL that does nothing);
 * the label font is the game's TTF.
 */
public class ManagerUIEditorTest {
    private static File dir;

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessGdx.start();

        dir = Files.createTempDirectory("layout").toFile();
        new File(dir, "ball1/View").mkdirs();
        PixmapIO.writePNG(Gdx.files.absolute(dir + "/ball1/View/pic.png"), new Pixmap(30, 20, Pixmap.Format.RGBA8888));
        PixmapIO.writePNG(Gdx.files.absolute(dir + "/ball1/View/sheet.png"), new Pixmap(64, 32, Pixmap.Format.RGBA8888));
        write("ball1/View/sheet.plist", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\"><dict><key>frames</key><dict>"
                + "<key>icon.png</key><dict><key>frame</key><string>{{0,0},{16,8}}</string><key>offset</key><string>{0,0}</string>"
                + "<key>rotated</key><false/><key>sourceSize</key><string>{16,8}</string></dict>"
                + "<key>turned.png</key><dict><key>frame</key><string>{{20,0},{10,6}}</string><key>offset</key><string>{0,0}</string>"
                + "<key>rotated</key><true/><key>sourceSize</key><string>{10,6}</string></dict>"
                + "</dict><key>metadata</key><dict><key>format</key><integer>2</integer>"
                + "<key>textureFileName</key><string>sheet.png</string></dict></dict></plist>");
        write("ball1/View/view.json", "{ width: 720, height: 1280, children: ["
                + "{ type: image, name: back, image: View/pic.png, x: 5, y: 6, scaleX: 2, scaleY: 3, rotation: 45, originX: 15, originY: 10, color: ff000080 },"
                + "{ type: group, name: box, x: 100, y: 200, width: 50, height: 40, touchable: true, visible: false, children: ["
                + "  { type: label, name: title, text: \"关卡-1\", fontSize: 20, color: 00ff00ff, width: 50, height: 40, align: left },"
                + "  { type: image, name: icon, plist: View/sheet.plist, region: icon },"
                + "  { type: image, name: turned, plist: View/sheet.plist, region: turned.png, width: 40 } ] } ] }");
        write("ball1/View/kern.json", "{ children: [ { type: label, name: a, text: 第一二三 }, { type: label, name: b, text: 第一二三, kern: 5, fontSize: 80 } ] }");
        write("ball1/View/broken.json", "{ children: [ { type: image, name: x, image: View/none.png } ] }");
    }

    private static void write(String name, String text) {
        Gdx.files.absolute(dir + "/" + name).writeString(text, false, "UTF-8");
    }

    private static AssetManager manager() {
        FileHandleResolver resolver = fileName -> fileName.startsWith("font/")
                ? Gdx.files.absolute(new File("src/main/assets", fileName).getAbsolutePath())
                : Gdx.files.absolute(dir + "/" + fileName);
        AssetManager manager = new AssetManager(resolver);
        manager.setLoader(ManagerUIEditor.class, new ManagerUILoader(resolver));
        manager.setLoader(PlistAtlas.class, new PlistAtlasLoader(resolver));
        return manager;
    }

    private static ManagerUIEditor load(AssetManager manager, String path) {
        manager.load(path, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        manager.finishLoading();
        return manager.get(path);
    }

    @Test
    public void createGroupBuildsTheNamedTreeWithItsProperties() {
        AssetManager manager = manager();
        ManagerUIEditor editor = load(manager, "ball1/View/view.json");
        Group root = editor.createGroup();
        assertEquals(720, root.getWidth(), 0);
        assertEquals(1280, root.getHeight(), 0);
        assertEquals(2, root.getChildren().size);

        Image back = root.findActor("back");
        assertEquals(5, back.getX(), 0);
        assertEquals(6, back.getY(), 0);
        assertEquals(30, back.getWidth(), 0);
        assertEquals(20, back.getHeight(), 0);
        assertEquals(2, back.getScaleX(), 0);
        assertEquals(3, back.getScaleY(), 0);
        assertEquals(45, back.getRotation(), 0);
        assertEquals(15, back.getOriginX(), 0);
        assertEquals(10, back.getOriginY(), 0);
        assertEquals(Color.valueOf("ff000080"), back.getColor());
        assertEquals(Touchable.disabled, back.getTouchable());

        Group box = root.findActor("box");
        assertFalse(box.isVisible());
        assertEquals(Touchable.enabled, box.getTouchable());
        assertEquals(50, box.getWidth(), 0);
        Label3 title = box.findActor("title");
        assertEquals("关卡-1", title.getText().toString());
        assertEquals(0.5f, title.getFontScaleX(), 0);
        assertEquals(Color.GREEN, title.getStyle().fontColor);
        title.layout();
        assertTrue(title.getGlyphLayout().width > 0);

        Image icon = root.findActor("icon");
        assertEquals(16, icon.getWidth(), 0);
        assertEquals(8, icon.getHeight(), 0);
        // A rotated cocos frame is stored turned a quarter clockwise: its bottom-left corner is
        // the top-left of the stored rectangle (20, 0) in the 64x32 sheet.
        Image turned = root.findActor("turned");
        assertEquals(40, turned.getWidth(), 0);
        assertEquals(6, turned.getHeight(), 0);
        TextureAtlas.AtlasSprite sprite = (TextureAtlas.AtlasSprite) ((SpriteDrawable) turned.getDrawable()).getSprite();
        float[] vertices = sprite.getVertices();
        assertEquals(20 / 64f, vertices[Batch.U1], 1e-6);
        assertEquals(0, vertices[Batch.V1], 1e-6);
        assertEquals(26 / 64f, vertices[Batch.U3], 1e-6);
        assertEquals(10 / 32f, vertices[Batch.V3], 1e-6);

        // Every call builds a new tree.
        assertNotSame(back, editor.createGroup().findActor("back"));
        manager.dispose();
    }

    @Test
    public void kernWidensTheTextByOneStepPerLetterGap() {
        AssetManager manager = manager();
        Group root = load(manager, "ball1/View/kern.json").createGroup();
        Label3 plain = root.findActor("a");
        Label3 kerned = root.findActor("b");
        plain.layout();
        kerned.layout();
        // fontSize 80 doubles the glyphs and the kern: the last letter sits (x + 3 gaps * 5) * 2
        // from the first, and the line is that much wider.
        assertEquals((lastGlyphX(plain) + 15) * 2, lastGlyphX(kerned), 0.01f);
        assertEquals((plain.getGlyphLayout().width + 15) * 2, kerned.getGlyphLayout().width, 0.01f);
        manager.dispose();
    }

    private static float lastGlyphX(Label3 label) {
        FloatArray advances = label.getGlyphLayout().runs.first().xAdvances;
        float x = 0;
        for (int i = 1; i < advances.size - 1; i++) {
            x += advances.get(i);
        }
        return x;
    }

    @Test
    public void aMissingTextureFailsTheLoadNamingTheFile() {
        AssetManager manager = manager();
        manager.load("ball1/View/broken.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ball1/"));
        try {
            manager.finishLoading();
            fail("loaded a layout whose texture is missing");
        } catch (RuntimeException e) {
            StringBuilder messages = new StringBuilder();
            for (Throwable t = e; t != null; t = t.getCause()) {
                messages.append(t.getMessage()).append('\n');
            }
            assertTrue(messages.toString(), messages.toString().contains("ball1/View/none.png"));
        }
        assertFalse(manager.isLoaded("ball1/View/broken.json"));
    }
}
