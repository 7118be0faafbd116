/*
 * Checks the colour or image that each block factory method gives a plain count block. All blocks
 * are created in one ball world shared by every test. setUp starts headless libGDX, builds a level
 * from a temporary file and loads the game's skin once. shown adds each block to the world and
 * asserts it was shown before its colour is read. Expected colours are libGDX Colors built from
 * RGBA8888 ints, and blended colours are compared within a tolerance.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnotra.HeadlessGdx;
import com.calnotra.ball.LevelDetail;
import com.calnotra.ball.game.BallWorldAds;
import com.calnotra.ball.game.BallWorldBase;
import com.calnotra.ball.views.GameSkin;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

/**
 * The three other block styles of the factory, created into an empty ball world with the game's
 * skin; each shows a plain count block (type 0) tinted for its count.
 */
public class BlockActorFactoryTest {
    /**
     * The skin's named images serve as references: block images are compared with them by drawable
     * identity.
     */
    private static Group skin;
    private static BallWorldBase world;

    @BeforeClass
    public static void setUp() throws Exception {
        HeadlessGdx.game();
        File empty = File.createTempFile("level", ".txt");
        // The temporary level file only gives LevelDetail something to read; deleteOnExit removes
        // it when the JVM ends.
        empty.deleteOnExit();
        new FileHandle(empty).writeString("0 12\n", false);
        skin = new GameSkin().ccsg;
        world = new BallWorldAds(new LevelDetail(new FileHandle(empty)), skin, 11, 15, 0, 2.38f);
    }

    /** A count block at (3, row) shown in the world. */
    private static BlockActor shown(BlockActor block) {
        // A block must be shown before its colour is checked; the assertion fails early if adding
        // it to the world did not show it.
        world.add(block);
        assertTrue(block.showed);
        return block;
    }

    @Test
    public void createBlock1TintsByItsWideTiers() {
        // Pairs of count and expected colour. The pairs 1/100 share a tier, while 101 and 501
        // probe the tier edges above 100 and 500.
        int[][] tiers = {{1, 0xFCA300FF}, {100, 0xFCA300FF}, {101, 0x039B2FFF}, {300, 0x056AFCFF},
                {500, 0x10234BFF}, {501, 0xF84938FF}};
        for (int[] tier : tiers) {
            // Every block goes to cell (3, 4) of the same world; they accumulate there, and each
            // is checked on its own.
            BlockActor block = shown(BlockActorFactory.createBlock1(3, 4, 0, tier[0], skin));
            assertEquals(BlockActor1.class, block.getClass());
            assertEquals("count " + tier[0], new Color(tier[1]), block.toupdateColor.getColor());
        }
    }

    @Test
    public void createBlock2ShowsTheImageOfItsCountBand() {
        // Pairs of count and pic_block_ number; 29/30, 89/90 and 149/150 sit on either side of
        // each band edge.
        int[][] bands = {{29, 1}, {30, 2}, {89, 3}, {90, 4}, {149, 5}, {150, 6}};
        for (int[] band : bands) {
            BlockActor block = shown(BlockActorFactory.createBlock2(3, 4, 0, band[0], skin));
            assertEquals(BlockActor2.class, block.getClass());
            assertSame("count " + band[0], ((Image) skin.findActor("pic_block_" + band[1])).getDrawable(),
                    ((Image) block.toupdateColor).getDrawable());
        }
        // A hit that drops the count into a lower band changes the image and flashes an outline.
        BlockActor block = shown(BlockActorFactory.createBlock2(3, 4, 0, 35, skin));
        Group flashes = new Group();
        // Setting remain to 25 moves a block created at 35 from band 2 down to band 1, since 30
        // gives image 2 and 29 gives image 1.
        block.remain = 25;
        // A fresh group receives the flashes, so its single child can only come from this call.
        block.updateColor(flashes);
        assertSame(((Image) skin.findActor("pic_block_1")).getDrawable(), ((Image) block.toupdateColor).getDrawable());
        assertEquals(1, flashes.getChildren().size);
    }

    @Test
    public void createBlock3BlendsItsRowPaletteAndWritesBlack() {
        // Row 2: the counts 1, 5, 10, 15, 20 take palette entries 4 to 0; counts between blend.
        int[] row2 = {-108909569, -4835329, -671982337, 1422685183, 1641265663};
        BlockActor block = shown(BlockActorFactory.createBlock3(3, 2, 0, 1, skin));
        assertEquals(BlockActor3.class, block.getClass());
        assertEquals(new Color(row2[4]), block.toupdateColor.getColor());
        block = shown(BlockActorFactory.createBlock3(3, 2, 0, 3, skin));
        // Count 3 lies halfway from 1 to 5: (3 - 1) / (5 - 1) = 0.5 of the way from entry 4 to
        // entry 3. Likewise 12 gives (12 - 10) / (15 - 10) = 0.4 from entry 2 to entry 1.
        assertColor(new Color(row2[4]).lerp(new Color(row2[3]), 0.5f), block.toupdateColor.getColor());
        block = shown(BlockActorFactory.createBlock3(3, 2, 0, 12, skin));
        assertColor(new Color(row2[2]).lerp(new Color(row2[1]), 0.4f), block.toupdateColor.getColor());
        // Row 5 has its own colours for the most hits.
        block = shown(BlockActorFactory.createBlock3(3, 5, 0, 20, skin));
        assertEquals(new Color(-7396353), block.toupdateColor.getColor());

        Label count = null;
        // The last Label among the block's showgroup children is taken as its count text.
        for (Actor actor : block.showgroup.getChildren()) {
            if (actor instanceof Label) count = (Label) actor;
        }
        assertEquals(Color.BLACK, count.getColor());
    }

    /**
     * Compares channel by channel within 1e-5, because lerp produces floats that need not match
     * exactly.
     */
    private static void assertColor(Color expected, Color actual) {
        assertArrayEquals(new float[]{expected.r, expected.g, expected.b, expected.a},
                new float[]{actual.r, actual.g, actual.b, actual.a}, 1e-5f);
    }
}
