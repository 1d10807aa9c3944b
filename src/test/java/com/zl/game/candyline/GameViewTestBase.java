package com.zl.game.candyline;

import static android.view.MotionEvent.*;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;

/** Reaches the board of a mode 1 stage through the menus' taps, and strokes its cells. */
abstract class GameViewTestBase extends GameTestBase {
	GameView v;
	GameManager g;

	/** Opens stage n of mode 1 (the highest open stage) and waits out ready-go. */
	GameView play(int n) {
		act.getSharedPreferences("game_1", 0).edit().putInt("stage", n).commit();
		tap(((GameMain) top()).rPlay);
		tap(((SelectLayer) top()).rMode);
		StageLayer s = (StageLayer) top();
		float step = s.box + s.padding;
		tap(s.magin_left + (n - 1) % 5 * step + s.box / 2, s.margin_bottom + (6 - (n - 1) / 5) * step - s.box / 2);
		advance(1.2f);
		tap(s.bPlay);
		if (n <= 7) {
			for (Node c : s.sTip.getChildren()) {
				if (c instanceof Button) tap(c);
			}
		}
		v = (GameView) top();
		g = v.g;
		advance(2.5f);
		return v;
	}

	float x(int col) {
		return (col + 0.5f) * g.boxlength;
	}

	float y(int row) {
		return v.rGameRect.minY() + (row + 0.5f) * g.boxlength;
	}

	/** A finger down on the first {row, col}, moved over the others in turn, lifted on the last. */
	void stroke(int[]... cells) {
		touch(ACTION_DOWN, x(cells[0][1]), y(cells[0][0]));
		for (int[] c : cells) touch(ACTION_MOVE, x(c[1]), y(c[0]));
		int[] e = cells[cells.length - 1];
		touch(ACTION_UP, x(e[1]), y(e[0]));
	}

	/** Two neighbouring plain pieces of one colour, {r1, c1, r2, c2}; only diagonal neighbours if diag. */
	int[] pair(boolean diag) {
		int[][] steps = diag ? new int[][] { { 1, -1 }, { 1, 1 } } : new int[][] { { 0, 1 }, { 1, -1 }, { 1, 0 }, { 1, 1 } };
		for (int r = 0; r < g.rowcount; r++)
			for (int c = 0; c < g.colcount; c++)
				for (int[] d : steps) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 >= g.rowcount || c2 < 0 || c2 >= g.colcount) continue;
					Sprit a = v.arrays[r][c], b = v.arrays[r2][c2];
					if (a.getPicBaseId() == b.getPicBaseId() && a.getDj() == GameManager.Daoju.normal
							&& b.getDj() == GameManager.Daoju.normal)
						return new int[] { r, c, r2, c2 };
				}
		throw new AssertionError("no pair");
	}
}
