/*
 * The constructor parses a level file. It reads the whole file as UTF-8, folds CRLF to LF and
 * splits on newlines. Each trimmed, non-blank line goes to numbers, expecting 2 values on the
 * first line and 4 after that. The results fill ballNum, ballSize and blockDetails in file order.
 */
package com.calnotra.ball;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A level read from levels/<name>.txt or challenge/<name>.txt. The format is as plain as the
 * classic save: the first line is "ballNum ballSize", then one "type x y num" line per block
 * (x the column 0 to 10, y the row counted from the bottom). Fields are separated by spaces or
 * tabs; blank lines are skipped. Any other line that is not whole numbers in that count throws,
 * naming the file and the line.
 */
public class LevelDetail {
    public int ballNum;
    public int ballSize;
    public Array<BlockDetail> blockDetails = new Array<BlockDetail>();

    public LevelDetail(FileHandle file) {
        // Only CRLF and LF end a line; a lone carriage return does not split.
        String[] lines = file.readString("UTF-8").replace("\r\n", "\n").split("\n");
        boolean first = true;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty()) {
                continue;
            }
            // i + 1 is the 1-based line number used in error messages, and it counts blank lines
            // too.
            int[] v = numbers(line, first ? 2 : 4, file, i + 1);
            if (first) {
                ballNum = v[0];
                ballSize = v[1];
                first = false;
            } else {
                // The file order is type x y num, while BlockDetail takes x, y, type, num. For
                // example, "3 5 0 12" becomes x 5, y 0, type 3, num 12.
                blockDetails.add(new BlockDetail(v[1], v[2], v[0], v[3]));
            }
        }
        if (first) {
            throw new GdxRuntimeException(file.path() + ": no \"ballNum ballSize\" line");
        }
    }

    private static int[] numbers(String line, int count, FileHandle file, int lineNumber) {
        // The line was trimmed, so the split yields no empty leading part: "1 2" gives exactly two
        // parts.
        String[] parts = line.split("\\s+");
        try {
            if (parts.length != count) {
                // A count mismatch is thrown as NumberFormatException, so the same catch reports
                // it along with a bad number.
                throw new NumberFormatException(count + " numbers expected");
            }
            int[] v = new int[count];
            for (int i = 0; i < count; i++) {
                v[i] = Integer.parseInt(parts[i]);
            }
            return v;
        } catch (NumberFormatException e) {
            // The parse error is kept as the cause.
            throw new GdxRuntimeException(file.path() + " line " + lineNumber + ": \"" + line + "\"", e);
        }
    }
}
