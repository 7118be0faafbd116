/*
 * Writes level text to a temporary file and parses it with LevelDetail. A header line gives the
 * ball count and ball size, and each later line gives one block's type, x, y and count. The tests
 * check the parsed values and the error raised for a bad line.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class LevelDetailTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FileHandle level(String text) throws Exception {
        // TemporaryFolder.newFile fails when the name already exists, so level can be called only
        // once per test.
        File file = folder.newFile("level.txt");
        new FileHandle(file).writeString(text, false, "UTF-8");
        return new FileHandle(file);
    }

    @Test
    public void readsBallsAndBlocks() throws Exception {
        // A CRLF ending, a blank line and a tab separator all parse; the blank line adds no block,
        // which leaves two.
        LevelDetail detail = new LevelDetail(level("5 12\r\n0 3 13 4\n\n12 10\t1 20\n"));
        assertEquals(5, detail.ballNum);
        assertEquals(12, detail.ballSize);
        assertEquals(2, detail.blockDetails.size);
        BlockDetail block = detail.blockDetails.get(1);
        assertEquals(12, block.type);
        assertEquals(10, block.x);
        assertEquals(1, block.y);
        assertEquals(20, block.num);
    }

    @Test
    public void malformedLineIsNamed() throws Exception {
        try {
            new LevelDetail(level("5 12\n0 3 13 4\n0 3 x 4\n"));
            fail("a malformed line must throw");
        } catch (GdxRuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("line 3: \"0 3 x 4\""));
        }
    }
}
