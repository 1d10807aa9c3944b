/*
 * Drives the real screens from the main menu down to a board. Each test writes the star and
 * open-stage preferences it needs, then taps hit rects and nodes, presses back and moves the main
 * Looper's clock, checking which layer ends on top and what it shows. Cards and star sprites are
 * found by texture resource name, so those names are part of what is checked.
 */
package com.zl.game.candyline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.mobclick.android.MobclickAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.zl.game.fruitline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Loading, main menu, mode select, stage grid and play, driven by touches, keys and the clock. */
public class MenuTest extends GameTestBase {

	SharedPreferences.Editor prefs(String name) {
		return act.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
	}

	/** Writes the stars of the first stages of a mode and its unlocked stage. */
	void stars(int mode, int stage, int... stars) {
		// The key "stage" holds the highest open stage and "stage_i" holds the stars of stage i.
		// For example, stars(1, 3, 3, 1) opens stage 3 with 3 and 1 stars on stages 1 and 2.
		SharedPreferences.Editor e = prefs("game_" + mode).putInt("stage", stage);
		for (int i = 0; i < stars.length; i++)
			e.putInt("stage_" + (i + 1), stars[i]);
		e.commit();
	}

	SelectLayer openSelect() {
		// The menu's buttons slide in after it appears, so the tap waits 2.5 seconds first.
		advance(2.5f);
		tap(((GameMain) top()).rPlay);
		return (SelectLayer) top();
	}

	StageLayer openGrid() {
		tap(openSelect().rMode);
		return (StageLayer) top();
	}

	/** The grid's cards, stage 1 first. */
	static List<Sprite> cards(StageLayer l) {
		List<Sprite> cards = new ArrayList<>();
		// The prefix matches both the open card "stage_card_bg" and the locked "stage_card_lock",
		// in child order.
		for (Node n : l.getChildren())
			if (n instanceof Sprite && ((Sprite) n).getTexture().getResourceName().startsWith("stage_card"))
				cards.add((Sprite) n);
		return cards;
	}

	static int count(Node n, String tex) {
		int c = 0;
		// Only direct children with exactly this name count, so "star_small" and "star_small_" are
		// told apart.
		for (Node k : n.getChildren())
			c += k instanceof Sprite && ((Sprite) k).getTexture().getResourceName().equals(tex) ? 1 : 0;
		return c;
	}

	static String tex(Sprite s) {
		return s.getTexture().getResourceName();
	}

	static Button button(Node n) {
		for (Node k : n.getChildren())
			if (k instanceof Button)
				return (Button) k;
		return null;
	}

	@Test
	public void loadingFillsBarThenMenuPlaysMusic() throws Exception {
		// The activity from the setup has already passed loading, so it is torn down and a fresh
		// one is built. curr_play_id is zeroed so that the music check proves the menu set it.
		controller.pause().stop().destroy();
		PubSoundPool.curr_play_id = 0;
		act = Robolectric.buildActivity(CandyActivity.class).setup().get();
		ProgressTimer bar = ((Loading) top()).tProgress;
		assertEquals(0, bar.getPercentage(), 0);
		// Loading gets at most 50 ticks of 0.1 s, five seconds, to hand over to the menu.
		for (int i = 0; i < 50 && !(top() instanceof GameMain); i++)
			advance(0.1f);
		assertTrue(top() instanceof GameMain);
		assertEquals(100, bar.getPercentage(), 0.01);
		assertEquals(R.raw.candy_crush_intro2, PubSoundPool.curr_play_id);
		Field f = PubSoundPool.class.getDeclaredField("player");
		f.setAccessible(true);
		assertTrue(((MediaPlayer) f.get(null)).isPlaying());
	}

