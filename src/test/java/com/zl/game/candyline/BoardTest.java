/*
 * Plays stage 1 of mode 1 through the menus, then writes pieces straight into the board and
 * strokes them to check which cells clear, what they score, and how the rest fall and refill. put
 * keeps the model in g.screen and the sprites in v.arrays in step, since assertFell checks both.
 * copy snapshots the board before each stroke. The last test drives calculateClearDown alone on a
 * small hand-made board.
 */
package com.zl.game.candyline;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

import org.junit.Test;

/** The board, and the clearing, falling and refilling rules it rests on. */
public class BoardTest extends GameViewTestBase {
	int[][] copy() {
		int[][] s = new int[g.rowcount][];
		// Each row is cloned because the board is changed in place, and the snapshot must keep the
		// pre-stroke values.
		for (int r = 0; r < g.rowcount; r++) s[r] = g.screen[r].clone();
		return s;
	}

	void put(int r, int c, int piece) {
		v.arrays[r][c].setPiece(piece);
		g.screen[r][c] = piece;
	}

	/** After the fall and refill: in each column the uncleared pieces (ice thawed) sit at the bottom in order, new ones above. */
	void assertFell(int[][] before, BiPredicate<Integer, Integer> cleared) {
		advance(1);
		for (int c = 0; c < g.colcount; c++) {
			List<Integer> kept = new ArrayList<>();
			for (int r = 0; r < g.rowcount; r++)
				if (!cleared.test(r, c)) kept.add(before[r][c] > 30 && before[r][c] <= 40 ? before[r][c] - 30 : before[r][c]);
			for (int r = 0; r < g.rowcount; r++) {
				// Only the lowest kept.size() rows hold surviving pieces; the rows above are
				// refill and are checked only for being non-zero and matching their sprite.
				if (r < kept.size()) assertEquals("row " + r + " col " + c, (int) kept.get(r), g.screen[r][c]);
				assertTrue(g.screen[r][c] > 0);
				Sprit s = v.arrays[r][c];
				assertEquals(g.screen[r][c], s.getPiece());
				if (s.getDj() == GameManager.Daoju.normal) assertSame(PubTextureManager.pictures[s.getPicBaseId()], s.getTexture());
			}
		}
	}

	@Test
	public void strokeOfOneColourClearsScoresAndRefillsAfterReadyGo() {
		play(1);
		float p = v.tProgress.getPercentage();
		assertTrue("clock starts after ready-go: " + p, p > 99 && p < 100);
		advance(6);
		// Six seconds take about 10 points off the clock, so a full bar lasts about 60 seconds.
		assertEquals(p - 10, v.tProgress.getPercentage(), 0.5);
		int[][] before = copy();
		int[] d = pair(true);
		int[] a = { d[0], d[1] }, b = { d[2], d[3] };
		stroke(a);
		// A single cell, and a stroke that returns to its first cell, both score nothing and leave
		// the board as it was.
		stroke(a, b, a);
		assertEquals(0, g.currentScore);
		assertArrayEquals(before, g.screen);
		stroke(a, b);
		assertEquals(20, g.currentScore);
		assertFell(before, (r, c) -> r == a[0] && c == a[1] || r == b[0] && c == b[1]);
		advance(0.2f);
		assertEquals("20", v.currentScoreLablel.getText());
	}

	@Test
	public void specialPiecesClearRowColumnCrossColourThawIceAndAddTime() {
		play(1);
		int[] a = { 3, 3 }, b = { 3, 4 };
		// Each pair is {piece put at (3,3), expected score}. With the same tiers as the
		// magic-piece check below, 140 is 7 cells at 20, 160 is 8 at 20 and 650 is 13 at 50. The
		// ice piece 31 leaves only (3,4) cleared, for 10.
		int[][] cases = { { 11, 140 }, { 21, 160 }, { 41, 650 }, { 31, 10 } };
		for (int[] k : cases) {
			put(3, 3, k[0]);
			put(3, 4, 1);
			int[][] before = copy();
			int score = g.currentScore;
			stroke(a, b);
			assertEquals(k[1], g.currentScore - score);
			assertFell(before, (r, c) -> k[0] == 11 && r == 3 || k[0] == 21 && (c == 3 || r == 3 && c == 4)
					|| k[0] == 41 && (r == 3 || c == 3) || k[0] == 31 && r == 3 && c == 4);
		}
		put(3, 3, 51);
		put(3, 4, 2);
		put(6, 6, 52);
		int[][] before = copy();
		int n = 1, score = g.currentScore;
		// n starts at 1 to count the magic piece itself. The second magic piece at (6,6) is not
		// colour 2, so it stays.
		for (int[] row : before) for (int x : row) if (x == 2) n++;
		stroke(b, a);
		assertEquals(n * (n < 5 ? 10 : n < 10 ? 20 : n < 15 ? 50 : 100), g.currentScore - score);
		assertFell(before, (r, c) -> before[r][c] == 2 || r == 3 && c == 3);
		advance(11);
		put(3, 3, 61);
		put(3, 4, 1);
		float t = v.currTime;
		stroke(a, b);
		assertEquals(t - 10000, v.currTime, 1);
	}

	@Test
	public void iceInAClearedRowThawsAndTwoMagicPiecesClearNothing() {
		play(1);
		put(2, 0, 31);
		put(2, 3, 11);
		put(2, 4, 1);
		int[][] before = copy();
		stroke(new int[] { 2, 3 }, new int[] { 2, 4 });
		assertEquals(6 * 20, g.currentScore);
		// The row-clearing piece clears six cells for 6 × 20, while the ice at (2,0) stays and
		// thaws to 1.
		assertFell(before, (r, c) -> r == 2 && c > 0);
		put(3, 3, 51);
		put(3, 4, 52);
		int[][] magic = copy();
		stroke(new int[] { 3, 3 }, new int[] { 3, 4 });
		assertEquals(6 * 20, g.currentScore);
		assertArrayEquals(magic, g.screen);
	}

	@Test
	public void fallPacksEachColumnDownInOrderAndRecordsEveryMove() {
		GameManager m = new GameManager(act);
		m.screen = new int[][] { { 1, 0, 4 }, { 0, 0, 0 }, { 2, 5, 0 }, { 3, 0, 0 } };
		m.rowcount = 4;
		m.colcount = 3;
		m.calculateClearDown();
		assertArrayEquals(new int[][] { { 1, 5, 4 }, { 2, 0, 0 }, { 3, 0, 0 }, { 0, 0, 0 } }, m.screen);
		Set<String> moves = new HashSet<>();
		for (int[] d : m.downs) moves.add(Arrays.toString(d));
		// Each record reads {from row, col, to row, col, piece, piece}. A piece that does not
		// move, such as the 1 at (0,0), is still recorded. A set is used because the order is not
		// checked.
		assertEquals(Set.of("[3, 0, 2, 0, 3, 3]", "[2, 0, 1, 0, 2, 2]", "[0, 0, 0, 0, 1, 1]", "[2, 1, 0, 1, 5, 5]",
				"[0, 2, 0, 2, 4, 4]"), moves);
	}
}
