/*
 * Tints blocks by grid row and remaining count from a fixed colour table, and paints count labels
 * black. Each row of colors holds five RGBA8888 values, and changeColor picks the row from nowy
 * and blends linearly between the two entries around remain.
 */
package com.calnotra.ball.block;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BlockActor3 extends BlockActor{

    // one row of colors per grid row, from highest to lowest remaining count
    int[][] colors={
            {-10214145,-7332097,-671982337,1422685183,1641265663},
            {-10214145,-7332097,-671982337,1422685183,1641265663},
            {-108909569,-4835329,-671982337,1422685183,1641265663},
            {-108909569,-4835329,-671982337,1272028927,1641265663},
            {-108909569,-4835329,-856467201,1272028927,1641265663},
            {-7396353,-1617153,-856467201,1272028927,1641265663},
            {-7396353,-1617153,-856467201,1272028927,1641265663},
            {-7396353,-1617153,-856467201,1272028927,1641265663}
    };

    /**
     * Scratch colours overwritten on every changeColor call instead of allocating new ones.
     */
    Color colortmp1 = new Color();
    Color colortmp2 = new Color();

    public BlockActor3(int x, int y, int type, int num, Group skin) {
        super(x, y, type, num, skin);
    }

    @Override
    protected void deal(Label text) {
        text.setColor(Color.BLACK);
    }

    @Override
    public void changeColor(Color color, int remain) {
        // nowy is truncated to a row index, so it must lie in 0 to 7 or the array lookup throws.
        int[] sx = colors[(int)nowy];
        // A remain of 1 or less, negatives included, gets the last entry; above 20 no branch
        // matches and the colour is left unchanged.
        if (remain<=1){//0-1
            color.set(sx[4]);
            return;
        }else if(remain<=5){//1-5
            // Linear blend: remain 3 gives half of sx[3] plus half of sx[4]. mul also scales
            // alpha, and the two weights sum to 1 for every channel.
            colortmp1.set(sx[3]).mul((remain-1)/4f);
            colortmp2.set(sx[4]).mul((5-remain)/4f);
            color.set(colortmp1).add(colortmp2);
            return;
        }else if(remain<=10){//5-10
            colortmp1.set(sx[2]).mul((remain-5)/5f);
            colortmp2.set(sx[3]).mul((10-remain)/5f);
            color.set(colortmp1).add(colortmp2);
            return;
        }else if(remain<=15){//10-15
            colortmp1.set(sx[1]).mul((remain-10)/5f);
            colortmp2.set(sx[2]).mul((15-remain)/5f);
            color.set(colortmp1).add(colortmp2);
            return;
        }else if(remain<=20){//15-20
            colortmp1.set(sx[0]).mul((remain-15)/5f);
            colortmp2.set(sx[1]).mul((20-remain)/5f);
            color.set(colortmp1).add(colortmp2);
            return;
        }
    }
}
