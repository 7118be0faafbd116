/*
 * An immutable value for one block. LevelDetail builds it from a line ordered type, x, y, num, so
 * the constructor order differs from the file order.
 */
package com.calnotra.ball;

/**
 * One block of a level file or of the classic save: cell column x, row y, block type and its
 * count num (the line format is described in LevelDetail).
 */
public class BlockDetail {
    public final int x;
    public final int y;
    public final int type;
    public final int num;

    public BlockDetail(int x, int y, int type, int num) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.num = num;
    }
}
