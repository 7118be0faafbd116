/*
 * Dims the area around a rectangular window with a 3x3 grid of nine-patch actors tinted black at
 * half alpha. `setinbox` takes the window rectangle and lays out the cells from the group's own
 * position and size, so those should be set first.
 */
package com.calnotra.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnotra.assets.MyAssets;

public class Zhezhao extends Group {
	NinePatch mid = MyAssets.assetNinePath("");
	float inboxx;
	float inboxy;
	float inboxwid;
	float inboxhei;
	MyNinePatchActor zhe[] = new MyNinePatchActor[9];
	TextureRegion np;
	float[] xs = new float[3];
	float[] ys = new float[3];
	float[] ws = new float[3];
	float[] hs = new float[3];

	public Zhezhao() {
		for (int i = 0; i < 9; i++) {
			zhe[i] = new MyNinePatchActor(mid);
			zhe[i].setColor(0, 0, 0, 0.5f);
			// The middle cell is created and later positioned but never added to the group, so the
			// window area is left uncovered.
			if (i == 4) {
				continue;
			}
			addActor(zhe[i]);
		}
	}

	public void setinbox(float inboxx, float inboxy,
			float inboxwid, float inboxhei) {
		this.inboxx = inboxx;
		this.inboxy = inboxy;
		this.inboxwid = inboxwid;
		this.inboxhei = inboxhei;

		xs[0] = getX();
		xs[2] = (xs[1] = this.inboxx) + (inboxwid);

		ys[0] = getY();
		ys[2] = (ys[1] = this.inboxy) + (inboxhei);
		ws[0] = (this.inboxx - getX());
		ws[1] = inboxwid;
		ws[2] = getWidth() - inboxwid - this.inboxx;
		hs[0] = (this.inboxy - getY());
		hs[1] = inboxhei;
		hs[2] = getHeight() - inboxhei - this.inboxy;

		// Cell i uses column i % 3 and row i / 3. For example, cell 5 is column 2, row 1: right of
		// the window and level with it.
		for (int i = 0; i < 9; i++) {
			int col = i % 3;
			int row = i / 3;
			zhe[i].setPosition(xs[col], ys[row]);
			zhe[i].setSize(ws[col], hs[row]);
		}
	}
}
