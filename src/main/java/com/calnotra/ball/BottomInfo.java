/*
 * Tags the bottom fixture; id is stored as given and never changes.
 */
package com.calnotra.ball;

/**
 * User data of the bottom edge fixture: a ball touching it has landed.
 */
public class BottomInfo {
    public final int id;

    public BottomInfo(int id) {
        this.id = id;
    }
}
