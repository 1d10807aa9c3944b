/*
 * Exercises GameManager directly on an activity that is built but never set up. It reads and
 * writes the per-mode preference files "game_<mode>", which hold the open stage and each stage's
 * stars. The static item table GameManager.dj is saved in a field and put back after each test,
 * since one test refills it through initDJ and another replaces it outright.
 */
package com.zl.game.candyline;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zl.game.candyline.GameManager.Daoju;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

/** The rules the screens rest on: targets, unlocks, star counting and item placement. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
	Activity act = Robolectric.buildActivity(Activity.class).get();
	GameManager g = new GameManager(act);
	Daoju[] dj = GameManager.dj;

	@After
	public void restoreTable() {
		GameManager.dj = dj;
	}

	SharedPreferences.Editor prefs(int mode) {
		return act.getSharedPreferences("game_" + mode, Context.MODE_PRIVATE).edit();
	}

	int target(int mode, int stage) {
		g.setMode(mode);
		g.stage = stage;
		return g.getTargetScore();
	}

	@Test
	public void targetScoreGrowsPerModeAndStage() {
		// The step between targets is not constant (1500 to 1800 in mode 1, then +12000 and +6000
		// at the end of mode 3), so fixed points are checked.
		assertEquals(1300, target(1, 1));
		assertEquals(1500, target(1, 3));
		assertEquals(1800, target(1, 4));
		assertEquals(2000, target(2, 1));
		assertEquals(4000, target(2, 4));
		assertEquals(11000, target(3, 1));
		assertEquals(101000, target(3, 15));
		assertEquals(113000, target(3, 16));
		assertEquals(119000, target(3, 17));
	}

	/** Gives the first stages of a mode the same stars. */
	void fill(int mode, int stages, int star) {
		SharedPreferences.Editor e = prefs(mode);
		for (int i = 1; i <= stages; i++)
			e.putInt("stage_" + i, star);
		e.commit();
	}

	@Test
	public void starsUnlockModesAndPassStageOnlyRaisesStage() {
		fill(1, 30, 2);
		prefs(1).putInt("stage_30", 1).commit();
		// Thirty stages at 2 stars, with one lowered to 1, give 59: one short of the 60 that opens
		// mode 2.
		assertEquals(59, g.getStarCount(1));
		assertEquals(1, g.getCanBeMode());
		prefs(1).putInt("stage_30", 2).commit();
		assertEquals(2, g.getCanBeMode());
		fill(2, 26, 3);
		prefs(2).putInt("stage_27", 1).commit();
		assertEquals(2, g.getCanBeMode());
		prefs(2).putInt("stage_27", 2).commit();
		prefs(1).putInt("stage_2", 0).commit();
		// With stage 2 at zero, only stage 1's 2 stars count, so counting stops at the first empty
		// stage. Mode 3 still opens from mode 2's 26 × 3 + 2 = 80.
		assertEquals(2, g.getStarCount(1));
		assertEquals(3, g.getCanBeMode());

		g.setMode(3);
		g.stage = 5;
		g.passStage(3);
		g.stage = 2;
		g.passStage(1);
		// Passing stage 5 opens stage 6, and passing stage 2 afterwards does not lower it. Stars
		// are overwritten, though, so stage 2's 1 becomes 0.
		assertEquals(6, g.getCanBeMaxStage());
		assertEquals(3, g.getStageStar(5));
		g.passStage(0);
		assertEquals(0, g.getStageStar(2));
	}

	@Test
	public void itemsArePlacedAtFixedCellsAndTimeIsKeptOnce() {
		g.stage = 3;
		assertEquals(Daoju.normal, g.getDJ(45));
		assertEquals(Daoju.heng, g.getDJ(46));
		assertEquals(Daoju.su, g.getDJ(48));
		assertArrayEquals(new Daoju[] { Daoju.heng, Daoju.su, Daoju.ice, Daoju.samecolor }, g.getDJs(6));

		g.r = new Random() {
			public int nextInt(int n) {
				// Returning the highest choice every time makes initDJ's placement fixed.
				return n - 1;
			}
		};
		g.setMode(2);
		g.stage = 1;
		g.initDJ();
		assertEquals(49, GameManager.dj.length);
		assertEquals(Daoju.addtime, GameManager.dj[3]);
		assertEquals(Daoju.ice, GameManager.dj[4]);
		assertEquals(Daoju.normal, GameManager.dj[45]);
		assertEquals(Daoju.ice, GameManager.dj[46]);
		assertEquals(Daoju.ice, GameManager.dj[48]);
		assertEquals(new HashSet<>(Arrays.asList(Daoju.addtime, Daoju.ice)), new HashSet<>(Arrays.asList(g.getDJs(1))));
	}

	@Test
	public void elementCarriesColorPlusKindTimesColorCount() {
		GameManager.dj = new Daoju[] { Daoju.ice };
		g.colortypes = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		// With only ice in the table every value falls in 31 to 35, and with only addtime the tens
		// digit is 6; in the guide, plain 1 to 5 appear.
		for (int i = 0; i < 50; i++) {
			int v = g.prucdureElement();
			assertTrue("" + v, v >= 31 && v <= 35);
		}
		GameManager.dj = new Daoju[] { Daoju.addtime };
		assertEquals(6, g.prucdureElement() / 10);
		g.isGuid = true;
		int v = g.prucdureElement();
		assertTrue("" + v, v >= 1 && v <= 5);
	}
}
