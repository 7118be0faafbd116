/*
 * Builds the shared level store, then the shared daily store.
 */
package com.calnotra.ball.data;

public class DataAll {
    public static void init() {
        LevelDatas.init();
        DailyDatas.init();
    }
}
