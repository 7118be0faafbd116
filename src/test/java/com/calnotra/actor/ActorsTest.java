/*
 * JUnit tests for the com.calnotra.actor widgets that check what they draw, not pixels. All tests
 * share one recording batch and its calls list, set up once with a Stage over a 720x1280
 * ScreenViewport. draws and looks clear the list, draw one actor and keep only its draw calls, so
 * each check sees a single draw. Buttons are pressed through Stage touch events at their centre,
 * with y turned from stage to screen coordinates.
 */
package com.calnotra.actor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.calnotra.HeadlessGdx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * The actors of com.calnotra.actor, drawn into a batch that records its calls; the buttons are
 * pressed through a Stage's touch input.
 */
public class ActorsTest {
    /**
     * Shared by every test and cleared at the start of each draws call.
     */
    private static final List<Object[]> calls = new ArrayList<Object[]>();
    private static Batch batch;
    private static Stage stage;

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        batch = HeadlessGdx.recordingBatch(calls);
        // The stage draws with the same recording batch; ScreenViewport makes one stage unit one
        // pixel.
        stage = new Stage(new ScreenViewport(), batch);
        // Centring the camera puts stage (0, 0) at the screen's bottom-left, which touch relies
        // on.
        stage.getViewport().update(720, 1280, true);
    }

    private static Texture texture() {
        // A new texture on every call, so two patches made by patch() can be told apart by their
        // textures.
        return new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888));
    }

    private static NinePatch patch() {
        // A 16x16 region with 4-pixel borders on each side.
        return new NinePatch(new TextureRegion(texture(), 16, 16), 4, 4, 4, 4);
    }

    /** The draw calls of one draw of the actor: what each drew (region or texture) and its arguments. */
    private static List<Object[]> draws(Actor actor, float parentAlpha) {
        calls.clear();
        actor.draw(batch, parentAlpha);
        List<Object[]> draws = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            // The name is dropped, so draw[0] is the batch colour, draw[1] the region or texture,
            // and draw[2] onward the remaining arguments.
            if (call[0].equals("draw")) draws.add(Arrays.copyOfRange(call, 1, call.length));
        }
        return draws;
    }

    /** What the actor draws, in order: regions, or the textures of nine-patches. */
    private static List<Object> looks(Actor actor) {
        List<Object> looks = new ArrayList<Object>();
        for (Object[] draw : draws(actor, 1)) looks.add(draw[1]);
        return looks;
    }

    private static List<Object> looks(Object... looks) {
        return Arrays.asList(looks);
    }

    private static void touch(Actor actor, boolean down) {
        // Screen y runs down, so stage y is subtracted from 1280: a 20x10 button at (100, 200) is
        // touched at (110, 1075).
        int x = (int) (actor.getX() + actor.getWidth() / 2), y = 1280 - (int) (actor.getY() + actor.getHeight() / 2);
        if (down) stage.touchDown(x, y, 0, Input.Buttons.LEFT);
        else stage.touchUp(x, y, 0, Input.Buttons.LEFT);
    }

    /** Up look at rest, down look while the finger is on it, clicked once on release. */
    private static void pressShowsDownAndClicks(Actor button, int[] clicks, List<Object> up, List<Object> down) {
        // Added so touches reach it, and removed at the end so the next button's touch cannot land
        // on it.
        stage.addActor(button);
        button.setPosition(100, 200);
        assertEquals(up, looks(button));
        touch(button, true);
        assertEquals(down, looks(button));
        // No click yet: the click comes on release, not on press.
        assertEquals(0, clicks[0]);
        touch(button, false);
        assertEquals(up, looks(button));
        assertEquals(1, clicks[0]);
        button.remove();
    }

    @Test
    public void buttonsShowTheirDownLookWhilePressedAndCallClicked() {
        Texture sheet = texture();
        // Up and down, and both icons, are distinct regions of one sheet, so looks tells them
        // apart by identity.
        AtlasRegion up = new AtlasRegion(sheet, 0, 0, 20, 10), down = new AtlasRegion(sheet, 20, 0, 20, 10);
        AtlasRegion icon = new AtlasRegion(sheet, 0, 20, 8, 8), iconDown = new AtlasRegion(sheet, 8, 20, 8, 8);
        int[] clicked0 = new int[1];
        pressShowsDownAndClicks(new MyImageButton(up, down) {
            @Override
            public void clicked() {
                clicked0[0]++;
            }
        }, clicked0, looks(up), looks(down));

        int[] clicked1 = new int[1];
        pressShowsDownAndClicks(new MyIconButton(up, down, icon, iconDown) {
            @Override
            public void clicked() {
                clicked1[0]++;
            }
        }, clicked1, looks(up, icon), looks(down, iconDown));

        NinePatch patchUp = patch(), patchDown = patch();
        int[] clicked2 = new int[1];
        pressShowsDownAndClicks(new MyNinePatchButton(patchUp, patchDown) {
            @Override
            public void clicked() {
                clicked2[0]++;
            }
        }, clicked2, looks(patchUp.getTexture()), looks(patchDown.getTexture()));

        int[] clicked3 = new int[1];
        pressShowsDownAndClicks(new MyIconNinePatchButton(patchUp, patchDown, icon, iconDown) {
            @Override
            public void clicked() {
                clicked3[0]++;
            }
        }, clicked3, looks(patchUp.getTexture(), icon), looks(patchDown.getTexture(), iconDown));

        AtlasRegion disabled = new AtlasRegion(sheet, 40, 0, 20, 10);
        int[] clicked4 = new int[1];
        // The constructor's second region is the disabled look, as the check after the press
        // shows.
        MyCasinoImageButton casino = new MyCasinoImageButton(up, disabled, down) {
            @Override
            public void clicked() {
                clicked4[0]++;
            }
        };
        pressShowsDownAndClicks(casino, clicked4, looks(up), looks(down));
        // Untouchable, it shows its disabled image, and its own again once touchable.
        casino.setTouchable(Touchable.disabled);
        assertEquals(looks(disabled), looks(casino));
        casino.setTouchable(Touchable.enabled);
        assertEquals(looks(up), looks(casino));
    }

    @Test
    public void checkNineShowsItsDownLookWhileChecked() {
        Texture sheet = texture();
        NinePatch up = patch(), down = patch();
        TextureRegion icon = new TextureRegion(sheet, 0, 0, 8, 8), iconDown = new TextureRegion(sheet, 8, 0, 8, 8);
        MyCheckNine check = new MyCheckNine(up, down, icon, iconDown);
        assertEquals(looks(up.getTexture(), icon), looks(check));
        check.check();
        assertEquals(looks(down.getTexture(), iconDown), looks(check));
        check.uncheck();
        assertEquals(looks(up.getTexture(), icon), looks(check));
    }

    @Test
    public void numberLabelLaysOutItsDigitsWithSeparatorsInItsBox() {
        Texture sheet = texture();
        MyNumberFontLabel label = new MyNumberFontLabel();
        AtlasRegion[] digits = new AtlasRegion[10];
        for (int i = 0; i < 10; i++) {
            // Each digit is 10x20, placed 6 apart in the sheet; only its size matters for the
            // layout.
            digits[i] = new AtlasRegion(sheet, i * 6, 0, 10, 20);
            label.setNum(i, digits[i]);
        }
        AtlasRegion dot = new AtlasRegion(sheet, 0, 30, 4, 20);
        label.setDot(dot);
        // With setDisdown(2) each image starts 2 before the previous one ends: 1 at 69, dot at 69
        // + 10 - 2 = 77, 2 at 77 + 4 - 2 = 79, and so on to 7 at 121. That gives 121 + 10 - 69 =
        // 62 wide, and (200 - 62) / 2 = 69.
        label.setDisdown(2);
        label.setSize(200, 40);
        label.setAlign(5);
        label.setstr(1234567);
        // "1,234,567": 7 digits and 2 dots, neighbours overlapping by 2, 62 wide, centred in 200.
        List<Object> order = looks(digits[1], dot, digits[2], digits[3], digits[4], dot, digits[5], digits[6], digits[7]);
        float[] xs = {69, 77, 79, 87, 95, 103, 105, 113, 121};
        List<Object[]> draws = draws(label, 1);
        assertEquals(9, draws.size());
        for (int i = 0; i < 9; i++) {
            // Drawn from the right end leftwards.
            Object[] draw = draws.get(8 - i);
            assertSame(order.get(i), draw[1]);
            assertEquals(xs[i], (Float) draw[2], 1e-4);
            // Centred vertically: (40 - 20) / 2 = 10.
            assertEquals(10, (Float) draw[3], 1e-4);
        }
    }

    @Test
    public void colourActorsDrawTheirColoursAtTheirCorners() {
        // 32x16 out of a 64x64 texture, so u runs 0 to 0.5 and v 0 to 0.25.
        TextureRegion region = new TextureRegion(texture(), 0, 0, 32, 16);
        float red = Color.RED.toFloatBits(), green = Color.GREEN.toFloatBits(), blue = Color.BLUE.toFloatBits(),
                yellow = Color.YELLOW.toFloatBits();
        MyColorActor gradient = new MyColorActor(region, Color.RED, Color.BLUE);
        gradient.setPosition(5, 6);
        // Bottom-left, top-left, top-right, bottom-right: the left edge red, the right edge blue.
        assertArrayEquals(new float[]{5, 6, red, 0, 0.25f, 5, 22, red, 0, 0, 37, 22, blue, 0.5f, 0, 37, 6, blue, 0.5f, 0.25f},
                (float[]) draws(gradient, 1).get(0)[2], 0);

        MyColorActor2 corners = new MyColorActor2(region, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        corners.setPosition(5, 6);
        // Given lb, rb, lt, rt.
        assertArrayEquals(new float[]{5, 6, red, 0, 0.25f, 5, 22, blue, 0, 0, 37, 22, yellow, 0.5f, 0, 37, 6, green, 0.5f, 0.25f},
                (float[]) draws(corners, 1).get(0)[2], 0);

        MyNinePatchActor patch = new MyNinePatchActor(patch());
        patch.setBounds(10, 20, 100, 50);
        patch.setColor(1, 0, 0, 1);
        // Red at alpha 1 drawn with parent alpha 0.5 should tint every vertex red at alpha 0.5.
        Object[] draw = draws(patch, 0.5f).get(0);
        float[] vertices = (float[]) draw[2];
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        // draw[4] is the count of floats passed, stepped 5 per vertex, so the bounding box covers
        // every vertex the patch sent.
        for (int i = 0; i < (Integer) draw[4]; i += 5) {
            minX = Math.min(minX, vertices[i]);
            maxX = Math.max(maxX, vertices[i]);
            minY = Math.min(minY, vertices[i + 1]);
            maxY = Math.max(maxY, vertices[i + 1]);
            assertEquals(new Color(1, 0, 0, 0.5f).toFloatBits(), vertices[i + 2], 0);
        }
        // Stretched over the actor's bounds.
        assertArrayEquals(new float[]{10, 20, 110, 70}, new float[]{minX, minY, maxX, maxY}, 1e-4f);
    }

    @Test
    public void roundProgressCoversTheSweptShareOfItsBox() {
        RoundProgress progress = new RoundProgress(new TextureRegion(texture(), 16, 16, 32, 32));
        progress.setBounds(10, 20, 100, 100);
        progress.setColor(1, 0, 0, 1);
        // The triangle from the centre to an edge's midpoint swept through 30 degrees: 50 high and
        // 50 times tan 30 (about 28.87) wide, about 721.7 px². Each quarter turn adds 2500 of the
        // 10000 box, and -30 counts like 330.
        float tip = 0.5f * 50 * 50 * (float) Math.tan(Math.toRadians(30));
        float[][] cases = {{30, tip}, {90, 2500}, {180, 5000}, {270, 7500}, {330, 10000 - tip}, {-30, 10000 - tip}};
        for (float[] c : cases) {
            progress.setProgress(c[0]);
            float area = 0;
            for (Object[] draw : draws(progress, 0.5f)) {
                float[] v = (float[]) draw[2];
                float quad = 0;
                for (int i = 0; i < 20; i += 5) {
                    // Shoelace sum over each quad's four corners; the next corner after the last
                    // wraps to the first.
                    int j = (i + 5) % 20;
                    quad += v[i] * v[j + 1] - v[j] * v[i + 1];
                    // The texture follows the shape (region u, v 0.25 to 0.75, v down), tinted by
                    // the actor's colour and the parent's alpha.
                    assertEquals(0.25f + (v[i] - 10) / 100 * 0.5f, v[i + 3], 1e-5);
                    assertEquals(0.25f + (120 - v[i + 1]) / 100 * 0.5f, v[i + 4], 1e-5);
                    assertEquals(new Color(1, 0, 0, 0.5f).toFloatBits(), v[i + 2], 0);
                }
                // The absolute value makes the area independent of the corners' winding order.
                area += Math.abs(quad) / 2;
            }
            // Within half a square pixel of the expected swept area.
            assertEquals("progress " + c[0], c[1], area, 0.5f);
        }
    }

    @Test
    public void zhezhaoCoversAllButTheBoxWithEightCells() {
        Zhezhao zhezhao = new Zhezhao();
        zhezhao.setSize(480, 800);
        // From the expected cells: a 200x150 hole whose bottom-left is at (100, 300).
        zhezhao.setinbox(100, 300, 200, 150);
        Set<List<Float>> cells = new HashSet<List<Float>>();
        for (Actor cell : zhezhao.getChildren()) {
            cells.add(Arrays.asList(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight()));
            // Every cell is half-transparent black.
            assertEquals(new Color(0, 0, 0, 0.5f), cell.getColor());
        }
        // Columns span 0–100, 100–300 and 300–480; rows span 0–300, 300–450 and 450–800. Cell 4,
        // the middle one, is the hole and is left out.
        float[] xs = {0, 100, 300}, ws = {100, 200, 180}, ys = {0, 300, 450}, hs = {300, 150, 350};
        Set<List<Float>> expected = new HashSet<List<Float>>();
        for (int i = 0; i < 9; i++) {
            if (i != 4) expected.add(Arrays.asList(xs[i % 3], ys[i / 3], ws[i % 3], hs[i / 3]));
        }
        assertEquals(8, zhezhao.getChildren().size);
        assertEquals(expected, cells);
    }

    @Test
    public void everyActorPutsTheBatchColourBack() {
        Texture sheet = texture();
        AtlasRegion region = new AtlasRegion(sheet, 0, 0, 8, 8);
        MyNumberFontLabel number = new MyNumberFontLabel();
        for (int i = 0; i < 10; i++) number.setNum(i, region);
        // A single digit is enough for the label to draw something.
        number.setstr(5);
        Actor[] actors = {new MyImageButton(region, region), new MyIconButton(region, region, region, region),
                new MyNinePatchButton(patch(), patch()), new MyIconNinePatchButton(patch(), patch(), region, region),
                new MyCasinoImageButton(region, region, region), number, new MyColorActor(region, Color.RED, Color.BLUE),
                new MyColorActor2(region, Color.RED, Color.RED, Color.RED, Color.RED), new MyNinePatchActor(patch()),
                new RoundProgress(region)};
        Color before = new Color(0.2f, 0.4f, 0.6f, 0.8f);
        for (Actor actor : actors) {
            // Each actor gets a red tint, so a tint left on the batch would differ from before.
            actor.setColor(Color.RED);
            batch.setColor(before);
            // Checking for draws ensures each actor really drew, so the colour check is not passed
            // by drawing nothing.
            assertFalse(actor.getClass().getName(), draws(actor, 0.5f).isEmpty());
            assertEquals(actor.getClass().getName(), before, batch.getColor());
        }
    }
}