	@Test
	public void menuPlayAndShare() {
		act.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit().putString("app_url", "http://u.example/c").commit();
		GameMain m = (GameMain) top();
		advance(2.5f);
		tap(m.rShare);
		// The started intent wraps the send intent in EXTRA_INTENT; the app_url written above ends
		// the share text.
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/*", send.getType());
		assertEquals("I am linking sweets in Candy Line. Get it here: http://u.example/c", send.getStringExtra(Intent.EXTRA_TEXT));
		tap(m.rPlay);
		assertTrue(top() instanceof SelectLayer);
	}

	@Test
	public void exitLeavesThroughExitAd() {
		advance(2.5f);
		tap(((GameMain) top()).rExit);
		// With no exit-ad switch and the default channel, no dialog appears and the activity
		// finishes.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(act.isFinishing());
	}

	@Test
	public void backShowsThankYouDialogWhenExitAdIsOn() {
		// With ad_exitad on, back shows the thank-you dialog instead of finishing; its negative
		// button then leaves.
		act.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit().putString("ad_exitad", "on").commit();
		back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(act.isFinishing());
		assertEquals("顶一个", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(0.1f);
		assertTrue(act.isFinishing());
	}

	@Test
	public void exitShowsThankYouDialogOnGfanChannel() throws Exception {
		// The channel is set as application meta-data through the shadow package manager, so the
		// exit button shows the dialog and its neutral button leaves.
		android.content.pm.ApplicationInfo ai = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo;
		ai.metaData = new Bundle();
		ai.metaData.putString("UMENG_CHANNEL", "gfan");
		advance(2.5f);
		tap(((GameMain) top()).rExit);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(act.isFinishing());
		assertEquals("下次再顶", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		advance(0.1f);
		assertTrue(act.isFinishing());
	}

	@Test
	public void modeSelectTurnsCardsAndUnlocks() {
		int[] two = new int[30];
		Arrays.fill(two, 2);
		// All 30 stages at 2 stars give 60/60 and open mode 2; one 3-star stage in mode 2 shows
		// 3/80.
		stars(1, 30, two);
		stars(2, 2, 3);
		SelectLayer s = openSelect();
		assertTrue(s.sModes[0].isVisible());
		assertEquals("60/60", s.starText.getText());
		tap(s.rRight);
		assertTrue(s.sModes[1].isVisible() && !s.sModes[0].isVisible());
		assertEquals("3/80", s.starText.getText());
		tap(s.rMode);
		assertEquals(2, ((StageLayer) top()).g.getMode());
		back();
		assertSame(s, top());
		tap(s.rRight);
		assertTrue(s.sModes[2].isVisible());
		// Mode 3 stays locked: it shows a lock sprite, hides the star text, and tapping it only
		// toasts.
		assertEquals(1, count(s.sModes[2], "mode_lock"));
		assertFalse(s.starText.isVisible());
		tap(s.rMode);
		assertSame(s, top());
		assertEquals("Locked. Clear the earlier stages first.", ShadowToast.getTextOfLatestToast());
		tap(s.rLeft);
		tap(s.rLeft);
		assertTrue(s.sModes[0].isVisible() && !s.sModes[1].isVisible());
		// Left from the first mode wraps round to the last.
		tap(s.rLeft);
		assertTrue(s.sModes[2].isVisible());
	}

	@Test
	public void stageGridShowsStarsAndDialog() {
		stars(1, 3, 3, 1);
		StageLayer l = openGrid();
		List<Sprite> cards = cards(l);
		assertEquals(30, cards.size());
		// Stage 3 is open but unplayed, so its three star sprites use the other texture; the
		// locked stage 4 card has no children.
		assertEquals(3, count(cards.get(0), "star_small"));
		assertEquals(1, count(cards.get(1), "star_small"));
		assertEquals(3, count(cards.get(2), "star_small_"));
		assertEquals("stage_card_bg", tex(cards.get(2)));
		assertEquals("stage_card_lock", tex(cards.get(3)));
		assertEquals(0, cards.get(3).getChildCount());

		tap(cards.get(1));
		advance(1.5f);
		assertTrue(l.sPanel.isVisible());
		assertEquals("2", l.sTitle.getText());
		assertEquals("1400", l.sMsg.getText());
		// Stage 2 has one star, so the first star keeps green at 255 while the second is dimmed to
		// 89.
		assertEquals(255, l.sStar1.getColor().g);
		assertEquals(89, l.sStar2.getColor().g);
		assertEquals("btn_props_heng", tex(l.bProps1));
		assertEquals("btn_props_bg", tex(l.bProps2));
		tap(l.bClose);
		assertFalse(l.sPanel.isVisible());

		tap(cards.get(3));
		assertFalse(l.sPanel.isVisible());
		assertEquals("Locked. Clear the earlier stages first.", ShadowToast.getTextOfLatestToast());

		tap(cards.get(2));
		advance(1.5f);
		assertEquals("1500", l.sMsg.getText());
		// The first back only closes the panel; the second leaves the grid.
		back();
		assertFalse(l.sPanel.isVisible());
		assertSame(l, top());
		back();
		assertTrue(top() instanceof SelectLayer);
	}

	@Test
	public void playGoesThroughGuideForFirstStages() {
		StageLayer l = openGrid();
		tap(cards(l).get(0));
		advance(1.5f);
		tap(l.bPlay);
		// Stage 1 with default preferences shows the guide tip instead of starting. The tip's
		// button then opens a board with a fixed first row.
		assertSame(l, top());
		assertTrue(l.sTip.isVisible());
		assertEquals("guid_stage_1", tex(l.sTex));
		tap(button(l.sTip));
		assertArrayEquals(new int[] { 5, 4, 1, 1, 3, 5, 2 }, ((GameView) top()).g.screen[0]);
	}

	@Test
	public void playStartsBoardAtOnceAfterGuideStages() {
		stars(1, 8, 1, 1, 1, 1, 1, 1, 1);
		StageLayer l = openGrid();
		WYPoint card = cards(l).get(7).getAbsolutePosition();
		// The tap lands 0.4 of a box above the card's centre, still on the card.
		tap(card.x, card.y + l.box * 0.4f);
		advance(1.5f);
		tap(l.bPlay);
		// Stage 8 is past the guided stages, so no tip is made and the board starts at once.
		assertNull(l.sTip);
		assertTrue(top() instanceof GameView);
		assertEquals(8, ((GameView) top()).g.stage);
	}
}
